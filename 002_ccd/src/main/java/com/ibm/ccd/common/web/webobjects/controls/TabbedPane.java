/*
 * Renders a row of tabs plus the content of one selected pane as nested HTML tables, and keeps the
 * selected index across form posts. Panes come from addPane or the "panes" property. Each pane is
 * an ICtrl whose "title", "accesskey" and "content" properties feed the output. For each pane,
 * render writes a joint piece chosen by which neighbour is selected, then the tab body; after the
 * last pane it writes a closing edge, then the selected content and a hidden input named uniqueId
 * plus "/selectedPaneIndex". Clicking an unselected tab writes its index into that input and
 * submits the form, and on the next request init reads the index back through setProperty.
 */
package com.ibm.ccd.common.web.webobjects.controls;

import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.rendering.interfaces.IWidget;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Tabbed pane control (Properties dialog, etc.)
 */
public class TabbedPane extends Ctrl
{
    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000," +
        " 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication" +
        " or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public TabbedPane()
    {
        // Delegates with an empty id, so the hidden input's name starts with just
        // "/selectedPaneIndex".
        this("");
    }

    public TabbedPane(String uniqueId)
    {
        // POSTBACK_PROPERTIES is static, so the array returned by initPostBackProperties, given
        // this class's list and the superclass's, replaces the value for every instance each time
        // a pane control is constructed.
        POSTBACK_PROPERTIES = initPostBackProperties(POSTBACK_PROPERTIES, super.getPostBackProps());
        setUniqueId(uniqueId);
    }

    /*
    * adds a pane to this tabbed pane control
    */
    public void addPane (ICtrl pane)
    {
        // Appends to the end, so the call order sets the tab order. _hmPanes is not updated, so
        // getProperty("panes") does not see panes added this way.
        _panes.add (pane);
    }

    /*
     * initializes the Pane Control
     */
    public void init (HttpServletRequest request)
    {
        // The parameter name matches the hidden input written at the end of render. A missing
        // parameter arrives as null and becomes the text "null" in setProperty before checkInt
        // parses it with fallback 0.
        setProperty ("selectedPaneIndex", request.getParameter (getUniqueId ()+"/selectedPaneIndex"));
    }

