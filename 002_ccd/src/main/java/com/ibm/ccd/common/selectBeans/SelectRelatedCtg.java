/*
 * Offers a drop-down that chooses between a base catalog and the catalogs linked to it, then swaps
 * the chosen catalog into the supplied CatalogBean. getCurrent puts the base catalog first and
 * each linked catalog after it, preselects the bean's current catalog and lets the superclass
 * render. doSelect loads the catalog named by the posted sel_ctg_id and stores it in the same
 * CatalogBean object. getAfter reports the type and the chosen catalog name.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.CatalogBean;
import com.ibm.ccd.common.austinBeans.NamedBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.content.interfaces.ICatalog;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class SelectRelatedCtg
    extends DropDownSelectBean
{

    /** <code>copyright</code> The copyright notice. */
    public static final String copyright =
        "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    private static final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectRelatedCtg.java#6 $";

    private static final String cvsTagName =
        "$Name$";

    // CONSTRUCTORS
    public SelectRelatedCtg( AustinContext ctx, ICatalog baseCtg, CatalogBean ctg, Object priv )
        throws AustinException
    {
        // The superclass sees the catalog through a NamedBean with type "catalog".
        super( ctx, new NamedBean( ctg, "catalog", "" ));
        m_ctgBean = ctg;
        m_baseCtg = baseCtg;
        viewOnly = false;
        // Yields the sel_ctg_id field name used by getCurrent and doSelect.
        prefix = "ctg";
        m_priv = priv;
    }


    CatalogBean m_ctgBean;
    ICatalog    m_baseCtg;
    /**
     * Must hold an Integer, because getCurrent casts and unboxes it.
     */
    Object      m_priv = null;
    String whichBean = null;


    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException
    {
        // Preselects the catalog currently held by the bean.
        initialValue = Integer.toString(m_ctgBean.getBean().getId());
        // Only the id field is mapped; the name slot is left blank.
        fmSelect = new FormMapping( url, getSelectBeanString(), nextSequence, new String[] { "", "sel_ctg_id" } );

        int userId = ((Integer) m_priv).intValue();
        String[][] tres = null;

        HashMap hm_relatedCtg = m_baseCtg.getLinkedCatalogsWithId();

        // One extra slot holds the base catalog: two linked catalogs give arrays of length 3.
        selectTxts = new String[hm_relatedCtg.keySet().size() + 1];
        selectValues = new String[hm_relatedCtg.keySet().size()+ 1];

        //first in list is base catalog

        selectTxts[0] = m_baseCtg.getName();
        selectValues[0] = m_baseCtg.getId() + "";

        int x = 1;

        // Linked catalogs come from the map values, in the HashMap's iteration order, starting at
        // index 1.
        Iterator i = hm_relatedCtg.keySet().iterator();
        while (i.hasNext()) {
            ICatalog ctg = (ICatalog) hm_relatedCtg.get(i.next());
            selectTxts[x] = ctg.getName();
            selectValues[x] = ctg.getId() + "";
            x++;
        }

        return super.getCurrent(req);
    }

    public StringBuffer getAfter()
    {

        // When no CatalogBean was given, the superclass summary is used instead.
        if (null != m_ctgBean ) {
            StringBuffer table = new StringBuffer("\n<table border=0><tr>\n");
            table.append("<td>" +
                         ctx.getMessage(ResourceList.SELECTBEANS_INFO_SELECTED_WITH_TYPE,new Object[]{bean.getType(),m_ctgBean.getName()}) + "</td>\n");
            table.append("</tr></table>\n");
            return table;
        }
        else {
            return super.getAfter();
        }
    }



    public void doSelect( HttpServletRequest request ) throws AustinException
    {
        setRequest( request );
        // The posted id passes through Checks.checkCatalogId before the catalog manager lookup.
        ICatalog newCtg = ctx.getCatalogMgr().getCatalogById( Checks.checkCatalogId( request.getParameter( "sel_ctg_id" )));
        // Updates the caller's CatalogBean in place, so getAfter shows the new name.
        m_ctgBean.setBean( newCtg );
    }

}
