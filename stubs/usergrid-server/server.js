// Stand-in for the app's Usergrid backend (plus its /api, /apis, /auth, search index, purge and custom record API), in memory.
'use strict';
const http = require('http');
const crypto = require('crypto');

const PORT = +process.env.USERGRID_PORT || 9090;
const SEARCH_INDEX = process.env.USERGRID_SEARCH_INDEX || 'taptapcomicindex';
const CUSTOM_PATH = 'custom';
const COLLECTION_ALIASES = { user: 'users', datacomicwall: 'datacomicwalls', deletelog: 'deletelogs' };
const SOCIAL_ID_KEYS = { weixin: 'wx_openid', qq: 'qq_openid', weibo: 'wb_uid', facebook: 'fb_uid' };
const UUID_PATTERN = /^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$/i;
const NUMBER_PATTERN = /^\s*-?\d+(\.\d+)?\s*$/;
const applications = {};
const searchIndex = {};
const customRecords = {};
const tokens = {};
let lastTime = 0;

// Each call answers a later time than the one before, so that creation order is also time order.
function now() {
	lastTime = Math.max(Date.now(), lastTime + 1);
	return lastTime;
}

class HttpError extends Error {
	constructor(status, code, message) {
		super(message);
		this.status = status;
		this.code = code;
	}
}
function fail(status, code, message) {
	throw new HttpError(status, code, message);
}
function notFound(what) {
	fail(404, 'service_resource_not_found', what + ' not found');
}
function application(key) {
	if (!applications[key])
		applications[key] = { entities: new Map(), collectionOf: new Map(), connections: [], counters: {}, blobs: {}, passwords: {} };
	return applications[key];
}
function collectionName(name) {
	return COLLECTION_ALIASES[name.toLowerCase()] || name.toLowerCase();
}
function singular(collection) {
	return collection.replace(/ies$/, 'y').replace(/s$/, '');
}
function plural(collection) {
	return collection.endsWith('s') ? collection : collection + 's';
}
function hash(uuid, password) {
	return crypto.createHash('sha256').update(uuid + ':' + password).digest('hex');
}
function list(app, collection) {
	return [...app.entities.values()].filter(entity => app.collectionOf.get(entity.uuid) === collection);
}
function number(value) {
	if (typeof value === 'number')
		return value;
	return typeof value === 'string' && NUMBER_PATTERN.test(value) ? +value : NaN;
}
// Property names are matched without regard to case, as Usergrid does.
function property(entity, name) {
	for (const key in entity) {
		if (key.toLowerCase() === name)
			return entity[key];
	}
}
// A key sent more than once becomes an array of its values.
function formObject(params) {
	const result = {};
	for (const [key, value] of params)
		result[key] = key in result ? [].concat(result[key], value) : value;
	return result;
}

