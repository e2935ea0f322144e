/*
 * Renders an HTML checkbox that carries a fixed submit value and a checked flag, and restores that
 * flag from a posted request or from a group's values array. With a unique id it renders under the
 * name uniqueId/value and adds a hidden uniqueId/checked field that the click handler keeps in
 * step. In that case checked and disabled are set through setEltValue script rather than
 * attributes, and the jsClearStmt and jsCheckFunction properties return script that looks up those
 * same two names.
 */
package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.WebWidgetRenderer;

import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * A CheckboxInputCtrl renders an HTML checkbox.
 * <p>
 * The constructor takes the name of the HTML checkbox, its value and
 * whether it is initially checked.
 * 
 */
public class CheckboxInputCtrl extends InputCtrl
{
  public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. "
      + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/controls/CheckboxInputCtrl.java#6 $";

  private static final String cvsTagName =
    "$Name:  $";

  private boolean _checked;
  private boolean _isDisabled = false;
  
  public CheckboxInputCtrl(AustinContext ctx, String name, String value, boolean checked)
  {
    super(ctx, name);
    // POSTBACK_PROPERTIES is static, so each construction replaces the array shared by all
    // instances with what Ctrl.initPostBackProperties returns for it and the superclass's postback
    // properties; getPostBackProps returns that shared array.
    POSTBACK_PROPERTIES = Ctrl.initPostBackProperties(POSTBACK_PROPERTIES, super.getPostBackProps());
    _checked = checked;
    _value = value;
  }

  public void init(HttpServletRequest request)
  {
    // check the parameter and set our checked value
    String value = ((ServletRequest) request).getParameter(getName());
    // This only ever sets the box checked, when the posted parameter equals this box's value; an
    // absent or different parameter leaves the current state as it was.
    if ((value != null) && (value.equals(_value)))
      _checked = true;
  }
  
  /**
   *  This method supports ctrl groups 
   *  values is a values array from the request
   */
  public void init(String[] values) 
  {
    // Cleared first so a null array, or one without this box's value, leaves it unchecked. One
    // match is enough: values {"a","b"} check a box whose value is "b".
    _checked = false;
    if (values != null){
      for (int i = 0; i < values.length; i++) 
      {
        String value = values[i];
        if ((value != null) && (value.equals(_value)))
        {
          _checked = true;
          break;
        }
      } 
    }
  }

  /** 
   * If this button is checked, then return hidden input string which will keep
   * the button information for subsequent postbacks.
   */
  public String getHidden() 
  {
    // An unchecked box writes nothing, so only checked boxes carry their value into the next
    // postback.
    if ( _checked )
      return "<input type=\"hidden\" name=\"" + getName() + "\" value=\"" + ( getValue() == null ? "\"\"" : StringUtils.escapeForHTML(getValue()) ) + "\" " +
        ( ( _isDisabled ) ? "disabled" : "" ) + ">";
    else
      return "";
  }

  public boolean isChecked()
  {
    return _checked;
  }
  
  public void setChecked(boolean checked)
  {
    _checked = checked;
  }
  
  public String getJSName()
  {
    return "checkbox_input_ctrl";
  }
  
  /**
   * Set whether the control is disabled, irrespective of value.
   */
  public void setDisabled( boolean disable )
  {
    _isDisabled = disable;
  }

  /**
   * Return whether the control is disabled, irrespective of value.
   */
  public boolean isDisabled()
  {
    return _isDisabled;
  }

  /**
   * Get the DOM handle for this object.
   *
   * @return val A JavaScript expression that evaluates to a DOM object for this control.
   */
  public String getJSHandle()
  {
    Form form = getForm();
    InputCtrl ctrl = form.getCtrl(getName());
    // When the form holds a CtrlGroup under this name, the handle picks this box by its position
    // in that group.
    if (ctrl instanceof CtrlGroup)
    {
      return "getObject(" + "document." + form.getName() + "." + getName()
                    + ", " + 2
                    + "," + ((CtrlGroup) ctrl).indexOf(this) + ")";
    }
    else
      return "document." + form.getName() + "." + getName();
  }
  
