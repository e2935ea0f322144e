/*
 * Searches the attributes of a view by display name and lists the matches in a table. A text box
 * and a button are built in _init. A button click reaches _onchange, which runs runSearch against
 * the view property and the work entry's master node, keeps the rows in m_results and invalidates
 * the widget. _render then writes the search box followed by the results table. runSearch matches
 * the text as an anchored, case-insensitive pattern in which '*' is a wildcard. It produces one
 * [tab name, entry node, localized path] row per matching tab and sorts the rows by path.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.ViewNodeHolder;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.TextBoxWidget;
import com.ibm.ccd.rendering.widgets.TextButtonWidget;
import com.ibm.ccd.serialized.common.EntryNode;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 *
 * Searches the attributes of the view by display name and lists the matches.
 * 
 *
 */

public class ViewSearchWidget extends AbstractHighlightEntryNodeWidget {

    public static final String copyright = "Licensed Material - Property of Example , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger = Logger.getLogger(ValidationErrorWidget.class.getName());
    // widgets
    private TextBoxWidget wSearchBox;
    /**
     * A click on this button is the only event that starts a search.
     */
    private TextButtonWidget wSearch;
    // data
    private List m_results;

    // the view to search in
    public final static IWidget.IPropertyName  PROPERTY_VIEW= new IWidget.PropertyName("view");
    
    /**
     * The widget name pairs the child's name and short code with the rendering widget type used by
     * buildWidget.
     */
    public static final IWidget.IWidgetName WIDGET_WSEARCHBOX = 
                           new IWidget.WidgetName("wSearchBox","SRB","rendering/TextBoxWidget");
    
    public static final IWidget.IWidgetName WIDGET_WSEARCH = 
                           new IWidget.WidgetName("wSearch","SRC","rendering/TextButtonWidget");

    // id of the span around the search box
    private final static String SEARCH_BOX_SPAN = "search_box_span";
    
    /**
     * Both child widgets report their changes asynchronously to this widget, which then handles
     * them in _onchange.
     */
    protected void _init() throws AustinException {
        super._init();
        
        // A null result list makes the results table show its no-attributes message.
        m_results = null;

        wSearchBox =
            (TextBoxWidget)buildWidget(WIDGET_WSEARCHBOX);
        wSearchBox.addAsyncListenerForProperty(this,TextBoxWidget.PROPERTY_VALUE);
        // Pressing Enter in the box submits the form.
        wSearchBox.setProperty(TextBoxWidget.PROPERTY_ONENTER_SUBMIT,new Boolean(true));

        wSearch =
            (TextButtonWidget)buildWidget(WIDGET_WSEARCH);
        wSearch.setProperty(TextButtonWidget.PROPERTY_LABEL,
                            m_ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH).toString());
        wSearch.addAsyncListenerForProperty(this,IActionWidget.PROPERTY_CLICKED);

