package com.ibm.ccd.customization.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * A module of the My Home page, loaded by class name; params maps each parameter name to the
 * ArrayList of its values (with __instance_id__, __user_id__, __effCmpId__, __subMenu__...).
 */
public interface UserModule
{
  /**
   * Title of the module instance.
   */
  public String getModuleName(AustinContext ctx, HashMap params) throws AustinException;

  /**
   * Content of the module instance on the page.
   */
  public String getModuleHTML(HttpServletRequest request, AustinContext ctx, HashMap params)
    throws AustinException;

  /**
   * Fields of the instance's parameters, written inside the form of the given name.
   */
  public String getParamFormHTML(AustinContext ctx, String formName, HashMap params) throws AustinException;

  /**
   * Called when the instance is removed from its page.
   */
  public void cleanUpInstance(HashMap params) throws AustinException;
}
