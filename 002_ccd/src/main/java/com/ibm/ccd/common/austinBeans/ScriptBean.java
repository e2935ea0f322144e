/*
 * Describes one stored script document. On top of DocBean's content and attribute map it tracks
 * the script type, which chooses the storage directory, plus an access mode and an editing flag.
 * The constructor labels the bean with the localized name of its type and then calls init, which
 * empties the content, replaces the attributes and sets the directory. Most settings are string
 * attributes keyed by DocAttrsEnum database names, and the getters supply defaults when an
 * attribute is absent. toDB runs the content through the script parser before it hands over to the
 * inherited save.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.ScriptTypeEnum;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCmpCompany;
import com.ibm.ccd.common.gendb.GenSecCmpCompanyTable;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.element.interfaces.ISpec;

import java.io.StringReader;
import java.util.HashMap;

public class ScriptBean extends DocBean {

    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68."
            + " (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved."
            + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by"
            + " GSA ADP Schedule Contract with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/ScriptBean.java#7 $";

    private static final String cvsTagName = "$Name$";

    /*
     * Access modes
     */
    public static final int NEW = 0;

    /**
     * NEW and EDIT are the intended values of m_accessMode. Only NEW changes what init does.
     */
    public static final int EDIT = 1;

    /**
     * Starts false. The editing flag is only stored and reported here; toString prints it.
     */
    protected boolean m_bEditingMode;

    /**
     * Kept from the constructor so that getInputSpecName can build its localized default without a
     * context argument.
     */
    protected AustinContext ctx;

    /**
     * A ScriptTypeEnum value. init uses it to pick the directory, and scriptTypeRequiresParams
     * tests it against REPORT.
     */
    protected int m_nScriptType;

    /**
     * Holds -1 after the constructor, which is neither NEW nor EDIT, until setAccessMode or a
     * later init call assigns it.
     */
    private int m_accessMode; 

    public ScriptBean(AustinContext ctx, int type) throws AustinException {
        this.ctx = ctx;
        m_bEditingMode = false;
        m_nScriptType = type;
        // The type is used as an index into the localized name array, so a type outside that array
        // throws before init runs.
        setType(ScriptTypeEnum.getStrValues(ctx)[m_nScriptType]);
        // Passing -1 skips the NEW-only branch, but the attribute map is new and empty either way.
        init(type, -1);
    }

    /**
     * Only the number changes. The directory chosen by init is not recomputed until init runs
     * again.
     */
    public void setScriptType(int type) {
        m_nScriptType = type;
    }

    public int getScriptType() {
        return m_nScriptType;
    }

    /**
     * @return whether parameters are needed or not.
     *         this method use m_nScriptType.
     */
    public boolean scriptTypeRequiresParams() {
        // True only for REPORT. Every other value, including unknown ones, gives false.
        return m_nScriptType == ScriptTypeEnum.REPORT;
    }

    /**
     * Resets the bean to an empty script of the given type. Because the attribute map is replaced,
     * any spec, catalog, container or marketplace attributes set before this call are gone.
     */
    public void init(int type, int accessMode) throws AustinException {
        this.setContent("");
        this.setAttributes(new HashMap<>());
        this.m_nScriptType = type;
        m_accessMode = accessMode;
        // With EDIT or -1 the generated attribute is simply absent from the new map.
        if(m_accessMode == NEW) {
            // clear the generated flag for a new script
            this.setAttribute(DocAttrsEnum.GENERATED_ENUM.db, "");
        }
        // The directory always follows the type argument, not the type stored before the call.
        String dir = getScriptDirFromScriptType(type);
        this.setDir(dir);
    }
    
    /**
     * Static mapping from each ScriptTypeEnum constant to its DirectoriesEnum path string. For
     * example, REPORT gives REPORT_SCRIPTS_DIR_ENUM.str.
     */
    public static String getScriptDirFromScriptType(int type) {
        String dir = null;
        // TYPE must be set
        switch (type) {
        case ScriptTypeEnum.CTG_IMPORT:
            dir = DirectoriesEnum.CTG_IMPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.CTG_EXPORT:
            dir = DirectoriesEnum.CTG_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.CTG_DIFF_EXPORT:
            dir = DirectoriesEnum.CTG_DIFF_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.CATALOG:
            dir = DirectoriesEnum.CTG_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.CATEGORY_TREE:
            dir = DirectoriesEnum.CTR_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.ENTRY_PREVIEW:
            dir = DirectoriesEnum.ENTRY_PREVIEW_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.CATALOG_PREVIEW:
            dir = DirectoriesEnum.CATALOG_PREVIEW_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.ENTRY_BUILD:
            dir = DirectoriesEnum.ENTRY_BUILD_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.ENTRY_MACRO:
            dir = DirectoriesEnum.ENTRY_MACRO_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.PO_IMPORT:
            dir = DirectoriesEnum.PO_IMPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.PO_EXPORT:
            dir = DirectoriesEnum.PO_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.PO_STATUS_UPDATE_IMPORT:
            dir = DirectoriesEnum.PO_STATUS_UPDATE_IMPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.IMG_EXPORT:
            dir = DirectoriesEnum.IMG_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.IMG_DIFF_EXPORT:
            dir = DirectoriesEnum.IMG_DIFF_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.CTR_IMPORT:
            dir = DirectoriesEnum.CTR_IMPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.LKP_IMPORT:
            dir = DirectoriesEnum.LKP_IMPORT_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.DISTRIBUTION:
            dir = DirectoriesEnum.DISTRIBUTION_SCRIPTS_DIR_ENUM.str;
            break;

        case ScriptTypeEnum.REPORT:
            dir = DirectoriesEnum.REPORT_SCRIPTS_DIR_ENUM.str;
            break;
            
        case ScriptTypeEnum.WBS:
            dir = DirectoriesEnum.WBS_SCRIPTS_DIR_ENUM.str;
            break;
            
        case ScriptTypeEnum.TRIGGER:
            dir = DirectoriesEnum.TRIGGER_SCRIPTS_DIR_ENUM.str;
            break;
            
        case ScriptTypeEnum.SECURE_TRIGGER:
            dir = DirectoriesEnum.SECURE_TRIGGER_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.WORKFLOW_STEP: 
            dir = DirectoriesEnum.WORKFLOW_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.QMSG_PROCESSOR :
            dir = DirectoriesEnum.QMSG_PROCESSOR_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.CTLG_CTLG_EXPORT :
            dir = DirectoriesEnum.CTLG_CTLG_EXPORT_SCRIPTS_DIR_ENUM.str;
            break;
        case ScriptTypeEnum.TRIGO_APP:
            dir = DirectoriesEnum.TRIGO_APP_SCRIPTS_DIR_ENUM.str;
            break;

        // Any type without a case lands here, and the method returns null unless the assertion
        // call throws.
        default:
            Assertion.fellThroughSwitch(type);
            break;
        }
        return dir;
    }
    
    /**
     * Overloads the inherited one-argument setContent and does not use the context argument. The
     * string "x" is stored as "x\n", and a null argument becomes "null\n" through string
     * concatenation.
     */
    public void setContent(AustinContext ctx, String sContent)
            throws AustinException {

        // append a newline to avoid empty scripts
        sContent += "\n";
        super.setContent(sContent);
    }

    public void toDB(AustinContext ctx) throws AustinException {

        // append a newline to avoid empty scripts
        String sContent = getContent() + "\n";
        // Boolean.valueOf yields true only for "true" in any letter case. A missing attribute,
        // which defaults to "false", or any other text therefore parses in non-JSP-like mode.
        boolean bJspLike = Boolean.valueOf(getJspLike()).booleanValue();
        // parse the content; parse errors are thrown before saving
        Script.getScript(ctx, new StringReader(sContent),
                bJspLike);
        // Reached only when the parse call returned without throwing.
        super.toDB(ctx);
    }

    /**
     * Adds nothing to the inherited load, so the script type and the modes are not restored from
     * the stored document here.
     */
    public void fromDb(AustinContext ctx) throws AustinException {
        super.fromDb(ctx);
    }

    /**
     * Lists the doc store subtree under this bean's directory, so the result depends on the type
     * last given to init.
     */
    public String[] getScriptPaths(AustinContext ctx) throws AustinException {
        return ctx.getDocStoreMgr().getSubTree(getDir());
    }

    /**
     * The three arrays go unchanged to the doc store query, which is scoped to this bean's
     * directory.
     */
    public String[] getScriptWithAttributes(AustinContext ctx,
            String[] asAttrNames, String[] asAttrValues, boolean[] abEqual)
            throws AustinException {
        return ctx.getDocStoreMgr().getDocsWithAttributes(getDir(),
                asAttrNames, asAttrValues, abEqual);
    }

    public String getJspLike() {
        return getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, "false");
    }

    /**
     * Stores the text without checking it. Only a case-insensitive "true" enables JSP-like parsing
     * in toDB.
     */
    public void setJspLike(String sJspLike) {
        setAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db, sJspLike);
    }

    // Input Spec ID and name of the script
    public void setInputSpecId(AustinContext ctx, int sScriptInputSpecId)
            throws AustinException {

        // set the spec ID
        setAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db, Integer
                .toString(sScriptInputSpecId));

        // set the spec name
        ISpec spec = null;
        boolean mutable = true;
        // The name is looked up at the time of this call and stored next to the id, so later
        // renames of the spec are not reflected.
        spec = ctx.getCatalogMgr().getSpecById(sScriptInputSpecId);

        // When no spec has this id, the localized "none" message is stored, the same text that
        // getInputSpecName returns when the attribute is missing.
        String sScriptInputSpecName = (null != spec) ? spec.getName() : ctx
                .getMessage(ResourceList.AUSTINBEANS_INFO_NONE).toString();

        setAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_NAME_ENUM.db,
                sScriptInputSpecName);

    }

    public String getInputSpecId() {
        // When the attribute is unset, the default id is turned into text by concatenating it with
        // an empty string.
        return getAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db, ""
                + Checks.SPEC_ID_DEFAULT_VALUE);
    }

    public boolean needInputParameters() {
        // Decided only by whether the stored input spec id, or its default, passes
        // Checks.isSpecIdValid.
        return Checks.isSpecIdValid(getInputSpecId());
    }

    public String getInputSpecName() {
        return getAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_NAME_ENUM.db,
                ctx.getMessage(ResourceList.AUSTINBEANS_INFO_NONE).toString());
    }

    public String getSpecName() {
        return getAttribute(DocAttrsEnum.ATTR_SPEC_NAME_ENUM.db, "");
    }

    public String getSpecId() {
        return getAttribute(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db, "");
    }

    public void setSpecId(AustinContext ctx, int sSpecId) throws AustinException {

        // set the spec ID
        setAttribute(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db, Integer
                .toString(sSpecId));

        // set the spec name
        ISpec spec = null;
        boolean mutable = true;
        // Same lookup as in setInputSpecId, but a missing spec stores "-" as the name instead of
        // the localized message.
        spec = ctx.getCatalogMgr().getSpecById(sSpecId);

        String sSpecName = (null != spec) ? spec.getName() : "-";
        setAttribute(DocAttrsEnum.ATTR_SPEC_NAME_ENUM.db, sSpecName);

    }

    public int getCatalogId() {
        // The stored text, or the default id as text when it is absent, goes through
        // Checks.checkCatalogId to produce the int.
        return Checks.checkCatalogId(getAttribute(
                DocAttrsEnum.CATALOG_ID_ENUM.db, Checks.CATALOG_ID_DEFAULT_VALUE
                        + ""));
    }

    public void setCatalogId(int ctgId) throws AustinException {
        // Stored as decimal text, so 42 becomes "42", which getCatalogId reads back.
        setAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db, Integer.toString(ctgId));
    }

    public int getSourceCatalogId() {
        // The source and destination ids of a catalog-to-catalog export use their own attribute
        // keys but the same default and conversion as getCatalogId.
        return Checks
                .checkCatalogId(getAttribute(
                        DocAttrsEnum.CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID_ENUM.db,
                        Checks.CATALOG_ID_DEFAULT_VALUE + ""));
    }

    public void setSourceCatalogId(int ctgId) throws AustinException {
        setAttribute(
                DocAttrsEnum.CATALOG_CATALOG_EXPORT_SOURCE_CATALOG_ID_ENUM.db,
                Integer.toString(ctgId));
    }

    public int getDestinationCatalogId() {
        return Checks
                .checkCatalogId(getAttribute(
                        DocAttrsEnum.CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID_ENUM.db,
                        Checks.CATALOG_ID_DEFAULT_VALUE + ""));
    }

    public void setDestinationCatalogId(int ctgId) throws AustinException {
        setAttribute(
                DocAttrsEnum.CATALOG_CATALOG_EXPORT_DEST_CATALOG_ID_ENUM.db,
                Integer.toString(ctgId));
    }

    public int getCategoryTreeId() {
        return Checks.checkCategoryTreeId(getAttribute(
                DocAttrsEnum.CATEGORY_TREE_ID_ENUM.db,
                Checks.CATEGORY_TREE_ID_DEFAULT_VALUE + ""));
    }

    public void setCategoryTreeId(int ctrId) throws AustinException {
        setAttribute(DocAttrsEnum.CATEGORY_TREE_ID_ENUM.db, Integer
                .toString(ctrId));
    }

    public int getContainerId() {
        // Uses the generic ID default and converts the value with the same Checks call as
        // getCategoryTreeId.
        return Checks.checkCategoryTreeId(getAttribute(
                DocAttrsEnum.CONTAINER_ID_ENUM.db, Checks.ID_DEFAULT_VALUE + ""));
    }

    public void setContainerId(int containerId) {
        setAttribute(DocAttrsEnum.CONTAINER_ID_ENUM.db, Integer
                .toString(containerId));
    }

    public ContainerTypeEnum getContainerType() {
        // Null is passed as the default, so an absent attribute can be told apart and reported as
        // null.
        String containerType = getAttribute( DocAttrsEnum.CONTAINER_TYPE_ENUM.db, null);

        if(containerType!=null) {
            return ContainerTypeEnum.getEnumFromDbName(containerType);
        }
        return null;
    }

    public void setContainerType(int containerType) {
        ContainerTypeEnum cte = ContainerTypeEnum
                .getEnumFromIntValue(containerType);

        // Takes the int value but stores the enum's db name, which is the form getContainerType
        // maps back.
        setAttribute(DocAttrsEnum.CONTAINER_TYPE_ENUM.db, cte.db);
    }

    public String getMarketplaceName() {
        return getAttribute(DocAttrsEnum.ATTR_MARKETPLACE_NAME_ENUM.db, "");
    }

    public String getMarketplaceId() {
        // Returns "-1" when no marketplace id has been stored.
        return getAttribute(DocAttrsEnum.ATTR_MARKETPLACE_ID_ENUM.db, "-1");
    }

    public boolean getEditingMode() {
        return m_bEditingMode;
    }

    public void setEditingMode(boolean bEditingMode) {
        m_bEditingMode = bEditingMode;
    }

    public void setMarketplaceId(AustinContext ctx, int sMarketplaceId)
            throws AustinException {

        // set the marketplace ID
        setAttribute(DocAttrsEnum.ATTR_MARKETPLACE_ID_ENUM.db, sMarketplaceId
                + "");

        // set the marketplace name
        GenSecCmpCompany genCmp = null;
        // The company with this id supplies the stored name. When no company is found, "-" is
        // stored, as in setSpecId.
        genCmp = GenSecCmpCompanyTable.getById(ctx, sMarketplaceId);
        String sMarketplaceName = (null != genCmp) ? genCmp.getCompanyName()
                : "-";

        setAttribute(DocAttrsEnum.ATTR_MARKETPLACE_NAME_ENUM.db,
                sMarketplaceName);
    }

    /**
     * Returns whatever init or setAccessMode stored last, which is -1 right after construction.
     */
    public int getAccessMode() {
        return m_accessMode;
    }
    public void setAccessMode(int mode) {
        m_accessMode = mode;
    }
    
    /**
     * Builds debug text: the inherited description first, then the editing flag, the type and the
     * catalog id. The catalog id comes from getCatalogId, so the default is shown when it is
     * unset.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer ( );
        buf.append("ScriptBean [\n");
        buf.append("super:\n");
        buf.append(super.toString());
        buf.append("this:\n");
        buf.append("m_bEditingMode: " + this.m_bEditingMode + "\n");
        buf.append("m_nScriptType: " + this.m_nScriptType + "\n");
        buf.append("_ctgid: " + getCatalogId() + "\n");
        buf.append("]");
        return buf.toString();
    }

}
