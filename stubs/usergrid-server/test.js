// Tests for the Usergrid stand-in server (run: node --test).
'use strict';
const { test, describe, before, after } = require('node:test');
const assert = require('node:assert/strict');
const { spawn } = require('node:child_process');
const net = require('node:net');
const path = require('node:path');

let srv, base;
const A = '/TestOrg/testapp';
const freePort = () => new Promise(r => { const s = net.createServer().listen(0, '127.0.0.1', () => { const p = s.address().port; s.close(() => r(p)); }); });
async function call(method, url, body, headers = {}) {
	const raw = Buffer.isBuffer(body) || typeof body === 'string';
	const r = await fetch(base + url, { method, body: body === undefined ? undefined : raw ? body : JSON.stringify(body),
		headers: body === undefined || raw ? headers : { 'Content-Type': 'application/json', ...headers } });
	const type = r.headers.get('content-type') || '';
	return { status: r.status, type, body: type.includes('json') ? await r.json() : Buffer.from(await r.arrayBuffer()) };
}
const qs = o => '?' + new URLSearchParams(o).toString();
const ql = (coll, query, more = {}) => call('GET', `${A}/${coll}` + qs({ query, ...more }));
const uuids = r => r.body.entities.map(e => e.uuid);
const form = (url, o) => call('POST', url, new URLSearchParams(o).toString(), { 'Content-Type': 'application/x-www-form-urlencoded' });

before(async () => {
	const port = await freePort();
	base = 'http://127.0.0.1:' + port;
	srv = spawn(process.execPath, [path.join(__dirname, 'server.js')], { env: { ...process.env, USERGRID_PORT: port }, stdio: 'ignore' });
	for (let i = 0; i < 50; i++) {
		try { await fetch(base + '/'); return; } catch (e) { await new Promise(r => setTimeout(r, 100)); }
	}
	throw new Error('server did not start');
});
after(() => srv.kill());

describe('users and tokens', () => {
	let uid;
	test('sign-up, duplicate username, envelope', async () => {
		const r = await call('POST', `${A}/users`, { name: 'Ann', username: 'ann@x.org', password: 'pw1' });
		assert.equal(r.status, 200);
		assert.match(r.type, /application\/json/);
		const e = r.body.entities[0];
		uid = e.uuid;
		assert.equal(r.body.count, 1);
		assert.equal(e.type, 'user');
		assert.equal(e.email, 'ann@x.org');
		assert.equal(e.password, undefined);
		assert.equal(typeof e.created, 'number');
		const d = await call('POST', `${A}/users`, { name: 'Ann2', username: 'ANN@x.org', password: 'x' });
		assert.equal(d.status, 400);
		assert.equal(d.body.error, 'duplicate_unique_property_exists');
		assert.ok(d.body.error_description);
	});
	test('token grant and its errors', async () => {
		const t = await form(`${A}/token`, { grant_type: 'password', username: 'ann@x.org', password: 'pw1' });
		assert.equal(t.status, 200);
		assert.ok(t.body.access_token);
		assert.equal(t.body.user.uuid, uid);
		assert.equal(t.body.user.password, undefined);
		const me = await call('GET', `${A}/users/me`, undefined, { Authorization: 'Bearer ' + t.body.access_token });
		assert.equal(me.body.entities[0].uuid, uid);
		for (const bad of [{ username: 'ann@x.org', password: 'nope' }, { username: 'ghost@x.org', password: 'pw1' }]) {
			const r = await form(`${A}/token`, { grant_type: 'password', ...bad });
			assert.equal(r.status, 400);
			assert.equal(r.body.error, 'invalid_grant');
		}
	});
	test('password change checks the old password', async () => {
		const w = await call('PUT', `${A}/users/ann@x.org/password`, { oldpassword: 'bad', newpassword: 'pw2' });
		assert.equal(w.body.error, 'invalid_grant');
		assert.equal((await call('PUT', `${A}/users/ann@x.org/password`, { oldpassword: 'pw1', newpassword: 'pw2' })).status, 200);
		assert.equal((await form(`${A}/token`, { grant_type: 'password', username: 'ann@x.org', password: 'pw2' })).status, 200);
	});
	test('entity get/put/delete and null removes a property', async () => {
		await call('PUT', `${A}/users/${uid}`, { key_user_photo: 'p1', isRestPassword: true });
		let g = await call('GET', `${A}/user/${uid}`);
		assert.equal(g.body.entities[0].key_user_photo, 'p1');
		await call('PUT', `${A}/users/${uid}`, { key_user_photo: null });
		g = await call('GET', `${A}/user/ann@x.org`);
		assert.equal('key_user_photo' in g.body.entities[0], false);
		const x = await call('POST', `${A}/deletelog`, { deletetype: 'userlike' });
		assert.equal(x.body.entities[0].type, 'deletelog');
		assert.equal((await call('DELETE', `${A}/deletelogs/${x.body.entities[0].uuid}`)).status, 200);
		const nf = await call('GET', `${A}/deletelogs/${x.body.entities[0].uuid}`);
		assert.equal(nf.status, 404);
		assert.equal(nf.body.error, 'service_resource_not_found');
	});
	test('social login finds or creates one user', async () => {
		const a = await call('GET', `${A}/auth/weixin` + qs({ wx_access_token: 't', wx_openid: 'o1' }));
		const b = await call('GET', `${A}/auth/weixin` + qs({ wx_access_token: 't', wx_openid: 'o1' }));
		assert.equal(a.body.user.uuid, b.body.user.uuid);
		assert.equal(a.body.user.name, '');
		assert.equal(a.body.user.key_user_photo, '');
	});
});

