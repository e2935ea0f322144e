package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DynamicRuleTypeEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.JSEventHandler;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.common.CategorySpecAttrib;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * <code>AttributeSelectionCtrl</code>
 *
 * class for encapsulating either the dropdown selection or "selected attribute" selection.
 */
public class AttributeSelectionCtrl {
    /**
     * Standard copyright
     */
    public static final String copyright = 
    "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private InputCtrl _ctrl;
    private boolean _bDropDown = false;
    private AustinContext _ctx;
    private String _title;
    private boolean _showButton = true;
    private JSEventHandler _handler;
    
    /**
     * constructor using same arguments as AttributeSelectionCtrl, title specifies
     *   the form caption for this widget
     *   
     * @param ctx
     * @param name
     * @param ctg
     * @param form
     * @param title
     * @throws AustinException
     */
    public AttributeSelectionCtrl(AustinContext ctx, String name, ICatalog ctg, 
                                  Form form, String title,
                                  DynamicRuleTypeEnum type,
                                  boolean bShowCtgSpecAttribs,
                                  boolean bShowLinkCtgSpecAttribs,
								  boolean bShowCategorySecondaryattribs) throws AustinException
    {
    	// This overload never shows an empty row.
    	this(ctx,name,ctg,form,title,type,bShowCtgSpecAttribs,bShowLinkCtgSpecAttribs,bShowCategorySecondaryattribs,false);
    }
    /**
     * constructor using same arguments as AttributeSelectionCtrl, title specifies
     *   the form caption for this widget
     *   
     * @param ctx
     * @param name
     * @param ctg
     * @param form
     * @param title
     * @param showEmptyRow - indicates whether or not to show empty row
     * @throws AustinException
     */
    public AttributeSelectionCtrl(AustinContext ctx, String name,
                                  ICatalog ctg, Form form,
                                  String title, DynamicRuleTypeEnum type,
                                  boolean bShowCtgSpecAttribs, boolean bShowLinkCtgSpecAttribs,
								  boolean bShowCategorySecondaryattribs,
								  boolean showEmptyRow) throws AustinException
    {
        _ctx = ctx;
        _title = title;
        
        // If the user has no setting, "Dropdown" is used. Any other value, compared without regard
        // to case, selects the attribute-tree widget.
        String attributeDisplayType = StringUtils.checkString(ctx.getSecurityContext().
                        getUserSettingValue(UserSettingEnum.SPEC_ATTRIBUTE_DISPLAY_ENUM.db,
                                "DEFAULT_INSTANCE"), "Dropdown");
        
        _bDropDown = attributeDisplayType.equalsIgnoreCase("Dropdown");
        if (_bDropDown) {
        	// Groups are added in this order, and that order becomes the option order in the
        	// dropdown.
        	ArrayList ctgspecattribs = new ArrayList();
        	if (bShowCtgSpecAttribs) {
        		ctgspecattribs.addAll(CategorySpecAttrib.getCtgSpecAttribs(ctx,ctg));
        	}
        	ctgspecattribs.addAll(CategorySpecAttrib.getCategorySpecAttribs(ctx, ctg));
        	ctgspecattribs.addAll(CategorySpecAttrib.getLinkCategorySpecAttribs(ctx,ctg));
			if(bShowLinkCtgSpecAttribs){
				ctgspecattribs.addAll(CategorySpecAttrib.getLinkCtgSpecAttribs(ctx,ctg));
			}
			if (bShowCategorySecondaryattribs)
			{
				ctgspecattribs.addAll(CategorySpecAttrib.getCategorySecondaryAttributes(ctx, ctg, false, true));
			}
			CategorySpecAttrib[] attribs = (CategorySpecAttrib[])ctgspecattribs.toArray(CategorySpecAttrib.EMPTY_ARRAY);
            //when we have a dropdown, it is a CatalogAttrsCtrl
            _ctrl = new CatalogAttrsCtrl(ctx,attribs,name,0,showEmptyRow);
        } else {
            //otherwise, new up a custom widget that will handle the attribute tree
            _ctrl = new SelectSpecAttrCtrl(ctx,name);
            //set the type of attribute groups to display
            setSelectAttributeGroupType(2);
            ((SelectSpecAttrCtrl)_ctrl).setSourceCtgId(ctg.getId());
        }
        // Both widget kinds are attached to the same form.
        _ctrl.setForm(form);
    }
    
