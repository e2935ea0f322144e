#!/bin/bash
# Starts the queuemanager service:  start_queuemanager.sh --svc_name=<name>
exec "$(dirname "$0")/../svc.sh" queuemanager com.ibm.ccd.connectivity.common.QueueService "$@"
