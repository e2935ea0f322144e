/*
 * Renders an attribute picker made of a hidden field holding the flattened CategorySpecAttrib, a
 * read-only field showing its path, and a scrolling list of the source catalog's spec nodes.
 * getAttributes gathers the nodes from the primary spec, then from the category specs, skipping
 * any node already listed. toString indents each node by its depth and turns selectable nodes into
 * links whose onclick fills both fields. getAttributeOption and getAttributePath return JavaScript
 * expressions that read those two fields in the browser. The source catalog id must be set before
 * rendering, or the list is empty.
 */
package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.Exp;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.element.common.CategorySpecAttrib;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The attribute tree form of AttributeSelectionCtrl: the nodes of the source catalog's specs (its
 * primary spec and the item specs of its categories), indented by depth, each selectable one
 * setting the control. The control posts the flattened CategorySpecAttrib under its name and
 * shows the chosen attribute's path in the field name + "_name".
 * <p>
 * The attribute group type picks what can be selected: 0 single attributes only, 1 grouping
 * (compound) nodes only, 2 both.
 */
public class SelectSpecAttrCtrl extends InputCtrl
{

    public static final int SINGLE_ATTRIBUTES = 0;
    public static final int COMPOUND_ATTRIBUTES = 1;
    public static final int ALL_ATTRIBUTES = 2;

    private static Logger logger = Logger.getLogger(SelectSpecAttrCtrl.class.getName());

    /**
     * -1 means no source catalog, and getAttributes then returns an empty list without any lookup.
     */
    private int m_sourceCtgId = -1;
    /**
     * isSelectable lets every node through for this value and for any value other than 0 or 1.
     */
    private int m_selectAttributeGroupType = ALL_ATTRIBUTES;

    public SelectSpecAttrCtrl(AustinContext ctx, String name)
    {
        super(ctx, name);
    }

    public void setSourceCtgId(int ctgId)
    {
        m_sourceCtgId = ctgId;
    }

    public void setSelectAttributeGroupType(int selectAttributeGroupType)
    {
        m_selectAttributeGroupType = selectAttributeGroupType;
    }

    public String getJSName()
    {
        return "select_spec_attr_ctrl";
    }

    /** The flattened CategorySpecAttrib chosen. */
    public Exp getAttributeOption()
    {
        return getJSValueHandle();
    }

    /** The path of the attribute chosen. */
    public Exp getAttributePath()
    {
        // The expression reads the path field, not the hidden value.
        return new Exp(getNameFieldHandle() + ".value");
    }

    private String getNameFieldName()
    {
        return getName() + "_name";
    }

    private String getNameFieldHandle()
    {
        // The handle is chosen in this order: by unique id, by the first element of that name when
        // there is no form, as a dotted form property, or with bracket access when the name is not
        // a JavaScript identifier (name "attr-1" in form f gives document.f['attr-1_name']).
        String name = getNameFieldName();
        if (getUniqueId() != null)
            return "getElement('" + name + "')";
        if (_form == null)
            return "document.getElementsByName('" + name + "')[0]";
        if (isJSIdentifier(name))
            return "document." + _form.getName() + "." + name;
        return "document." + _form.getName() + "['" + name + "']";
    }

