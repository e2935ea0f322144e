package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;

/**
 * The class for making and dealing with instances of Input Params
 */
public class InputParamsDocBean extends DocBean
{

    public static final String copyright =
    "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
        + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
        + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/InputParamsDocBean.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Instantiates a new DocBean object that deals with Input Params documents.
     */
    public InputParamsDocBean(AustinContext ctx)
    {
        setType(ctx.getMessage(ResourceList.AUSTINBEANS_INFO_INPUT_PARAMETERS_VALUE_SET).toString());
    }

    public String getInputSpecId()
    {
        // A missing input spec id comes back as the default turned into a string.
        return getAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db, ""+Checks.SPEC_ID_DEFAULT_VALUE);
    }

    public void setInputSpecId(String sSpecId)
    {
        setAttribute(DocAttrsEnum.ATTR_SCRIPT_INPUT_SPEC_ID_ENUM.db, sSpecId);
    }

    /**
     * Load up this DocBean so that it can represent, or potentially be
     * assigned to this script.
     * @param scriptBean the script whose input spec is used
     */
    public void setForScript(AustinContext ctx, ScriptBean scriptBean)
    {        
        // The directory is the base, then the spec name, then "/". The trailing slash is needed
        // because getPath() joins the directory and name with no separator.
        String sBaseDir = DirectoriesEnum.INPUT_PARAMS_DIR_ENUM.str;
        String sSpecName = scriptBean.getInputSpecName();
        setDir(sBaseDir + sSpecName + "/");

        // Must be set for script ...
        setInputSpecId(scriptBean.getInputSpecId() );
    }

    /**
     * Get the paths of the documents under this bean's directory.
     * @return document paths
     */
    public String[] getInputParamsDocPaths(AustinContext ctx) throws AustinException
    {
        // Lists the paths under the current directory, so setForScript should run first. Otherwise
        // the listing starts at "/".
        return ctx.getDocStoreMgr().getSubTree(getDir());
    }
}