        setProperty(AbstractHighlightEntryNodeWidget.PROPERTY_WORKENTRY_HOLDER,null);

    }

    /**
     * The superclass handles the change first. Only a path that resolves to the button's clicked
     * property triggers a search.
     */
    protected void _onchange(String sModifiedPath) throws Exception 
    {
        super._onchange(sModifiedPath);

        // run the search when the search button was clicked
        if (wSearch.computeRelativePath(sModifiedPath)
                   .equals(IActionWidget.PROPERTY_CLICKED)) {

            // The box value is read at click time, so the search uses whatever text is present
            // when the button is clicked.
            String sSearchName = wSearchBox.getPropertyAsString(TextBoxWidget.PROPERTY_VALUE);
            ICtgView ctgView = (ICtgView)getProperty(PROPERTY_VIEW);
            // Without a work entry holder there is no master node. The method returns with the
            // previous results still in place and no re-render is requested.
            if (m_wWorkEntryHolder == null) return;  // get out quick
            EntryNode rootEntryNode = 
                    m_wWorkEntryHolder.getEntry().getMasterNode();
            // This overload excludes matches that lie on no tab of the view.
            m_results = runSearch(m_ctx, ctgView,sSearchName,rootEntryNode);

            // Forces a re-render so the new results are written.
            invalidate();

        }

    }

    /**
     * The box is written first and the results table second, inside one render.
     */
    protected void _render(Writer out) throws Exception {

        renderSearchBox(out);
        renderSearchResults(out);

    }

    // @see AbstractWidget
    protected void clearCaches() {
        // Dropping the results together with the widget map means a cache clear also empties the
        // table.
        clearWidgetMap();
        m_results = null;
    }

    private void renderSearchBox(Writer out) throws Exception
    {

        // search box
        out.write("<span id='" + computeAbsolutePath(SEARCH_BOX_SPAN) + "'>");
        // The box is wrapped in a paragraph of the current look, titled with the localized search
        // label.
        out.write(m_ctx.getGUIContext()
                    .getLook().startParagraph(m_rend.getSubMenu(),
                    m_ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH).toString(), -1));
        
        out.write("<table cellspacing=0 cellpadding=0 border=0>");

        // Row One
        out.write("<tr>");
        out.write("<td>");
        out.write(m_ctx.getMessage(ResourceList.SEARCH_INFO_SEARCH_FOR).toString() + ":&nbsp;");
        out.write("</td>");
        out.write("<td>");
        wSearchBox.render(out,this);
        out.write("</td>");
        out.write("<td>");
        out.write("&nbsp;&nbsp;&nbsp;");
        out.write("</td>");
        out.write("<td>");
        wSearch.render(out,this);
        out.write("</td>");
        out.write("</tr>");

        out.write("</table>");
        out.write(m_ctx.getGUIContext()
           .getLook().endParagraph());
        out.write("</span>");

    }

    private void renderSearchResults(Writer out) throws Exception {

        String [] row = new String[3];
        TableBean resultsTable =
            new TableBean(null,m_ctx,m_rend.getSubMenu(),
                          m_ctx.getMessage(ResourceList.SEARCH_INFO_ATTRIBUTE_SEARCH_RESULTS).toString(),
                          3,new String[]{m_ctx.getMessage(ResourceList.GENERAL_INFO_TAB_NAME).toString(),
                                                 m_ctx.getMessage(ResourceList.GENERAL_INFO_SPEC).toString(),
                                                 m_ctx.getMessage(ResourceList.GENERAL_INFO_ATTRIBUTE).toString()},null);
        // The empty-table message is wrapped in bold markup.
        resultsTable.setMsgIfEmpty("<b>"+m_ctx.getMessage(ResourceList.GENERAL_INFO_NO_ATTRIBUTES).toString()+"</b>");

        if (m_results != null) {

            // Resets the inherited widget map before the display strings for the rows are built.
            clearWidgetMap();

            Iterator it = m_results.iterator();
            while (it.hasNext()) {
                // add the result
                Object res [] = (Object []) it.next();
                // Each result has the layout produced by addSearchResultInfo: the tab name at
                // index 0 and the entry node at index 1. The path at index 2 is used only for
                // sorting.
                String tabName = (String) res[0];
                EntryNode entrynode = (EntryNode)res[1];
                String name = getEntryNodeDisplayString(entrynode, tabName);
                String specName = entrynode.getNode().getSpec().getName();
                // Only the tab name is HTML-escaped here. The spec name is the node's spec name
                // and goes in the middle column.
                row[0] = StringUtils.escapeForHTML(tabName); row[1] = specName; row[2] = name;
                resultsTable.addRow(row);
            }
        }
        // render the table
        out.write(resultsTable.displayTable());

    }

    /**
     * Run a search against the entry, only for attributes on a tab of the view
     *
     * 
     * @param ctgView
     * @param sSearchName
     * @param rootEntryNode
     * @return ArrayList
     * @throws AustinException
     */
    public static ArrayList runSearch(AustinContext ctx, ICtgView ctgView, String sSearchName,
                                EntryNode rootEntryNode) throws AustinException {

        // This call passes forLocationAttributes as false.
        return runSearch(ctx, ctgView, sSearchName, rootEntryNode, false);

    }


    /**
     * Run a search against the entry 
     * 
     * @param ctgView
     * @param sSearchName
     * @param rootEntryNode
     * @param forLocationAttributes  also include matches that are on no tab of the view
     * @return Arraylist of Objects - first entry is pane name; second is entry node; third is display path
     * @throws AustinException
     */
    public static ArrayList runSearch(AustinContext ctx, ICtgView ctgView, String sSearchName, 
            							EntryNode rootEntryNode, boolean forLocationAttributes) 
    													throws AustinException {

		// A null or empty search name returns this empty list without visiting any node.
		ArrayList results = new ArrayList();	// results here
		if (!StringUtils.isEmpty(sSearchName)) {

			try {
	
				// Search attributes...
				sSearchName = sSearchName.toUpperCase();
	
				// a star in the search text matches any letters
				RE regularExpression = new RE("^"+StringUtils.replaceString(sSearchName,"*",".*")+"$",RE.MATCH_CASEINDEPENDENT);

				
				// walk all nodes in the view
				List nodes = ctgView.getNodesInView();
				Iterator it = nodes.iterator();
				while (it.hasNext()) 
				{
					ViewNodeHolder vnh = (ViewNodeHolder)it.next();
					// Each view entry is resolved to its model node through the context.
					INode n = vnh.getNode(ctx); // model node
	
					// nothing to be found at the root!
					if (!n.isRoot()) {
	
						boolean match = false;
	
						// get the display name and match
						String displayName = n.getEntryNodeDisplayName(ctx);

						// A node without a display name never matches.
						if (displayName != null) {
							match = regularExpression.match(displayName);
						}
	
						String path = n.getPath();
	
						if (match) {
				
							// A node found on several tabs produces one result per tab, so the
							// same attribute can appear more than once.
							List tabsForNodeId = ctgView.getTabsForNodeId(n.getId());
								
							if ((tabsForNodeId != null) && (tabsForNodeId.size() > 0))
							{

								Iterator tabI = tabsForNodeId.iterator();
								
								while(tabI.hasNext())
								{
									CtgTab tab = (CtgTab)tabI.next();
									
									if(tab !=null)
									{
										String tabName = tab.getTabName();
										addSearchResultInfo(n, ctx, rootEntryNode, path, results, tabName);								
									}	
								}
													
							}
							else if (forLocationAttributes)
							{
								// With no tab holding the node, a match is kept only for location
								// searches, and the empty string stands in as its tab name.
								addSearchResultInfo(n, ctx, rootEntryNode, path, results, "");
							}							
						}
					}
				}
	
			}
			catch (RESyntaxException e) {
				// A malformed pattern is logged and the list is returned unsorted. The exception
				// comes from compiling the pattern, which happens before any node is visited, so
				// the list is still empty.
				logger.error("Invalid pattern ", e);
				return results;
			}

			// sort it 
			Collections.sort(results,new Comparator() {
									// Rows are ordered by the localized display path at index 2,
									// using String.compareTo, which is case-sensitive.
									public int compare(Object o1, Object o2) {
										Object f [] = (Object []) o1;
										Object s [] = (Object []) o2;
										return ((String)f[2]).compareTo((String)s[2]);
									}
								});
		}

    return results;
	}

	/**
	 * Builds the localized display path, resolves the model node's path under the root entry node,
	 * and appends [tabName, entryNode, displayPath] only when an entry node exists.
	 */
	private static void addSearchResultInfo(INode n, AustinContext ctx, EntryNode rootEntryNode, String path,
			ArrayList results, String tabName) {

		// The localized path segments are joined with the given separator character.
		String displayPath = n.getLocalizedPath(ctx, "\uf8ff");
		try {
			// A path with no entry node, or one that throws AustinException, adds nothing, and the
			// search goes on with the next node.
			EntryNode entryNode = rootEntryNode.getEntryNode(path);

			if (entryNode != null) {
				// found the entry node, add its info
				results.add(new Object[]{tabName, entryNode, displayPath});
			}
		} catch (AustinException e) {
			// ignore invalid paths...
		}
	}

}
