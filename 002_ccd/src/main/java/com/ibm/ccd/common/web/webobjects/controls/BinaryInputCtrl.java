/*
 * Renders a text input for a file or image value as a one-row table holding three cells: the
 * inherited text box, the markup returned by getUrlPopUpFromForm, and an edit button that opens a
 * file popup page. The popup URL tells the page which form element to write back to and whether
 * the value is an image or another binary, chosen from the BasicTypeEnum given at construction.
 */
package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.menu.Tools;

public class BinaryInputCtrl extends TextInputCtrl {

  public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68. "
      + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final String cvsHeader =
    "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/web/webobjects/controls/BinaryInputCtrl.java#6 $";

  private static final String cvsTagName =
    "$Name:  $";

  /**
   * Passed to getUrlPopUpFromForm when rendering; it can be replaced after construction through
   * setBase.
   */
  private String _base;
  private String _formName;
  /**
   * Sent unchanged as the subdir query parameter of the popup URL.
   */
  private String _subdir;
  /**
   * Only its num is read, to choose the file_type query parameter.
   */
  private BasicTypeEnum _type;


  public BinaryInputCtrl(AustinContext ctx, BasicTypeEnum type, String name, String val, String base, String formName,String subdir) {
    super(ctx, name, val, 40);
    _base = base;
    _formName = formName;
    _subdir = subdir;
    _type = type;

  }

  
  public String getFormName() {
    return _formName;
  }
  
  public String getBase()   { return _base;}

  public void setBase(String base) { _base = base;}


  public String toString() {
    // one table row: text input, file link, edit button
    StringBuffer buf = new StringBuffer();

    buf.append("<table border='0' cellspacing='0' cellpadding='0'><tr>");

    buf.append("<td valign=top nowrap>"+ super.toString()+"</td>");

    getBase();
    String fileType = "binary";
    // IMAGE and THUMBNAIL_IMAGE give "image"; every other type keeps "binary".
    switch(_type.num) {
    case BasicTypeEnum.IMAGE:
    case BasicTypeEnum.THUMBNAIL_IMAGE:
      fileType = "image";
      break;

    }
    
    String handle;
    // A control with a unique id is located with getElement. Otherwise it is located through the
    // named form's element collection. Single quotes are written as &#x27; because the handle ends
    // up inside the single-quoted onClick text.
    if (this.getUniqueId() != null) {
    	handle = "getElement(&#x27;"+getName()+"&#x27;)";
    } else {
    	handle = "document."+getFormName()+"[&#x27;"+getName()+"&#x27;]";
    }
    // When the control is disabled the button gets no popup script, only the closing return false
    // text.
    boolean enabled = isEnabled();

    
    buf.append("<td>" + getUrlPopUpFromForm(_ctx, getBase(), getFormName(), getName()) + "</td>");

    buf.append("<td>");

    // The popup URL carries subdir, form_element_handle and file_type. For a control named f1 in
    // form frm with no unique id and an image type, it ends with
    // form_element_handle=document.frm[&#x27;f1&#x27;]&file_type=image.
    buf.append(UtilBean.getSubmitButtonJS(_ctx,
                                          _ctx.getImage( ResourceList.COMMON_IMAGE_EDIT_BUTTON ),
                                          "Edit this field by uploading/downloading a file",
                                          ""+
                                          (enabled == false ? "" : 
                                           "onClick='   var image_win = openTrigoPopupWin(\"" + Tools.getURL(_ctx, ResourceList.PAGE_OBJ_IMAGE_UPLOADER) +
                                           "?subdir="+_subdir+"&form_element_handle="+handle+"&file_type="+fileType+"\");"
                                           ) +
                                          " return false;'", true));
    buf.append("</td>");


    buf.append("</tr></table>");
    return buf.toString();
  }


}