    /**
     * This is the master rendering method of the class. It handles rendering the
     * header row as well as the inital formatting, backgrounds and tabs.
     */
    public void render(StringBuffer buf)
    {
        // Pixel height for the tab strip, parsed from the _height text with fallback 0. The raw
        // _height text is still what goes into the table height attributes.
        int h = StringUtils.checkInt(_height,0);
        // Clamps a stale or bad index, for example 5 with three panes, to the first tab. At least
        // one pane is needed, because the content step reads _panes.get(_selectedPaneIndex) even
        // when the list is empty.
        if (_selectedPaneIndex < 0 || _selectedPaneIndex >= _panes.size())
            _selectedPaneIndex = 0;
        buf.append("<table width=\"" + _width + "\" cellpadding=0 cellspacing=0 border=0>");
        buf.append("<tr><td height=3><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=3></td></tr>");
        buf.append("<tr>");
        buf.append("<td valign=\"bottom\">");
        buf.append("<table width=\"100%\" cellpadding=0 border=0 cellspacing=0 height=\""+_height+"\">");
        buf.append("<tr>");
        // loop thru the panes list pulling out info
        for (int i = 0; i < _panes.size(); i++)
        {

            // print the tab color
            if ((i==0)&&(_selectedPaneIndex==i))
            {
                // Each joint piece is a 5 or 6 pixel wide table whose 5 pixel corner image plus
                // body rows add up to h. Selected sides use h-5 rows and no bottom border.
                // Unselected sides use h-6 rows plus a 1 pixel #444444 base line. For example,
                // with h=25 a selected edge is 5+20 and an unselected one is 5+19+1.
                buf.append ("<td width=5 valign=''><table border=0 width=5 cellspacing=0 cellpadding=0 height=\""+h+"\">"+
                  "<tr><td colspan=3 width=5><img src='/locales/en_US/images/rendering/tab_first_selected_topleft.gif' border=0 width=5 height=5></td></tr>"+
                  "<tr><td width=1 bgcolor=#444444 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-5)+"\"></td>"+
                  "<td width=1 bgcolor=#ffffff height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-5)+"\"></td>"+
                  "<td width=3 bgcolor=#c4c4c4 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=3 height=\""+(h-5)+"\"></td></tr>"+
                  "</table></td>");

            }
            else if ((i==0)&&(_selectedPaneIndex!=i))
            {
                // The first tab is unselected, so its left edge gets the darker unselected fill
                // and a bottom border line.
                buf.append ("<td width=5 valign=''><table border=0 width=5 cellspacing=0 cellpadding=0 height=\""+h+"\">"+
                  "<tr><td colspan=3 height=5 width=5><img src='/locales/en_US/images/rendering/tab_first_unselected_topleft.gif' border=0 width=5 height=5></td></tr>"+
                  "<tr><td width=1 bgcolor=#444444 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-6)+"\"></td>"+
                  "<td width=1 bgcolor=#ffffff height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-6)+"\"></td>"+
                  "<td width=3 bgcolor=#a4a4a4 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=3 height=\""+(h-6)+"\"></td></tr>"+
                  "<tr><td colspan=3 width=5 height=1 bgcolor=#444444><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=1></td></tr>"+
                  "</table></td>");

            }
            else if ((i!=0)&&(_selectedPaneIndex == (i-1)))
            {
                // This joint sits between a selected left tab and an unselected right one. The
                // left columns run the full h-5 height, and only the right column stops one pixel
                // short to leave room for the border.
                buf.append ("<td width=6 valign=''><table border=0 width=6 cellspacing=0 cellpadding=0 height=\""+h+"\">"+
                  "<tr><td colspan=4 width=6><img src='/locales/en_US/images/rendering/tab_selected_unselected.gif' border=0 width=6 height=5></td></tr>"+
                  "<tr><td width=3 rowspan=2 bgcolor=#c4c4c4 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=3 height=\""+(h-5)+"\"></td>"+
                  "<td rowspan=2 width=1 bgcolor=#949494 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-5)+"\"></td>"+
                  "<td rowspan=2 width=1 bgcolor=#444444 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-5)+"\"></td>"+
                  "<td width=1 bgcolor=#747474 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-6)+"\"></td></tr>"+
                  "<tr><td width=1 height=1 bgcolor=#444444><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=1></td></tr>"+
                  "</table></td>");

            }
            else if ((i!=0)&&(_selectedPaneIndex == i))
            {
                // This is the mirror case: the unselected left tab stops at h-6, while the
                // selected right side spans h-5 down to the content area.
                buf.append ("<td width=6 valign=''><table border=0 width=6 cellspacing=0 cellpadding=0 height=\""+h+"\">"+
                  "<tr><td colspan=4 width=6><img src='/locales/en_US/images/rendering/tab_unselected_selected.gif' border=0 width=6 height=5></td></tr>"+
                  "<tr><td width=1 bgcolor=#a4a4a4 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-6)+"\"></td>"+
                  "<td rowspan=2 width=1 bgcolor=#444444 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-5)+"\"></td>"+
                  "<td rowspan=2 width=1 bgcolor=#ffffff height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-5)+"\"></td>"+
                  "<td rowspan=2 width=3 bgcolor=#c4c4c4 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=3 height=\""+(h-5)+"\"></td></tr>"+
                  "<tr><td width=1 height=1 bgcolor=#444444><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=1></td></tr>"+
                  "</table></td>");

            }
            else
            {
                // Neither neighbour is selected, so all four columns use h-6 and a border row
                // spans the full width.
                buf.append ("<td width=6 valign=''><table border=0 width=6 cellspacing=0 cellpadding=0 height=\""+h+"\">"+
                  "<tr><td colspan=4 width=6><img src='/locales/en_US/images/rendering/tab_unselected_unselected.gif' border=0 width=6 height=5></td></tr>"+
                  "<tr><td width=3 bgcolor=#a4a4a4 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=3 height=\""+(h-6)+"\"></td>"+
                  "<td width=1 bgcolor=#949494 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-6)+"\"></td>"+
                  "<td width=1 bgcolor=#444444 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-6)+"\"></td>"+
                  "<td width=1 bgcolor=#b4b4b4 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-6)+"\"></td></tr>"+
                  "<tr><td colspan=4 width=1 height=1 bgcolor=#444444><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=1></td></tr>"+
                  "</table></td>");
            }


              // print the individual tabs
            buf.append("<td valign='' style=\"font-size:8pt\" width=\""+(100/_panes.size())+"%\" height=\""+h+"\">");

            // The enclosing cell was just given 100/size percent width using integer division, so
            // three panes get 33% each.
            buf.append("<table width=100% border=0 cellspacing=0 cellpadding=0 height=\""+h+"\">");
            // Five one-pixel colour bands form the top of the tab. A selected tab shows a dark,
            // white, then fill-coloured top, while an unselected tab is empty for two bands so it
            // sits lower.
            buf.append("<tr><td bgcolor=\""+((_selectedPaneIndex==i)?"#444444":"")+"\"></td></tr>");
            buf.append("<tr><td bgcolor=\""+((_selectedPaneIndex==i)?"#ffffff":"")+"\"></td></tr>");
            buf.append("<tr><td bgcolor=\""+((_selectedPaneIndex==i)?"#c4c4c4":"#444444")+"\"></td></tr>");
            buf.append("<tr><td bgcolor=\""+((_selectedPaneIndex==i)?"#c4c4c4":"#ffffff")+"\"></td></tr>");
            buf.append("<tr><td bgcolor=\""+((_selectedPaneIndex==i)?"#c4c4c4":"#a4a4a4")+"\"></td></tr>");
            // This opens the title cell, whose height h-6 completes the bands so the body matches
            // the joint pieces. The tag is closed differently below depending on whether the tab
            // is clickable.
            buf.append("<tr><td nowrap height=\""+(h-6)+"\" bgcolor=\""+((_selectedPaneIndex==i)?selectedPaneColor:unselectedPaneColor)+"\"");
            if (i != _selectedPaneIndex){
              // The accesskey comes from the pane's own properties and is only looked at for
              // unselected tabs, since the selected tab has no click action to bind.
              String accessKey = (String) ((ICtrl)_panes.get(i)).getProperty("accesskey");

              // The element id combines this control's hashCode with the tab index, which keeps it
              // distinct between tabs of one control and gives registerShortcut a target.
              String sId = "tabbedPane_"+this.hashCode()+"_"+i;
              // The click handler writes index i into the hidden input, looked up by the same
              // uniqueId-based name, and posts the form unless isFormBlocked reports true. The
              // server then sees the new index in init.
              buf.append(" id="+sId+" style=\"cursor:hand;color:rgb(0,0,0)\" onclick=\"javascript:if(!isFormBlocked()){var vinput = document.all['"+getUniqueId()+"/selectedPaneIndex'];vinput.value="+i+";submitForm();}\">");
              if (null != accessKey){
                buf.append("<span refresh='true'><script>\n");
                buf.append("registerShortcut(\""+accessKey+"\", \""+sId+"\", \"onclick\");");
                buf.append("</script></span>\n");
              }
            }else{
              buf.append(">");
            }

            String title = "";
            Object obj = ((ICtrl)_panes.get(i)).getProperty("title");
            // String concatenation turns a null title into the text "null". The title is inserted
            // as given, without escaping.
            title =  title + obj+"&nbsp;";
            buf.append("<font color='#000000'><b>&nbsp;"+title+"</b></font>");

            buf.append("</td>");
            buf.append("</tr>");
            // The bottom row of a selected tab takes the pane colour so it merges into the content
            // box. Other tabs get the dark border line.
            buf.append("<tr><td bgcolor=\""+((_selectedPaneIndex==i)?selectedPaneColor:"#444444")+"\"></td></tr>");
            buf.append("</table>");

            buf.append("</td>");

            // print the tab color
            if ((i==(_panes.size()-1))&&(_selectedPaneIndex==i))
            {
                // This closing edge is written only after the last tab, so the joint pieces cover
                // every other boundary. Which of the two variants is used depends only on whether
                // the last tab is selected.
                buf.append ("<td width=5 valign=''><table border=0 width=5 cellspacing=0 cellpadding=0 height=\""+h+"\">"+
                  "<tr><td colspan=3 width=5><img src='/locales/en_US/images/rendering/tab_last_selected_topright.gif' border=0 width=5 height=5></td></tr>"+
                  "<tr><td width=3 bgcolor=#c4c4c4 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=3 height=\""+(h-5)+"\"></td>"+
                  "<td width=1 bgcolor=#747474 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-5)+"\"></td>"+
                  "<td width=1 bgcolor=#444444 height=\""+(h-5)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-5)+"\"></td></tr>"+
                  "</table></td>");

            }
            else if ((i==(_panes.size()-1))&&(_selectedPaneIndex!=i))
            {
                // When the last tab is unselected, its right edge uses h-6 plus a bottom border,
                // matching the other unselected pieces.
                buf.append ("<td width=5 valign=''><table border=0 width=5 cellspacing=0 cellpadding=0 height=\""+h+"\">"+
                  "<tr><td colspan=3 width=5><img src='/locales/en_US/images/rendering/tab_last_unselected_topright.gif' border=0 width=5 height=5></td></tr>"+
                  "<tr><td width=3 bgcolor=#a4a4a4 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=3 height=\""+(h-6)+"\"></td>"+
                  "<td width=1 bgcolor=#949494 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-6)+"\"></td>"+
                  "<td width=1 bgcolor=#444444 height=\""+(h-6)+"\"><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=\""+(h-6)+"\"></td></tr>"+
                  "<tr><td colspan=3 width=5 height=1 bgcolor=#444444><img src='/locales/en_US/images/rendering/spacer.gif' border=0 width=1 height=1></td></tr>"+
                  "</table></td>");

            }
        }
        // This ends the tab strip row. What follows nests four tables, and the dark #444444 table
        // with one pixel padding on the left, right and bottom draws the content box's border.
        buf.append("</tr>");
        buf.append("</table></td></tr><tr><td>");