// Entities, users and the connections between them.
function setProperties(app, entity, properties) {
	for (const [key, value] of Object.entries(properties)) {
		if (['uuid', 'type', 'created', 'modified'].includes(key))
			continue;
		if (key === 'password' && entity.type === 'user')
			app.passwords[entity.uuid] = hash(entity.uuid, String(value));
		else if (value == null)
			delete entity[key];
		else
			entity[key] = value;
	}
	entity.modified = now();
}
function create(app, collection, properties, uuid) {
	const time = now();
	const entity = { uuid: uuid || crypto.randomUUID(), type: singular(collection), created: time, modified: time };
	if (app.entities.has(entity.uuid))
		fail(400, 'duplicate_unique_property_exists', 'uuid ' + entity.uuid + ' exists');
	if (collection === 'users' && properties && typeof properties === 'object') {
		for (const key of ['username', 'email']) {
			if (properties[key] != null && findUser(app, properties[key]))
				fail(400, 'duplicate_unique_property_exists',
					`Entity user requires that property named ${key} be unique, value of ${properties[key]} exists`);
		}
		if (properties.email == null && /^[^@\s]+@[^@\s]+$/.test(properties.username || ''))
			properties = { ...properties, email: properties.username };
	}
	setProperties(app, entity, properties);
	entity.modified = time;
	app.entities.set(entity.uuid, entity);
	app.collectionOf.set(entity.uuid, collection);
	return entity;
}
function remove(app, entity) {
	app.entities.delete(entity.uuid);
	app.collectionOf.delete(entity.uuid);
	delete app.blobs[entity.uuid];
	delete app.passwords[entity.uuid];
	app.connections = app.connections.filter(connection => connection.from !== entity.uuid && connection.to !== entity.uuid);
}
function findUser(app, name) {
	name = String(name).toLowerCase();
	return list(app, 'users').find(user => [user.username, user.email].some(value => value != null && String(value).toLowerCase() === name));
}
// An entity by uuid, or by name (users by username or e-mail); "users/me" is the user of the request's token.
function get(app, collection, id, request) {
	if (collection === 'users' && id === 'me') {
		const token = ((request && request.headers.authorization) || '').replace(/^Bearer\s+/i, '');
		id = tokens[token] || id;
	}
	let entity;
	if (UUID_PATTERN.test(id))
		entity = app.entities.get(id.toLowerCase());
	else if (collection === 'users')
		entity = findUser(app, id);
	else
		entity = list(app, collection).find(candidate => String(candidate.name).toLowerCase() === id.toLowerCase());
	return entity && app.collectionOf.get(entity.uuid) === collection ? entity : undefined;
}
function user(app, id) {
	return get(app, 'users', id) || notFound('user ' + id);
}
function linked(app, from, verb, to) {
	return app.connections.find(connection => connection.from === from && connection.verb === verb && connection.to === to);
}
function connect(app, from, verb, to) {
	if (!linked(app, from, verb, to))
		app.connections.push({ from, verb, to });
}
function targets(app, from, verb) {
	return app.connections.filter(connection => connection.from === from && connection.verb === verb)
		.map(connection => app.entities.get(connection.to));
}
function followers(app, uuid) {
	return app.connections.filter(connection => connection.verb === 'following' && connection.to === uuid)
		.map(connection => app.entities.get(connection.from));
}
function login(user) {
	const token = crypto.randomBytes(24).toString('base64url');
	tokens[token] = user.uuid;
	return { access_token: token, expires_in: 604800, user: { ...user } };
}
function notify(app, to, from, type, text, comicid) {
	return create(app, 'user_notifications', { userid: to, senderuserid: from, messagetype: type, messagetitle: text, comicid,
		messagedata: { messagedata: text, comicid } });
}

