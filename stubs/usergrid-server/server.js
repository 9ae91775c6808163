// Stand-in for the app's Usergrid backend (plus its /api, /apis, /auth, search index, purge and custom record API), in memory.
'use strict';
const http = require('http'), crypto = require('crypto');
const PORT = +process.env.USERGRID_PORT || 9090, IDX = process.env.USERGRID_SEARCH_INDEX || 'taptapcomicindex', CUSTOM = 'custom';
const ALIAS = { user: 'users', datacomicwall: 'datacomicwalls', deletelog: 'deletelogs' };
const SOCIAL = { weixin: 'wx_openid', qq: 'qq_openid', weibo: 'wb_uid', facebook: 'fb_uid' };
const UUID = /^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$/i, NUM = /^\s*-?\d+(\.\d+)?\s*$/;
const apps = {}, index = {}, records = {}, tokens = {};
let last = 0;
const now = () => (last = Math.max(Date.now(), last + 1));

class HttpError extends Error { constructor(status, code, msg) { super(msg); this.status = status; this.code = code; } }
const fail = (status, code, msg) => { throw new HttpError(status, code, msg); };
const notFound = what => fail(404, 'service_resource_not_found', what + ' not found');
const app = k => apps[k] || (apps[k] = { ents: new Map(), where: new Map(), conns: [], counters: {}, blobs: {}, pw: {} });
const coll = c => ALIAS[c.toLowerCase()] || c.toLowerCase();
const singular = c => c.replace(/ies$/, 'y').replace(/s$/, '');
const plural = c => (c.endsWith('s') ? c : c + 's');
const hash = (id, pw) => crypto.createHash('sha256').update(id + ':' + pw).digest('hex');
const list = (A, c) => [...A.ents.values()].filter(e => A.where.get(e.uuid) === c);
const num = v => (typeof v === 'number' ? v : typeof v === 'string' && NUM.test(v) ? +v : NaN);
const prop = (e, name) => { for (const k in e) if (k.toLowerCase() === name) return e[k]; };
const form = p => { const o = {}; for (const [k, v] of p) o[k] = k in o ? [].concat(o[k], v) : v; return o; };

// ---- entities, users, connections
function setProps(A, e, props) {
	if (!props || typeof props !== 'object' || Array.isArray(props)) fail(400, 'bad_request', 'entity body must be a JSON object');
	for (const [k, v] of Object.entries(props)) {
		if (['uuid', 'type', 'created', 'modified'].includes(k)) continue;
		if (k === 'password' && e.type === 'user') A.pw[e.uuid] = hash(e.uuid, String(v));
		else if (v == null) delete e[k];
		else e[k] = v;
	}
	e.modified = now();
}
function create(A, c, props, id) {
	const t = now(), e = { uuid: id || crypto.randomUUID(), type: singular(c), created: t, modified: t };
	if (A.ents.has(e.uuid)) fail(400, 'duplicate_unique_property_exists', 'uuid ' + e.uuid + ' exists');
	if (c === 'users' && props && typeof props === 'object') {
		for (const k of ['username', 'email']) if (props[k] != null && findUser(A, props[k]))
			fail(400, 'duplicate_unique_property_exists', `Entity user requires that property named ${k} be unique, value of ${props[k]} exists`);
		if (props.email == null && /^[^@\s]+@[^@\s]+$/.test(props.username || '')) props = { ...props, email: props.username };
	}
	setProps(A, e, props);
	e.modified = t;
	A.ents.set(e.uuid, e); A.where.set(e.uuid, c);
	return e;
}
function remove(A, e) {
	A.ents.delete(e.uuid); A.where.delete(e.uuid); delete A.blobs[e.uuid]; delete A.pw[e.uuid];
	A.conns = A.conns.filter(x => x.f !== e.uuid && x.t !== e.uuid);
}
function findUser(A, n) {
	n = String(n).toLowerCase();
	return list(A, 'users').find(e => [e.username, e.email].some(x => x != null && String(x).toLowerCase() === n));
}
function get(A, c, id, req) {
	if (c === 'users' && id === 'me') id = tokens[((req && req.headers.authorization) || '').replace(/^Bearer\s+/i, '')] || id;
	const e = UUID.test(id) ? A.ents.get(id.toLowerCase()) : c === 'users' ? findUser(A, id)
		: list(A, c).find(x => String(x.name).toLowerCase() === id.toLowerCase());
	return e && A.where.get(e.uuid) === c ? e : undefined;
}
const user = (A, id) => get(A, 'users', id) || notFound('user ' + id);
const linked = (A, f, v, t) => A.conns.find(x => x.f === f && x.v === v && x.t === t);
const connect = (A, f, v, t) => linked(A, f, v, t) || A.conns.push({ f, v, t });
const targets = (A, f, v) => A.conns.filter(x => x.f === f && x.v === v).map(x => A.ents.get(x.t));
const followers = (A, u) => A.conns.filter(x => x.v === 'following' && x.t === u).map(x => A.ents.get(x.f));
const login = u => {
	const t = crypto.randomBytes(24).toString('base64url');
	tokens[t] = u.uuid;
	return { access_token: t, expires_in: 604800, user: { ...u } };
};
const notify = (A, to, from, type, text, comicid) => create(A, 'user_notifications',
	{ userid: to, senderuserid: from, messagetype: type, messagetitle: text, comicid, messagedata: { messagedata: text, comicid } });

