#!/bin/bash
# Starts the admin service:  start_admin.sh --svc_name=<name>
exec "$(dirname "$0")/../svc.sh" admin com.ibm.ccd.admin.common.Admin "$@"