// The query language: [select *] [where condition] [order by property [asc|desc]], where not binds before and, and before or.
function lex(query) {
	const pattern = /\s*(?:'((?:\\.|[^'\\])*)'|(<=|>=|=|<|>)|([^\s'<>=!]+))/y;
	const tokenList = [];
	while (pattern.lastIndex < query.length) {
		const match = pattern.exec(query);
		if (match[1] != null)
			tokenList.push({ string: match[1].replace(/\\(.)/g, '$1') });
		else if (match[2])
			tokenList.push({ operator: match[2] });
		else
			tokenList.push({ word: match[3] });
	}
	return tokenList;
}
function compare(value, literal) {
	if (value == null || typeof value === 'object')
		return NaN;
	if (typeof literal === 'boolean')
		return String(value).toLowerCase() === String(literal) ? 0 : NaN;
	if (typeof literal === 'number')
		return number(value) - literal;
	const left = String(value).toLowerCase();
	const right = literal.toLowerCase();
	return left < right ? -1 : left > right ? 1 : 0;
}
function parseQuery(query) {
	const tokenList = lex(query.trim());
	let position = 0;
	const isKeyword = keyword => tokenList[position] && tokenList[position].word && tokenList[position].word.toLowerCase() === keyword;
	const takeKeyword = keyword => isKeyword(keyword) && ++position;
	const result = { where: null, order: null };
	if (takeKeyword('select'))
		position++;
	if (takeKeyword('where') || (tokenList[position] && !isKeyword('order')))
		result.where = anyOf();
	if (takeKeyword('order')) {
		takeKeyword('by');
		const name = tokenList[position++].word.toLowerCase();
		const descending = !!takeKeyword('desc');
		if (!descending)
			takeKeyword('asc');
		result.order = { property: name, descending };
	}
	if (position < tokenList.length)
		fail(400, 'query_parse', 'cannot parse query: ' + query);
	return result;

	function anyOf() {
		const conditions = [allOf()];
		while (takeKeyword('or'))
			conditions.push(allOf());
		return entity => conditions.some(condition => condition(entity));
	}
	function allOf() {
		const conditions = [negation()];
		while (takeKeyword('and'))
			conditions.push(negation());
		return entity => conditions.every(condition => condition(entity));
	}
	function negation() {
		if (takeKeyword('not')) {
			const condition = negation();
			return entity => !condition(entity);
		}
		return comparison();
	}
	function comparison() {
		const name = tokenList[position++].word.toLowerCase();
		const operator = tokenList[position++].operator;
		const value = tokenList[position++];
		let literal = value.word;
		if (value.string != null)
			literal = value.string;
		else if (NUMBER_PATTERN.test(value.word))
			literal = +value.word;
		else if (/^(true|false)$/i.test(value.word))
			literal = value.word.toLowerCase() === 'true';
		return entity => {
			const difference = compare(property(entity, name), literal);
			if (operator === '=')
				return difference === 0;
			if (operator === '<')
				return difference < 0;
			if (operator === '>')
				return difference > 0;
			return operator === '<=' ? difference <= 0 : difference >= 0;
		};
	}
}
// One page of entities for the request's ql (or query), limit and cursor; the cursor holds the next offset.
function page(request, entities) {
	const query = parseQuery(request.query.get('ql') || request.query.get('query') || '');
	let result = entities.filter(Boolean);
	if (query.where)
		result = result.filter(query.where);
	if (query.order) {
		result = result.slice().sort((first, second) => {
			const left = property(first, query.order.property);
			const right = property(second, query.order.property);
			if (left == null || right == null)
				return (left == null) - (right == null);
			const difference = !isNaN(number(left)) && !isNaN(number(right)) ? number(left) - number(right)
				: String(left).toLowerCase().localeCompare(String(right).toLowerCase());
			return query.order.descending ? -difference : difference;
		});
	}
	const limit = Math.min(Math.max(parseInt(request.query.get('limit'), 10) || 10, 1), 1000);
	const cursor = request.query.get('cursor');
	const offset = cursor ? +Buffer.from(cursor, 'base64url').toString() : 0;
	const next = offset + limit < result.length ? Buffer.from(String(offset + limit)).toString('base64url') : undefined;
	return { entities: result.slice(offset, offset + limit), cursor: next };
}

// HTTP plumbing: replies, bodies and uploaded files.
function send(response, status, body, type) {
	const bytes = Buffer.isBuffer(body) ? body : Buffer.from(JSON.stringify(body));
	response.writeHead(status, { 'Content-Type': type || 'application/json;charset=UTF-8', 'Content-Length': bytes.length });
	response.end(bytes);
}
// An entity as the server shows it; a top-level comment carries its replies.
function shown(app, entity) {
	const result = { ...entity };
	if (app.collectionOf.get(entity.uuid) === 'comments' && !entity.parentcommentuuid) {
		const replies = list(app, 'comments').filter(reply => String(reply.parentcommentuuid).toLowerCase() === entity.uuid);
		result.collections = { replys: replies.map(reply => ({ ...reply })) };
	}
	return result;
}
function ok(response, app, action, path, entities, extra) {
	send(response, 200, { action, path, entities: entities.map(entity => shown(app, entity)), ...extra, count: entities.length,
		timestamp: Date.now() });
}
function parseBody(request) {
	const text = request.raw.toString();
	if (/x-www-form-urlencoded/i.test(request.headers['content-type'] || '') && !/^\s*[{[]/.test(text))
		return formObject(new URLSearchParams(text));
	if (!text.trim())
		return {};
	return JSON.parse(text);
}
// The bytes of an upload: the file part of a multipart body, else the whole body.
function fileBytes(request) {
	const boundary = /multipart\/form-data;.*boundary="?([^";]+)/i.exec(request.headers['content-type'] || '');
	const raw = request.raw;
	if (!boundary)
		return raw;
	const delimiter = Buffer.from('--' + boundary[1]);
	const parts = [];
	let start = raw.indexOf(delimiter);
	while (start >= 0) {
		const end = raw.indexOf(delimiter, start + delimiter.length);
		if (end < 0)
			break;
		const headerEnd = raw.indexOf('\r\n\r\n', start);
		if (headerEnd > 0 && headerEnd < end)
			parts.push([raw.slice(start, headerEnd).toString(), raw.slice(headerEnd + 4, end - 2)]);
		start = end;
	}
	const part = parts.find(candidate => /filename=/i.test(candidate[0])) || parts[0];
	return part ? part[1] : fail(400, 'bad_request', 'no file part in multipart body');
}
function contentType(bytes) {
	if (bytes[0] === 0x89 && bytes[1] === 0x50)
		return 'image/png';
	if (bytes[0] === 0xff && bytes[1] === 0xd8)
		return 'image/jpeg';
	if (bytes.slice(0, 3).toString() === 'GIF')
		return 'image/gif';
	return bytes.slice(8, 12).toString() === 'WEBP' ? 'image/webp' : 'application/octet-stream';
}

