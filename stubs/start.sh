#!/bin/bash
# Installs what a fresh machine lacks (Debian's aapt, framework-res, PostgreSQL) and starts the stand-in servers.
set -e
here=$(cd "$(dirname "$0")" && pwd)
need=""
command -v aapt >/dev/null || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v pg_ctlcluster >/dev/null || need="$need postgresql"
command -v node >/dev/null || need="$need nodejs npm"
if [ -n "$need" ]; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need >/dev/null
fi
bash "$here/usergrid-server/start.sh"
bash "$here/parse/start.sh"