    /**
     * init the control with a set of values
     * @param values the values
     */
    public void init(String[] values) {
    }
    
    /**
     * @return the JSName (same as the underlying javascript widget)
     */
    public String getJSName() {
        return _ctrl.getJSName();
    }
    
    /**
     * @return the input control
     */
    public InputCtrl getCtrl() {
        return _ctrl;
    }
    
    /**
     * @return the JSHandle (same as the underlying javascript widget)
     */
    public String getJSHandle() {
        return _ctrl.getJSHandle();
    }
    
    /**
     * @return the JSValue for this widget
     */
    public Exp getJSValueHandle() {
        return _ctrl.getJSValueHandle();
    }
    
    /**
     * @return the path of the attribute
     */
    public Exp getJSAttributeOption() {
        // The dropdown yields its selected option in JavaScript. The tree widget builds its own
        // expression.
        if (_bDropDown) {
            return new Exp("getSelectedValue(" + getJSHandle() + ")");
        } else {
            return ((SelectSpecAttrCtrl)_ctrl).getAttributeOption();
        }
    }
    
    /**
     * @return the path of the attribute
     */
    public Exp getJSAttributePath() {
        if (_bDropDown) {
            // For the dropdown, .text is the displayed attribute name; the option value holds the
            // flattened attribute.
            return new Exp("getSelectedValue(" + getJSHandle() + ").text");
        } else {
            return ((SelectSpecAttrCtrl)_ctrl).getAttributePath();
        }
    }
    
    /**
     * add an event handler to this object
     * @param event the event
     * @param handler the event handler
     */
    public void addJSEventHandler(int event, JSEventHandler handler) {
        // the handler is associated with the JS button and not
        // the JSName of the attribute ctrl
        _handler = handler;
    }
    
    /**
     * set the type of attribute groups to display
     * @param selectAttributeGroupType the type to display (single/compound/both)
     */
    public void setSelectAttributeGroupType(int selectAttributeGroupType) {
        if (!_bDropDown) {
            ((SelectSpecAttrCtrl)_ctrl).setSelectAttributeGroupType(selectAttributeGroupType);
        }    
    }
    
    /**
     * set the flag indicting whether or not to show the "Add Attribute" button
     * 
     * @param showButton
     */
    public void setShowButton(boolean showButton)
    {
    	this._showButton = showButton;
    }
    
    /**
     * {0} is the title, {1} the control's HTML and {2} the add button, or "" when there is none.
     */
    private String template = "<b>{0}</b><br><table><tr><td>{1}</td><td>{2}</td></tr></table>";
    
    /**
     * @return the HTML form of this element
     */
    public String toString() {
    	
        // The button is left out when setShowButton(false) was called or the dropdown select has
        // no options. The onClick returns false so the click does not submit the form.
        String addButton = _showButton && !(_ctrl instanceof SelectInputCtrl && ((SelectInputCtrl)_ctrl).isEmpty()) ?
            UtilBean.getSubmitButtonJS(_ctx,_ctx.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON),
                _ctx.getMessage(ResourceList.CATALOG_INFO_ADD_SELECTED_ATTRIBUTE,null) ,
                "onClick=\"" + ((_handler != null) ? _handler.toString() : "") + "; return false\"", 
                true)
            : "";
            
        return MessageFormat.format(template,new Object[]{_title,_ctrl,addButton});
    }

}