    /** The attributes of the source catalog's specs, groupings included, in spec order. */
    private ArrayList getAttributes() throws AustinException
    {
        ArrayList attribs = new ArrayList();
        // A catalog id that finds no catalog also yields an empty list.
        ICatalog ctg = (m_sourceCtgId == -1) ? null : _ctx.getCatalogMgr().getCatalogById(m_sourceCtgId);
        if (ctg == null) {
            return attribs;
        }
        ArrayList specs = new ArrayList();
        // The primary spec is added first, so its nodes head the list.
        specs.add(ctg.getSpec());
        HashMap categorySpecMap = ctg.getCategorySpecMap();
        if (categorySpecMap != null) {
            for (Iterator it = categorySpecMap.keySet().iterator(); it.hasNext();) {
                // Map keys are read as spec ids; keys that checkInt turns into -1 are skipped.
                int specId = StringUtils.checkInt(it.next(), -1);
                if (specId != -1) {
                    specs.add(_ctx.getCatalogMgr().getSpecById(specId));
                }
            }
        }
        for (int i = 0; i < specs.size(); i++) {
            ISpec spec = (ISpec) specs.get(i);
            ArrayList specAttribs = CategorySpecAttrib.getSpecAttribs(_ctx, spec, ctg, false, true, null);
            for (int j = 0; j < specAttribs.size(); j++) {
                // contains relies on CategorySpecAttrib equality, so a node found in several specs
                // is kept once, at its first position.
                if (!attribs.contains(specAttribs.get(j))) {
                    attribs.add(specAttribs.get(j));
                }
            }
        }
        return attribs;
    }

    private boolean isSelectable(CategorySpecAttrib attrib)
    {
        // A node counts as grouping when its type equals the GROUPING db value.
        boolean grouping = BasicTypeEnum.GROUPING_ENUM.db.equals(attrib.getType());
        switch (m_selectAttributeGroupType) {
            case SINGLE_ATTRIBUTES: return !grouping;
            case COMPOUND_ATTRIBUTES: return grouping;
            default: return true;
        }
    }

    public String toString()
    {
        String value = StringUtils.checkString(getValue(), "");
        // An empty value means nothing is selected, so the path field starts empty.
        CategorySpecAttrib selected = value.length() == 0 ? null : CategorySpecAttrib.unflatten(value);
        String path = (selected == null) ? "" : selected.getName();

        StringBuffer buf = new StringBuffer();
        buf.append("<input type=hidden name=\"").append(StringUtils.escapeForHTML(getName()))
           .append("\" value=\"").append(StringUtils.escapeForHTML(value)).append("\">");
        buf.append("<input type=text readonly size=40 name=\"").append(StringUtils.escapeForHTML(getNameFieldName()))
           .append("\" value=\"").append(StringUtils.escapeForHTML(path)).append("\"><br>");
        buf.append("<div style=\"height:200px;width:400px;overflow:auto;border:1px solid #a4a4a4\">");
        ArrayList attribs;
        try {
            attribs = getAttributes();
        } catch (AustinException e) {
            logger.error("Could not read the attributes of catalog " + m_sourceCtgId, e);
            // If reading fails, the error is logged and the fields still render over an empty
            // list.
            attribs = new ArrayList();
        }
        for (int i = 0; i < attribs.size(); i++) {
            CategorySpecAttrib attrib = (CategorySpecAttrib) attribs.get(i);
            String attrPath = StringUtils.checkString(attrib.getName(), "");
            // Depth is the number of slashes in the path: "Spec/Group/Price" has depth 2, giving
            // 32px of padding and the label "Price".
            int depth = StringUtils.countOccurences(attrPath, "/");
            buf.append("<div style=\"white-space:nowrap;padding-left:").append(depth * 16).append("px\">");
            String label = StringUtils.escapeForHTML(attrPath.substring(attrPath.lastIndexOf('/') + 1));
            // Nodes that cannot be selected, and every node while the control is disabled, render
            // as plain text.
            if (isSelectable(attrib) && !isDisabled()) {
                // Each value is escaped for JavaScript, then the whole handler is escaped for HTML
                // because it sits in a double-quoted attribute; return false keeps the "#" link
                // from navigating.
                String onclick = getJSHandle() + ".value='" + StringUtils.escapeForJS(attrib.flatten()) + "'; "
                    + getNameFieldHandle() + ".value='" + StringUtils.escapeForJS(attrPath) + "'; return false;";
                buf.append("<a href=\"#\" onclick=\"").append(StringUtils.escapeForHTML(onclick)).append("\">")
                   .append(label).append("</a>");
            } else {
                buf.append(label);
            }
            buf.append("</div>");
        }
        buf.append("</div>");
        return buf.toString();
    }
}
