#!/bin/bash
# Aborts a service started by the start scripts:  abort_svc.sh --svc_name=<name>
TOP=$(cd "$(dirname "$0")/../../.." && pwd)
for a in "$@"; do case $a in --svc_name=*) NAME=${a#--svc_name=};; esac; done
PID_FILE=$TOP/logs/$NAME/svc.pid
[ -f "$PID_FILE" ] || { echo "no service '$NAME' started here"; exit 1; }
pkill -P "$(cat "$PID_FILE")" 2>/dev/null; kill "$(cat "$PID_FILE")" 2>/dev/null
rm -f "$PID_FILE"
echo "aborted '$NAME'"
