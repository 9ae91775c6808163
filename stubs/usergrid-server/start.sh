#!/bin/sh
# Starts the Usergrid stand-in server in the background (no-op if already running); USERGRID_PORT picks the port.
cd "$(dirname "$0")"
PORT=${USERGRID_PORT:-9090}
PID=${USERGRID_PID:-/tmp/usergrid-server-$PORT.pid}
if [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; then echo "usergrid stand-in already running (pid $(cat "$PID"))"; exit 0; fi
USERGRID_PORT=$PORT nohup node server.js >"${USERGRID_LOG:-/tmp/usergrid-server-$PORT.log}" 2>&1 &
echo $! >"$PID"
for i in $(seq 50); do
	node -e "require('http').get('http://127.0.0.1:$PORT/',()=>process.exit(0)).on('error',()=>process.exit(1))" && { echo "usergrid stand-in on http://127.0.0.1:$PORT (pid $(cat "$PID"))"; exit 0; }
	sleep 0.2
done
echo "usergrid stand-in did not answer on port $PORT" >&2; exit 1