// ---- query language: [select *] [where cond] [order by prop [asc|desc]]; not > and > or
function lex(s) {
	const re = /\s*(?:'((?:\\.|[^'\\])*)'|(<=|>=|=|<|>)|([^\s'<>=!]+))/y, out = [];
	while (re.lastIndex < s.length) {
		const m = re.exec(s);
		if (!m) fail(400, 'query_parse', 'cannot parse query at: ' + s.slice(re.lastIndex));
		out.push(m[1] != null ? { s: m[1].replace(/\\(.)/g, '$1') } : m[2] ? { op: m[2] } : { w: m[3] });
	}
	return out;
}
function compare(v, lit) {
	if (v == null || typeof v === 'object') return NaN;
	if (typeof lit === 'boolean') return String(v).toLowerCase() === String(lit) ? 0 : NaN;
	if (typeof lit === 'number') return num(v) - lit;
	const a = String(v).toLowerCase(), b = lit.toLowerCase();
	return a < b ? -1 : a > b ? 1 : 0;
}
function parseQl(q) {
	const t = lex(q.trim()), bad = () => fail(400, 'query_parse', 'cannot parse query: ' + q);
	let i = 0;
	const is = k => t[i] && t[i].w && t[i].w.toLowerCase() === k;
	const kw = k => is(k) && ++i;
	const res = { where: null, order: null };
	if (kw('select')) t[i] && t[i].w === '*' ? i++ : bad();
	if (kw('where') || (t[i] && !is('order'))) res.where = or();
	if (kw('order')) {
		const p = kw('by') && t[i++];
		if (!p || !p.w) bad();
		res.order = { p: p.w.toLowerCase(), desc: !!kw('desc') || (kw('asc'), false) };
	}
	if (i < t.length) bad();
	return res;
	function or() { const a = [and()]; while (kw('or')) a.push(and()); return e => a.some(f => f(e)); }
	function and() { const a = [not()]; while (kw('and')) a.push(not()); return e => a.every(f => f(e)); }
	function not() { if (kw('not')) { const f = not(); return e => !f(e); } return cmp(); }
	function cmp() {
		const p = t[i++], o = t[i++], v = t[i++];
		if (!p || !p.w || !o || !o.op || !v || v.op) bad();
		const lit = v.s != null ? v.s : NUM.test(v.w) ? +v.w : /^(true|false)$/i.test(v.w) ? v.w.toLowerCase() === 'true' : v.w;
		const name = p.w.toLowerCase();
		return e => {
			const c = compare(prop(e, name), lit);
			return o.op === '=' ? c === 0 : o.op === '<' ? c < 0 : o.op === '>' ? c > 0 : o.op === '<=' ? c <= 0 : c >= 0;
		};
	}
}
function page(req, ents) {
	let ql = req.q.get('ql') || req.q.get('query') || '';
	if (/%[0-9a-f]{2}/i.test(ql)) try { ql = decodeURIComponent(ql.replace(/\+/g, ' ')); } catch (e) { /* keep once-decoded */ }
	const q = parseQl(ql);
	let r = ents.filter(Boolean);
	if (q.where) r = r.filter(q.where);
	if (q.order) r = r.slice().sort((x, y) => {
		const a = prop(x, q.order.p), b = prop(y, q.order.p);
		if (a == null || b == null) return (a == null) - (b == null);
		const c = !isNaN(num(a)) && !isNaN(num(b)) ? num(a) - num(b) : String(a).toLowerCase().localeCompare(String(b).toLowerCase());
		return q.order.desc ? -c : c;
	});
	const lim = Math.min(Math.max(parseInt(req.q.get('limit'), 10) || 10, 1), 1000), cur = req.q.get('cursor');
	let off = 0;
	if (cur) {
		const m = /^off:(\d+)$/.exec(Buffer.from(cur, 'base64url').toString());
		off = m ? +m[1] : fail(400, 'bad_cursor', 'invalid cursor');
	}
	return { entities: r.slice(off, off + lim), cursor: off + lim < r.length ? Buffer.from('off:' + (off + lim)).toString('base64url') : undefined };
}