        // wrap the content area
        buf.append("<table width=\""+_width+"\" cellpadding=0 cellspacing=0 bgcolor=\""+selectedPaneColor+"\"  >");
        buf.append("<tr><td bgcolor=\""+selectedPaneColor+"\" >");
        buf.append("  <table width=\"100%\" border=0 cellpadding=0 cellspacing=0 bgcolor=#444444>");
        buf.append("    <tr><td style=\"padding-left:1; padding-right:1; padding-bottom:1; padding-top:0\">");
        buf.append("      <table  width=\""+_width+"\" border=0 cellpadding=1 cellspacing=0 bgcolor=\""+selectedPaneColor+"\" >");
        buf.append("        <tr><td>");
        // print the content area
        Object pane = ((ICtrl)_panes.get(_selectedPaneIndex)).getProperty("content");
        // Widget content is rendered into a StringWriter with the parent set through
        // setProperty("parent"). Any other content is added via toString, so the selected pane's
        // "content" property must not be null.
        if (pane instanceof IWidget) {
            IWidget widgetPane = (IWidget) pane;
            Writer out = new StringWriter();
            widgetPane.render(out, _parent);
            buf.append(out.toString());
        }else{
            buf.append(pane.toString());
        }
        buf.append("        </td></tr>");
        buf.append("      </table>");
        buf.append("    </td></tr>");
        buf.append("  </table>");