describe('query language', () => {
	const ids = {};
	const author = '0e0a3c4e-1111-4222-8333-944445555666';
	before(async () => {
		const rows = {
			a: { puauthor: author, hot_value: 5, isselect: true, strcomicname: "it's" },
			b: { puauthor: author, hot_value: 9, isdeleted: true },
			c: { puauthor: author.toUpperCase(), hot_value: '7', serieschapter: 1, comicImageHeight: 10 },
			d: { puauthor: 'someone', isselect: true, iscomicfeedback: true },
			e: { puauthor: author, isdeleted: false, verb: 'post' },
		};
		for (const [k, v] of Object.entries(rows)) ids[k] = (await call('POST', `${A}/datacomicwalls`, v)).body.entities[0].uuid;
	});
	const names = r => uuids(r).map(u => Object.keys(ids).find(k => ids[k] === u)).join('');
	test('default order is creation order, default limit 10', async () => {
		assert.equal(names(await call('GET', `${A}/datacomicwalls`)), 'abcde');
	});
	test('not keeps entities without the property; not x>=0 drops numbers', async () => {
		assert.equal(names(await ql('datacomicwalls', 'select * where not isdeleted=true')), 'acde');
		assert.equal(names(await ql('datacomicwalls', 'select * where not isdeleted=true and not serieschapter>=0')), 'ade');
	});
	test('unquoted uuid equals a string property, any case; names case-insensitive', async () => {
		assert.equal(names(await ql('datacomicwalls', `select * where PUAUTHOR=${author} and not isdeleted=true order by created desc`)), 'eca');
		assert.equal(names(await ql('datacomicwalls', 'select * where comicimageheight=10')), 'c');
	});
	test('precedence: not > and > or', async () => {
		assert.equal(names(await ql('datacomicwalls', "select * where verb='post' or isselect=true and iscomicfeedback=true")), 'de');
		assert.equal(names(await ql('datacomicwalls', "select * where not isdeleted=true and verb='post' or isselect=true")), 'ade');
	});
	test('comparisons, quoted strings with escapes, numeric strings', async () => {
		assert.equal(names(await ql('datacomicwalls', 'select * where hot_value>5')), 'bc');
		assert.equal(names(await ql('datacomicwalls', 'select * where hot_value<=7')), 'ac');
		assert.equal(names(await ql('datacomicwalls', "select * where strcomicname='it\\'s'")), 'a');
		const t = (await call('GET', `${A}/datacomicwalls/${ids.c}`)).body.entities[0].created;
		assert.equal(names(await ql('datacomicwalls', `select * where created>${t}`)), 'de');
		assert.equal(names(await ql('datacomicwalls', `select * where created<${t} and created >= ${t - 100000}`)), 'ab');
	});
	test('order by asc/desc, missing values last', async () => {
		assert.equal(names(await ql('datacomicwalls', 'select * order by hot_value desc')), 'bcade');
		assert.equal(names(await ql('datacomicwalls', 'select * order by HOT_VALUE asc')), 'acbde');
	});
	test('limit + cursor paging, count, cursor absent on last page', async () => {
		const seen = [];
		let cursor, pages = 0;
		do {
			const r = await ql('datacomicwalls', 'select * order by created desc', { limit: 2, ...(cursor ? { cursor } : {}) });
			assert.equal(r.body.count, r.body.entities.length);
			seen.push(names(r));
			cursor = r.body.cursor;
			pages++;
		} while (cursor);
		assert.deepEqual(seen, ['ed', 'cb', 'a']);
		assert.equal(pages, 3);
	});
	test('double-encoded ql and parse errors', async () => {
		const r = await call('GET', `${A}/datacomicwalls?query=` + encodeURIComponent(encodeURIComponent('select * where hot_value=9')));
		assert.equal(names(r), 'b');
		for (const bad of ['select * where', 'select * where a!=1', "select * where a='x", 'select * where a=1 order created']) {
			const e = await ql('datacomicwalls', bad);
			assert.equal(e.status, 400, bad);
			assert.equal(e.body.error, 'query_parse');
		}
		assert.equal((await ql('datacomicwalls', 'select *', { cursor: 'garbage' })).status, 400);
	});
});

