#!/bin/bash
# Starts the web application in its host, Jetty:  start_appsvr.sh --svc_name=<name> [--port=<port>]
# (mvn install -DskipTests first). Output in logs/<name>/svc.out.
TOP=$(cd "$(dirname "$0")/../../.." && pwd)
NAME=appsvr PORT=8080
for a in "$@"; do case $a in --svc_name=*) NAME=${a#--svc_name=};; --port=*) PORT=${a#--port=};; esac; done
mkdir -p "$TOP/logs/$NAME"
cd "$TOP" && nohup mvn -q -pl 001_cynetra jetty:run -Djetty.port=$PORT -Dsvc.name=$NAME \
  > "$TOP/logs/$NAME/svc.out" 2>&1 < /dev/null &
echo $! > "$TOP/logs/$NAME/svc.pid"
echo "started appsvr '$NAME' on port $PORT (pid $!, output in logs/$NAME/svc.out)"
