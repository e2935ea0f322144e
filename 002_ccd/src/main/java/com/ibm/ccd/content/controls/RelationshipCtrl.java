package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.MapTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.content.common.CatalogMgr;
import com.ibm.ccd.element.common.DbEntry;
import com.ibm.ccd.element.interfaces.IContainer;

import javax.servlet.http.HttpServletRequest;

/**
 * Input control of a relationship attribute. The value of the control is the id of the related
 * item; it is entered as a catalog (a drop-down posted as name + CTG_CTRL_NAME_SUFFIX) and the
 * primary key of the item in that catalog (a text box posted as name + PRIM_KEY_CTRL_NAME_SUFFIX).
 * A primary key that matches no item gives the value
 * "INVALID RELATIONSHIP SPECIFIED|catalogId|primaryKey", as the relationship widget does.
 */
public class RelationshipCtrl extends InputCtrl
{
    private static Logger logger = Logger.getLogger(RelationshipCtrl.class.getName());

    public static final String CTG_CTRL_NAME_SUFFIX = "_ctg";
    public static final String PRIM_KEY_CTRL_NAME_SUFFIX = "_pk";

    public static final String INVALID_RELATIONSHIP_PREFIX = "INVALID RELATIONSHIP SPECIFIED";

    private static final int LATEST_VERSION = 999999999;

    private int m_versionId;
    private String m_sCtgId = "";
    private String m_sPrimaryKey = "";
    private IContainer m_container = null;
    private String m_sJSOnChange = "";

    public RelationshipCtrl(AustinContext ctx, String name, int versionId)
    {
        super(ctx, name);
        m_versionId = versionId;
    }

    /**
     * The id of the item whose primary key is sPrimaryKey in the catalog (latest version), or the
     * default item id if there is none.
     */
    public static int getItmId(AustinContext ctx, int ctgId, String sPrimaryKey) throws AustinException
    {
        if (sPrimaryKey == null || "".equals(sPrimaryKey) || !Checks.isCatalogIdValid(ctgId))
            return Checks.ITEM_ID_DEFAULT_VALUE;
        DbEntry itm = GenCtgItmItemTable.getByPrimaryKeyVersion(ctx, ctx.getCompanyId(), ctgId, sPrimaryKey,
                LATEST_VERSION, LATEST_VERSION);
        return (itm != null) ? itm.getId() : Checks.ITEM_ID_DEFAULT_VALUE;
    }

    public String getJSName()
    {
        return "relationship_ctrl";
    }

    public String getNameForCtgCtrl()
    {
        return getName() + CTG_CTRL_NAME_SUFFIX;
    }

    public String getNameForPrimKeyCtrl()
    {
        return getName() + PRIM_KEY_CTRL_NAME_SUFFIX;
    }

    public String getCtgId()
    {
        return m_sCtgId;
    }

    public String getPrimaryKey()
    {
        return m_sPrimaryKey;
    }

    /**
     * Sets the value (a related item id, or an invalid relationship) and the catalog and primary
     * key it stands for.
     */
    public void setValue(String value)
    {
        _value = (value == null) ? "" : value.trim();
        m_sCtgId = "";
        m_sPrimaryKey = "";
        if ("".equals(_value) || ("" + Checks.ITEM_ID_DEFAULT_VALUE).equals(_value))
            return;
        int first = _value.indexOf('|');
        if (_value.startsWith(INVALID_RELATIONSHIP_PREFIX))
        {
            int second = (first < 0) ? -1 : _value.indexOf('|', first + 1);
            if (second > first)
            {
                m_sCtgId = _value.substring(first + 1, second);
                m_sPrimaryKey = _value.substring(second + 1);
            }
        }
        else if (first >= 0)
        {
            // value given as "catalogId|primaryKey"
            reSyncValue(_value.substring(0, first), _value.substring(first + 1));
        }
        else
        {
            try
            {
                String[][] dbRes = QueryExec.getItmPrimKeyAndCtgName(_ctx, _ctx.getCompanyId(), _ctx.getCompanyId(),
                        Checks.checkItemId(_value), m_versionId, m_versionId, MapTypeEnum.IIM_ENUM.db);
                if (dbRes != null && dbRes.length > 0)
                {
                    m_sPrimaryKey = dbRes[0][0];
                    m_sCtgId = dbRes[0][1];
                }
            }
            catch (AustinException e)
            {
                logger.warn("Cannot read the item of relationship value " + _value + ": " + e.getMessage());
            }
        }
    }

    /**
     * Sets the value from the catalog and primary key entered: the id of the item, an invalid
     * relationship if the key matches no item, or "" if no key was given.
     */
    public void reSyncValue(String sCtgId, String sPrimaryKey)
    {
        m_sCtgId = StringUtils.checkString(sCtgId, "").trim();
        m_sPrimaryKey = StringUtils.checkString(sPrimaryKey, "").trim();
        if ("".equals(m_sPrimaryKey))
        {
            _value = "";
            return;
        }
        int ctgId = Checks.checkCatalogId(m_sCtgId);
        int itmId = Checks.ITEM_ID_DEFAULT_VALUE;
        if (Checks.isCatalogIdValid(ctgId))
        {
            DbEntry itm = GenCtgItmItemTable.getByPrimaryKeyVersion(_ctx, _ctx.getCompanyId(), ctgId, m_sPrimaryKey,
                    m_versionId, m_versionId);
            if (itm != null)
                itmId = itm.getId();
        }
        _value = Checks.isItemIdValid(itmId) ? ("" + itmId)
                : (INVALID_RELATIONSHIP_PREFIX + "|" + m_sCtgId + "|" + m_sPrimaryKey);
    }