        buf.append("</td></tr>");
        buf.append("</table>");

        // close the pane
        buf.append("</td></tr></table>");

        // This is written after the clamp, so the posted value is always a valid index for the
        // panes rendered here.
        buf.append("<input type=\"hidden\" id=\"" + getUniqueId () + "/selectedPaneIndex\" " +
                   "name=\"" + getUniqueId () + "/selectedPaneIndex\" " +
                   "value=\"" + _selectedPaneIndex + "\">");
    }

    /*
    * Sets the property on this pane control
    */
    public void setProperty(String name, Object value)
    {
         // Names not listed below are ignored silently and are not passed to a superclass, and a
         // null name does nothing.
         if (name != null)
         {
    	       if (name.equals ("panes"))
    	       {
                 // The map is read by the string keys "0" to size-1, giving tab order. For
                 // example, {"0": a, "1": b} yields tabs a then b. A missing key among them adds a
                 // null pane.
                 Map tabs = (Map)value;
                 _panes = new ArrayList ();
                 for (int i = 0; i < tabs.size (); i++)
                 {
                    ICtrl pane = (ICtrl)tabs.get (i+"");
                    addPane (pane);
                 }
    	       	 // The same map is kept for getProperty and must be a HashMap, or this cast throws
    	       	 // ClassCastException after the list has already been rebuilt.
    	       	 _hmPanes = (HashMap)value;
    	       }
    	       else if (name.equals ("selectedPaneIndex"))
    	       	 _selectedPaneIndex = StringUtils.checkInt(value+"",0);
    	       else if (name.equals ("selectedPaneColor"))
    	       	 selectedPaneColor = value+"";
    	       else if (name.equals ("unselectedPaneColor"))
    	       	 unselectedPaneColor = value+"";
              else if (name.equals ("parent"))
                         _parent = (IWidget)value;
      				 else if (name.equals("width"))
      					    _width = ""+value;
      				 else if (name.equals("height"))
      					    _height = ""+value;
         }
    }

    /*
    * Gets the property from this pane control
    */
    public Object getProperty (String name)
    {
        // This only answers for selectedPaneIndex, panes, width and height. Colours and parent
        // fall through to the superclass.
        if (name != null)
        {
        	 	 if (name.equals ("selectedPaneIndex"))
        	 		 	return new Integer (_selectedPaneIndex);
        	 		 else if (name.equals ("panes"))
        	 		 		return _hmPanes;
   				 else if (name.equals("width"))
   					    return _width;
				 else if (name.equals("height"))
					    return _height;
               else
                  return super.getProperty (name);
        }

        // A null name returns null without asking the superclass.
        return null;
    }

    public String toString ()
    {
        // Each call renders from scratch with the current state, including the index clamp.
        StringBuffer buf = new StringBuffer ();
        this.render (buf);
        return buf.toString ();
    }

    /**
     * This is the ordered pane list, where a position is both the tab order and the value stored
     * in the hidden input.
     */
    private ArrayList    _panes = new ArrayList ();

    /**
     * This is the map last passed as "panes", and it is null until that property is set.
     */
    private HashMap      _hmPanes;

    /**
     * This is the selected tab's position, which can be out of range until render clamps it.
     */
    private int          _selectedPaneIndex = 0;

    /**
     * These are raw text values inserted straight into width and height attributes. Only the
     * height is also parsed, for pixel math.
     */
    private String       _width = "", _height = "";

    /**
     * This is passed to IWidget content when it is rendered and stays null unless set.
     */
    private IWidget      _parent;

    /**
     * This colour fills the selected tab, its bottom row and the content area, so they look
     * joined.
     */
    private String selectedPaneColor = "#c4c4c4";
    private String unselectedPaneColor = "#a4a4a4";

    /**
     * These names are used by hasProperty through PROPERTY_SET.
     */
    private static final String[] PROPERTY_STRINGS =
        { "selectedPaneIndex", "panes", "selectedPaneColor", "unselectedPaneColor", "parent", "width", "height" };

    /**
     * Only the selected index is listed as posted back by this control. The constructor replaces
     * this array with a combined value.
     */
    private static String[] POSTBACK_PROPERTIES =
        { "selectedPaneIndex" };

    /**
     * This is built once when the class loads, from the property names above.
     */
    private static final Set PROPERTY_SET = initPropertySet (PROPERTY_STRINGS);

    public String[] getPostBackProps ()
    {
        // This returns the shared static array, so it reflects the most recent constructor call in
        // any instance.
        return POSTBACK_PROPERTIES;
    }

    public boolean hasProperty (String prop)
    {
        // It checks this class's own names first and otherwise defers to the superclass.
        return PROPERTY_SET.contains (prop) || super.hasProperty (prop);
    }
}
