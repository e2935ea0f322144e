/*
 * Builds a drop-down of object types, limited to a fixed set, and writes the chosen type back into
 * the wrapped ObjectTypeBean. getCurrent walks every id from ObjectTypeInfo, keeps those in the
 * set picked by m_bShowAll, fills the parallel selectTxts/selectValues arrays and then hands
 * rendering to the superclass. doSelect reads the posted sel_obt_id and stores a new type object
 * holding that id and its known name. Both filter sets are static, so every instance shares them;
 * they are filled once when the class loads.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.ObjectTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecObtObjectType;
import com.ibm.ccd.common.security.ObjectTypeInfo;
import com.ibm.ccd.common.util.Const;

import java.util.ArrayList;
import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

public class SelectObjectType
    extends DropDownSelectBean
{

    /** <code>copyright</code> The copyright notice. */
    public static final String copyright =
        "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    public boolean m_bShowNew = true;

    public boolean m_bShowEdit = true;

    public static final int ALL_ID = -3;

    private boolean m_bShowCategoryTreeType = false;

    /**
     * True uses the five-type set and false only catalog and hierarchy. The two-argument
     * constructor leaves it true.
     */
    private boolean m_bShowAll = true;

    /**
     * Shared by all instances and only read after the static block below has filled it.
     */
    private static HashSet m_hsCurrentObjectTypes = new HashSet();

    private static HashSet m_hsCurrentObjectTypesBasic = new HashSet();
    static
    {
        m_hsCurrentObjectTypesBasic.add(new Integer(ObjectTypeInfo.Catalog));
        m_hsCurrentObjectTypesBasic.add(new Integer(ObjectTypeInfo.Hierarchy));

        m_hsCurrentObjectTypes.add(new Integer(ObjectTypeInfo.Catalog));
        m_hsCurrentObjectTypes.add(new Integer(ObjectTypeInfo.Hierarchy));
        m_hsCurrentObjectTypes.add(new Integer(ObjectTypeInfo.Selection));
        m_hsCurrentObjectTypes.add(new Integer(ObjectTypeInfo.Workflow));
        m_hsCurrentObjectTypes.add(new Integer(ObjectTypeInfo.CollaborationArea));
    }



    public SelectObjectType( AustinContext ctx, ObjectTypeBean obtBean, boolean showAll, boolean showCategoryTreeType )
        throws AustinException
    {
        // Delegates first, so the flags set next override the field defaults.
        this( ctx,obtBean );
        m_bShowCategoryTreeType = showCategoryTreeType;
        m_bShowAll = showAll;
    }

    public SelectObjectType( AustinContext ctx, ObjectTypeBean obtBean )
        throws AustinException
    {
        super( ctx, obtBean );
        // Gives the form fields their sel_obt_ names.
        prefix = "obt";
    }

    public StringBuffer getCurrent(HttpServletRequest req) throws AustinException
    {
        // Maps the posted sel_obt_name and sel_obt_id fields. fmNew and fmEdit are cleared on
        // every call.
        fmSelect = new FormMapping( url, getSelectBeanString(), nextSequence, new String[] { "sel_obt_name", "sel_obt_id" } );
        fmNew = null;
        fmEdit = null;

        try {
            ArrayList txts = null;
            ArrayList values = null;
            ArrayList al_object_type_ids = ObjectTypeInfo.getObjectTypeIds();
            int size = 0;
            // If no ids come back, the arrays and initialValue keep their earlier values. The same
            // is true when the catch below swallows an exception, and the superclass still
            // renders.
            if( null != al_object_type_ids)
            {
                txts = new ArrayList();
                values = new ArrayList();
                for( int i =0; i< al_object_type_ids.size(); i++)
                {
                    int obt_id = ((Integer)al_object_type_ids.get(i)).intValue();
                    HashSet currentObjectTypes = m_bShowAll ? m_hsCurrentObjectTypes : m_hsCurrentObjectTypesBasic;
                    // Integer equality is by value, so a fresh box matches the one stored in the
                    // set.
                    if( currentObjectTypes.contains(new Integer(obt_id)))
                    {
                        GenSecObtObjectType object_type = ObjectTypeInfo.getObjectType(obt_id);
                        // Ids with no type definition are skipped for both lists, so texts and
                        // values stay aligned by index.
                        if( null != object_type )
                        {
                            txts.add(object_type.getName());
                            values.add("" + obt_id);
                        }
                    }
                }

                // Passing an empty typed array yields a String[] of exactly the list's size.
                selectTxts   = (String[]) txts.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
                selectValues = (String[]) values.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
                // Preselects the bean's current type, e.g. id 5 becomes "5".
                initialValue = ((ObjectTypeBean) this.bean).getBean().getId() + "";
            }
        }
        catch (Exception e) {
        }
        return super.getCurrent(req);
    }

    public void doSelect(HttpServletRequest request) throws AustinException
    {
        setRequest( request );
        GenSecObtObjectType obt = new GenSecObtObjectType();
        // Integer.parseInt throws NumberFormatException when the parameter is missing or not
        // numeric.
        int obtId = Integer.parseInt(request.getParameter( "sel_obt_id" ));
        obt.setId(obtId);
        GenSecObtObjectType knownType = lookupObjectType(obtId);
        // An unknown id still gets stored, with an empty name.
        obt.setName(null != knownType ? knownType.getName() : "");
        ((ObjectTypeBean) this.bean).setBean( obt );
        ((ObjectTypeBean) this.bean).setName(obt.getName());
    }

    /**
     * Turns any lookup failure into null so doSelect can fall back to an empty name.
     */
    private static GenSecObtObjectType lookupObjectType(int obtId)
    {
        try {
            return ObjectTypeInfo.getObjectType(obtId);
        }
        catch (Exception e) {
            return null;
        }
    }



}
