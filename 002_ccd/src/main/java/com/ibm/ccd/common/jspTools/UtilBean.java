package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.ScriptTypeEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCmpCompany;
import com.ibm.ccd.common.gendb.GenSecCmpCompanyTable;
import com.ibm.ccd.common.gendb.GenSecRolRole;
import com.ibm.ccd.common.gendb.GenSecRsmRoleToScriptMap;
import com.ibm.ccd.common.gendb.GenSecRsmRoleToScriptMapTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.interpreter.util.ScriptManager;
import com.ibm.ccd.common.locale.AustinLocale;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Companies;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Class for JSP to help them display some GUI.
  */

public class UtilBean
{

    public static final String copyright = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. - All Rights Reserved.";


    /** Logging variable for this class */
    private static Logger logger = Logger.getLogger(UtilBean.class.getName());

    /** Code passed to the select control when setting its target script. */
    public final static int SECRET_JS_CODE = 65789;


    /*******************************************************************************************************************     
     * Get a list of Numbers between start and end, included, expressed in a ArrayList. 
     * 
     * @param start             low limit 
     * @param end               high limit 
     * @param increment         value to add at each iteration
     * 
     * @return                  an ArrayList of Strings (number between start and end)
     ********************************************************************************************************************/
    public static ArrayList getNumberDropDownValues(int start, int end, int increment)
    {
        ArrayList values = new ArrayList();
        for (int i = start; i < end; i+=increment)
        {
            values.add(i+"");
        }
        values.add(end+"");
        return values;
    }


    /*******************************************************************************************************************     
     * Wrap a button in a table to make sure it aligns vertically with other elements in the same line properly.
     * 
     * @param ctx               the context useful for messages
     * @param s                 button to wrap
     * 
     * @return                  the button wrapped in a table
     ********************************************************************************************************************/
    private static String wrapTextButton(AustinContext ctx, String s)
    {
        return "\n<table border=0 cellspacing=0 cellpadding=0><tr><td>"+s+"</td></tr></table>\n";
    }
    

    /*********************************************************************************************************************
     * Utility for JavaScript. Create an element that can start a JavaScript function on click, like "onClick".
     * 
     * @param ctx               the context for messages
     * @param s                 content of the button
     * @param js                javascript that will be executed when clicked
     * @param bButton           put a nice button and adjust display to make element aligned
     * 
     * @return                  the HTML of the clickable element
     ********************************************************************************************************************/
    public static String getSubmitButtonJS(AustinContext ctx, String s, String js, boolean bButton)
    {

        StringBuffer sbjs = new StringBuffer();

        sbjs.append(" ");

        if (bButton) {

            sbjs.append(""+  
                      "\n"+
                      "<table border=0 cellspacing=0 cellpadding=0><tr>"+
                      "<td>"+""+
                      "<a href='' hidefocus='true' STYLE='text-decoration:none' "+js+">"+

                         "<div class='submit_button' onMouseOver=\"this.className='submit_buttonover'\" "+
                          "onMouseOut=\"this.className='submit_button'\" "+
                          "onMouseDown=\"this.className='submit_buttondown'\" "+
                          "onMouseUp=\"this.className='submit_buttonover'\">"+""+

                         // keeps the position of the button like if it had an image
                         ""+ctx.getImageString(ResourceList.NEWLOOK_IMAGE_SPACER, 1, 17, "absmiddle", null)+

                         ""+

                         ""+s+"</div>"+"</a></td>"+
                               

                         ""+"</tr></table>"+"\n");
        }
        else {

            sbjs.append("<a href='' hidefocus='true' STYLE='text-decoration:none' "+js+">"+s+"</a>");
        }

        return sbjs.toString();
    }



