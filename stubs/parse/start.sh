#!/bin/bash
# Starts PostgreSQL (Debian) and the real parse-server on 127.0.0.1:1337; no-op when already up.
set -e
here=$(cd "$(dirname "$0")" && pwd)
curl -s -o /dev/null http://127.0.0.1:1337/parse/health && exit 0
command -v pg_ctlcluster >/dev/null || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null; }
ver=$(ls /etc/postgresql | sort -n | tail -1)
pg_ctlcluster "$ver" main start 2>/dev/null || true
su postgres -c "psql -tAc \"select 1 from pg_roles where rolname='taptapcomic'\"" | grep -q 1 ||
	su postgres -c "psql -qc \"create user taptapcomic with password 'taptapcomic' createdb\""
su postgres -c "psql -tAc \"select 1 from pg_database where datname='taptapcomic'\"" | grep -q 1 ||
	su postgres -c "createdb -O taptapcomic taptapcomic"
cd "$here"
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund >/dev/null
nohup node server.js > parse.log 2>&1 &
echo $! > parse.pid
for i in $(seq 60); do
	curl -s -o /dev/null http://127.0.0.1:1337/parse/health && exit 0
	sleep 1
done
cat parse.log; exit 1
