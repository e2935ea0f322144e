/*
 * Receives RMI calls for a RemoteWebsphere object, works out which of five remote methods is
 * wanted, reads any argument, invokes the method and writes its result back. A call arrives either
 * with a negative operation number and a method hash, or with an index into the operations array
 * and the interface hash. Each branch releases the input stream before invoking the server method.
 */
package com.ibm.ccd.common.appsvr.current.admin;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RemoteWebsphere_Skel
        implements Skeleton
{
  /**
   * The order sets the operation numbers that dispatch switches on, from 0 for getSvcFullName to 4
   * for stopSvc.
   */
  private static final Operation[] operations = { new Operation("java.lang.String getSvcFullName()"), new Operation("java.lang.String getSvcStatus()"), new Operation("int getSvcType()"), new Operation("void heartBeat()"), new Operation("java.lang.String stopSvc(int)") };

  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception
  {
    // A negative number means the caller sent a per-method hash, which is mapped here to the index
    // used by the switch; an unknown hash is rejected.
    if (opnum < 0)
    {
      if (hash == 6370588115186006811L)
      {
        opnum = 0;
      }
      else if (hash == -4118975457993685009L)
      {
        opnum = 1;
      }
      else if (hash == 7583552709494675988L)
      {
        opnum = 2;
      }
      else if (hash == -532352307178427674L)
      {
        opnum = 3;
      }
      else if (hash == -1456108963551397890L)
      {
        opnum = 4;
      }
      else
      {
        throw new UnmarshalException("invalid method hash");
      }
    }
    else
    {
      // For a numbered call the hash must equal the interface hash, otherwise the caller and this
      // dispatcher disagree on the interface.
      if (hash != -3103588827992014648L)
      {
        throw new SkeletonMismatchException("interface hash mismatch");
      }
    }

    // Throws ClassCastException if obj is not a RemoteWebsphere.
    RemoteWebsphere server = (RemoteWebsphere) obj;

    switch (opnum)
    {
    case 0: // getSvcFullName()
    {
      call.releaseInputStream();
      String $result = server.getSvcFullName();
      try
      {
        // Passing true marks the result as a normal return rather than an exception.
        ObjectOutput out = call.getResultStream(true);
        out.writeObject($result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }

    case 1: // getSvcStatus()
    {
      call.releaseInputStream();
      String $result = server.getSvcStatus();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject($result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }

    case 2: // getSvcType()
    {
      call.releaseInputStream();
      int $result = server.getSvcType();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeInt($result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }

    case 3: // heartBeat()
    {
      call.releaseInputStream();
      server.heartBeat();
      try
      {
        // heartBeat returns nothing, but the result stream is still opened so the caller sees a
        // normal return.
        ObjectOutput out = call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }

    case 4: // stopSvc(int)
    {
      int _arg1;
      try
      {
        ObjectInput in = call.getInputStream();
        _arg1 = in.readInt();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        // The input stream is released whether or not reading the int succeeds.
        call.releaseInputStream();
      }
      String $result = server.stopSvc(_arg1);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject($result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }

    default:
      throw new UnmarshalException("invalid method number");
    }
  }

  public Operation[] getOperations()
  {
    // A copy is returned so callers cannot replace entries in the shared array.
    return operations.clone();
  }

  // Hash of the remote interface
  private static final long interfaceHash = -3103588827992014648L;
}