    /******************************************************************************************************************     
     * Utility for JavaScript. Create an image that can start a JavaScript function on click.
     * 
     * @param ctx               the context for messages
     * @param img               image of the button
     * @param alt               tool tip
     * @param js                javascript that will be executed when clicked
     * @param bButton           put a nice button and adjust display to make element aligned
     * 
     * @return                  the HTML of the clickable element
     ******************************************************************************************************************/
    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image img, String alt, String js, boolean bButton)
    {
        return getSubmitButtonJS(ctx, img.toString(alt), js, bButton);
    }

    /**
     * Same as above with the image size and alignment.
     * 
     * @param width             width in pixel
     * @param height            height in pixel
     * @param align             image alignement tag: usually left, center, right... for text alignement inside image
     */
    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image img, String alt, int width, int height, String align, String js, boolean bButton)
    {
        return getSubmitButtonJS(ctx, img.toString(alt, width, height, align), js, bButton);
    }

    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Map map, String alt, String js, boolean bButton)
    {
        String title= (alt!=null&&!alt.equals("")) ? " title=\""+alt+"\"" : "";
        return wrapTextButton(ctx, "<map"+title+">"+getSubmitButtonJS(ctx, map.getText(), js, true)+"</map>");
    }


    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.ImageMapLink imgMap, String js, boolean bButton)
    {
        return getSubmitButtonJS(ctx, imgMap, "", js, bButton);
    }
    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.ImageMapLink imgMap, String alt, String js, boolean bButton)
    {
        if (imgMap instanceof MessageBundle.Map) return getSubmitButtonJS(ctx, (MessageBundle.Map)imgMap, alt, js, true);
        else return getSubmitButtonJS(ctx, (MessageBundle.Image)imgMap, alt, js, bButton);
    }

    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Image img, String js, boolean bButton)
    {
        return getSubmitButtonJS(ctx, img.toString(), js, bButton);
    }

    public static String getSubmitButtonJS(AustinContext ctx, MessageBundle.Map map, String js, boolean bButton)
    {
        return getSubmitButtonJS(ctx, map, map.getAlt(), js, bButton);
    }


    /******************************************************************************************************************     
     * Utility for JavaScript. Create an element that can do the document.form.submit() in JavaScript on click.
     * 
     * @param ctx               the context for messages
     * @param s                 content of the button
     * @param formName          form name that could be submitted
     * 
     * @return                  the HTML of the clickable element
     ********************************************************************************************************************/
    private static String getSubmitButton(AustinContext ctx, String s, String formName, boolean bButton)
    {
        return getSubmitButtonJS (ctx, s, "onClick='if (document."+formName+".onsubmit()==true) { document."+formName+".submit(); }; return false'", bButton);
    }

    public static String getSubmitButton(AustinContext ctx, MessageBundle.Image img, String formName, boolean bButton)
    {
        return getSubmitButton(ctx, img, img.getAlt(), formName, bButton);
    }
    public static String getSubmitButton(AustinContext ctx, MessageBundle.Map map, String formName, boolean bButton)
    {
        return getSubmitButton(ctx, map, map.getAlt(), formName, bButton);
    }
    
    public static String getSubmitButton(AustinContext ctx, MessageBundle.Image img, String alt, String formName, boolean bButton)
    {
        return getSubmitButton(ctx, img.toString(alt), formName, bButton);
    }

    public static String getSubmitButton(AustinContext ctx, MessageBundle.Image img, String alt, int width, int height, String align, String formName, boolean bButton)
    {
        return getSubmitButton(ctx, img.toString(alt, width, height, align), formName, bButton);
    }

    public static String getSubmitButton(AustinContext ctx, MessageBundle.Map map, String alt, String formName, boolean bButton)
    {
        String title= (alt!=null&&!alt.equals("")) ? " title=\""+alt+"\"" : "";
        return wrapTextButton(ctx, "<map"+title+">"+getSubmitButton(ctx, map.getText(), formName, true)+"</map>");
    }

    /******************************************************************************************************************     
     * Utility for JavaScript. Create a back link that can do the document.form.submit() in JavaScript on click.
     * 
     * @param ctx               the context for messages
     * @param s                 tool tip of the button
     * @param formName          form name that could be submitted
     * 
     * @return                  the HTML of the clickable element
     ******************************************************************************************************************/

    public static String getBackLinkButton(AustinContext ctx, String s, String formName)
    {
        return getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_BACKLINK_LEFT_CAP), s, formName, true);
    }
    /**
     * Utility for JavaScript. Create a link to the given URL.
     * 
     * @param ctx               the context for messages
     * @param s                 content of the button
     * @param url               formated URL that could be used in href
     * 
     * @return                  the HTML of the link
     ******************************************************************************************************************/
    private static String getURLButton(AustinContext ctx, String s, String url, boolean bButton)
    {
        StringBuffer urlb = new StringBuffer();
        String unique = ""+(int)(Math.random()*Integer.MAX_VALUE);
        String button_inner = "button_inner_"+unique;
        String button_outer = "button_outer_"+unique;

        urlb.append("\n");

        if (bButton)
            urlb.append(""+
                        "<table border=0 cellspacing=0 cellpadding=0><tr>"+
                        "<td id='"+button_outer+"' style=\"padding-left:1;padding-right:1;padding-top:1;padding-bottom:1\">"+
                        " <table border=0 cellspacing=0 cellpadding=0 height='21'><tr>"+
                        "   <td id='"+button_inner+"' height='21' nowrap bgcolor='#d4d4d4' "+
                        "     style=\"font-size:8pt; font-weight:bold; padding-left:3; padding-right:2; padding-top:1; padding-bottom:1; "+
                        "     color:#000000; border-color:747474; border-style:solid; border-width:1px;\">"+
                        "     <a href="+url+" STYLE='text-decoration:none; color:#000000' >"+
                        "     "+s+"</a>"+
                        "  </td></tr></table>"+
                        "</td></tr></table>"+
                        "");


        else
            urlb.append("<a href="+url+" STYLE='text-decoration:none'>"+s+"</a>");

        return urlb.toString();
    }


    /*************************************************************************************************************     
     * Utility for JavaScript. Create a link to the given URL.
     * 
     * @param ctx               the context for messages
     * @param map               content of the button
     * @param url               formated URL that could be used in href
     * 
     * @return                  the HTML of the link
     *************************************************************************************************************/
    public static String getURLButton(AustinContext ctx, MessageBundle.Map map, String url, boolean bButton)
    {
        return getURLButton(ctx, map, (String)null, url, bButton);
    }
    public static String getURLButton(AustinContext ctx, MessageBundle.Image img, String url, boolean bButton)
    {
        return getURLButton(ctx, img, (String)null, url, bButton);
    }
    public static String getURLButton(AustinContext ctx, MessageBundle.Map map, String alt, String url, boolean bButton)
    {
        String title= (alt!=null&&!alt.equals("")) ? " title=\""+alt+"\"" : "";
        return wrapTextButton(ctx, "<map"+title+">"+getURLButton(ctx, map.getText(), url, true)+"</map>");
    }
    public static String getURLButton(AustinContext ctx, MessageBundle.Image img, String alt, String url, boolean bButton)
    {
        return getURLButton(ctx, img.toString(alt), url, bButton);
    }

    /**
     * Returns the base font used at the top of independent pages.
     */
    public static String getHeadFont()
    {
        return "<basefont face='Arial, Tahoma, Verdana, Helvetica, sans-serif'>\n";
    }
    
  //***************************************************************************************
  //***************************************************************************************
  //***                        METHODS TO HANDLE FONT SIZE                              ***
  //***************************************************************************************
  //***************************************************************************************

  /**
   * This function uses the BASE_FONT_SIZE_ENUM and creates the ABSOLUTE style sheet to re-define the app font size
   */        
  public static String getAppFont(AustinContext ctx)
  {
    	  
      int base_font_size_setting = Const.USER_SETTING_DEFAULT_BASE_FONT_SIZE;
      String base_font_size_return = "";
      
      try {
      	base_font_size_setting = StringUtils.checkInt(ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.BASE_FONT_SIZE_ENUM.db, "DEFAULT_INSTANCE"), Const.USER_SETTING_DEFAULT_BASE_FONT_SIZE);
      }
      catch (Exception e) {
      		e.printStackTrace();
      }
    	  
      base_font_size_return = ""+

      "\n"+
      "<style>\n"+

      "body { font-size:"+base_font_size_setting+"pt; }\n"+
      "td { font-size:"+base_font_size_setting+"pt; }\n"+
      ".form { font-size:"+base_font_size_setting+"pt; }\n"+
      ".formfixed { font-size:"+base_font_size_setting+"pt; }\n"+
      ".module_list { font-size:"+base_font_size_setting+"pt; }\n"+
      ".wizard_current { font-size:"+(base_font_size_setting+1)+"pt; }\n"+
      ".wizard_before { font-size:"+(base_font_size_setting+1)+"pt; }\n"+
      ".wizard_after { font-size:"+(base_font_size_setting+1)+"pt; }\n"+
      ".module_button { font-size:"+(base_font_size_setting-1)+"pt; }\n"+
      ".module_button_over { font-size:"+(base_font_size_setting-1)+"pt; }\n"+
      ".module_button_down { font-size:"+(base_font_size_setting-1)+"pt; }\n"+
      ".table_search_header { font-size:"+(base_font_size_setting-1)+"pt; }\n"+
      ".table_search_cell { font-size:"+(base_font_size_setting-1)+"pt; }\n"+
      ".table_search_form { font-size:"+(base_font_size_setting-1)+"pt; }\n"+

      "</style>\n"+""+

      "\n";

      return ""+base_font_size_return+"";
  }

  //***************************************************************************************
  //***************************************************************************************
  //***              METHOD TO RETRIEVE TOOLBAR POSITION  AND SET JS VALUE              ***
  //***************************************************************************************
  //***************************************************************************************

  /**
   * This function uses the TOOLBAR_POS_ENUM and returns the position to 
   * be added to the javascript code
   **/
  public static String getToolbarPos(AustinContext ctx)
  {
    	  
      String toolbar_pos_setting = "";
      String toolbar_pos_return = "";
      
      try {
          toolbar_pos_setting = StringUtils.checkString(ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.TOOLBAR_POS_ENUM.db, "DEFAULT_INSTANCE"), "top");
      }
      catch (Exception e) {
          e.printStackTrace();
      }
    	  
      toolbar_pos_return = ""+

      "\n"+
      "<script type=\"text/javascript\">\n"+

      "var toolbarPos = \""+toolbar_pos_setting+"\";\n"+
      
      "</script>\n"+
      "\n";

      return ""+toolbar_pos_return+"";
  }


  //***************************************************************************************
  //***************************************************************************************
  //***                                 DROP DOWN BOXES                                 ***
  //***************************************************************************************
  //***************************************************************************************


  /*******************************************************************************************************************     
   * Get a text corresponding to a value from a drop down.
   *
   * @param values        the array of values that appear in the drop down (as option value)
   * @param texts         the array of text that appear in the drop down (as option text)
   * @param selectedValue the value of the text you want
   * 
   * @return the text corresponding to the value otherwise nothing.
   ******************************************************************************************************************/
  public static String getDropDownText(String[] values, String[] texts, String selectedValue)
  {
      String res = "";
      for (int j=0; j<values.length; j++)
      {
          if (values[j].equals(selectedValue))
          {
              res = texts[j];
              break;
          }
      }
      return res;
  }
  

  /** 
   * Create a drop down based on following parameters.
   * Note: the drop down will be sorted alphabetically on texts
   * 
   * @param ctx    the context for messages
   * @param name   is the name of the select.
   * @param values is the value field for each option in the select
   * @param texts  is the text field for each option in the select
   * @param selectedValue is the value of the selected option
   * @param js     is the JavaScript code to be executed on change
   */
  public static String dropDown(AustinContext ctx, String name, String[] values, String[] texts, String selectedValue, String js){
	  return dropDown(ctx,name,values,texts,selectedValue,js,true);
  }

  /** Same as dropDown (0) but with extra parameter to Sort or Not the items in the dropdown.
    * @param sort  should the drop down be sorted alphabetically based on the text property
    */
  public static String dropDown(AustinContext ctx, String name, String[] values, String[] texts, String selectedValue, String js, boolean sort)
  {
	  SelectInputCtrl ctrl = dropDownCtrl (ctx, name, values, texts, selectedValue, js, sort);
	  return ctrl.toString();
  }
  
  /** Same as dropDown but returns the select control instead of its HTML.
   * @param sort  should the drop down be sorted alphabetically based on the text property
   */
 public static SelectInputCtrl dropDownCtrl(AustinContext ctx, String name, String[] values, String[] texts, String selectedValue, String js, boolean sort)
 {
	 SelectInputCtrl ctrl = new SelectInputCtrl (ctx, name, texts, values);
	 ctrl.setValue(selectedValue);
	 ctrl.setSorted(sort);
	 ctrl.setJs (SECRET_JS_CODE, js);
	 return ctrl;
 }

  /**
   * Create a DropDown menu with all the marketplace.
   *
   * @param ctx the context for messages
   * @param selectName name of the select in which are added all the marketplaces.
   * @param selectedCompanyId is the id of the marketplace selected at first in the drop down menu.
   * @param includeAustin a boolean to hide/show Austin in the list.
   * @param js            javascript string to execute on change of the selected element.
   */
  public static String dropDownMkts(AustinContext ctx, String selectName, String selectedCompanyId, boolean includeAustin, boolean emptySlot, String js) throws AustinException
  {
      return dropDownMkts(ctx, selectName, selectedCompanyId, includeAustin, false, emptySlot, js);
  }

  public static String dropDownMkts(AustinContext ctx, String selectName, String selectedCompanyId, boolean includeAustin, boolean includeExport, boolean emptySlot, String js) throws AustinException
  {
      String res[][] = includeExport ? QueryExec.fullMktList(ctx) : QueryExec.mktList(ctx);
      int nbComp = res.length;

      String values[] = new String[nbComp+(emptySlot?1:0)-(!includeAustin?1:0)];
      String texts[]  = new String[nbComp+(emptySlot?1:0)-(!includeAustin?1:0)];
      int i = 0;
      if (emptySlot)
      {
          values[i]   = "-1";
          texts[i++] = "";
      }

      String optionStr = "";
      for (int j=0; j<nbComp; j++)
      {
          if (includeAustin || Integer.parseInt(res[j][0])!=1)
          {
              values[i]   = res[j][0];
              texts[i++] = res[j][1];
          }
      }

      return dropDown(ctx, selectName, values, texts, selectedCompanyId, js);
  }

  
  /**
   * Drop down values for Single String key lookup tables installed for a company.
   * The parameter emptySlot is to indicate if a select element has to be added at start.
   */
   public static String dropDownSingleStringKeyLookupTables (AustinContext ctx, String name, int company_id, String selected, boolean emptySlot, String js, boolean bLkpNameAsValue) throws Exception
   {
       
       
       String res[][] = QueryExec.getSingleStringKeyLookupsByCompany (ctx, company_id);
       
       int i = emptySlot ? 1:0;
       int nbLkps = res.length + i;
       String values[] = new String[nbLkps];
       String texts[]  = new String[nbLkps];
       if (emptySlot)
       {
           values[0] = "-1";
           texts[0] = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_SELECT_LOOKUP_TABLE).toString();
       }
       for (int j=i; j<nbLkps; j++)
       {
           values[j] = res[j-i][0];
           texts[j]  = res[j-i][1];
       }
       return (bLkpNameAsValue ? dropDown(ctx, (name==null?"lkpsList":name), texts, texts, selected, js) : dropDown(ctx, (name==null?"lkpsList":name), values, texts, selected, js) );
   }

  /**
    * Drop down values for lookup tables installed for a company.
    * The parameter emptySlot is to indicate if a select element has to be added at start.
    */
   public static String dropDownLookupTables (AustinContext ctx, String name, int company_id, String selected, boolean emptySlot, String js, boolean bLkpNameAsValue) throws Exception
   {
       
       
       String res[][] = QueryExec.getLookupsByCompany (ctx, company_id);
       
       int i = emptySlot ? 1:0;
       int nbLkps = res.length + i;
       String values[] = new String[nbLkps];
       String texts[]  = new String[nbLkps];
       if (emptySlot)
       {
           values[0] = "-1";
           texts[0] = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_SELECT_LOOKUP_TABLE).toString();
       }
       for (int j=i; j<nbLkps; j++)
       {
           values[j] = res[j-i][0];
           texts[j]  = res[j-i][1];
       }
       return (bLkpNameAsValue ? dropDown(ctx, (name==null?"lkpsList":name), texts, texts, selected, js) : dropDown(ctx, (name==null?"lkpsList":name), values, texts, selected, js) );
   }



  //***************************************************************************************
  //***************************************************************************************
  //***                               TEXT ALERT MESSAGES                               ***
  //***************************************************************************************
  //***************************************************************************************


  /**
   * Adds a message to the JavaScript variable formErrorMsg, shown when the user submits the form.
   */
  public static String showFormError(String txt)
  {
      return ""+
              "<script language=\"JavaScript\">"+
              "formErrorMsg += \""+StringUtils.escapeForJS(txt)+"\\n\";"+
              "</script>";
  }


  /**
   * Method used to present errors.
   */
  public static String showError(AustinContext ctx, String txt)
  {
      return showError(ctx,txt,null);
  }
	
 
  public static String showError(AustinContext ctx, String txt, Throwable t)
  {
    	
  	if (t != null && ctx != null && ctx.isAustin() && txt.indexOf(t.toString()) < 0)
	{
  		txt += "\n"+t.toString();
	}
  	  	
  	String exceptionTxt = "";
  	if (ctx != null && ctx.getGUIContext().getCurrentSubMenu() != -1 )
  	{
  		exceptionTxt = "\n\n---------------\n"+ctx.getMessage(ResourceList.AUSTINBEANS_INFO_PAGE).toString()+" "+ctx.getPageName(ctx.getGUIContext().getCurrentSubMenu())+"\n"+txt;
  		logger.error(exceptionTxt,t);
  	}
    
    return 
            "<script language=\"JavaScript\">"+
            "errorMsg += \""+StringUtils.escapeForJS(txt)+"\\n\";"+
            "</script>";

  }


  /**
   * Shows a JavaScript alert with the given text.
   */
  public static String showAlert(String txt)
  {
      return ""+
      "<script language=\"JavaScript\">"+
      "alert(\""+StringUtils.escapeForJS(txt)+"\\n\");"+
      "</script>";
  }


  public static String showResultWithLink(AustinContext ctx, String txtBefore, int index, String txtAfter)
  {
      String link = getSubmitButtonJS(ctx,
                                      "<b><u>"+ctx.getPageTitle(index)+"</u></b>",
                                      "onClick=\"parent.location='"+Tools.getURL(ctx,index)+"'; return false;\"",
                                      false);
      return showResult(ctx, txtBefore+link+txtAfter);

  }


  public static String showResult(AustinContext ctx, String txt)
  {
      return ""+

              "\n\n"+
			  
              "<div id='resultDiv' style='position: absolute; z-index:100; width:22; height:22; top:0; left:expression(document.body.clientWidth - 45); cursor:help; border:2px outset #ffffff; background-color:009900; background: buttonface; filter:prodid:DXImageTransform.Microsoft.dropshadow(OffX=3, OffY=3, Color=black, Positive=true)'>\n"+
              "<DIV STYLE=\"display:none;\">\n"+
              "<div id=\"useThisAsHeader\">\n"+
              ctx.getGUIContext().getLook().getStyleSheet()+""+
              "\n"+
              getAppFont(ctx)+""+
              "\n"+
              "</div>"+
              "\n"+
              "</DIV>"+
              "\n"+
              "<script>"+
              "\n"+
              "var useThisAsResult = showResultStringA + document.getElementById('useThisAsHeader').innerHTML + showResultStringB;"+
              "\n"+
              "var resultPopup = window.createPopup();"+
              "\n"+
              "var resultPopupDoc = resultPopup.document;"+
              "\n"+
              "resultPopupDoc.open('text/html', 'replace');"+
              "\n"+
              "resultPopupDoc.write(useThisAsResult);"+
              "\n"+
              "resultPopupDoc.close();"+
              "\n"+
              "var resultPopupBody = resultPopup.document.body;"+
              "\n"+
              "resultPopupBody.style.backgroundColor = '#ffffbb';"+
              "\n"+
              "resultPopupBody.style.border = '1px solid #000000';"+
              "\n"+
              "resultPopupBody.style.borderRight = '2px solid #000000';"+
              "\n"+
              "resultPopupBody.style.borderBottom = '2px solid #000000';"+
              "\n"+
              "</script>"+
              "\n"+

              "<map title='"+ctx.getMessage(ResourceList.AUSTINBEANS_INFO_CLICK_FOR_DETAILS).toString()+"\n"+ctx.getMessage(ResourceList.AUSTINBEANS_INFO_DOUBLE_CLICK_CLOSE_ALERT).toString()+"'>"+"\n"+
              "<table border=0 cellspacing=0 cellpadding=2 width='100%'><tr>"+
              "\n"+
              "<td id='resultCell' align='center' onDblClick='resultPopup.hide(); document.getElementById(\"resultDiv\").style.visibility=\"hidden\"' onClick='showResultDiv2();'>"+
              ctx.getImageString(ResourceList.NEWLOOK_IMAGE_SHOW_RESULT_ICON, 18, 18, 0)+
              "</td>"+
              "\n"+
              "</tr></table>"+
              "\n"+
              "</map>"+
              "\n"+

              "<DIV STYLE=\"display:none;\">"+
              "\n"+
              "<div id=\"useThisAsInner\">"+
              "\n"+
              "<table id='resultContentTable' border=0 cellspacing=0 cellpadding='10' width='250'>"+
              "\n"+
              "<tr><td>"+
              StringUtils.replaceString(txt, "\n","<br>" )+
              "</td></tr></table>"+
              "\n"+
              "</div>"+
              "\n"+
              "</DIV>"+
              "\n"+
              "</div>"+
              "\n"+

              "<script>"+
              "\n"+
              "var leftt = (document.body.clientWidth - 297);"+
              "\n"+
              "var topp = 3;"+
              "\n"+
              "function showResultDiv(){ resultPopupBody.innerHTML = document.getElementById('useThisAsInner').innerHTML; resultPopup.show(0, 0, 300, 0); var thePopupHeight = resultPopupBody.scrollHeight; resultPopup.hide(); resultPopup.show(leftt, topp, 250, thePopupHeight, document.body); }"+
              "\n"+
              "function showResultDiv2(){ resultPopupBody.innerHTML = document.getElementById('useThisAsInner').innerHTML; resultPopup.show(0, 0, 300, 0); var thePopupHeight = resultPopupBody.scrollHeight; resultPopup.hide(); resultPopup.show(leftt, topp, 250, thePopupHeight, document.body); }"+
              "\n"+
              "showResultDiv();"+

              "</script>";
  }


  /**
   * Returns the name of the marketplace company with the given id, or an "unknown marketplace" message.
   *
   */
  public static String displayMarketplace(AustinContext ctx, int mktCompanyId) throws AustinException
  {
      return displayMarketplace(ctx, mktCompanyId, false);
  }
  
  public static String displayMarketplace(AustinContext ctx, int mktCompanyId, boolean returnException) throws AustinException
  {
      String sCmpName = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_UNKNOWN_MARKETPLACE).toString();
      try
      {
          sCmpName = Companies.getCmpNameFromId(ctx, mktCompanyId);
      }
      catch (AustinException e)
      {
          if (returnException)
          {
              throw new AustinException("Unknown company id");
          }
      }

      return sCmpName;
  }



  /**
   * Display the user name with a link to the user brief view page.
   *
   */
  public static String displayUser(AustinContext ctx, int user_id) throws AustinException
  {
      return displayUser(ctx, user_id, null, null);
  }


  public static String displayUser(AustinContext ctx, int user_id, String first_name, String last_name) throws AustinException
  {
      StringBuffer user = new StringBuffer(256);

      if (null == first_name || null == last_name)
      {
          GenSecScuUser res = GenSecScuUserTable.getById(ctx, user_id);
          if (res != null)
          {
              first_name = res.getFirstName();
              last_name  = res.getLastName();
          }
      }

      if (null != first_name && null != last_name)
      {
          if (user_id == Const.AUSTIN_SYSTEM_USER_ID)
          {
          	  user.append(escapeHtml(first_name));
          	  user.append(" ");
              user.append(escapeHtml(last_name));
          }
          else
          {
              user.append("<A HREF='");
              user.append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_USER_BRIEF_VIEW));
              user.append("?");
              user.append("user_id");
              user.append("=");
              user.append(user_id);
              user.append("'> ");
              user.append(escapeHtml(first_name));
              user.append(" ");
              user.append(escapeHtml(last_name));
              user.append("</A>");
          }
      }
      else
      {
          user.append(ctx.getMessage(ResourceList.AUSTINBEANS_INFO_UNKNOWN).toString());
      }

      return user.toString();
  }


  /**
   * Encodes plain text so that it is shown as text inside HTML.
   */
  private static String escapeHtml(String s)
  {
      StringBuffer sb = new StringBuffer(s.length() + 16);
      for (int k = 0; k < s.length(); k++)
      {
          char c = s.charAt(k);
          switch (c)
          {
              case '&':  sb.append("&amp;");  break;
              case '<':  sb.append("&lt;");   break;
              case '>':  sb.append("&gt;");   break;
              case '"':  sb.append("&quot;"); break;
              case '\'': sb.append("&#39;");  break;
              default:   sb.append(c);
          }
      }
      return sb.toString();
  }


  /**
   * Build an HTML bar showing the given completion percentage.
   */
  public static String displayPercentComplete(int percentDone)
  {
      String    PercentDoneTable;

      if ( percentDone == 0 ) {
        PercentDoneTable =  "<table border=0 width=100%> <tr> \n" +
                            "   <td bgcolor=RED width=\""+percentDone+"%\"> </td>"+
                            "   <td bgcolor=WHITE width=\""+(100-percentDone)+"%\"> 0% </td>"+
                            "</tr> </table> ";

        
      } else {
        PercentDoneTable = "<table border=0 width=100%> <tr> \n" +
                            "    <td bgcolor=RED width=\""+percentDone+"%\"> <font color=\"white\"> "+percentDone+"% </font> </td> "+
                            "    <td bgcolor=WHITE width=\""+(100-percentDone)+"%\"> </td>"+
                            "</tr> </table> ";
      }

      return PercentDoneTable;
  }



  /**
   * Create the javascript link to pass to select pages easily from the select in JS array form.
   *
   * @param nbItems       Total number of items to display
   * @param nbItemsPerPage number of items/page
   * @param nActivePage   page currently displayed
   * @param sJSFunction   javascript function to call, the only parameter will be the wanted index.
   */
  public static String displayPagePicker(int nbItems, int nbItemsPerPage, int nActivePage, String sJSFunction)
  {
      // determine nb of pages
      int nbPages = (int)Math.ceil(nbItems/(0==nbItemsPerPage?25.0:nbItemsPerPage));
      String s = "";

      // if only one page, no use showing anything
      if (nbPages <= 1) return s;

      for (int i=0; i<nbPages; i++)
      {
          String sPage = 1+nbItemsPerPage*i+".."+
                  Math.min(nbItemsPerPage*(i+1), nbItems);

          if (nActivePage==i) // this is the active page
              s += sPage+"&nbsp;&nbsp;";
          else
              s += "<a href='' onClick='"+sJSFunction+"(\""+i+"\"); return false'>"+sPage+"</a>&nbsp;&nbsp;";

          // make each line 15 page span
          if ((i+1)%15 == 0) s += "<BR>";
      }
      return s;
  }


  /**
    * @param sText   text shown before the checkbox, like 'Select All'
    */
  public static String getAllCheckBox(String sText, String sCheckBoxName)
  {
     return getAllCheckBox(sText, sCheckBoxName, "");
  
  }

  /**
    * @param sText         text shown before the checkbox, like 'Select All'
    * @param sExtraHandler to include onclick action in addition to set_all_checkbox
    */
  public static String getAllCheckBox(String sText, String sCheckBoxName, String sExtraHandler)
  {
     return "" +sText+
            "<input type=checkbox name=all_" + sCheckBoxName + 
            " onClick='set_all_checkboxes(this.form." + sCheckBoxName + ", this.checked);" +
            sExtraHandler +"'>";
  
  }

  public static String getFindInPageCtrl(AustinContext ctx)
  {
  	return getFindInPageCtrl(ctx,null,null,false);
  }
  /**
   * Control to print to maintain consistency for search in page controls
   * on all pages through out the application
   */
  public static String getFindInPageCtrl(AustinContext ctx, String formField, String pastString, boolean caseSensitive)
  {

  return 
		"  <table border=0 cellspacing=0 cellpadding=0>"+
		"    <tr valign=top>"+
		"      <td nowrap>"+

		"        <form name=find_in_page_search_form onSubmit=\"return findInPage(this.string.value, "+formField+",'"+pastString+"',"+caseSensitive+");\">"+

		"          <b>"+ctx.getMessage(ResourceList.AUSTINBEANS_INFO_FIND_IN_PAGE).toString()+": </b><input name=string type=text size=15 onChange=\"occurrence_counter = 0;\">"+

		"        </form>"+

		"      </td>"+

		"      <td>"+getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON), ctx.getMessage(ResourceList.AUSTINBEANS_INFO_FIND_IN_PAGE).toString(), "find_in_page_search_form", true)+

		"      </td>"+

		"    </tr>"+

		"</table>";
  }
  
  
  public static String getFindInPageLeftNav(AustinContext ctx)
  {
  	return getFindInPageLeftNav(ctx,null,null,false);
  }
  
  public static String getFindInPageLeftNav(AustinContext ctx, String formField, String pastString, boolean caseSensitive)
  {
  return 
  	  "    <tr>"+
  	  "      <td nowrap valign='middle' align='center' height='26'>"+ 
			  "       <table width='100%' height='26' border=0 cellspacing=0 cellpadding=0>"+
  			  "        <tr><td colspan=2 height=3>"+ctx.getImageString(ResourceList.NEWLOOK_IMAGE_SPACER, 3, 3, null)+"</td></tr>"+
  	  		"        <tr>"+
  			  "        <form name=find_in_page_search_form onSubmit=\"return findInPage(this.string.value, "+formField+",'"+pastString+"',"+caseSensitive+");\">"+
  			  "        <td valign='middle' align='center'>"+
  			  			"        <input name=string type=text size=12 onChange=\"occurrence_counter = 0;\">"+
  		  		"        </td></form><td valign='top'>"+getSubmitButton(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_PREVIEW_BUTTON), ctx.getMessage(ResourceList.AUSTINBEANS_INFO_FIND_IN_PAGE).toString(), "find_in_page_search_form", true)+
  		  		"        </td></tr>"+
  			  "       </table>"+
  	  	  "      </td>"+
  		  "    </tr>"+
			"";
  }

  /**
   * Create a DropDown menu with all the scripts of Trigo Application type that the user 
   * can see based on his roles.
   *
   * @param ctx the context for messages
   * @param selectName name of the select.
   * @param selectedLocale is the value selected at first in the drop down menu.
   * @param emptySlot whether a 'None' entry is added at start.
   * @param js            javascript string to execute on change of the selected element.
   */
  public static String dropDownTrigoApplications(AustinContext ctx, String selectName, String selectedLocale, boolean emptySlot, String js) throws AustinException
  {
	  int userId = ctx.getSecurityContext().getUserId();
	  int companyId = ctx.getCompanyId();
	  boolean isAdminRole = ctx.getSecurityContext().isAdmin();
			
	  //Scripts mapped to the roles of the current user, without duplicates
	  HashSet mappedScripts = new HashSet();
	  //Get the roles to which the current user is maped
	  GenSecRolRole roles[] = ctx.getSecurityContext().getRolesForUser(userId, companyId);
	  if (!isAdminRole && roles!=null) {	
          for (int y = 0; y < roles.length; y++) {
              int rol_id = roles[y].getRoleId();

              //Get the scripts name which can be seen by this role
              GenSecRsmRoleToScriptMap res[] = GenSecRsmRoleToScriptMapTable.getByRoleId(ctx,companyId,rol_id);

              if (res!=null) {
                  //Add the script names of this role
                  for (int x = 0;x < res.length; x ++) {
                      mappedScripts.add ( res[x].getScriptName());                      
                  }
              }
          }
      }
	 
	  ScriptManager scriptMgr = new com.ibm.ccd.common.interpreter.util.ScriptManager(ctx);
      //List active scripts with Trigo Application Type
      String[] scriptNames =   scriptMgr.getScriptNames(ScriptTypeEnum.TRIGO_APP_ENUM);
           
      //  Filter out the scripts that the current user doesn't have in ACL unless the user is an administrator
      
      List names = new ArrayList();
      List descriptions = new ArrayList();
      
      if (emptySlot) {
          names.add("");
          descriptions.add(ctx.getMessage(ResourceList.AUSTINBEANS_INFO_NONE).toString());
      }
       
      if (scriptNames!=null && scriptNames.length > 0) {
          new StringBuffer().append("").append(ctx.getMessage(ResourceList.GENERAL_INFO_TRIGO_APPS, null)).toString();
      
          for (int j=0; j<scriptNames.length; j++) {
              String scriptName = scriptNames[j];
              if (isAdminRole || mappedScripts.contains(scriptName)) {
                      names.add(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CUSTOM_PAGE)+"?script_name="+scriptName );
                      descriptions.add(scriptName);
              }
           
          }
      }  
	  return dropDown(ctx, selectName, (String[])names.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY), (String[])descriptions.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY), selectedLocale, js);
  }


  public static String dropDownLocales(AustinContext ctx, String selectName, String selectedLocale, boolean emptySlot, String js) throws AustinException
  {
	new StringBuffer();

      ArrayList languageLocales = MessageBundle.getLocales();

      String names[] = new String[languageLocales.size()+(emptySlot?1:0)];
      String descriptions[]  = new String[languageLocales.size()+(emptySlot?1:0)];
      int i = 0;
      if (emptySlot)
      {
          names[i] = "-1";
          descriptions[i++] = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_NONE).toString();
      }

      for(int j=0; j<languageLocales.size(); j++)
      {
          names[i] = ((AustinLocale)languageLocales.get(j)).toString();
          descriptions[i++] = ((AustinLocale)languageLocales.get(j)).getLocaleDescription();
      }

      return dropDown(ctx, selectName, names, descriptions, selectedLocale, js);
}

  
  public static String dropDownEntryLocales(AustinContext ctx, String selectName, String selectedLocale, boolean emptySlot, String js) throws AustinException
  {
	  Set companyLocales = ctx.getSecurityContext().getCompanyLocales();
      String names[] = new String[companyLocales.size()+(emptySlot?1:0)];
      String descriptions[] = new String[companyLocales.size()+(emptySlot?1:0)];
      int i = 0;
      if (emptySlot)
      {
          names[i] = "-1";
          descriptions[i++] = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_NONE).toString();
      }

      Iterator itr = companyLocales.iterator();
      while(itr.hasNext())
      {
          Locale loc = (Locale)itr.next();
          names[i] = loc.toString();
          descriptions[i++] = loc.getDisplayName();
      }

      SelectInputCtrl ctrl = dropDownCtrl(ctx, selectName, names, descriptions, selectedLocale, js, true);
      /*
       * The 'None' option is added by this drop down creator, not by the
       * Select Input Control, so tell the control it is already included.
       */
      ctrl.setNoneOptionIncluded(true);
      return ctrl.toString();
  }


    /**
     * Gives the organization display text
     * @param ctx - context
     * @param organizationId - id of the organization to be displayed
     * @return String the unknown organization message
     * @throws AustinException - on error
     */
    public static String displayOrganization( AustinContext ctx, int organizationId ) throws AustinException
    {
        return ctx.getMessage(ResourceList.AUSTINBEANS_INFO_UNKNOWN_ORGANIZATION).toString();


    }
  
  