describe('connections, follow and feed', () => {
	let u1, u2, u3, comic;
	before(async () => {
		[u1, u2, u3] = await Promise.all(['u1', 'u2', 'u3'].map(async n =>
			(await call('POST', `${A}/users`, { name: n, username: n + '@c.org', password: 'p' })).body.entities[0].uuid));
		comic = (await call('POST', `${A}/datacomicwalls`, { puauthor: u2, strcomicname: 'hello' })).body.entities[0];
	});
	test('focususer makes following/followers and notifies', async () => {
		assert.equal((await call('GET', `${A}/users/${u1}/following/user/${u2}`)).body.error, 'service_resource_not_found');
		await call('GET', `${A}/api/focususer` + qs({ fansId: u1, userId: u2 }));
		await call('GET', `${A}/api/focususer` + qs({ fansId: u3, userId: u2 }));
		assert.equal((await call('GET', `${A}/users/${u1}/following/user/${u2}`)).status, 200);
		assert.deepEqual(uuids(await call('GET', `${A}/users/${u1}/following`)), [u2]);
		assert.deepEqual(uuids(await call('GET', `${A}/users/${u2}/followers`)).sort(), [u1, u3].sort());
		const n = await ql('user_notifications', `select * where userid='${u2}'`);
		assert.equal(n.body.count, 2);
		assert.equal(n.body.entities[0].messagetype, 'focus');
		await call('GET', `${A}/api/unfocususer` + qs({ fansId: u3, userId: u2 }));
		assert.deepEqual(uuids(await call('GET', `${A}/users/${u2}/followers`)), [u1]);
	});
	test('activities fan out to followers feeds; post hooks notify once', async () => {
		await call('POST', `${A}/users/${u2}/activities`, { actor: comic, content: 'hello', verb: 'post', contentType: 'PostComicWall' });
		for (const u of [u1, u2]) {
			const f = await ql(`users/${u}/feed`, "select * where not isdeleted=true and verb='post' or verb='PostComicWall' order by created desc", { limit: 15 });
			assert.equal(f.body.entities[0].actor.uuid, comic.uuid);
		}
		assert.equal((await call('GET', `${A}/users/${u3}/feed`)).body.count, 0);
		await form(`${A}/api/${u2}/postcomicwall`, { strcomicname: 'hello', puauthor: u2 });
		await call('GET', `${A}/apis/pushtagmessage` + qs({ userId: u2 }));
		const n = await ql('user_notifications', `select * where userid='${u1}' and messagetype='commicwall'`);
		assert.equal(n.body.count, 1);
		assert.equal(n.body.entities[0].comicid, comic.uuid);
	});
	test('connect, list with ql, delete connection only', async () => {
		const like = (await call('POST', `${A}/userlikes`, { comicid: comic.uuid })).body.entities[0].uuid;
		assert.equal((await call('POST', `${A}/users/${u1}/userlike/${like}`, {})).body.entities[0].uuid, like);
		assert.deepEqual(uuids(await ql(`users/${u1}/userlike`, `select * where comicid=${comic.uuid}`)), [like]);
		assert.equal((await call('DELETE', `${A}/users/${u1}/userlike/${like}`)).status, 200);
		assert.equal((await call('DELETE', `${A}/users/${u1}/userlike/${like}`)).status, 404);
		assert.equal((await call('DELETE', `${A}/users/${u1}/userlike`)).status, 404);
		assert.equal((await call('GET', `${A}/userlikes/${like}`)).status, 200);
		assert.equal((await call('GET', `${A}/users/${u1}/userlike`)).body.count, 0);
	});
	test('comments carry replies; subscriptions and series likes', async () => {
		const top = (await call('POST', `${A}/api/comments`, { comicid: comic.uuid, userid: u1, content: 'nice' })).body.entities[0].uuid;
		await call('POST', `${A}/api/comments`, { comicid: comic.uuid, userid: u2, content: 'thx', issubcomment: true, parentcommentuuid: top, parentuserid: u1 });
		const c = await ql('comments', `select * where comicid=${comic.uuid} and not issubcomment=true order by created desc`, { limit: 100 });
		assert.deepEqual(uuids(c), [top]);
		assert.equal(c.body.entities[0].collections.replys[0].content, 'thx');
		const s = (await call('GET', `${A}/api/seriessubscribe` + qs({ seriesid: 's1', userid: u1 }))).body.entities[0];
		assert.deepEqual(s.subscriptlist, ['s1']);
		assert.deepEqual((await ql(`users/${u1}/my_userprofiles`, `select * where userId=${u1}`)).body.entities[0].subscriptlist, ['s1']);
		const ch = (await call('POST', `${A}/seriesdatacomicwalls`, { likecount: 2 })).body.entities[0].uuid;
		await call('GET', `${A}/apis/likeseriescomicwall` + qs({ entityId: ch, value: 3 }));
		assert.equal((await call('GET', `${A}/seriesdatacomicwalls/${ch}`)).body.entities[0].likecount, 5);
	});
});

