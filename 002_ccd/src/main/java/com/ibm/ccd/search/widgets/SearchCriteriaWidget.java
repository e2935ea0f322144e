/*
 * Renders one search-criterion row: an include checkbox, a label, an optional NOT checkbox, a
 * predicate control and either a text box or a drop-down for the value. Setting PROPERTY_CRITERIA
 * copies the criterion's state into the child widgets. Edits in the children come back through
 * their sync listeners to _onchange, which writes them into that same criterion object.
 * PROPERTY_CRITERIA_POSSIBLE_VALUES switches the input mode: null gives a text box with a
 * predicate control, and a map gives a drop-down with no predicate control. _init must run first,
 * and a criterion must be set before edits arrive, because those paths use the child widgets and
 * m_criteria without null checks.
 */
package com.ibm.ccd.search.widgets;

import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.HTMLWidget;
import com.ibm.ccd.common.web.webobjects.controls.Ctrl;
import com.ibm.ccd.element.common.AbstractEntrySearchCriteria;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.CheckBoxWidget;
import com.ibm.ccd.rendering.widgets.DropDownWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;

import java.io.Writer;
import java.util.HashMap;

public class SearchCriteriaWidget extends AbstractWidget {

    public static final String copyright = "Licensed Material - Property of Example Vendor. All Rights Reserved.";

    private static Logger logger = Logger.getLogger(SearchCriteriaWidget.class.getName());

    // property name
    public static final IWidget.IPropertyName PROPERTY_LABEL              = new IWidget.PropertyName("label");
    /**
     * Both flags default to true in _init and only change what _render writes.
     */
    public static final IWidget.IPropertyName PROPERTY_SHOW_NOT           = new IWidget.PropertyName("bShowNot");
    public static final IWidget.IPropertyName PROPERTY_SHOW_INPUT_CTRL    = new IWidget.PropertyName("bShowInputCtrl");

    /**
     * Setting this to null clears m_criteria but leaves the child widgets showing their previous
     * values.
     */
    public static final IWidget.IPropertyName PROPERTY_CRITERIA           = new IWidget.PropertyName("criteria");

    // when set, this property builds either a text box or a dropdown
    public static final IWidget.IPropertyName PROPERTY_CRITERIA_POSSIBLE_VALUES  = new IWidget.PropertyName("hmPossibleValues");

    // widgets names
    public static final IWidget.IWidgetName WIDGET_INCLUDE    = new IWidget.WidgetName("wInclude",  "INC", "rendering/CheckBoxWidget");
    public static final IWidget.IWidgetName WIDGET_NEGATE     = new IWidget.WidgetName("wNegate",   "NEG", "rendering/CheckBoxWidget");
    public static final IWidget.IWidgetName WIDGET_TEXT       = new IWidget.WidgetName("wText",     "TEX", "rendering/TextBoxWidget");
    public static final IWidget.IWidgetName WIDGET_LEVEL      = new IWidget.WidgetName("wDropDown", "DRD", "rendering/DropDownWidget");

    /**
     * _setProperty matches concatPath(CTRL, CTRL_SELECTED_VALUE) to receive the predicate chosen
     * in predCtrl, and CTRL_UNIQUEID sets that control's id.
     */
    protected static final String CTRL               = "ctrl";
    protected static final String CTRL_SELECTED_VALUE = "selectedValue";
    protected static final String CTRL_UNIQUEID       = "uniqueId";

    /**
     * Non-null only in text mode; buildDropDown sets it back to null.
     */
    private Ctrl             predCtrl;
    private CheckBoxWidget   wInclude;
    private CheckBoxWidget   wNegate;
    /**
     * After _init, exactly one of wText and wDropDown is non-null, because each build method
     * deletes the other widget.
     */
    private TextBoxWidget    wText;
    private DropDownWidget   wDropDown;
    
    private AbstractEntrySearchCriteria m_criteria;

    /**
     * wInclude is built first because getJSToCheckInclude reads its absolute path, and the negate
     * checkbox, text box and drop-down scripts all depend on that.
     */
    protected void _init() throws Exception {
        wInclude = (CheckBoxWidget)buildWidget(WIDGET_INCLUDE);
        wInclude.addSyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);

        wNegate = (CheckBoxWidget)buildWidget(WIDGET_NEGATE);
        // Clicking NOT also ticks the include checkbox on the client.
        wNegate.setProperty(CheckBoxWidget.PROPERTY_ONCLICK, getJSToCheckInclude());
        wNegate.addSyncListenerForProperty(this, CheckBoxWidget.PROPERTY_CHECKED);

        buildText();

