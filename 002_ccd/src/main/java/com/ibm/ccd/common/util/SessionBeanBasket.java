/*
 * Gives each page the bean for a user's current choice, kept in the session so later calls in the
 * same session get the same object back. Every bean is stored under a key built from a fixed
 * prefix, the bean kind and an optional qualifier, so beans of one kind with different qualifiers
 * (two catalogs, specs or scripts of different types) live side by side. Each getter first looks
 * the key up and, on a miss, creates an empty bean and stores it before returning it. All getters
 * that create beans are static synchronized, so they lock the class and two requests cannot both
 * create a bean for the same key.
 */
package com.ibm.ccd.common.util;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.austinBeans.CategoryTreeBean;
import com.ibm.ccd.common.austinBeans.ContainerTypeBean;
import com.ibm.ccd.common.austinBeans.CtgViewBean;
import com.ibm.ccd.common.austinBeans.ScriptBean;
import com.ibm.ccd.common.austinBeans.ScriptTypeBean;
import com.ibm.ccd.common.austinBeans.SpecBean;
import com.ibm.ccd.common.austinBeans.StringBean;
import com.ibm.ccd.common.austinBeans.UniqueObjectVersionBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.error.AustinException;

/**
 * The beans a user's pages share through the session (the catalog, hierarchy, spec, script...
 * chosen last). Each getter returns the bean kept in the context's session, making an empty one
 * the first time; the pages fill it with setBean and the like.
 */
public class SessionBeanBasket
{
    private static final String PREFIX = "SessionBeanBasket|";

    /**
     * Kind names form the middle part of each key; each one is used by the getters of a single
     * bean class only, which the casts in those getters rely on.
     */
    private static final String CTG            = "CatalogBean";
    private static final String CAT_TREE       = "CategoryTreeBean";
    private static final String CONTAINER_TYPE = "ContainerTypeBean";
    private static final String CTG_VIEW       = "CtgViewBean";
    private static final String SCRIPT         = "ScriptBean";
    private static final String SCRIPT_TYPE    = "ScriptTypeBean";
    private static final String SPEC           = "SpecBean";
    private static final String STRING         = "StringBean";
    private static final String VERSION        = "UniqueObjectVersionBean";

    /**
     * Builds "SessionBeanBasket|<kind>|<qualifier>"; a null or blank qualifier becomes "", so
     * getCtg(ctx) and getCtg(ctx, null) share "SessionBeanBasket|CatalogBean|", while "Source"
     * gives "SessionBeanBasket|CatalogBean|Source".
     */
    private static String key(String sBean, String sWhich)
    {
        return PREFIX + sBean + "|" + StringUtils.checkString(sWhich, "");
    }

    private static Object get(AustinContext ctx, String sBean, String sWhich)
    {
        return ctx.getSessionContext().getFromSession(key(sBean, sWhich));
    }

    private static void put(AustinContext ctx, String sBean, String sWhich, Object bean)
    {
        ctx.getSessionContext().saveIntoSession(key(sBean, sWhich), bean);
    }

    public static synchronized CatalogBean getCtg(AustinContext ctx)
    {
        return getCtg(ctx, null);
    }

    /**
     * The catalog bean of that qualifier (e.g. "Source" and "Destination" for two catalogs).
     */
    public static synchronized CatalogBean getCtg(AustinContext ctx, String sWhichBean)
    {
        CatalogBean bean = (CatalogBean) get(ctx, CTG, sWhichBean);
        if (null == bean)
        {
            // On a miss the new bean is stored before it is returned, so the next call with the
            // same qualifier finds this instance and does not build another.
            bean = new CatalogBean(ctx, null, sWhichBean);
            put(ctx, CTG, sWhichBean, bean);
        }
        return bean;
    }

    public static synchronized CategoryTreeBean getCatTree(AustinContext ctx)
    {
        CategoryTreeBean bean = (CategoryTreeBean) get(ctx, CAT_TREE, null);
        if (null == bean)
        {
            bean = new CategoryTreeBean(null, null, ctx);
            put(ctx, CAT_TREE, null, bean);
        }
        return bean;
    }

