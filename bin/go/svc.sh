#!/bin/bash
# Starts a service in the background:  svc.sh <svc_type> <main class> --svc_name=<name> [args...]
# Its output goes to $TOP/logs/<name>/svc.out and its process id to $TOP/logs/<name>/svc.pid.
TOP=$(cd "$(dirname "$0")/../.." && pwd)
TYPE=$1 MAIN=$2; shift 2
NAME=$TYPE
for a in "$@"; do case $a in --svc_name=*) NAME=${a#--svc_name=};; esac; done
mkdir -p "$TOP/logs/$NAME"
JAVA_OPTS="$JAVA_OPTS -Dsvc_name=$NAME -Dsvc_type=$TYPE" nohup "$TOP/bin/run" "$MAIN" "$@" \
  > "$TOP/logs/$NAME/svc.out" 2>&1 < /dev/null &
echo $! > "$TOP/logs/$NAME/svc.pid"
echo "started $TYPE '$NAME' (pid $!, output in logs/$NAME/svc.out)"
