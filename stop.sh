#!/usr/bin/env bash
# Stops what start.sh started (Jetty first, then the hosts), from another terminal.
cd "$(dirname "$0")"
PIDFILE=hosts/target/run/start.pid
if [ ! -f "$PIDFILE" ] || ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
  echo "The program is not running"; exit 0
fi
PID=$(cat "$PIDFILE")
kill -TERM "$PID"
for i in $(seq 1 120); do kill -0 "$PID" 2>/dev/null || { echo "Stopped"; exit 0; }; sleep 0.5; done
echo "Still stopping (start.sh pid $PID)"
