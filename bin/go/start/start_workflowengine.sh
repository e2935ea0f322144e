#!/bin/bash
# Starts the workflowengine service:  start_workflowengine.sh --svc_name=<name>
exec "$(dirname "$0")/../svc.sh" workflowengine com.ibm.ccd.workflow.common.WorkflowEngine "$@"