// The custom endpoints on the app path (/api, /apis).
function notifyFollowers(app, author, wall, name) {
	const text = `${author.name || author.username} posted ${name || (wall && wall.strcomicname) || 'a comic'}`;
	const comicid = wall && wall.uuid;
	const notified = follower => comicid && list(app, 'user_notifications').some(notification => notification.userid === follower.uuid
		&& notification.senderuserid === author.uuid && notification.messagetype === 'commicwall' && notification.comicid === comicid);
	return followers(app, author.uuid).filter(follower => !notified(follower))
		.map(follower => notify(app, follower.uuid, author.uuid, 'commicwall', text, comicid));
}
function api(app, request, response, operation, userId) {
	const parameter = name => request.query.get(name) || fail(400, 'bad_request', name + ' missing');
	const walls = author => list(app, 'datacomicwalls').filter(wall => wall.puauthor === author.uuid).reverse();
	switch (operation) {
	case 'focususer':
	case 'unfocususer': {
		const fan = user(app, parameter('fansId'));
		const author = user(app, parameter('userId'));
		if (operation === 'unfocususer') {
			app.connections = app.connections.filter(connection =>
				!(connection.from === fan.uuid && connection.verb === 'following' && connection.to === author.uuid));
		} else if (!linked(app, fan.uuid, 'following', author.uuid)) {
			connect(app, fan.uuid, 'following', author.uuid);
			notify(app, author.uuid, fan.uuid, 'focus', `${fan.name || fan.username} followed you`);
		}
		return ok(response, app, 'get', '/api/' + operation, [author]);
	}
	case 'comments': {
		if (request.method !== 'POST')
			break;
		const body = parseBody(request);
		const comment = create(app, 'comments', body);
		const comic = body.comicid && app.entities.get(String(body.comicid).toLowerCase());
		for (const to of new Set([comic && comic.puauthor, body.parentuserid])) {
			if (to && to !== body.userid)
				notify(app, to, body.userid, 'comments', body.content || '', body.comicid);
		}
		return ok(response, app, 'post', '/comments', [comment]);
	}
	case 'postcomicwall': {
		const author = user(app, userId);
		const body = parseBody(request);
		const wall = walls(author).find(candidate => body.comicimage == null || candidate.comicimage === body.comicimage);
		return ok(response, app, 'post', `/api/${userId}/postcomicwall`, notifyFollowers(app, author, wall, body.strcomicname));
	}
	case 'pushtagmessage': {
		const author = user(app, parameter('userId'));
		return ok(response, app, 'get', '/apis/pushtagmessage', notifyFollowers(app, author, walls(author)[0]));
	}
	case 'likeseriescomicwall': {
		const entity = app.entities.get(parameter('entityId').toLowerCase()) || notFound('entity');
		const value = parseInt(parameter('value'), 10);
		if (isNaN(value))
			fail(400, 'bad_request', 'value must be an integer');
		setProperties(app, entity, { likecount: (number(entity.likecount) || 0) + value });
		app.counters['likecomic.' + entity.uuid] = (app.counters['likecomic.' + entity.uuid] || 0) + value;
		return ok(response, app, 'get', '/apis/likeseriescomicwall', [entity]);
	}
	case 'seriessubscribe':
	case 'unseriessubscribe': {
		const subscriber = user(app, parameter('userid'));
		const seriesId = parameter('seriesid');
		let profile = targets(app, subscriber.uuid, 'my_userprofiles').sort((first, second) => second.modified - first.modified)[0];
		if (!profile) {
			profile = create(app, 'userprofiles', { userid: subscriber.uuid, subscriptlist: [] });
			connect(app, subscriber.uuid, 'my_userprofiles', profile.uuid);
		}
		const others = [].concat(profile.subscriptlist || []).filter(id => id !== seriesId);
		setProperties(app, profile, { subscriptlist: operation === 'seriessubscribe' ? others.concat(seriesId) : others });
		return ok(response, app, 'get', '/api/' + operation, [profile]);
	}
	}
	notFound('service ' + operation);
}

