/*
 * Keeps per-user display state: the active look, the logo path derived from it, a JSP forward URL
 * with its parameters, and the current submenu. The look is created by reflection from a class
 * name taken from the argument or the user's setting, and getLook builds it on first use. The logo
 * path is cached until resetLogoName, which buildLook calls so that a new look's image suffix is
 * picked up. initContext must run before the look, logo or URL checks, as they all read the shared
 * context.
 */
package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IGUIContext;
import com.ibm.ccd.common.enum_.gen.LookEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.locale.AustinHelpPage;
import com.ibm.ccd.common.locale.AustinPage;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.menu.common.ProfLook;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.menu.interfaces.ILook;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;

import java.util.HashMap;

public class GUIContext implements IGUIContext {

  private static final String cvsHeader   = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/context/common/GUIContext.java#6 $";
  private static final String cvsTagName = "$Name:  $";

  protected AustinContext m_ctx;
  protected String m_sGotoURL = "";
  protected String m_sLogoName = null;
  protected ILook  m_look = null;
  protected HashMap m_hmForwardParams = null;
  protected int     m_iCurrentSubMenu = -1;

  private static Logger logger = Logger.getLogger(GUIContext.class.getName()); // log4j logger

  public void initContext(AustinContext ctx)
  {
    m_ctx = ctx;
  }

  /**
   * With a null argument the look comes from the user's DEFAULT_INSTANCE setting, replaced by the
   * professional look when that value is empty or not a known look name. Any failure to load,
   * create or cast the class falls back to ProfLook, and init is called on whichever look results.
   */
  public void buildLook(String sLook)
  {
    resetLogoName();
    try {
      if (null == sLook)
      {
        String sDefault = (m_ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.DISPLAY_LOOK_ENUM.db,"DEFAULT_INSTANCE"));
        sDefault = StringUtils.checkString(sDefault, LookEnum.PROF_LOOK_ENUM.db);
        if (null == LookEnum.getEnumFromDbName(sDefault))
         sLook = LookEnum.PROF_LOOK_ENUM.db;
        else
          sLook = sDefault;
      }
      // The chosen look is saved back to the user setting only when initializeUserSetting returns
      // true.
      if (m_ctx.getSecurityContext().initializeUserSetting(-1,true))
        m_ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.DISPLAY_LOOK_ENUM.db, "DEFAULT_INSTANCE", sLook);
      logger.debug("Creating new instance of com.ibm.ccd.common.menu.common."+sLook);
      m_look = (ILook)Class.forName("com.ibm.ccd.common.menu.common."+sLook).newInstance();
    } catch (Exception e) {
      logger.warn("Unable to set look...");
      m_look = new ProfLook();
    }
    logger.debug("Initializing look with a context object...");
    m_look.init(m_ctx);
  }

  public void setJSPForwardURL(String sUrl)
  {
    m_sGotoURL = sUrl;
  }

  public boolean isJSPForwardSet()
  {
    return (null != m_sGotoURL && !"".equals(m_sGotoURL));
  }

  public void setJSPForwardParam(String name, String value)
  {
    if (null == m_hmForwardParams)
    {
      m_hmForwardParams = new HashMap();
    }
    m_hmForwardParams.put(name,value);
  }

  /**
   * Returns an empty string only when no parameter was ever set; once the map exists, an unknown
   * name gives null.
   */
  public String getJSPForwardParamValue(String name)
  {
    if (null != m_hmForwardParams)
    {
      return (String)m_hmForwardParams.get(name);
    }
    return "";
  }
  public HashMap getJSPForwardParams()
  {
    return m_hmForwardParams;
  }

  public String getJSPForwardURL()
  {
    return m_sGotoURL;
  }

  /**
   * Accepts the URL only if it equals a registered page URL whose page has the add flag or is a
   * help page; the first matching page decides, and a null or rejected URL becomes the home page
   * URL.
   */
  public String validateJSPForwardURL(String sURL)
  {
    boolean bFound = false;

    String sGotoURL = sURL;
    if ((null != sGotoURL))
    {
      for (int i = 0; i < ResourceList.LAST_PAGE; i++){
        if (sGotoURL.equals(m_ctx.getPageURL(i)))
        {
          AustinPage urlWantToGo = m_ctx.getPage(i);
          if (urlWantToGo.getAddFlag() || urlWantToGo instanceof AustinHelpPage)
            bFound = true;
          break;
        }
      }
    }

    if (!bFound)
      sGotoURL = Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_MY_HOME);
    return sGotoURL;
  }

  public void resetLogoName()
  {
    m_sLogoName = null;
  }

  /**
   * The name is the lowercased company code with dots and spaces turned to underscores, plus
   * "_logo", the look's image suffix and ".jpg"; for code "My Co." and an empty suffix that gives
   * "my_co__logo.jpg". If that file is absent under the public_html folder the "trigo" prefix is
   * used, and any exception yields a fixed default path.
   */
  public String getLogoName()
  {
    try
    {
      if (null == m_sLogoName)
      {
        String sLogoPrefix = "_logo"+getLook().getImageSuffix()+".jpg";
        String sCmpCode = m_ctx.getSecurityContext().getEffCmpCode().toLowerCase();
        sCmpCode = sCmpCode.replace('.','_');
        sCmpCode = sCmpCode.replace(' ','_');
        String sLogoName     =  sCmpCode + sLogoPrefix;
        String sLogoNameFull = "/locales/en_US/images/newlook/" + sLogoName;
        boolean bFileExist = (new java.io.File(Const.TOP +"/public_html"+ sLogoNameFull)).exists();
        if (!bFileExist)
        {
          sLogoName     =  "trigo" + sLogoPrefix;
          sLogoNameFull = "/locales/en_US/images/newlook/" + sLogoName;
        }//end of if (!bFileExist)
        m_sLogoName = sLogoNameFull;
        // The setting stores the bare file name under the look's name, while the cached field
        // holds the full path.
        m_ctx.getSecurityContext().setUserSettingValue(UserSettingEnum.LOGO_NAME_ENUM.db, getLook().getDbName(),sLogoName);
      }
    }
    catch (Exception e)
    {
      m_sLogoName = "/locales/en_US/images/newlook/trigo_logo.jpg";
    }

    return m_sLogoName;
  }

  public ILook getLook(){
    if (null == m_look){buildLook(null);}
    return m_look;
  }

  public IColorScheme getColorScheme(String sColorScheme)
  {
    return getLook().getColorScheme(sColorScheme);
  }

  public void setCurrentSubMenu(int iSubMenu)
  {
    m_iCurrentSubMenu = iSubMenu;
  }

  public int getCurrentSubMenu()
  {
    return m_iCurrentSubMenu;
  }
}