    public static synchronized ContainerTypeBean getContainerTypeBean(AustinContext ctx)
    {
        ContainerTypeBean bean = (ContainerTypeBean) get(ctx, CONTAINER_TYPE, null);
        if (null == bean)
        {
            bean = new ContainerTypeBean();
            put(ctx, CONTAINER_TYPE, null, bean);
        }
        return bean;
    }

    /**
     * Forgets the catalog, hierarchy and container type chosen.
     */
    public static synchronized void clearContainerInfo(AustinContext ctx)
    {
        // Only the unqualified keys are overwritten with null; qualified catalog beans such as
        // "Source" or "Destination" stay in the session. Once the session returns null for these
        // keys, the getters create fresh beans.
        put(ctx, CTG, null, null);
        put(ctx, CAT_TREE, null, null);
        put(ctx, CONTAINER_TYPE, null, null);
    }

    public static synchronized CtgViewBean getCtgViewBean(AustinContext ctx)
    {
        CtgViewBean bean = (CtgViewBean) get(ctx, CTG_VIEW, null);
        if (null == bean)
        {
            bean = new CtgViewBean();
            put(ctx, CTG_VIEW, null, bean);
        }
        return bean;
    }

    /**
     * The script bean of that script type.
     */
    public static synchronized ScriptBean getScriptBean(AustinContext ctx, int iType) throws AustinException
    {
        // The type number becomes the qualifier, so type 3 is stored under
        // "SessionBeanBasket|ScriptBean|3". If the ScriptBean constructor throws AustinException,
        // nothing is stored, and the next call tries to build the bean again.
        String sWhich = String.valueOf(iType);
        ScriptBean bean = (ScriptBean) get(ctx, SCRIPT, sWhich);
        if (null == bean)
        {
            bean = new ScriptBean(ctx, iType);
            put(ctx, SCRIPT, sWhich, bean);
        }
        return bean;
    }

    public static synchronized ScriptTypeBean getScriptTypeBean(AustinContext ctx)
    {
        ScriptTypeBean bean = (ScriptTypeBean) get(ctx, SCRIPT_TYPE, null);
        if (null == bean)
        {
            bean = new ScriptTypeBean();
            put(ctx, SCRIPT_TYPE, null, bean);
        }
        return bean;
    }

    /**
     * The spec bean of that qualifier; it holds no spec until one is set.
     */
    public static synchronized SpecBean getSpec(AustinContext ctx, String sWhichBean)
    {
        SpecBean bean = (SpecBean) get(ctx, SPEC, sWhichBean);
        if (null == bean)
        {
            // A new spec bean starts with a null spec, as the class comment states.
            bean = new SpecBean(null);
            put(ctx, SPEC, sWhichBean, bean);
        }
        return bean;
    }

    public static SpecBean getFileSpec(AustinContext ctx)
    {
        // The file, primary and market specs share the SPEC kind and differ only by the enum's db
        // value used as qualifier. This method has no lock of its own; getSpec takes it.
        return getSpec(ctx, SpecTypeEnum.FILE_SPEC_ENUM.db);
    }

    /** The primary (primary key) spec. */
    public static SpecBean getPkSpec(AustinContext ctx)
    {
        return getSpec(ctx, SpecTypeEnum.PRIMARY_SPEC_ENUM.db);
    }

    public static SpecBean getMktSpec(AustinContext ctx)
    {
        return getSpec(ctx, SpecTypeEnum.MKT_SPEC_ENUM.db);
    }

    /**
     * The string bean of that label (e.g. "Workflow Step View Name").
     */
    public static synchronized StringBean getStringBean(AustinContext ctx, String sType)
    {
        StringBean bean = (StringBean) get(ctx, STRING, sType);
        if (null == bean)
        {
            // The label serves both as the key qualifier and as the first argument of the new
            // bean, whose second argument starts as "".
            bean = new StringBean(sType, "");
            put(ctx, STRING, sType, bean);
        }
        return bean;
    }

    public static synchronized UniqueObjectVersionBean getUniqueObjectVersion(AustinContext ctx)
    {
        UniqueObjectVersionBean bean = (UniqueObjectVersionBean) get(ctx, VERSION, null);
        if (null == bean)
        {
            bean = new UniqueObjectVersionBean();
            put(ctx, VERSION, null, bean);
        }
        return bean;
    }
}
