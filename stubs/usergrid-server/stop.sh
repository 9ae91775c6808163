#!/bin/sh
# Stops the Usergrid stand-in server started by start.sh.
PID=${USERGRID_PID:-/tmp/usergrid-server-${USERGRID_PORT:-9090}.pid}
[ -f "$PID" ] && kill "$(cat "$PID")" 2>/dev/null
rm -f "$PID"