// The search index, /{SEARCH_INDEX}/{type}/{id} and /{SEARCH_INDEX}/{type}/_search, answers a subset of Elasticsearch 1.x.
function searchCondition(query) {
	const [kind, value] = Object.entries(query || {})[0] || [];
	const values = (document, field) => {
		if (field !== '_all')
			return [].concat(document[field]);
		return Object.values(document).flat().filter(item => !(typeof item === 'string' && UUID_PATTERN.test(item)));
	};
	const fieldAndValue = () => Object.entries(value || {})[0] || fail(400, 'search_parse_exception', kind + ' needs a field');
	switch (kind) {
	case 'match_phrase': {
		const [field, wanted] = fieldAndValue();
		const phrase = String(wanted && typeof wanted === 'object' ? wanted.query : wanted).toLowerCase();
		return document => values(document, field).some(item => typeof item === 'string' && item.toLowerCase().includes(phrase));
	}
	case 'term': {
		const [field, wanted] = fieldAndValue();
		return document => values(document, field).some(item => item === wanted || String(item).toLowerCase() === String(wanted).toLowerCase());
	}
	case 'missing':
		return document => document[value.field] == null;
	case 'filtered': {
		const matches = value.query ? searchCondition(value.query) : () => true;
		const passes = value.filter ? searchCondition(value.filter) : () => true;
		return document => matches(document) && passes(document);
	}
	case 'bool': {
		const conditions = [].concat(value.must || []).map(searchCondition);
		return document => conditions.every(condition => condition(document));
	}
	}
	return fail(400, 'search_parse_exception', 'unsupported query ' + kind);
}
// The documents of a type: series comics and hot keywords (counted from the search logs) come from the apps' entities.
function searchDocuments(type) {
	const documents = new Map();
	for (const app of Object.values(applications)) {
		if (type === 'seriescomics') {
			for (const series of list(app, 'seriescomics'))
				documents.set(series.uuid, { ...series });
		}
		if (type === 'hotkeyword') {
			for (const log of list(app, 'search_logs')) {
				const keyword = String(log.searchtext || '').trim();
				if (!keyword)
					continue;
				const document = documents.get(keyword.toLowerCase()) || { uuid: log.uuid, keyword, hot: 0 };
				document.hot++;
				documents.set(keyword.toLowerCase(), document);
			}
		}
	}
	for (const [id, document] of searchIndex[type] || [])
		documents.set(id, document);
	return [...documents.values()];
}
function search(request, response, [type, id], method) {
	if (!type || !id)
		notFound('index type');
	if (id !== '_search') {
		if (method !== 'POST' && method !== 'PUT')
			notFound('document');
		const body = parseBody(request);
		if (!searchIndex[type])
			searchIndex[type] = new Map();
		const old = searchIndex[type].get(id);
		if (!body || typeof body !== 'object' || Array.isArray(body))
			fail(400, 'bad_request', 'document must be a JSON object');
		const document = { ...old, ...body, uuid: id };
		for (const key of Object.keys(document)) {
			if (document[key] == null || key === 'password')
				delete document[key];
		}
		searchIndex[type].set(id, document);
		return send(response, 200, { _index: SEARCH_INDEX, _type: type, _id: id, created: !old });
	}
	const body = method === 'GET' ? {} : parseBody(request);
	const luceneQuery = request.query.get('q');
	let condition = body.query ? searchCondition(body.query) : () => true;
	if (luceneQuery != null) {
		const [, field, text] = /^(\w+):(.*)$/.exec(luceneQuery) || [0, type === 'hotkeyword' ? 'keyword' : '_all', luceneQuery];
		condition = searchCondition({ match_phrase: { [field]: text.replace(/\*$/, '') } });
	}
	const hits = searchDocuments(type).filter(condition);
	const from = +(body.from || request.query.get('from') || 0);
	const size = +(body.size != null ? body.size : request.query.get('size') || 10);
	if (type === 'hotkeyword')
		hits.sort((first, second) => second.hot - first.hot);
	const shownHits = hits.slice(from, from + size).map(document => ({ _index: SEARCH_INDEX, _type: type, _id: document.uuid, _score: 1,
		_source: document }));
	send(response, 200, { took: 0, timed_out: false, hits: { total: hits.length, max_score: 1, hits: shownHits } });
}

