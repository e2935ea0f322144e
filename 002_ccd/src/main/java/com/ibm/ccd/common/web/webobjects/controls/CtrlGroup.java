/*
 * Holds several input controls that share one name, taking that name from the first control, and
 * passes a posted values array to each member so that each sets its own state. The group renders
 * no markup itself.
 */
package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A CtrlGroup represents a group of input controls that
 * all have the same name.
 * 
 */
public class CtrlGroup extends InputCtrl
{
  public static final String copyright =
		  "Licensed Material - Property of IBM , 5724-I68. " 
		  + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
		  + "US Government Users Restricted Rights - Use, duplication or disclosure "
		  + "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String cvsHeader =
		"$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/controls/CtrlGroup.java#6 $";
	
	private static final String cvsTagName =
		"$Name:  $";

  private List _ctrls = new ArrayList();

  public CtrlGroup(AustinContext ctx, InputCtrl ctrl) 
  {
  	_ctrls.add(ctrl);
  	setName(ctrl.getName());
  }

  /**
   * Every member receives the whole array, not a single value, and picks out its own match.
   */
  public void init(String[] vals) 
  {
    Iterator it = _ctrls.iterator();
    while (it.hasNext()) 
    {
      InputCtrl ctrl = (InputCtrl)it.next();
      // this will init the individual ctrl in the group
      ctrl.init(vals);
    }
  }
  public void addCtrl(InputCtrl ctrl) 
  {
    _ctrls.add(ctrl);
  }

  /**
   * Position in insertion order, or -1 when absent; CheckboxInputCtrl uses it to address one box
   * of the group from script.
   */
  public int indexOf(InputCtrl ctrl)
  {
    return _ctrls.indexOf(ctrl);
  }

  public String toString() 
  {
    return "";
  }

  public String getJSName()
  {
    return "ctrl_group";
  }
}
