#!/bin/bash
# Starts the eventprocessor service:  start_eventprocessor.sh --svc_name=<name>
exec "$(dirname "$0")/../svc.sh" eventprocessor com.ibm.ccd.common.event.EventProcessor "$@"
