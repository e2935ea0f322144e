package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IClosableWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ButtonWidget;
import com.ibm.ccd.search.widgets.SearchEntryHolder;
import com.ibm.ccd.search.widgets.SearchEntryNodeWidget;
import com.ibm.ccd.search.widgets.SearchLkpItemHolder;
import com.ibm.ccd.search.widgets.SearchLkpWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.ArrayList;

//Lets the user search a lookup table and pick an entry's key
//Shows the selected value, the search criteria and the search results
public class LookupTableEntryPickerWidget extends AbstractWidget implements IClosableWidget 
{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private static Logger logger = Logger.getLogger(LookupTableEntryPickerWidget.class.getName());

	public final static IPropertyName PROPERTY_SELECTED_KEY = new PropertyName("selectedKey");
	public final static IPropertyName PROPERTY_SEARCHENTRY = new PropertyName("searchEntry");

	// widgets
	public final static IWidgetName WIDGET_WDONE = new WidgetName("wDone", "DON", "rendering/ButtonWidget");
	public final static IWidgetName WIDGET_WSEARCH = new WidgetName("wSearch", "SRC","search/SearchLkpWidget");
	public final static IWidgetName WIDGET_WSEARCHLKPITEMHOLDER = new WidgetName("wSearchLkpItemHolder", "SIH","search/SearchLkpItemHolder");
	public final static IWidgetName WIDGET_WSEARCHENTRYNODEWIDGET = new WidgetName("wRootNodeWidget", "RNW","search/SearchLkpEntryNodeWidget");
	public final static IWidgetName WIDGET_WLKPTABLE  = new WidgetName("wLkpTableWidget", "LPT","content/LookupTableWidget");

	//dom span names
	private final static String SELECTED_VALUE_SPAN = "selected_value_span";
	private final static String SEARCH_BOX_SPAN = "search_box_span";

	protected ILookupTable m_lkp;
	protected IIdSource m_resultsIdSource;  //holds the IDs for this criteria
	protected int m_nDone = 0;  //dones
	protected String m_key = "";
	protected ButtonWidget m_wDone;
	protected SearchLkpWidget m_wSearch;
	protected SearchLkpItemHolder m_wSearchLkpItemHolder;
	protected SearchEntryNodeWidget m_wRootNodeWidget;
	protected LookupTableWidget   m_wLkpTableWidget;

	// Create LookupTableEntryPickerWidget
	public LookupTableEntryPickerWidget() { } 

	public LookupTableEntryPickerWidget(ILookupTable lkp)
	{
	  m_lkp = lkp; 
	} 

	// Create LookupTableEntryPickerWidget
	public LookupTableEntryPickerWidget(ILookupTable lkp, String key)
	{
		m_lkp = lkp;
		m_key = key;
	} 
     
	@Override
	protected void _init() throws Exception
	{
		//init with key
		setProperty(PROPERTY_SELECTED_KEY, m_key);

		m_wRootNodeWidget = (SearchEntryNodeWidget)buildWidget(WIDGET_WSEARCHENTRYNODEWIDGET);

		// Get the catalog
		IContainer container = (IContainer)m_ctx.getCatalogMgr().getCatalogById(m_lkp.getId());

		// Create search entry holder widget
		m_wSearchLkpItemHolder = (SearchLkpItemHolder)buildWidget(WIDGET_WSEARCHLKPITEMHOLDER);

		this.pullPropertyFromWidget(PROPERTY_SEARCHENTRY, m_wSearchLkpItemHolder, WorkEntryHolder.PROPERTY_ENTRY);
		m_wSearchLkpItemHolder.setProperty(SearchEntryHolder.PROPERTY_CONTAINER, container);

		// create search widget
		m_wSearch = (SearchLkpWidget)this.addSubWidget(WIDGET_WSEARCH, new SearchLkpWidget(m_wSearchLkpItemHolder));

		// button widget
		m_wDone = (ButtonWidget)buildWidget(WIDGET_WDONE);
		m_wDone.setProperty(ButtonWidget.PROPERTY_LABEL, m_ctx.getMessage(ResourceList.WIDGETS_INFO_DONE).toString());
		m_wDone.setProperty(IActionWidget.PROPERTY_ACCESSKEY, "R");
		m_wDone.setProperty(ButtonWidget.PROPERTY_TOOLTIP, m_ctx.getMessage(ResourceList.WIDGETS_INFO_CLEARIT).toString());
		m_wDone.setProperty(ButtonWidget.PROPERTY_FONTSIZE,"8pt");
		m_wDone.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);

