/*
 * Receives remote calls for a WorkflowEngine server object and routes each one. dispatch turns the
 * request into an index into operations, reads any argument from the call's input stream, runs the
 * matching method on the server, and writes the result to the call's result stream. The input
 * stream is released before any server method runs.
 */
package com.ibm.ccd.workflow.common;

public final class WorkflowEngine_Skel implements java.rmi.server.Skeleton {
	private static final java.rmi.server.Operation[] operations = {
		new java.rmi.server.Operation("java.lang.String getSvcFullName()"),
		new java.rmi.server.Operation("java.lang.String getSvcStatus()"),
		new java.rmi.server.Operation("int getSvcType()"),
		new java.rmi.server.Operation("void heartBeat()"),
		new java.rmi.server.Operation("java.lang.String stopSvc(int)")
	};
	
	/**
	 * Checked against the hash sent with calls that carry a non-negative opnum; any other value
	 * means caller and skeleton disagree on the interface.
	 */
	private static final long interfaceHash = -3103588827992014648L;
	
	public java.rmi.server.Operation[] getOperations() {
		// Returns a copy so callers cannot replace entries in the shared static table.
		return operations.clone();
	}
	
	public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
			throws Exception {
		// A negative opnum means the caller named the method only by hash; each known hash becomes
		// the index of its entry in operations, e.g. the first hash gives 0, getSvcFullName.
		if (opnum < 0) {
			if (hash == 6370588115186006811L) {
				opnum = 0;
			} else if (hash == -4118975457993685009L) {
				opnum = 1;
			} else if (hash == 7583552709494675988L) {
				opnum = 2;
			} else if (hash == -532352307178427674L) {
				opnum = 3;
			} else if (hash == -1456108963551397890L) {
				opnum = 4;
			} else {
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		} else {
			if (hash != interfaceHash)
				throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
			
		}
		
		// Throws ClassCastException if obj is not a WorkflowEngine.
		com.ibm.ccd.workflow.common.WorkflowEngine server = (com.ibm.ccd.workflow.common.WorkflowEngine) obj;
		switch (opnum) {
		case 0:
		{
			call.releaseInputStream();
			String result = server.getSvcFullName();
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}
		case 1:
		{
			call.releaseInputStream();
			String result = server.getSvcStatus();
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}
		case 2:
		{
			call.releaseInputStream();
			int result = server.getSvcType();
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeInt(result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}
		case 3:
		{
			call.releaseInputStream();
			server.heartBeat();
			try {
				// heartBeat returns nothing, but the result stream is still opened so the caller
				// gets a normal return.
				call.getResultStream(true);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}
		case 4:
		{
			int num;
			try {
				java.io.ObjectInput in = call.getInputStream();
				// This is the single int argument of stopSvc; the finally releases the input
				// stream even when reading fails.
				num = in.readInt();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			String svcCmd;
			svcCmd = server.stopSvc(num);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject(svcCmd);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}
		
		default:
			throw new java.rmi.UnmarshalException("invalid method number");
		}
		
	}
	
}