// The custom record API, /custom/insertUserRecord.json and /custom/insertKeepLog.json; a GET lists what was stored.
function custom(request, response, name, method) {
	if (!/^(insertUserRecord|insertKeepLog)\.json$/.test(name || ''))
		notFound('custom api ' + name);
	if (!customRecords[name])
		customRecords[name] = [];
	if (method === 'GET')
		return send(response, 200, { result: 1, records: customRecords[name] });
	let data = parseBody(request).data;
	if (typeof data === 'string')
		data = JSON.parse(data);
	customRecords[name].push({ ...data, created: now() });
	send(response, 200, { result: 1 });
}

// Routing of every request by its path and method.
function route(request, response) {
	const url = new URL(request.url, 'http://localhost');
	const method = request.method;
	const segments = url.pathname.split('/').filter(Boolean).map(decodeURIComponent);
	request.query = url.searchParams;
	if (segments[0] === CUSTOM_PATH)
		return custom(request, response, segments[1], method);
	if (segments[0] === SEARCH_INDEX)
		return search(request, response, segments.slice(1), method);
	if (segments[0] === 'purge')
		return send(response, 200, { action: 'purge', path: '/' + segments.slice(1).join('/'), timestamp: Date.now() });
	if (segments.length < 3)
		notFound('application path');
	const app = application(segments[0] + '/' + segments[1]);
	const parts = segments.slice(2);
	const [firstPart, id, relation] = parts;
	const collection = collectionName(firstPart);
	const path = '/' + parts.join('/');
	if (collection === 'token') {
		const body = { ...formObject(request.query), ...(method === 'GET' ? {} : parseBody(request)) };
		const found = body.username != null && findUser(app, body.username);
		if (body.grant_type !== 'password')
			fail(400, 'unsupported_grant_type', 'grant_type must be password');
		if (!found || app.passwords[found.uuid] !== hash(found.uuid, String(body.password)))
			fail(400, 'invalid_grant', 'invalid username or password');
		return send(response, 200, login(found));
	}
	if (collection === 'auth' && parts.length === 2) {
		const platform = id.toLowerCase();
		const username = platform + '_' + request.query.get(SOCIAL_ID_KEYS[platform]);
		const result = login(findUser(app, username) || create(app, 'users', { username, name: '', key_user_photo: '' }));
		result.user = { name: '', key_user_photo: '', ...result.user };
		return send(response, 200, result);
	}
	if (collection === 'api' || collection === 'apis')
		return api(app, request, response, parts.length === 3 ? relation : id, id);
	if (collection === 'counters' && method === 'GET') {
		const requested = request.query.getAll('counter');
		const names = requested.length ? requested : Object.keys(app.counters);
		return send(response, 200, { action: 'get', timestamp: Date.now(),
			counters: names.map(name => ({ name, values: [{ timestamp: 1, value: app.counters[name] || 0 }] })) });
	}
	if (collection === 'events' && parts.length === 1 && (method === 'PUT' || method === 'POST')) {
		const body = parseBody(request);
		for (const [name, value] of Object.entries(body.counters || {}))
			app.counters[name] = (app.counters[name] || 0) + Number(value);
		return ok(response, app, method.toLowerCase(), path, [create(app, 'events', body)]);
	}
	if (parts.length === 1) {
		if (method === 'GET') {
			const result = page(request, list(app, collection));
			return ok(response, app, 'get', path, result.entities, { cursor: result.cursor });
		}
		if (method !== 'POST' && method !== 'PUT')
			fail(400, 'unsupported_service_operation', method + ' on a collection is not supported');
		const body = parseBody(request);
		const created = (Array.isArray(body) ? body : [body]).map(properties => create(app, collection, properties));
		return ok(response, app, method.toLowerCase(), path, created);
	}
	let entity = get(app, collection, id, request);
	if (collection === 'assets' && relation === 'data' && parts.length === 3) {
		if (!entity)
			notFound('asset ' + id);
		if (method === 'GET') {
			const bytes = app.blobs[entity.uuid] || notFound('asset data');
			return send(response, 200, bytes, contentType(bytes));
		}
		const bytes = fileBytes(request);
		if (!bytes.length)
			fail(400, 'bad_request', 'empty asset data');
		app.blobs[entity.uuid] = bytes;
		setProperties(app, entity, {});
		return ok(response, app, method.toLowerCase(), path, [entity]);
	}
	if (collection === 'users' && relation === 'password' && parts.length === 3 && method !== 'GET') {
		const body = parseBody(request);
		const found = entity || notFound('user ' + id);
		if (!body.newpassword)
			fail(400, 'bad_request', 'newpassword missing');
		if (app.passwords[found.uuid] !== hash(found.uuid, String(body.oldpassword)))
			fail(400, 'invalid_grant', 'old password is incorrect');
		app.passwords[found.uuid] = hash(found.uuid, String(body.newpassword));
		return ok(response, app, 'set user password', path, [found]);
	}
	if (parts.length === 2) {
		if (method === 'GET') {
			const found = entity || notFound(collection + ' ' + id);
			return ok(response, app, 'get', path, [found], found.roleIdOnlineList ? { roleIdOnlineList: found.roleIdOnlineList } : {});
		}
		if (method === 'DELETE') {
			remove(app, entity || notFound(collection + ' ' + id));
			return ok(response, app, 'delete', path, [entity]);
		}
		if (method === 'PUT' || method === 'POST') {
			const body = parseBody(request);
			if (entity)
				setProperties(app, entity, body);
			else if (UUID_PATTERN.test(id))
				entity = create(app, collection, body, id.toLowerCase());
			else
				entity = create(app, collection, { name: id, ...body });
			return ok(response, app, method.toLowerCase(), path, [entity]);
		}
	}
	if (!entity || parts.length > 5)
		notFound(collection + ' ' + id);
	const verb = relation.toLowerCase();
	if (parts.length === 3) {
		if (method === 'GET') {
			const result = page(request, verb === 'followers' ? followers(app, entity.uuid) : targets(app, entity.uuid, verb));
			return ok(response, app, 'get', path, result.entities, { cursor: result.cursor });
		}
		if (method !== 'POST')
			notFound('connection');
		const target = create(app, collectionName(plural(verb)), parseBody(request));
		connect(app, entity.uuid, verb, target.uuid);
		if (verb === 'activities') {
			for (const reader of [entity, ...followers(app, entity.uuid)])
				connect(app, reader.uuid, 'feed', target.uuid);
		}
		return ok(response, app, 'post', path, [target]);
	}
	const targetId = parts[parts.length - 1];
	const target = UUID_PATTERN.test(targetId) ? app.entities.get(targetId.toLowerCase())
		: get(app, collectionName(parts.length === 5 ? parts[3] : plural(verb)), targetId);
	if (!target)
		notFound('entity ' + targetId);
	const connection = linked(app, entity.uuid, verb, target.uuid);
	if (method === 'GET' && connection)
		return ok(response, app, 'get', path, [target]);
	if (method === 'POST') {
		connect(app, entity.uuid, verb, target.uuid);
		return ok(response, app, 'post', path, [target]);
	}
	if (method === 'PUT') {
		setProperties(app, target, parseBody(request));
		return ok(response, app, 'put', path, [target]);
	}
	if (method === 'DELETE' && connection) {
		app.connections.splice(app.connections.indexOf(connection), 1);
		return ok(response, app, 'delete', path, [target]);
	}
	notFound('connection ' + verb + ' ' + targetId);
}

http.createServer((request, response) => {
	const chunks = [];
	request.on('data', chunk => chunks.push(chunk));
	request.on('end', () => {
		request.raw = Buffer.concat(chunks);
		try {
			route(request, response);
		} catch (error) {
			send(response, error.status || 400, { error: error.code || 'bad_request', error_description: error.message, timestamp: Date.now() });
		}
	});
}).listen(PORT, '127.0.0.1', () => console.log(`usergrid stand-in on http://127.0.0.1:${PORT} (search index /${SEARCH_INDEX}, custom API /${CUSTOM_PATH}/)`));