// ---- HTTP plumbing
function send(res, status, body, type) {
	const b = Buffer.isBuffer(body) ? body : Buffer.from(JSON.stringify(body));
	res.writeHead(status, { 'Content-Type': type || 'application/json;charset=UTF-8', 'Content-Length': b.length });
	res.end(b);
}
function out(A, e) {
	const o = { ...e };
	if (A.where.get(e.uuid) === 'comments' && !e.parentcommentuuid)
		o.collections = { replys: list(A, 'comments').filter(r => String(r.parentcommentuuid).toLowerCase() === e.uuid).map(r => ({ ...r })) };
	return o;
}
const ok = (res, A, action, path, ents, extra) =>
	send(res, 200, { action, path, entities: ents.map(e => out(A, e)), ...extra, count: ents.length, timestamp: Date.now() });
function parseBody(req) {
	const s = req.raw.toString();
	if (/x-www-form-urlencoded/i.test(req.headers['content-type'] || '') && !/^\s*[{[]/.test(s)) return form(new URLSearchParams(s));
	if (!s.trim()) return {};
	try { return JSON.parse(s); } catch (e) { return fail(400, 'json_parse', 'body is not valid JSON'); }
}
function fileBytes(req) {
	const m = /multipart\/form-data;.*boundary="?([^";]+)/i.exec(req.headers['content-type'] || ''), raw = req.raw;
	if (!m) return raw;
	const d = Buffer.from('--' + m[1]), parts = [];
	for (let i = raw.indexOf(d), n; i >= 0 && (n = raw.indexOf(d, i + d.length)) >= 0; i = n) {
		const h = raw.indexOf('\r\n\r\n', i);
		if (h > 0 && h < n) parts.push([raw.slice(i, h).toString(), raw.slice(h + 4, n - 2)]);
	}
	const p = parts.find(x => /filename=/i.test(x[0])) || parts[0];
	return p ? p[1] : fail(400, 'bad_request', 'no file part in multipart body');
}
const sniff = b => (b[0] === 0x89 && b[1] === 0x50 ? 'image/png' : b[0] === 0xff && b[1] === 0xd8 ? 'image/jpeg'
	: b.slice(0, 3).toString() === 'GIF' ? 'image/gif' : b.slice(8, 12).toString() === 'WEBP' ? 'image/webp' : 'application/octet-stream');