        setProperty( PROPERTY_LABEL,   m_ctx.getMessage(ResourceList.WIDGETS_INFO_UNDEFINED).toString() );
		// A null value of possible values keeps the widget in text mode.
		setProperty( PROPERTY_CRITERIA_POSSIBLE_VALUES ,   null );
        setProperty( PROPERTY_SHOW_NOT,   true );
        setProperty( PROPERTY_SHOW_INPUT_CTRL ,   true );
   }

    protected void _setProperty(IWidget.IPropertyName pn, Object oValue, IWidget.ISetPropertyFlag f) throws Exception {
        if ( pn.equals(PROPERTY_CRITERIA) ) {
			m_criteria = (AbstractEntrySearchCriteria)oValue;
			
			if ( m_criteria != null ) {
	            wInclude.setProperty(CheckBoxWidget.PROPERTY_CHECKED, m_criteria.isIncluded());
	            wNegate.setProperty(CheckBoxWidget.PROPERTY_CHECKED, m_criteria.isNegated());
	     
	            // The predicate is pushed only in text mode, where predCtrl exists.
	            if ( predCtrl != null )
	                predCtrl.setProperty(CTRL_SELECTED_VALUE, m_criteria.getPredicate().toString(m_ctx));
	                
	            if ( wText != null )
	                wText.setProperty(TextBoxWidget.PROPERTY_VALUE, m_criteria.getSearchData());
	            if ( wDropDown != null )
	                wDropDown.setProperty(DropDownWidget.PROPERTY_SELECTED_VALUE, m_criteria.getSearchData());

	            // invalidate
	            invalidate();
			}
        }
        else if ( pn.equals(PROPERTY_LABEL) ) {
            invalidate();
        }
        else if ( pn.getName().equals(StringUtils.concatPath(CTRL, CTRL_SELECTED_VALUE)) ) {
            // This branch needs a criterion and text mode; otherwise m_criteria or predCtrl is
            // null. The control's string is mapped back to a SearchPredicateEnum and also stored
            // in the control so that it re-renders with that choice.
            m_criteria.setPredicate(SearchPredicateEnum.getEnumFromStrValue(m_ctx, extractString(oValue)));
            predCtrl.setProperty(CTRL_SELECTED_VALUE, extractString(oValue));
        }
        else if ( pn.equals(PROPERTY_CRITERIA_POSSIBLE_VALUES) ) {
            // A non-null value must be a HashMap of drop-down options, or the cast throws.
            if ( oValue == null )
                buildText();
            else
                buildDropDown((HashMap)oValue);

            // invalidate
            invalidate();
        }
        else if ( pn.equals(PROPERTY_SHOW_NOT) ||
                  pn.equals(PROPERTY_SHOW_INPUT_CTRL) )
            invalidate();
   }

    /**
     * The modified path is tested against each child in turn, and the first child whose relative
     * path is its value property writes into the criterion. The text and drop-down checks are
     * null-guarded because only one of them exists.
     */
    protected void _onchange(String sModifiedPath) throws Exception {
        if ( wInclude.computeRelativePath(sModifiedPath).equals(CheckBoxWidget.PROPERTY_CHECKED) )
        	m_criteria.setIncluded(wInclude.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
        else if ( wNegate.computeRelativePath(sModifiedPath).equals(CheckBoxWidget.PROPERTY_CHECKED) ) 
			m_criteria.setNegated(wNegate.getPropertyAsBoolean(CheckBoxWidget.PROPERTY_CHECKED));
        else if ( wDropDown!=null && wDropDown.computeRelativePath(sModifiedPath).equals(DropDownWidget.PROPERTY_SELECTED_VALUE) )
			m_criteria.setSearchData(wDropDown.getPropertyAsString(DropDownWidget.PROPERTY_SELECTED_VALUE));
        else if ( wText!=null && wText.computeRelativePath(sModifiedPath).equals(TextBoxWidget.PROPERTY_VALUE) )
			m_criteria.setSearchData(wText.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE));
	}

    /**
     * Writes a single-row table. The first column, 287 pixels wide, holds the include checkbox,
     * the bold label, and a right-aligned cell with NOT and the predicate. The second column holds
     * the value input.
     */
    protected void _render(Writer out) throws Exception {
        out.write("<table cellspacing=0 cellpadding=0 border=0 width='100%' style='border-top=1 solid #a4a4a4; border-left=1 solid #a4a4a4'>");
        
        out.write("<tr>");
         
        // 1st column
        out.write("<td width=287>");
            out.write("<table border=0 cellpadding=0 cellspacing=0 width=287>");
            out.write("<tr>");
              // include
              out.write("<td>");
              wInclude.render(out, this);
              out.write("</td>");
              // label
              out.write("<td nowrap>");
                 out.write("&nbsp;<b>");
                 out.write(getPropertyAsString(PROPERTY_LABEL));
                 out.write("</b>&nbsp;");
                 out.write("&nbsp;");
              out.write("</td>");
              // negate & predicate
              out.write("<td nowrap width=100% align=right>");
                  out.write("<table border=0>");
                  out.write("<tr>");
                    if (getPropertyAsBoolean(PROPERTY_SHOW_NOT)) {
                        // not
                        out.write("<td>");
                        out.write("<font size=1><b>NOT&nbsp;</b></font>");
                        out.write("</td>");
                        // negate
                        out.write("<td>");
                        wNegate.render(out, this);
                        out.write("</td>");
                    }
                    // predicate
                    if (getPropertyAsBoolean(PROPERTY_SHOW_INPUT_CTRL)) {
                        out.write("<td>");
                        // In drop-down mode the predicate cell is still written when
                        // SHOW_INPUT_CTRL is true, but it stays empty.
                        if ( predCtrl != null )
                            out.write(predCtrl.toString());
                        out.write("</td>");
                    }
                out.write("</tr>");
                out.write("</table>");
            out.write("</td>");
            out.write("</tr>");
            out.write("</table>");
        out.write("</td>");
        
        // 2nd column
        out.write("<td>");
            // The text box is checked first, but since only one input exists at a time, whichever
            // is present is rendered.
            if (getPropertyAsBoolean(PROPERTY_SHOW_INPUT_CTRL)) {
                if ( wText != null )
                    wText.render(out, this);
                else if ( wDropDown != null )
                    wDropDown.render(out, this);
            }
        out.write("</td>");
        
        out.write("</tr>");
        
        out.write("</table>");
    }

    /**
     * An existing drop-down is reused and only its options and scripts are reset. Changing the
     * selection ticks include on the client, and clearing predCtrl removes the predicate cell
     * contents and makes _setProperty skip the predicate.
     */
    private void buildDropDown(HashMap hmOptions) throws Exception {
        if ( null != wText ) {
            wText.delete();
            wText = null;
        }

        if ( null == wDropDown )
            wDropDown = (DropDownWidget)buildWidget(WIDGET_LEVEL);

        wDropDown.setProperty(DropDownWidget.PROPERTY_OPTIONS, hmOptions); 
        wDropDown.setProperty(DropDownWidget.PROPERTY_ONCHANGE, getJSToCheckInclude());
        wDropDown.addSyncListenerForProperty(this, DropDownWidget.PROPERTY_SELECTED_VALUE);
        
        predCtrl = null;
    }

    /**
     * Text mode creates the text box once, but rebuilds predCtrl on every call. Its current and
     * default value are both BEGINS_WITH, then the control shows the criteria's predicate when a
     * criteria is set.
     */
    private void buildText() throws Exception {
        if ( null != wDropDown ) {
            wDropDown.delete();
            wDropDown = null;
        }

        if ( null == wText )
            wText = (TextBoxWidget)buildWidget(WIDGET_TEXT);

        // Shows 32 characters and accepts at most 128.
        wText.setProperty(TextBoxWidget.PROPERTY_SIZE,               "32");
        wText.setProperty(TextBoxWidget.PROPERTY_MAXLENGTH,          "128");				
        wText.setProperty(TextBoxWidget.PROPERTY_TEXTBOX_OR_TEXTAREA,-1);
        // Pasting into or typing in the box ticks the include checkbox, so entering a value marks
        // the criterion as included.
        wText.setProperty(TextBoxWidget.PROPERTY_ONPASTE,            getJSToCheckInclude());
        wText.setProperty(TextBoxWidget.PROPERTY_ONKEYPRESS,         getJSToCheckInclude());

        wText.addSyncListenerForProperty(this, TextBoxWidget.PROPERTY_VALUE);

        String sValue = SearchPredicateEnum.BEGINS_WITH_ENUM.toString(m_ctx);
        HashMap hmStyle = new HashMap();
        hmStyle.put("font-size", "8pt");
        hmStyle.put("width", "120");
        predCtrl = HTMLWidget.getPredicateWidgetForType(
            m_ctx,
            BasicTypeEnum.STRING_ENUM,
            sValue,
            sValue,
            true);

        // The control's id is this widget's path joined with CTRL, the same segment that
        // _setProperty matches when a predicate comes back.
        predCtrl.setProperty(CTRL_UNIQUEID, StringUtils.concatPath(getWidgetPath(), CTRL));
        predCtrl.setStyle(hmStyle);
        if ( m_criteria != null )
            predCtrl.setProperty(CTRL_SELECTED_VALUE, m_criteria.getPredicate().toString(m_ctx));
    }

    /**
     * Returns client-side script that finds the include checkbox element by its absolute
     * checked-property path, sets it to true and fires its onchange, so the change travels the
     * usual sync path to _onchange. It requires wInclude to be built already.
     */
    private String getJSToCheckInclude() {
        return new StringBuffer()
            .append("var wInclude = getElement(\"")
            .append(wInclude.computeAbsolutePath(CheckBoxWidget.PROPERTY_CHECKED))
            .append("\"); ")
            .append("if (wInclude) { wInclude.value = true; wInclude.onchange(); }")
            .toString();
    }
}