public static Locale getEntryDisplayLocale( AustinContext ctx ) throws AustinException
  {
	  String localeString = ctx.getSecurityContext().getUserSettingValue( UserSettingEnum.ITEM_CATEGORY_DISPLAY_LOCALE_ENUM.db, "DEFAULT_INSTANCE" );
	  return LocaleUtils.getLocaleFromLocaleString(localeString);
  }
  
  public static Set restrictEntryDisplayToSelectedLocales( AustinContext ctx ) throws AustinException
  {
	String localesList = ctx.getSecurityContext().getUserSettingValue( UserSettingEnum.RESTRICT_ITEM_CATEGORY_DISPLAY_TO_SELECTED_LOCALE_ENUM.db, "DEFAULT_INSTANCE" );
	return LocaleUtils.getLocalesFromCSVLocaleString( localesList );
  } 

    public static void main (String[] argv) throws AustinException 
    {
    	    if (0 != argv.length && argv.length == 1 && "--help".equals(argv[0]))
    	    {}
    	
    	    HashMap hmParameters = TestUtils.parseInputParameters(argv);
    	    String companyCode = StringUtils.checkString( (String)hmParameters.get("company_code"), null );
    	    String userName = StringUtils.checkString( (String)hmParameters.get("username"), null );
    	    
    	    AustinContext ctx = new AustinContext();

    	    try {
				GenSecCmpCompany cmp = GenSecCmpCompanyTable.getByCode( ctx, companyCode );
				if ( cmp == null )
				    throw new com.ibm.ccd.common.error.AustinException("Invalid Company <"+companyCode+"> does not exist.");
				
				
				GenSecScuUser genUser = GenSecScuUserTable.getByUserCompany(ctx, userName, cmp.getCompanyId());
				if (genUser == null)
				    throw new com.ibm.ccd.common.error.AustinException("Invalid User <"+userName+"> does not exist.");
				
				ctx.getSecurityContext().getUserData( genUser.getUserId(), genUser.getCompanyId() );
    	    } 
    	    catch ( com.ibm.ccd.common.error.AustinException thisExc) 
    	    {
    	    	    thisExc.printStackTrace();
    	    	    throw new com.ibm.ccd.common.error.AustinException("Invalid User <"+userName+"> does not exist.");
		} 
   
        System.exit(0);
    }
    
}
