/*
 * Named holder for a market category tree's name and id, which start as empty strings because the
 * constructor calls invalidate.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

public class MktCategTreeBean implements INamed
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
            + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/MktCategTreeBean.java#6 $";
    private static final String cvsTagName = "$Name:  $";
    
    public MktCategTreeBean()
    {
        invalidate();
    }
    
    public String getType()
    {
        return "market categ tree";
    }

    /**
     * Public fields, so callers may set them directly as well as through setName and setId.
     */
    public String mktcategtree_name;
    public String mktcategtree_id;
    
    public String getName()
    {
        return mktcategtree_name;
    }

    public void setName(String n)
    {
        mktcategtree_name = n;
    }
    
    public String getId()
    {
        return mktcategtree_id;
    }

    public void setId(String id)
    {
        mktcategtree_id = id;
    }

    public boolean isValid()
    {
        // Only the exact id "-1" counts as invalid, so the empty id left by invalidate still
        // reports valid.
        return !mktcategtree_id.equals("-1");
    }

    /**
     * clears the name and id
     */
    public void invalidate()
    {
        mktcategtree_name = "";
        mktcategtree_id = "";
    }
    
    /**
     * Same effect as invalidate: both name and id are reset to empty strings.
     */
    public void init()
    {
        this.invalidate();
    }

}