    /**
     * Sets the value, the container the related items are looked up for, and the JavaScript run
     * when the catalog or the key changes.
     */
    public void init(String[] values, IContainer container, String sJSOnChange)
    {
        m_container = container;
        m_sJSOnChange = StringUtils.checkString(sJSOnChange, "");
        init(values);
    }

    /**
     * Reads the catalog and key fields; the value field alone if they were not posted.
     */
    public void init(HttpServletRequest request)
    {
        if (request == null)
            return;
        String sCtgId = request.getParameter(getNameForCtgCtrl());
        String sPk = request.getParameter(getNameForPrimKeyCtrl());
        if (sCtgId == null && sPk == null)
            super.init(request);
        else
            reSyncValue(sCtgId, sPk);
    }

    /**
     * The relationship as text: "catalog name : primary key", a link that opens the item if
     * bLink and the item exists.
     */
    public String getDisplayString(boolean bLink)
    {
        if ("".equals(m_sPrimaryKey))
            return "";
        int ctgId = Checks.checkCatalogId(m_sCtgId);
        String sCtgName = m_sCtgId;
        try
        {
            if (Checks.isCatalogIdValid(ctgId))
            {
                String name = _ctx.getCatalogMgr().getCatalogNameById(ctgId);
                if (name != null)
                    sCtgName = name;
            }
        }
        catch (AustinException e)
        {
            logger.warn("Cannot read the name of catalog " + m_sCtgId + ": " + e.getMessage());
        }
        String sText = StringUtils.escapeForHTML(sCtgName + " : " + m_sPrimaryKey);
        boolean bValid = !_value.startsWith(INVALID_RELATIONSHIP_PREFIX) && Checks.isItemIdValid(Checks.checkItemId(_value));
        if (!bLink || !bValid)
            return sText;
        return "<a href=\"javascript:openTrigoWin('" + Tools.getURL(_ctx, ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)
                + "?name=popup_reln_" + StringUtils.escapeForJS(getName())
                + "&bStandAlone=true&doit=modify_item_in_data_entry"
                + "&item_id=" + _value + "&version_id=" + LATEST_VERSION + "&catalog_id=" + ctgId
                + "&bCloseOnExit=true', 768, 1024, 0, 0);\">" + sText + "</a>";
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        render(buf);
        return buf.toString();
    }

    /**
     * The value (hidden), the catalogs the user may list and the primary key box.
     */
    public void render(StringBuffer buf)
    {
        String name = getName();
        String sSelectedCtgId = m_sCtgId;
        if ("".equals(sSelectedCtgId) && m_container != null
                && Checks.isCatalogIdValid(m_container.getId())
                && m_container.getContainerType() == ContainerTypeEnum.CATALOG_ENUM)
            sSelectedCtgId = "" + m_container.getId();

        String[][] ctgs = new String[0][];
        try
        {
            boolean bIsAdmin = _ctx.getSecurityContext().isAdmin();
            MultiTypeList mObgIds = _ctx.getSecurityContext().getObjectGroupsWithObjectAction(ObjectActionInfo.Catalog__list);
            String delimObgIds = StringUtils.checkString(DelimitedStringTools.arrayListToDelim(mObgIds, ","), "-1");
            ctgs = CatalogMgr.getCtgAccessibleByCompany(_ctx, _ctx.getCompanyId(), delimObgIds, bIsAdmin);
        }
        catch (AustinException e)
        {
            logger.warn("Cannot list the catalogs of relationship control " + name + ": " + e.getMessage());
        }
        if ("".equals(sSelectedCtgId) && ctgs.length > 0)
            sSelectedCtgId = ctgs[0][1];

        String sOnChange = " onchange=\"" + StringUtils.escapeForHTML(m_sJSOnChange) + "\"";
        buf.append("<table border=0 cellspacing=0 cellpadding=0><tr><td>");
        buf.append("<input type=hidden name=\"").append(StringUtils.escapeForHTML(name)).append("\" value=\"")
           .append(StringUtils.escapeForHTML(_value == null ? "" : _value)).append("\">");
        buf.append(_ctx.getMessage(ResourceList.GENERAL_INFO_CATALOG)).append(":&nbsp;</td><td>");
        buf.append("<select class=\"form\" name=\"").append(StringUtils.escapeForHTML(getNameForCtgCtrl())).append("\"");
        if (isDisabled())
            buf.append(" disabled");
        buf.append(sOnChange).append(">");
        for (int i = 0; i < ctgs.length; i++)
        {
            buf.append("<option value=\"").append(ctgs[i][1]).append("\"")
               .append(ctgs[i][1].equals(sSelectedCtgId) ? " selected" : "").append(">")
               .append(StringUtils.escapeForHTML(ctgs[i][2])).append("</option>");
        }
        buf.append("</select></td><td>&nbsp;");
        buf.append(_ctx.getMessage(ResourceList.WIDGETS_INFO_KEY)).append(":&nbsp;</td><td>");
        buf.append("<input type=text class=\"form\" name=\"").append(StringUtils.escapeForHTML(getNameForPrimKeyCtrl()))
           .append("\" value=\"").append(StringUtils.escapeForHTML(m_sPrimaryKey)).append("\"");
        if (isDisabled())
            buf.append(" disabled");
        buf.append(styleToString());
        buf.append(getHelpTextJS());
        buf.append(sOnChange).append(">");
        buf.append("</td></tr></table>");
    }
}