  public boolean isEmpty()
  {
    return true;
  }
  
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    String name = getName();
    String uniqueId = getUniqueId();
    // With a unique id the checkbox is named uniqueId/value, so id c1 gives the name c1/value and
    // the span id c1/value_cbspan.
    if (uniqueId != null) {
      name = uniqueId+"/value";
    }
    buf.append("<span id='"+name+"_cbspan'>");
    buf.append("<input type=checkbox name=\"" + name + "\" value=\"" + StringUtils.escapeForHTML(String.valueOf(getValue())) + "\" " +
    		(uniqueId == null ? (isChecked() ? "checked" : "") : "") + //checked will get set
                                             //by setEltValue with uniqueId
    		" " + (uniqueId == null ? (isDisabled() ? "disabled" : "") : ""));
    buf.append(getHelpTextJS());
    WebWidgetRenderer.renderJSEventHandlers(buf, getMappedHandlers());
    
    if(uniqueId != null) {
      // Keeps the hidden uniqueId/checked field equal to the box's checked state as the user
      // clicks.
      buf.append(" onClick=\"this.form['"+uniqueId+"/checked'].value=this.checked;\">");
    } else {
      buf.append(">");
    }
    buf.append("</span>");
    if(uniqueId != null) {
      buf.append("<span id='"+uniqueId+"_cbspan2'><input type=hidden name='"+uniqueId+"/checked'></span>");
    }
    if(uniqueId != null) {
      buf.append("<script>\n");
      // Checked and disabled are applied here because the markup above leaves those attributes out
      // when a unique id is set; the hidden field receives the string 'true' or 'false'.
      buf.append("setEltValue('"+name+"', 'checked', " + (isChecked() ? "true" : "false") + ");\n");
      buf.append("setEltValue('"+uniqueId+"/checked', 'value', '" + (isChecked() ? "true" : "false") + "');\n");
      buf.append("setEltValue('"+name+"', 'disabled', " + (isDisabled() ? "true" : "false") + ");\n");
      buf.append(getFocusJs(name));
      buf.append("</script>\n");
    }
    
    return buf.toString();
  }
  
  // Properties accessible through setProperty/getProperty
  private static final String[] PROPERTY_STRINGS = {"checked", "enabled", "value", "jsClearStmt", "jsCheckFunction"};
  private static String[] POSTBACK_PROPERTIES = {"checked"};
  private static final Set PROPERTY_SET = Ctrl.initPropertySet(PROPERTY_STRINGS);
  
  public void setProperty(String prop, Object val){
    // A null val becomes the text "null" before it reaches StringUtils.checkBoolean; a null prop
    // changes nothing.
    String value = val+"";
    if ( prop != null )
    {
      if ( prop.equals("checked") ){
        setChecked(StringUtils.checkBoolean(value, false));
      }else if ( prop.equals("enabled")){
        setDisabled(!StringUtils.checkBoolean(value, true));
      }else if ( prop.equals("value")){
        // The value property sets the checked state, not the submit value held in _value; enabled
        // above is stored inverted as the disabled flag.
        setChecked(StringUtils.checkBoolean(value, false));
      } else {
        super.setProperty(prop, val);
      }
    }
  }
  public Object getProperty(String prop) {
    if(prop != null) {
      // checked, enabled and value come back as "true" or "false" strings, with enabled again
      // inverted from the disabled flag.
      if(prop.equals("checked")){
        return isChecked()+"";
      } else if (prop.equals("enabled")){
        return !isDisabled()+"";
      } else if (prop.equals("value")){
        return isChecked()+"";
      } else if (prop.equals("jsClearStmt")){
        // Script that clears both the hidden uniqueId/checked field and the checkbox itself,
        // skipping either one that is not found.
        return "var obj = document.all['"+getUniqueId()+"/checked'];"+
          "if(obj != null){obj.value = 'false';}" +
          " obj = document.all['"+getUniqueId()+"/value'];"+
          "if(obj != null){obj.checked = false;}";
      } else if (prop.equals("jsCheckFunction")){
        // A JavaScript function taking a boolean that writes it to both the hidden field and the
        // checkbox.
        return "function(check){var obj = document.all['"+getUniqueId()+"/checked'];"+
          "if(obj != null){obj.value = ''+check;}"+
          " obj = document.all['"+getUniqueId()+"/value'];"+
          "if(obj != null){obj.checked = check;}}";
      } else {
        return super.getProperty(prop);
      }
    }
    return null;
  }
  
  public boolean hasProperty(String prop) {
    return PROPERTY_SET.contains(prop) || super.hasProperty(prop);
  }  
  
  public String[] getPostBackProps(){
    return POSTBACK_PROPERTIES;
  }
}