// ---- custom endpoints on the app path (/api, /apis)
function notifyFollowers(A, u, wall, name) {
	const text = `${u.name || u.username} posted ${name || (wall && wall.strcomicname) || 'a comic'}`, id = wall && wall.uuid;
	return followers(A, u.uuid).filter(f => !(id && list(A, 'user_notifications').some(n =>
		n.userid === f.uuid && n.senderuserid === u.uuid && n.messagetype === 'commicwall' && n.comicid === id)))
		.map(f => notify(A, f.uuid, u.uuid, 'commicwall', text, id));
}
function api(A, req, res, op, uid) {
	const q = k => req.q.get(k) || fail(400, 'bad_request', k + ' missing');
	const walls = u => list(A, 'datacomicwalls').filter(w => w.puauthor === u.uuid).reverse();
	switch (op) {
	case 'focususer': case 'unfocususer': {
		const f = user(A, q('fansId')), t = user(A, q('userId'));
		if (op === 'unfocususer') A.conns = A.conns.filter(x => !(x.f === f.uuid && x.v === 'following' && x.t === t.uuid));
		else if (!linked(A, f.uuid, 'following', t.uuid)) {
			connect(A, f.uuid, 'following', t.uuid);
			notify(A, t.uuid, f.uuid, 'focus', `${f.name || f.username} followed you`);
		}
		return ok(res, A, 'get', '/api/' + op, [t]);
	}
	case 'comments': {
		if (req.method !== 'POST') break;
		const b = parseBody(req), c = create(A, 'comments', b), comic = b.comicid && A.ents.get(String(b.comicid).toLowerCase());
		for (const to of new Set([comic && comic.puauthor, b.parentuserid])) if (to && to !== b.userid)
			notify(A, to, b.userid, 'comments', b.content || '', b.comicid);
		return ok(res, A, 'post', '/comments', [c]);
	}
	case 'postcomicwall': {
		const u = user(A, uid), b = parseBody(req);
		return ok(res, A, 'post', `/api/${uid}/postcomicwall`, notifyFollowers(A, u, walls(u).find(w => b.comicimage == null || w.comicimage === b.comicimage), b.strcomicname));
	}
	case 'pushtagmessage': {
		const u = user(A, q('userId'));
		return ok(res, A, 'get', '/apis/pushtagmessage', notifyFollowers(A, u, walls(u)[0]));
	}
	case 'likeseriescomicwall': {
		const e = A.ents.get(q('entityId').toLowerCase()) || notFound('entity'), v = parseInt(q('value'), 10);
		if (isNaN(v)) fail(400, 'bad_request', 'value must be an integer');
		setProps(A, e, { likecount: (num(e.likecount) || 0) + v });
		A.counters['likecomic.' + e.uuid] = (A.counters['likecomic.' + e.uuid] || 0) + v;
		return ok(res, A, 'get', '/apis/likeseriescomicwall', [e]);
	}
	case 'seriessubscribe': case 'unseriessubscribe': {
		const u = user(A, q('userid')), sid = q('seriesid');
		let p = targets(A, u.uuid, 'my_userprofiles').sort((a, b) => b.modified - a.modified)[0];
		if (!p) connect(A, u.uuid, 'my_userprofiles', (p = create(A, 'userprofiles', { userid: u.uuid, subscriptlist: [] })).uuid);
		const l = [].concat(p.subscriptlist || []).filter(s => s !== sid);
		setProps(A, p, { subscriptlist: op === 'seriessubscribe' ? l.concat(sid) : l });
		return ok(res, A, 'get', '/api/' + op, [p]);
	}
	}
	notFound('service ' + op);
}

// ---- search index /{IDX}/{type}/{id} and /{IDX}/{type}/_search (Elasticsearch 1.x subset)
function esq(q) {
	const [k, v] = Object.entries(q || {})[0] || [];
	const vals = (d, f) => (f === '_all' ? Object.values(d).flat().filter(y => !(typeof y === 'string' && UUID.test(y))) : [].concat(d[f]));
	const fv = () => Object.entries(v || {})[0] || fail(400, 'search_parse_exception', k + ' needs a field');
	switch (k) {
	case 'match_phrase': {
		const [f, x] = fv(), ph = String(x && typeof x === 'object' ? x.query : x).toLowerCase();
		return d => vals(d, f).some(y => typeof y === 'string' && y.toLowerCase().includes(ph));
	}
	case 'term': { const [f, x] = fv(); return d => vals(d, f).some(y => y === x || String(y).toLowerCase() === String(x).toLowerCase()); }
	case 'missing': return d => d[v.field] == null;
	case 'filtered': { const a = v.query ? esq(v.query) : () => true, b = v.filter ? esq(v.filter) : () => true; return d => a(d) && b(d); }
	case 'bool': { const m = [].concat(v.must || []).map(esq); return d => m.every(f => f(d)); }
	}
	return fail(400, 'search_parse_exception', 'unsupported query ' + k);
}
function searchDocs(type) {
	const docs = new Map();
	if (type === 'seriescomics') for (const A of Object.values(apps)) for (const e of list(A, 'seriescomics')) docs.set(e.uuid, { ...e });
	if (type === 'hotkeyword') for (const A of Object.values(apps)) for (const e of list(A, 'search_logs')) {
		const k = String(e.searchtext || '').trim(), d = docs.get(k.toLowerCase()) || { uuid: e.uuid, keyword: k, hot: 0 };
		if (k) docs.set(k.toLowerCase(), (d.hot++, d));
	}
	for (const [id, d] of index[type] || []) docs.set(id, d);
	return [...docs.values()];
}
function search(req, res, [type, id], m) {
	if (!type || !id) notFound('index type');
	if (id !== '_search') {
		if (m !== 'POST' && m !== 'PUT') notFound('document');
		const b = parseBody(req), d = index[type] || (index[type] = new Map()), old = d.get(id);
		if (!b || typeof b !== 'object' || Array.isArray(b)) fail(400, 'bad_request', 'document must be a JSON object');
		const doc = { ...old, ...b, uuid: id };
		for (const k of Object.keys(doc)) if (doc[k] == null || k === 'password') delete doc[k];
		d.set(id, doc);
		return send(res, 200, { _index: IDX, _type: type, _id: id, created: !old });
	}
	const b = m === 'GET' ? {} : parseBody(req), lq = req.q.get('q');
	let f = b.query ? esq(b.query) : () => true;
	if (lq != null) {
		const [, fld, x] = /^(\w+):(.*)$/.exec(lq) || [0, type === 'hotkeyword' ? 'keyword' : '_all', lq];
		f = esq({ match_phrase: { [fld]: x.replace(/\*$/, '') } });
	}
	const hits = searchDocs(type).filter(f), from = +(b.from || req.q.get('from') || 0), size = +(b.size != null ? b.size : req.q.get('size') || 10);
	if (type === 'hotkeyword') hits.sort((a, c) => c.hot - a.hot);
	send(res, 200, { took: 0, timed_out: false, hits: { total: hits.length, max_score: 1,
		hits: hits.slice(from, from + size).map(d => ({ _index: IDX, _type: type, _id: d.uuid, _score: 1, _source: d })) } });
}

