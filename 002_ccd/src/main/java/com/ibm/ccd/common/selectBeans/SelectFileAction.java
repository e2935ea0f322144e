package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.austinBeans.StringBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.FileActionEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.StringUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/** This class puts up a SelectFileAction radio button for GUI dialog selects.
 */

public class SelectFileAction
    extends SelectRadioBean
{
public static final String copyright = "Licensed Material - Property of Example Corp , " +
                                  "5724-I68. (C) Copyright Example Corp. 2000, " +
                                  "2004 - All Rights Reserved. US Government " +
                                  "Users Restricted Rights - Use, duplication " +
                                  "or disclosure restricted by GSA ADP " +
                                  "Schedule Contract with Example Corp.";

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/selectBeans/SelectFileAction.java#6 $";
   private static final String cvsTagName = "$Name$";

   /** Constructor
    * @param ctx the AustinContext for the current invocation
    * @param bean the StringBean to 'select'
    */
   public SelectFileAction(AustinContext ctx, StringBean bean)
   {
      super(ctx, bean, "fileaction" );
      // The bean's type becomes the localized file action label.
      bean.setType(ctx.getMessage(
        ResourceList.SELECTBEANS_INFO_FILEACTION, null));
      // A bean without a name preselects NEITHER.
      initialValue = StringUtils.checkString(bean.getName(),
        FileActionEnum.NEITHER_ENUM.db);

      // The keys are localized labels and the values are db codes. Entries sharing a label
      // collapse into one key, and a HashMap keeps no insertion order.
      HashMap hmTextValueMap = new HashMap();
      hmTextValueMap.put(FileActionEnum.UPPERCASE_ENUM.toString(ctx),
        FileActionEnum.UPPERCASE_ENUM.db);
      hmTextValueMap.put(FileActionEnum.LOWERCASE_ENUM.toString(ctx),
        FileActionEnum.LOWERCASE_ENUM.db);
      hmTextValueMap.put(FileActionEnum.NEITHER_ENUM.toString(ctx),
        FileActionEnum.NEITHER_ENUM.db);
      super.setTextValueMap(hmTextValueMap);
   }

   /** performs the 'select' for the selected object in the GUI dialog
    * @param request the servlet request for the current servlet call
    */
   public void doSelect(HttpServletRequest request)
       throws AustinException
   {
      super.doSelect(request);
      setRequest(request);
      // A missing parameter stores an empty name, not NEITHER, so the bean can end up with no file
      // action.
      String sName = StringUtils.checkString(request.getParameter(elementName), "");
      ((StringBean)bean).setName(sName);
   }
}
