#!/bin/bash
# Starts the scheduler service:  start_scheduler.sh --svc_name=<name>
exec "$(dirname "$0")/../svc.sh" scheduler com.ibm.ccd.scheduler.common.Scheduler "$@"