// ---- custom record API /custom/insertUserRecord.json, /custom/insertKeepLog.json (GET lists what was stored)
function custom(req, res, name, m) {
	if (!/^(insertUserRecord|insertKeepLog)\.json$/.test(name || '')) notFound('custom api ' + name);
	const l = records[name] || (records[name] = []);
	if (m === 'GET') return send(res, 200, { result: 1, records: l });
	let d = parseBody(req).data;
	try { d = typeof d === 'string' ? JSON.parse(d) : d; } catch (e) { d = null; }
	if (!d || typeof d !== 'object') fail(400, 'bad_request', 'field data must hold a JSON object');
	l.push({ ...d, created: now() });
	send(res, 200, { result: 1 });
}

// ---- routing
function route(req, res) {
	const u = new URL(req.url, 'http://x'), m = req.method;
	const seg = u.pathname.split('/').filter(Boolean).map(decodeURIComponent);
	req.q = u.searchParams;
	if (seg[0] === CUSTOM) return custom(req, res, seg[1], m);
	if (seg[0] === IDX) return search(req, res, seg.slice(1), m);
	if (seg[0] === 'purge') return send(res, 200, { action: 'purge', path: '/' + seg.slice(1).join('/'), timestamp: Date.now() });
	if (seg.length < 3) notFound('application path');
	const A = app(seg[0] + '/' + seg[1]), p = seg.slice(2), [c0, id, rel] = p, c = coll(c0), path = '/' + p.join('/');
	if (c === 'token') {
		const b = { ...form(req.q), ...(m === 'GET' ? {} : parseBody(req)) }, usr = b.username != null && findUser(A, b.username);
		if (b.grant_type !== 'password') fail(400, 'unsupported_grant_type', 'grant_type must be password');
		if (!usr || A.pw[usr.uuid] !== hash(usr.uuid, String(b.password))) fail(400, 'invalid_grant', 'invalid username or password');
		return send(res, 200, login(usr));
	}
	if (c === 'auth' && p.length === 2) {
		const k = SOCIAL[id.toLowerCase()] || notFound('auth provider ' + id), oid = req.q.get(k) || fail(400, 'bad_request', k + ' missing');
		const un = id.toLowerCase() + '_' + oid, r = login(findUser(A, un) || create(A, 'users', { username: un, name: '', key_user_photo: '' }));
		r.user = { name: '', key_user_photo: '', ...r.user };
		return send(res, 200, r);
	}
	if (c === 'api' || c === 'apis') return api(A, req, res, p.length === 3 ? rel : id, id);
	if (c === 'counters' && m === 'GET') {
		const names = req.q.getAll('counter');
		return send(res, 200, { action: 'get', timestamp: Date.now(),
			counters: (names.length ? names : Object.keys(A.counters)).map(n => ({ name: n, values: [{ timestamp: 1, value: A.counters[n] || 0 }] })) });
	}
	if (c === 'events' && p.length === 1 && (m === 'PUT' || m === 'POST')) {
		const b = parseBody(req), cs = Object.entries((b && b.counters) || {}).map(([k, v]) => [k, Number(v)]);
		if (!cs.length || cs.some(([, v]) => !Number.isInteger(v))) fail(400, 'bad_request', 'counters must map names to integers');
		for (const [k, v] of cs) A.counters[k] = (A.counters[k] || 0) + v;
		return ok(res, A, m.toLowerCase(), path, [create(A, 'events', b)]);
	}
	if (p.length === 1) {
		if (m === 'GET') { const r = page(req, list(A, c)); return ok(res, A, 'get', path, r.entities, { cursor: r.cursor }); }
		if (m === 'POST' || m === 'PUT') { const b = parseBody(req); return ok(res, A, m.toLowerCase(), path, (Array.isArray(b) ? b : [b]).map(x => create(A, c, x))); }
		fail(400, 'unsupported_service_operation', m + ' on a collection is not supported');
	}
	let e = get(A, c, id, req);
	if (c === 'assets' && rel === 'data' && p.length === 3) {
		if (!e) notFound('asset ' + id);
		if (m === 'GET') { const b = A.blobs[e.uuid] || notFound('asset data'); return send(res, 200, b, sniff(b)); }
		const b = fileBytes(req);
		if (!b.length) fail(400, 'bad_request', 'empty asset data');
		A.blobs[e.uuid] = b;
		setProps(A, e, {});
		return ok(res, A, m.toLowerCase(), path, [e]);
	}
	if (c === 'users' && rel === 'password' && p.length === 3 && m !== 'GET') {
		const b = parseBody(req), usr = e || notFound('user ' + id);
		if (!b.newpassword) fail(400, 'bad_request', 'newpassword missing');
		if (A.pw[usr.uuid] !== hash(usr.uuid, String(b.oldpassword))) fail(400, 'invalid_grant', 'old password is incorrect');
		A.pw[usr.uuid] = hash(usr.uuid, String(b.newpassword));
		return ok(res, A, 'set user password', path, [usr]);
	}
	if (p.length === 2) {
		if (m === 'GET') return ok(res, A, 'get', path, [e || notFound(c + ' ' + id)], e.roleIdOnlineList ? { roleIdOnlineList: e.roleIdOnlineList } : {});
		if (m === 'DELETE') return remove(A, e || notFound(c + ' ' + id)), ok(res, A, 'delete', path, [e]);
		if (m === 'PUT' || m === 'POST') {
			const b = parseBody(req);
			if (e) setProps(A, e, b);
			else e = UUID.test(id) ? create(A, c, b, id.toLowerCase()) : create(A, c, { name: id, ...b });
			return ok(res, A, m.toLowerCase(), path, [e]);
		}
	}
	if (!e || p.length > 5) notFound(c + ' ' + id);
	const verb = rel.toLowerCase();
	if (p.length === 3) {
		if (m === 'GET') {
			const r = page(req, verb === 'followers' ? followers(A, e.uuid) : targets(A, e.uuid, verb));
			return ok(res, A, 'get', path, r.entities, { cursor: r.cursor });
		}
		if (m !== 'POST') notFound('connection');
		const t = create(A, coll(plural(verb)), parseBody(req));
		connect(A, e.uuid, verb, t.uuid);
		if (verb === 'activities') for (const f of [e, ...followers(A, e.uuid)]) connect(A, f.uuid, 'feed', t.uuid);
		return ok(res, A, 'post', path, [t]);
	}
	const tid = p[p.length - 1], t = UUID.test(tid) ? A.ents.get(tid.toLowerCase()) : get(A, coll(p.length === 5 ? p[3] : plural(verb)), tid);
	if (!t) notFound('entity ' + tid);
	const has = linked(A, e.uuid, verb, t.uuid);
	if (m === 'GET' && has) return ok(res, A, 'get', path, [t]);
	if (m === 'POST') return connect(A, e.uuid, verb, t.uuid), ok(res, A, 'post', path, [t]);
	if (m === 'PUT') return setProps(A, t, parseBody(req)), ok(res, A, 'put', path, [t]);
	if (m === 'DELETE' && has) return A.conns.splice(A.conns.indexOf(has), 1), ok(res, A, 'delete', path, [t]);
	notFound('connection ' + verb + ' ' + tid);
}

http.createServer((req, res) => {
	const chunks = [];
	req.on('data', d => chunks.push(d));
	req.on('end', () => {
		req.raw = Buffer.concat(chunks);
		try { route(req, res); } catch (e) {
			send(res, e.status || 400, { error: e.code || 'bad_request', error_description: e.message, timestamp: Date.now() });
		}
	});
}).listen(PORT, '127.0.0.1', () => console.log(`usergrid stand-in on http://127.0.0.1:${PORT} (search index /${IDX}, custom API /${CUSTOM}/)`));