		//create results wdiget
		  m_wLkpTableWidget = (LookupTableWidget)addSubWidget(WIDGET_WLKPTABLE, new LookupTableWidget(m_lkp,m_wSearchLkpItemHolder));
		  m_wLkpTableWidget.addSyncListenerForProperty(this,LookupTableWidget.PROPERTY_SELECTED_KEY);

		// tell GUI to close the window after rendering
		this.setProperty(IClosableWidget.PROPERTY_JS_AFTER_POST, "window.close()");
	}

	// set the entry entry to display
	protected void initRootEntryNodeWidget(IEntry searchEntry)
	{
		// get root entry node
		EntryNode rootEntryNode = searchEntry.getMasterNode();

		// set up root entry node widget
		m_wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_ENTRY_NODE, rootEntryNode);
		m_wRootNodeWidget.setProperty(EntryNodeWidget.PROPERTY_WORKENTRY_HOLDER, m_wSearchLkpItemHolder);
	}

	@Override
	protected void _setProperty(IPropertyName pn, Object oValue, ISetPropertyFlag f) throws Exception
	{
		// if a new current entry has been set then create a root entry node for it
		if (pn.equals(PROPERTY_SEARCHENTRY))
		{
			initRootEntryNodeWidget((IEntry)oValue);
		}
	} 


	// listen for events
	@Override
    protected void _onchange(String sModifiedPath) throws Exception
    {
		// did button get clicked?
		if (m_wDone != null && m_wDone.computeRelativePath(sModifiedPath).equals(IActionWidget.PROPERTY_CLICKED) )
		{
		    runDone();
		}
		else if (m_wLkpTableWidget != null  && m_wLkpTableWidget.computeRelativePath(sModifiedPath).equals(LookupTableWidget.PROPERTY_SELECTED_KEY) )
		{
			setProperty(PROPERTY_SELECTED_KEY,m_wLkpTableWidget.getProperty(LookupTableWidget.PROPERTY_SELECTED_KEY));
		    runDone();
		}
	}

	// render widget
	@Override
    protected void _render(Writer out) throws Exception
	{
		// render selected value and "Done" button
		renderSelectedValue(out);

		// render search box
		renderSearchBox(out);

		// render search results
		renderSearchResults(out);
	}

	protected String getCSSClass(){		
		return "style='text-align:left;'";
	}
   // run done
	private void runDone()
    {
		// run the done associated with the window for the widget being edited
		setProperty(IClosableWidget.PROPERTY_DONE, ++m_nDone);
		invalidate();
    }

	private void renderSelectedValue(Writer out) throws Exception
	{
		String key = this.getPropertyAsString(PROPERTY_SELECTED_KEY);
		
		//get local
		UtilBean.getEntryDisplayLocale(m_ctx);

		// Get Selected Value
		out.write("<span id='" + computeAbsolutePath(SELECTED_VALUE_SPAN) + "'>");
              
		//setup the table bean
		String [] col_names = this.getColumnDisplayNamesForDisplay();
		TableBean table = new TableBean(null, m_ctx, m_rend.getSubMenu(), m_ctx.getMessage(ResourceList.LOOKUP_INFO_KEY_MAPPED_TO_TABLE,new Object[] {key, m_lkp.getName()}).toString(), m_lkp.getColumnCount()-1,col_names,null, "");
         
		//get the values object?
		if(!"".equals(key))
		{
			//get the values for this key
			ILookupTable.ILkpValues lkpValues = m_lkp.getValuesForKey(key);
			if(null != lkpValues)
			{
				  int size = getNodeListForDisplay().size();
				  String[] sValues = new String[size];
				  for(int l =0; l<size; l++)
				  {
					  INode attr = (INode)getNodeListForDisplay().get(l);
					  if(null != attr )
					  {	   
						 String av = lkpValues.getValueForNodeId(attr.getId());
						 sValues[l] = (null != av)? av:"";
					  }	      
                    }
				  table.addRow(sValues);
			}	   	   
            else //found no values
				{       
               	    table.addRow(new String[] {m_ctx.getMessage(ResourceList.LOOKUP_INFO_NO_VALUES_FOUND_FOR_KEY,new Object [] {key}).toString().toString()}, new int[] {this.getColumnCountForDisplay() -1});
				}
			out.write(table.displayTable());
		}  
		else
		{
			out.write(m_ctx.getGUIContext().getLook().startParagraph(m_rend.getSubMenu(), m_ctx.getMessage(ResourceList.LOOKUP_INFO_ATTENTION).toString(), -1));
		    out.write(m_ctx.getMessage(ResourceList.LOOKUP_INFO_EMPTY_KEY_VALUE).toString());
		    out.write(m_ctx.getGUIContext().getLook().endParagraph());
		}

		// close the span
		out.write("</span>");

		out.write("<table border=0 cellspacing=0 cellpadding=0>");
		out.write("<tr>");
		out.write("<td nowrap>");

		// render the "Done" button
		m_wDone.render(out, this);

		out.write("</td>");
		out.write("</tr>");
		out.write("</table>");

		// extra space before next header
		out.write("<br>\n");
	}

	private void renderSearchBox(Writer out) throws Exception
	{
		// render section header
		out.write(m_ctx.getGUIContext().getLook().startParagraph(m_rend.getSubMenu(), m_ctx.getMessage(ResourceList.LOOKUP_INFO_SEARCH_CRITERIA).toString(), -1));
		// render search box
		m_wRootNodeWidget.render(out, this);

		// render end of section header
		out.write( m_ctx.getGUIContext().getLook().endParagraph());

		// render button
		m_wSearch.render(out, this);

		// extra space before next header
		out.write("<br>\n");
	}
	private void renderSearchResults(Writer out) throws Exception
	{   
        m_wLkpTableWidget.render(out,this);
	}

	private String getDisplayName(INode node)throws AustinException
	{
		//get the display name
		if(null == node)return null;
		return node.getEntryNodeDisplayName(m_ctx) + node.getHTMLForAttributes(m_ctx); //gets the display name + attributes for this node
	}

	private int getColumnCountForDisplay()
	{
		//returns the column count based on upon the top level attributes for the lkp table
		int count = 0;
		ArrayList top_level_attr_ids = getNodeListForDisplay();
		if(null != top_level_attr_ids)
		{
			count = top_level_attr_ids.size();
		}
		return count;
	}

	private ArrayList getNodeListForDisplay()
	{
		//return the node list of nodes to be displayed
		ArrayList al = new ArrayList();
		try
		{
			ISpec spec = m_lkp.getSpec();
			if(null != spec)
			{
				ArrayList pre_al = spec.getOrderedAttributeList();
				for(int i=0; i< pre_al.size(); i++)
				{
					INode attr_node = m_lkp.getSpec().getINode((String)pre_al.get(i));
					//make sure its not null, not a primary key and visible
					if(null != attr_node && !attr_node.isPrimaryKey())
					{
						if(attr_node.bDisplayNodeForLocale(m_ctx,null))
						{
							al.add(attr_node);
						}
					}
				}
				return al;
			}
		}
		catch(AustinException ex )
		{
			throw ex;
		} 
		return al;
	}

	private String[] getColumnDisplayNamesForDisplay()
	{
		//returns the top level display  names from the nodes in the lookup table
		int count = getColumnCountForDisplay();
		String[] aNames = new String[count];
		ArrayList top_level_attrs = getNodeListForDisplay();
		for(int i=0; i< top_level_attrs.size(); i++)
		{
			try 
			{
				INode  attr_node = (INode)top_level_attrs.get(i);
				if(null != attr_node)
				{
					aNames[i] =  getDisplayName(attr_node);
				}
			}
			catch(AustinException ex )
			{
				throw ex;
			}
		}
		return aNames;
	}
	
	static Class lookupTableEntryPickerWidgetClass; /* synthetic field */
	
	 static Class classForName(String className)
	    {
	        try
	        {
	            return Class.forName(className);
	        }
	        catch (ClassNotFoundException e)
	        {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
	    }
		
	


}
