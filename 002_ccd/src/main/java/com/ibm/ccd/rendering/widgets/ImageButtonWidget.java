package com.ibm.ccd.rendering.widgets;

import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.rendering.interfaces.IActionWidget;

import java.io.Writer;

public class ImageButtonWidget extends ButtonWidget
{
   public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. - All Rights Reserved.";

   private static com.ibm.ccd.common.logger.Logger logger = com.ibm.ccd.common.logger.Logger.getLogger( ImageButtonWidget.class.getName() );
   MessageBundle.Image m_srcImage;
   MessageBundle.Image m_disabledImage;

   /**
    * ImageButton constructor
    *
    * @param srcImage MessageBundle.Image
    */  
   public ImageButtonWidget(MessageBundle.Image srcImage)
   {
      // With a single image, the enabled and disabled states look the same.
      this(srcImage,srcImage);
   }

   /**
    * ImageButton constructor
    *
    * @param srcImage MessageBundle.Image
    * @param disabledImage MessageBundle.Image
    */  
   public ImageButtonWidget(MessageBundle.Image srcImage,MessageBundle.Image disabledImage)
   {
      m_srcImage  = srcImage;
      m_disabledImage = disabledImage;
   }

   /**
    * called to initialize this class
    *
    */
   protected void _init() throws Exception {
       // Base initialization runs first, so the empty label and tooltip set below override any
       // defaults it assigns.
       super._init();

       setProperty(PROPERTY_LABEL, "");  // by default, there is no label explicitly assigned (since we're an image button)
       setProperty(PROPERTY_TOOLTIP, "");
   }

    /**
   * writes the image tag for this button, using the disabled image when the button
   * is not enabled.
   *
   * @param out The Writer where all of this HTML is written
   * @throws java.lang.Exception
   */
  protected void renderButtonContent(Writer out) throws Exception
  {
    // This one flag decides both which image is used and whether the disabled attribute is
    // written.
    boolean bEnabled = getPropertyAsBoolean(IActionWidget.PROPERTY_ENABLED);

    MessageBundle.Image img = (bEnabled)?(m_srcImage):(m_disabledImage);

    // The disabled attribute is written only when the button is not enabled.
    out.write("<img "+"border=0"+" "+((bEnabled)?(""):("disabled ")));    
    out.write("src="+img.getSrc()+" ");    
    out.write("alt"+"="+"\'"+img.getAlt()+"\'"+">");    
  }  
}
