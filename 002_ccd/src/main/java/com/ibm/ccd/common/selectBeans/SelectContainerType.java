/*
 * Drop-down select bean for choosing a container type into a ContainerTypeBean. getCurrent lists
 * the enum's localized strings as labels and its int values, as decimal text, as option values.
 * doSelect reads SELECT_CONTAINER_TYPE_ID, falling back to the catalog enum's db value, and uses
 * the parsed number as an index into getEnums(). It therefore relies on each enum's int value
 * equalling its array position. getSelectedContainerTypeId lets callers read the posted id, or -1,
 * without a bean.
 */
package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.ContainerTypeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

/**
 *  Drop-down select bean to select a container type.
 */
public class SelectContainerType extends DropDownSelectBean
{

   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectContainerType.java#6 $";
   private static final String cvsTagName  = "$Name:  $";

   /** Names of values coming from select bean */
   public static final String SELECT_CONTAINER_TYPE_NAME = "SELECT_CONTAINER_TYPE_NAME";
   public static final String SELECT_CONTAINER_TYPE_ID   = "SELECT_CONTAINER_TYPE_ID";

   public static final String PREFIX = "containerType";

   /*****************************************************************************************
    * Constructor 
    * 
    * @param ctx         Austin context
    * @param contTypeBean ContainerTypeBean
    * @throws AustinException
    ****************************************************************************************/
   public SelectContainerType(AustinContext ctx, ContainerTypeBean contTypeBean)
          throws AustinException
   {
      super(ctx, contTypeBean);
      prefix = PREFIX;
   }

   /* (non-Javadoc)
    * @see com.ibm.ccd.common.selectBeans.SelectBean#getCurrent(javax.servlet.http.HttpServletRequest)
    */
   public StringBuffer getCurrent(HttpServletRequest request) throws AustinException
   {
      fmSelect = new FormMapping(
            url, 
            getSelectBeanString(), 
            nextSequence, 
            new String[] { SELECT_CONTAINER_TYPE_NAME, SELECT_CONTAINER_TYPE_ID } );

      fmNew = null;
      fmEdit = null;
        
      selectTxts = ContainerTypeEnum.getStrValues(ctx);
      // Each int is turned into text so the posted value can later be parsed back into an index.
      int[] vals = ContainerTypeEnum.intValues;
      selectValues = new String[vals.length];
      for(int i=0; i<vals.length; i++)
      {
          selectValues[i] = vals[i] + "";
      }
      return super.getCurrent(request);
   }

   public void doSelect(HttpServletRequest request) 
   throws AustinException
   {
      setRequest(request);

      String containerTypeId = StringUtils.checkString(
            request.getParameter(SELECT_CONTAINER_TYPE_ID), ContainerTypeEnum.CATALOG_ENUM.db);
      // A non-numeric id throws NumberFormatException, and an id outside getEnums() throws
      // ArrayIndexOutOfBoundsException.
      ContainerTypeEnum containerTypeEnum = 
        ContainerTypeEnum.getEnums()[Integer.parseInt(containerTypeId)];
   
      ContainerTypeBean containerTypeBean =   (ContainerTypeBean)bean;  
      containerTypeBean.setBean(containerTypeEnum);
      containerTypeBean.setName(containerTypeEnum.toString(ctx));
   }

   public static int getSelectedContainerTypeId(HttpServletRequest request)
   {
      // -1 is the fallback passed to checkInt, and it is not a valid index into getEnums().
      return StringUtils.checkInt(
         request.getParameter(SELECT_CONTAINER_TYPE_ID), -1);
   }

}
