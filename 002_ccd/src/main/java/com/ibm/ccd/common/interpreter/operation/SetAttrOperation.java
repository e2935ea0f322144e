package com.ibm.ccd.common.interpreter.operation;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <P>
 * Set an attribute of a hash map object. </P>
 * <p>
 * The value is stored in the hash map under the attribute name and is
 * returned as the result of the operation. </p>
 */
public class
    SetAttrOperation
    extends COperation
{
  public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/interpreter/operation/SetAttrOperation.java#6 $";
  private static final String cvsTagName = "$Name$";
  IOperation m_iopObj;
  IOperation m_iopAttr;
  IOperation m_iopValue;

  public SetAttrOperation(IOperation iopObj, IOperation iopAttr, IOperation iopValue)
      throws AustinException
  {
    m_alChildren = new ArrayList();
    m_alChildren.add(iopObj);
    m_alChildren.add(iopAttr);
    m_alChildren.add(iopValue);

    m_iopObj = iopObj;
    m_iopAttr = iopAttr;
    m_iopValue = iopValue;
  }

  /**
   * Store the value under the attribute name and return it
   *
   * @param hmContext contains the application context and the run time values
   * @return the value assigned to the object attribute
   */
  protected Object _invoke(HashMap hmContext)
      throws AustinException
  {
    HashMap hm = getHm(m_iopObj, hmContext);
    // Concatenating with "" means the key is never null; a null attribute is stored under "null".
    // The null check below therefore only guards hm.
    String sObjAttr = "" + m_iopAttr.invoke(hmContext);
    Object value = m_iopValue.invoke(hmContext);

    if (null != sObjAttr && null != hm)
    {
      hm.put(sObjAttr, value);
    }

    return value;
  }

  /**
   * Resolves the map to write into. Maps missing along the way are created and stored, so a chain
   * such as a.b.c can be assigned before a or a.b exist.
   */
  public HashMap getHm(IOperation iop, HashMap hmContext)
      throws AustinException
  {
    HashMap hm = null;

    // If the IOperation is a GetOperation then return a hash map stored in the context under the object name
    if (iop instanceof GetOperation)
    {
      String sObjName = ((GetOperation)iop).getObjName();
      // A variable of that name holding something other than a HashMap throws ClassCastException.
      hm = (HashMap)getVariable(hmContext, sObjName);
      // The hash map does not exist, so create a new one
      if (null == hm)
      {
        hm = new HashMap();
        setVariable(hmContext, sObjName, hm);
      }
    }
    // If the IOperation is a GetAttrOperation then return a hash map stored in the hash map
    // of the parent IOperation under the attribute name
    else if (iop instanceof GetAttrOperation)
    {
      HashMap subHm = getHm(((GetAttrOperation)iop).getObj(), hmContext);
      IOperation iopAttr = ((GetAttrOperation)iop).getAttr();
      hm = getSubHm(subHm, "" + iopAttr.invoke(hmContext));
    }
    // Otherwise get the object represented by the IOperation - this object should be a HashMap
    else
    {
      // This can be null; _invoke then skips the put but still returns the value.
      hm = (HashMap)iop.invoke(hmContext);
    }

    return hm;
  }

  public static Object put(HashMap hm, Object key, Object value)
  {
    hm.put(key, value);
    return value;
  }

  /**
   * The map under the key of hm; a missing one is created and stored. getHm and the compiled code
   * both use it.
   */
  public static HashMap getSubHm(HashMap hm, Object key)
  {
    HashMap subHm = (HashMap)hm.get(key);
    if (null == subHm)
    {
      subHm = new HashMap();
      hm.put(key, subHm);
    }
    return subHm;
  }

  /**
   * The Java of getHm: declared variables are Java locals, the others are in hmContext.
   */
  static String getJavaHm(IOperation iop)
  {
    if (iop instanceof GetOperation)
    {
      String sObjName = ((GetOperation)iop).getObjName();
      if (((GetOperation)iop).isDeclared())
        return "(HashMap) (null == " + sObjName + " ? (" + sObjName + " = new HashMap()) : " + sObjName + ")";
      return "SetAttrOperation.getSubHm(hmContext, \"" + sObjName + "\")";
    }
    else if (iop instanceof GetAttrOperation)
    {
      return "SetAttrOperation.getSubHm(" + getJavaHm(((GetAttrOperation)iop).getObj()) + ", \"\" + "
          + ((GetAttrOperation)iop).getAttr().getJava() + ")";
    }
    return "(HashMap) " + iop.getJava();
  }

  public String getJava()
  {
    return (("SetAttrOperation.put(" + getJavaHm(m_iopObj)) + ", \"\" + "
            + m_iopAttr.getJava() + ", "
            + m_iopValue.getJava() + ")");
  }

}
