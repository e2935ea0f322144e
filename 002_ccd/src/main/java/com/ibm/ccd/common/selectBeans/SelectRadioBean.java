/*
 * Renders a radio-button selection form for a named bean and turns the posted radio value back
 * into its display text. getBefore prints a prompt, getCurrent builds the form with one radio per
 * entry of the text-to-value map, and getAfter prints the chosen text. doSelect and
 * setTextValueMap both go through reCalcElementValue, which reverse-looks up a value to find its
 * text and stores it as elementValue. The constructor runs that lookup against a still-empty map,
 * so the pairs must be supplied through setTextValueMap before getCurrent has radios to render or
 * a bean name can resolve to text. Each of the three rendering methods rebuilds elementName from
 * prefix.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TwoWayMap;
import com.ibm.ccd.element.interfaces.INamed;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * Renders one radio button per text/value pair and maps the submitted value back to its text. Each
 * instance holds its own pair map.
 */
public class SelectRadioBean
    extends ISelectBeanAdapter
{

    /** <code>copyright</code> The copyright notice. */
    public static final String copyright =
        "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    private static final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectRadioBean.java#6 $";

    private static final String cvsTagName =
        "$Name$";

    /**
     * Supplies the label (its type) and the starting selection (its name).
     */
    INamed bean = null;
    String sSelectFormName = null;

    /**
     * Always "tf_" plus prefix. It is both the radio group name and the request parameter that
     * doSelect reads.
     */
    String elementName = null;
    /**
     * Holds the display text, not the radio value.
     */
    String elementValue = null;

    //
    //  These are for the initial display
    MessageBundle.Map buttonText = null;

    String displayString = null;

    /**
     * The radio whose value equals this string is rendered CHECKED. The constructor seeds it with
     * the bean name.
     */
    String initialValue = "";

    //
    //  This is the mapping for text and values
    TwoWayMap m_twmTextValueMap = new TwoWayMap();



    // CONSTRUCTORS
    public SelectRadioBean( AustinContext ctx, INamed bean, String prefix )
    {
        this.setAustinContext( ctx );

        this.bean = bean;
        this.prefix = prefix;
        displayString = bean.getType();
        initialValue = bean.getName();
        // The map is still empty here; setTextValueMap repeats this lookup once pairs exist.
        reCalcElementValue(bean.getName());
        buttonText = ctx.getMap(ResourceList.SELECTBEANS_MAP_NEXT);
    }


    // Methods


    /**
     * Stores the text mapped to the given radio value as the element value,
     * or an empty string if there is none.
     *
     * @param sRadioValue String
     */
    private void reCalcElementValue(String sRadioValue)
    {
        // Looks up from value to text. When the returned array has entries, the first one is used.
        Object[] aElementValues = m_twmTextValueMap.reverseGet(sRadioValue);
        if( (aElementValues != null) &&
            (aElementValues.length > 0) )
        {
            setElementValue(StringUtils.checkString((String) aElementValues[0], ""));
        }
        else
        {
            setElementValue("");
        }
    }

    public StringBuffer getBefore()
    {
        elementName = "tf_" + prefix;

        StringBuffer sb = new StringBuffer( "<table> <tr>\n" );
        // The type follows the message with no separator and ends with a period.
        sb.append( "<td>" + ctx.getMessage(ResourceList.SELECTBEANS_INFO_LOW_SELECT).toString() + bean.getType() + ".</td>\n" );
        sb.append( "</tr></table>\n" );
        return sb;
    }

    public StringBuffer getAfter()
    {
        elementName = "tf_" + prefix;

        StringBuffer sb = new StringBuffer( "<table><tr>\n" );
        StringBuffer tdisp = new StringBuffer( displayString.trim() );
        sb.append( "<td>" + ctx.getMessage(ResourceList.SELECTBEANS_INFO_YOU_SELECTED).toString() + " " + tdisp.toString() + ":</td>\n" );
        // Shows the text that the last reverse lookup resolved.
        sb.append( "<td><b>" + elementValue + "</b></td>\n" );
        sb.append( "</tr></table>\n" );

        return sb;
    }

    public StringBuffer getCurrent( HttpServletRequest request )
        throws AustinException
    {
        String url = this.url;
        String selectBeanString = getSelectBeanString();
        // With prefix "lang" the form is "tf_lang_form" and the radios are "tf_lang". The submit
        // button below targets that form name.
        sSelectFormName = "tf_" + prefix + "_form";
        elementName = "tf_"+prefix;

        StringBuffer sbForm = new StringBuffer( 5000 );

        sbForm.append( "<table border='0' cellspacing='0' cellpadding='2'>\n" );
        sbForm.append( "<form method=post name=\"" + sSelectFormName + "\" action=\"" +
                       url + "\" onSubmit=\"return true;\">\n" );
        // The hidden doit and sequence fields post selectBeanString and nextSequence along with
        // the choice.
        sbForm.append( "<input type=hidden name=\"doit\" value=\"" + selectBeanString +
                       "\">\n" );
        sbForm.append( "<input type=hidden name=\"sequence\" value=\"" + nextSequence +
                       "\">\n" );

        sbForm.append( currentBackLinks.getIntoForm() + "\n" );

        StringBuffer tdisp = new StringBuffer( displayString.trim() );
        sbForm.append( "<tr><td>"
                       + ctx.getMessage(ResourceList.SELECTBEANS_INFO_LOW_SELECT).toString() + tdisp.toString() + ":&nbsp;</td>\n" );

        String sText;
        String sValue;
        // The radios appear in the map key set's iteration order.
        Iterator itr = m_twmTextValueMap.keySet().iterator();
        while( itr.hasNext() )
        {
            sText = (String) itr.next();
            sValue = (String) m_twmTextValueMap.get(sText);
            // Checks a radio when initialValue equals its value: with pair "Yes"→"Y" and
            // initialValue "Y", the Yes radio is checked.
            sbForm.append( "<td width='18'><input type=radio name='" + elementName +
                           "' value=\"" + sValue + "\"" + (initialValue.equals(sValue) ? " CHECKED" : "")
                           + "></td>" );
            sbForm.append( "<td>" + sText + "&nbsp;&nbsp;</td>" );
        }
        sbForm.append("<td>"+UtilBean.getSubmitButton(
            ctx, buttonText,sSelectFormName,true)+"</td>\n" );

        sbForm.append( "</form>\n" );
        sbForm.append( "</table>\n\n" );

        return sbForm;
    }



    // ACCESSORS

    /**
     *
     * @param elementValue String
     */
    public void setElementValue(String elementValue)
    {
        this.elementValue = elementValue;
    }

    /**
     *
     * @return String
     */
    public String getElementValue()
    {
        return elementValue;
    }



    public void setButtonText( MessageBundle.Map text )
    {
        buttonText = text;
    }

    public void setInitialValue( String init )
    {
        initialValue = init;
    }

    /**
     *
     * @param hmTextValueMap HashMap
     */
    public void setTextValueMap(HashMap hmTextValueMap)
    {
        // This replaces the map for this instance only.
        m_twmTextValueMap = new TwoWayMap(hmTextValueMap);
        // Treats the bean name as a radio value: name "Y" with pair "Yes"→"Y" gives elementValue
        // "Yes".
        reCalcElementValue(bean.getName());
    }


    public void doSelect( HttpServletRequest request )
        throws AustinException
    {
        setRequest( request );
        elementName = "tf_"+prefix;
        // Reads the posted radio value by the group name, with an empty string as the default.
        String sSubmittedValue = StringUtils.checkString(request.getParameter(elementName), "");
        // Stores the matching text, which getAfter then displays.
        reCalcElementValue(sSubmittedValue);
    }


}