describe('assets, counters, search index, custom API', () => {
	test('asset bytes round-trip with sniffed type', async () => {
		const a = (await call('POST', `${A}/assets`, { name: 'n1', owner: null, path: 'n1.png' })).body.entities[0];
		assert.equal('owner' in a, false);
		const png = Buffer.from([0x89, 0x50, 0x4e, 0x47, 1, 2, 3]);
		assert.equal((await call('PUT', `${A}/assets/${a.uuid}/data`, png)).status, 200);
		const g = await call('GET', `${A}/assets/${a.uuid}/data`);
		assert.equal(g.type, 'image/png');
		assert.deepEqual(g.body, png);
		assert.equal((await call('GET', `${A}/assets/${'0'.repeat(8)}-0000-4000-8000-${'0'.repeat(12)}/data`)).status, 404);
	});
	test('events add to counters; unknown counter is 0', async () => {
		await call('PUT', `${A}/events`, { timestamp: Date.now(), counters: { 'likecomic.x': 1 } });
		const p = await call('PUT', `${A}/events`, { timestamp: Date.now(), counters: { 'likecomic.x': 4 } });
		assert.equal(p.body.counters, undefined);
		const g = await call('GET', `${A}/counters` + qs({ counter: 'likecomic.x' }));
		assert.equal(g.body.counters[0].values[0].value, 5);
		assert.equal((await call('GET', `${A}/counters?counter=none`)).body.counters[0].values[0].value, 0);
		assert.equal((await call('PUT', `${A}/events`, { counters: { a: 'x' } })).status, 400);
	});
	test('search index writes and _search', async () => {
		const w = '11111111-2222-4333-8444-555555555555';
		await call('POST', `/taptapcomicindex/comicwall/${w}`, { strcomicname: 'Red Cat', tags: ['cats'], isselect: true, issuperselect: true });
		await call('POST', `/taptapcomicindex/user/${w}`, { name: 'Bob', password: 'secret' });
		const t = await call('POST', '/taptapcomicindex/comicwall/_search', { from: 0, size: 15, query: { filtered: { query: { match_phrase: { tags: 'cat' } },
			filter: { bool: { must: [{ term: { issuperselect: true } }, { term: { isselect: true } }] } } } } });
		assert.equal(t.body.hits.hits[0]._source.uuid, w);
		assert.equal(t.body.hits.hits[0]._type, 'comicwall');
		const a = await call('POST', '/taptapcomicindex/user/_search', { from: 0, size: 10, query: { match_phrase: { _all: { query: 'bob' } } } });
		assert.equal(a.body.hits.total, 1);
		assert.equal(a.body.hits.hits[0]._source.password, undefined);
		await call('POST', `${A}/search_logs`, { searchtext: 'Dragon' });
		await call('POST', `${A}/search_logs`, { searchtext: 'dragon' });
		const h = await call('GET', '/taptapcomicindex/hotkeyword/_search?q=drag');
		assert.equal(h.body.hits.hits[0]._source.hot, 2);
		assert.equal((await call('GET', `/purge${A}/user/${w}`)).status, 200);
	});
	test('custom record API stores and lists records', async () => {
		const data = JSON.stringify({ strDeviceId: 'dev1', APPID: 'TapTapComic' });
		assert.equal((await form('/custom/insertKeepLog.json?', { data })).body.result, 1);
		assert.equal((await call('GET', '/custom/insertKeepLog.json')).body.records[0].strDeviceId, 'dev1');
		assert.equal((await form('/custom/insertUserRecord.json?', { data: 'not json' })).status, 400);
	});
	test('malformed input is a 4xx JSON error, never 5xx', async () => {
		for (const [m, u, b] of [['POST', `${A}/users`, '{bad'], ['POST', `${A}/things`, '"str"'], ['DELETE', `${A}/things`], ['GET', '/x'], ['GET', `${A}/auth/myspace`]]) {
			const r = await call(m, u, b, { 'Content-Type': 'application/json' });
			assert.ok(r.status >= 400 && r.status < 500, `${m} ${u} -> ${r.status}`);
			assert.ok(r.body.error);
		}
	});
});
