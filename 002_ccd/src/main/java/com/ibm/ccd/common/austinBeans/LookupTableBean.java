/*
 * Document bean for an uploaded lookup table, stored under the lookup upload directory. The lookup
 * type, spec id, input type and lookup id live in the inherited attribute map, so fromDb and toDB
 * carry them. The lookup name and version are plain fields of this class.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Const;

public class LookupTableBean extends DocBean
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
            + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    AustinContext ctx = null;
    
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/LookupTableBean.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Separate from the name in DocBean, so setLkpName changes neither getName nor getPath; the
     * stored document's name is set with setName.
     */
    private String _name;
    /**
     * The version is not in the attribute map, so toDB never stores it. It reads Const.MAX_VERSION until
     * setLkpVersion is called.
     */
    private int _lkpVersion = Const.MAX_VERSION;

    public LookupTableBean(AustinContext ctx)
    {    
        this.ctx = ctx;
    	// Only the directory is fixed here; a name must still be set through setName before the
    	// inherited path points at a document.
    	setDir(DirectoriesEnum.LKP_UPLOADED_DIR_ENUM.str);
    }
    
    public String getLkpName()
    {
        return _name;
    }
    
    public void setLkpName(String name)
    {
        _name = name;
    }
   
    public int getLkpVersion()
    {
        return _lkpVersion;
    }
 
    public void setLkpVersion(int version)
    {
        _lkpVersion = version;
    }
    
    public String getType ()
    {
        // Localized from the context given to the constructor instead of the inherited type field,
        // so setType has no effect on what this returns.
        return ctx.getMessage(ResourceList.LOOKUP_INFO_LOOKUP_TABLE).toString();
    }
    
    public String getLkpType()
    {
        // The getters here pass "-1" as the default, and the setters that take an int store it as
        // a decimal string, so setLkpSpec(42) stores "42".
        return getAttribute(DocAttrsEnum.ATTR_TYPE_ENUM.db,"-1");
    }
    
    public void setLkpType(String sType)
    {
        setAttribute(DocAttrsEnum.ATTR_TYPE_ENUM.db, sType);
    }
    
    public String getLkpSpec ()
    {
        return getAttribute(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db, "-1");
    }
    
    public void setLkpSpec (int specId)
    {
        setAttribute(DocAttrsEnum.ATTR_SPEC_ID_ENUM.db, specId+"");
    }
    
    public String getLkpInputType()
    {
        // The default here is the localized "none" text rather than "-1".
        return getAttribute(DocAttrsEnum.ATTR_INPUT_TYPE_ENUM.db, ctx.getMessage(ResourceList.LOOKUP_INFO_NONE).toString() );
    }
    
    public void setLkpInputType(String sInput)
    {
        setAttribute(DocAttrsEnum.ATTR_INPUT_TYPE_ENUM.db, sInput);
    }

    public String getId()
    {
    	return getAttribute(DocAttrsEnum.ATTR_LOOKUP_ID_ENUM.db,"-1");
    }

    public void setId(int lkpId)
    {
    	setAttribute(DocAttrsEnum.ATTR_LOOKUP_ID_ENUM.db, lkpId+"");
    }
}
