/*
 * Renders one entry's attribute tree as HTML, either editable or read-only, and passes the user's
 * edits and clicks back to a WorkEntryHolder. Setting a property through _setProperty updates the
 * widget's state. For the properties that change the tree's shape it also frees the cached
 * sub-widgets and asks for a new render. _render then writes either the whole tree, wrapped in one
 * span per view tab, or only the subtree of the last invalidated entry node, and renderEntryNode
 * recurses by node kind. Expand buttons, pagers, add, delete and link buttons, and controls are
 * built lazily and cached in maps whose keys include the active tab index. _onchange finds which
 * map owns the source widget and updates the holder or the invalidated node. The work entry holder
 * and entry node must both be set, or _render writes only an empty span.
 */
package com.ibm.ccd.content.widgets;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.enum_.gen.WorkEntryStateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgItmItemTable;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DateUtils;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.HTMLWidget;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.common.LookupTable;
import com.ibm.ccd.content.controls.AttrCtrl;
import com.ibm.ccd.content.controls.RelationshipCtrl;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AttrGroupCache;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.SpecNodeId;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.view.NodeView;
import com.ibm.ccd.rendering.common.WidgetsManager;
import com.ibm.ccd.rendering.interfaces.IActionWidget;
import com.ibm.ccd.rendering.interfaces.IWidget;
import com.ibm.ccd.rendering.widgets.AbstractWidget;
import com.ibm.ccd.rendering.widgets.ClickableImageWidget;
import com.ibm.ccd.rendering.widgets.ExpandCollapseButton;
import com.ibm.ccd.rendering.widgets.MultiPagerWidget;
import com.ibm.ccd.rendering.widgets.PostbackWidget;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.UnsetObject;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The EntryNodeWidget renders an entrynode tree for the specified EntryNode.<br/>
 * When a view tab is active, only the attributes of that tab are rendered.
 *
PROPERTIES
==========
    <li/><code>entryNode</code>           the EntryNode to render
    <li/><code>view</code>                the ICtgView used to order and filter the attributes
    <li/><code>entryNodesToSkip</code>    list of EntryNodes to omit when rendering
    <li/><code>pkEntryNodeNoMenu</code>   EntryNode rendered without an attribute menu
    <li/><code>workEntryHolder</code>     the work entry holder that manages this kind of edit
    <li/><code>enabled</code>             boolean, should we allow edits
    <li/><code>expanded</code>            boolean
    <li/><code>specPrefix</code>          String, to display the specs names with a prefix
*/


public class EntryNodeWidget extends AbstractWidget {
  public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static Logger logger = Logger.getLogger(com.ibm.ccd.content.widgets.EntryNodeWidget.class.getName());
  
  /* store entered attribute values without trailing/leading spaces */
  public final static boolean 
    TRIM_ENTRY_ATTRIBUTE_VALUES = 
      StringUtils.checkString(Configuration.getValue("trim_entry_attribute_values"),"true").equals("true");

  /**
   * Depth is the number of "/" in an entry node's model path; only nodes at depth 10 or less can
   * start expanded from the user setting, while deeper nodes start collapsed unless the session or
   * root rule says otherwise.
   */
  private static final int MAX_DEPTH_INITIALLY_SHOWN = 10;

  /**
   * Codes returned by readMultiValueUserSetting that choose a new pager's first window; for 5
   * occurrences SHOW_FIRST gives [0,1), SHOW_LAST gives [4,5) and SHOW_ALL gives [0,5).
   */
  private static final int SHOW_FIRST = -1;
  private static final int SHOW_ALL = 0;
  private static final int SHOW_LAST = 1;

  /**
   * Session attribute name of one HashMap from "specId:::nodeId" to Boolean; the name is fixed, so
   * every EntryNodeWidget in the same session reads and writes the same expand state.
   */
  private static final String SESSION_CACHE_KEY = "ENTRY_NODE_EXPAND_COLLAPSE";

  /**
   * The public property names are set by clients; activeViewTab, highlight_entrynode,
   * workEntryState and worklistSize are wired in _init to follow the tabs widget and the work
   * entry holder.
   */
  public final static IWidget.IPropertyName PROPERTY_TABS_WIDGET =
    new IWidget.PropertyName("tabsWidget");
  public final static IWidget.IPropertyName PROPERTY_WORKENTRY_HOLDER =
    new IWidget.PropertyName("workEntryHolder");
  public final static IWidget.IPropertyName PROPERTY_ENTRY_NODE =
    new IWidget.PropertyName("entryNode");
  public final static IWidget.IPropertyName PROPERTY_ENTRY_NODES_TO_SKIP =
    new IWidget.PropertyName("entryNodesToSkip");
  public final static IWidget.IPropertyName PROPERTY_ENTRY_NODE_NO_MENU =
    new IWidget.PropertyName("pkEntryNodeNoMenu");
  public final static IWidget.IPropertyName PROPERTY_ENABLED =
    new IWidget.PropertyName("enabled");
  public final static IWidget.IPropertyName PROPERTY_EXPANDED =
    new IWidget.PropertyName("expanded");
  public final static IWidget.IPropertyName PROPERTY_SPECPREFIX =
    new IWidget.PropertyName("specPrefix");
  private final static IWidget.IPropertyName PROPERTY_ACTIVE_VIEW_TAB =
    new IWidget.PropertyName("activeViewTab");
  protected final static IWidget.IPropertyName PROPERTY_VIEW =
    new IWidget.PropertyName("view");
  private final static IWidget.IPropertyName PROPERTY_WORKENTRY_STATE =
    new IWidget.PropertyName("workEntryState");
  public final static IWidget.IPropertyName PROPERTY_HIGHLIGHTED_ENTRYNODE =
    new IWidget.PropertyName("highlight_entrynode");
  public final static IWidget.IPropertyName PROPERTY_WORKLIST_SIZE =
    new IWidget.PropertyName("worklistSize");

  /**
   * Each sub-widget is built with one of these names combined with a per-entry-node UID, so every
   * entry node and tab gets its own instance and widget path.
   */
  public final static IWidget.IWidgetName WIDGET_TABS =
    new IWidget.WidgetName("wTabs", "CTW", "content/EntryNodeTabsWidget");
  public final static IWidget.IWidgetName WIDGET_EXPANDBUTTON =
    new IWidget.WidgetName("wExpandButton", "EBT", "rendering/ExpandCollapseButton");
  public final static IWidget.IWidgetName WIDGET_INHERITOVERRIDEBUTTON =
    new IWidget.WidgetName("wIOButton", "IOB", "content/InheritOverrideButton");
  public final static IWidget.IWidgetName WIDGET_PAGER =
    new IWidget.WidgetName("wPager", "PGR", "rendering/MultiPagerWidget");
  public final static IWidget.IWidgetName WIDGET_ADDBUTTON =
    new IWidget.WidgetName("wAddButton", "ABT", "rendering/ClickableImageWidget");
  public final static IWidget.IWidgetName WIDGET_DELETEBUTTON =
    new IWidget.WidgetName("wDelButton", "DBT", "rendering/ClickableImageWidget");
  public final static IWidget.IWidgetName WIDGET_LINKBUTTON =
    new IWidget.WidgetName("wLinkButton", "LBT", "rendering/ClickableImageWidget");
  public final static IWidget.IWidgetName WIDGET_RELATION =
    new IWidget.WidgetName("wRelation", "RLN", "content/RelationshipWidget");
  public final static IWidget.IWidgetName WIDGET_LKPENTRYINPUT =
    new IWidget.WidgetName("wLkpEntryInput", "LEI", "content/LookupTableEntryInputWidget");


  /**
   * A control's property name is "ctrl_" + UID + "/" + one of the suffixes below; these names are
   * the keys of m_hmCtrlPropEntryNodes, which routes posted values back to their entry nodes.
   */
  protected final static String CTRL = "ctrl_";
  protected final static String CTRL_UNIQUEID = "uniqueId";
  protected final static String CTRL_IN_MAIN = "inMain";
  protected final static String CTRL_HELPTEXT = "helptext";
  protected final static String CTRL_SELECTED_VALUE = "selectedValue";
  protected final static String CTRL_CHECKED = "checked";
  protected final static String CTRL_VALUE = "value";
  protected final static String CTRL_TEXT = "text";

  protected HashMap m_hmExpandButtonsByPath = new HashMap(); // keyed by WidgetPath
  protected HashMap m_hmCtrlPropEntryNodes = new HashMap(); // keyed by the property name representing the ctrl (e.g. ctrl_uid/value)
  protected HashMap m_hmInheritOverrideButtons = new HashMap();
  protected HashMap m_hmCtrls = new HashMap(); // keyed by EntryNodeActiveTabPair (entryNode, tab id)
  protected HashMap m_hmCtrlWidgets = new HashMap(); // keyed by EntryNodeActiveTabPair (entryNode, tab id)
  protected HashMap m_hmLinkWidgets = new HashMap(); // keyed by EntryNodeActiveTabPair (entryNode, tab id)
  protected HashMap m_hmPagers = new HashMap(); // keyed by EntryNodeActiveTabPair (entryNode, tab id)
  protected HashMap m_hmAddButtons = new HashMap(); // keyed by EntryNodeActiveTabPair (entryNode, tab id)
  protected HashMap m_hmDelButtons = new HashMap(); // keyed by EntryNodeActiveTabPair (entryNode, tab id)
  /**
   * Holds read-only answers stored by isReadOnly; cleanupWidget empties it together with the
   * widget caches.
   */
  protected HashMap m_hmReadOnlyCache = new HashMap();

  protected EntryNode m_entryNodeInvalidated = null;      // to render only the part of the tree covering this entry node
  protected boolean m_bEnabled = false;
  protected ICtgView m_ctgView = null;
  protected int m_iActiveViewTab = -1; // -1 when no view tab is active
  protected EntryNode m_entryNode = null;
  protected List m_entryNodesToSkip = null;
  protected EntryNode m_pkEntryNodeNoMenu = null;
  protected WorkEntryHolder m_wWorkEntryHolder = null;
  protected IContainer m_container = null; // a simple helper variable for quick access
  protected EntryNode m_highlightEntryNode = null;
  /**
   * Id of the span written by the last _render, either a full superdiv, a single tab span or a
   * partial subtree; getSpanId reports it so that span can be replaced.
   */
  protected String m_sSpanId = null;
  /**
   * Set by a tab switch after a full render; tells _render to write only the span of the newly
   * active tab.
   */
  protected boolean m_activeTabInvalidated = false;
  /**
   * True until the next render finishes; while it is set, a tab switch cannot request a tab-only
   * render.
   */
  protected boolean m_bRedrawAllTabs = true;
  /**
   * Filled at most once, when a holder whose entry is in a collaboration area is set; while
   * non-null it replaces node.isRequired() when labels are marked as required.
   */
  private Set m_requiredNodeIdSet = null;
  
  /**
   * This overrides the getSpanId in AbstractWidget to return the spanId of the last rendered EntryNode.
   * 
   * @return String
   */
  public String getSpanId() {
    // Before the first render m_sSpanId is null, so the inherited span id is used.
    return m_sSpanId==null ? super.getSpanId() : m_sSpanId;   
    }
  
  
  /**
   * The defaults go through setProperty, so the matching branches of _setProperty run: a null
   * holder sets worklistSize to 0, and each structural property clears the caches and forces a
   * full redraw.
   */
  protected void _init() throws Exception    {
    pullPropertyFromWidget(PROPERTY_ACTIVE_VIEW_TAB, PROPERTY_TABS_WIDGET, EntryNodeTabsWidget.PROPERTY_SELECTED_TAB_INDEX);
    pullPropertyFromWidget(PROPERTY_HIGHLIGHTED_ENTRYNODE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_HIGHLIGHTED_ENTRYNODE);

    setProperty(PROPERTY_EXPANDED, true);
    setProperty(PROPERTY_ENABLED, true);
    setProperty(PROPERTY_ENTRY_NODE, null);
    setProperty(PROPERTY_ENTRY_NODES_TO_SKIP, null);
    setProperty(PROPERTY_ENTRY_NODE_NO_MENU, null);
    setProperty(PROPERTY_WORKENTRY_HOLDER, null);
    setProperty(PROPERTY_VIEW, null);
    setProperty(PROPERTY_SPECPREFIX, "");

    pullPropertyFromWidget(PROPERTY_WORKENTRY_STATE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
    pullPropertyFromWidget(PROPERTY_WORKLIST_SIZE, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_WORKLIST_SIZE);

    // The PROPERTY_VIEW property picks up updates from the PROPERTY_WORKENTRY_HOLDER
    pullViewPropertyFromWidget();
    
    wrapInSpan(false);
  }

  /**
   * Override in subclasses to pull the view obj from another source
   */
  protected void pullViewPropertyFromWidget() {
    // Subclasses can override this to take the view from another widget; the default follows the
    // holder's single view.
    pullPropertyFromWidget(PROPERTY_VIEW, PROPERTY_WORKENTRY_HOLDER, WorkEntryHolder.PROPERTY_SINGLE_VIEW);
  }

  protected void _setProperty(IWidget.IPropertyName propertyName, Object propertyValue, IWidget.ISetPropertyFlag flag)
     throws Exception {

    // Entry node, skip list, no-menu node and view all change what the tree contains, so every
    // cached sub-widget is freed, any partial render is dropped and the next render redraws every
    // tab.
    if (propertyName.equals(PROPERTY_ENTRY_NODE)) {
      m_entryNode = (EntryNode) propertyValue;
      if (m_entryNode != null) {
        // The container is refreshed only for a non-null entry node; a null node keeps the
        // previous container.
        m_container = m_entryNode.getEntry().getContainer(); 
        }
      cleanupWidget();
      setInvalidatedEntryNode(null);
      redrawAllTabs();
      invalidate();
    } else if (propertyName.equals(PROPERTY_ENTRY_NODES_TO_SKIP)) {
      m_entryNodesToSkip = (List) propertyValue;
      cleanupWidget();
      setInvalidatedEntryNode(null);
      redrawAllTabs();
      invalidate();
    } else if (propertyName.equals(PROPERTY_ENTRY_NODE_NO_MENU)) {
      m_pkEntryNodeNoMenu = (EntryNode) propertyValue;
      cleanupWidget();
      setInvalidatedEntryNode(null);
      redrawAllTabs();
      invalidate();
    } else if (propertyName.equals(PROPERTY_VIEW)) {
      m_ctgView = (ICtgView) propertyValue;
      cleanupWidget();
      setInvalidatedEntryNode(null);
      redrawAllTabs();
      invalidate();
    } else if (propertyName.equals(PROPERTY_ACTIVE_VIEW_TAB)) {
      // Caches are not cleared here because every cache key includes the tab index, so each tab
      // keeps its own widgets. The first selection after -1 causes a full render that writes the
      // placeholder spans; later switches can render only the new tab.
      if (m_iActiveViewTab != -1) { // only when the tab is already defined can the next get the active tab invalidated
        setActiveTabInvalidated();
        }
      m_iActiveViewTab = extractInt(propertyValue, -1);
      setInvalidatedEntryNode(null);
      invalidate();
    } else if (propertyName.equals(PROPERTY_HIGHLIGHTED_ENTRYNODE)) {
      // null values are ignored
      if (propertyValue != null) {
        // The highlight expands every ancestor so the node is visible, forces a full redraw and
        // blocks partial renders; _render clears it again, so it lasts for one render.
        m_highlightEntryNode = (EntryNode) propertyValue;
        setExpandedToEntryNode(m_highlightEntryNode);
        setInvalidatedEntryNode(null);
        redrawAllTabs();
        invalidate();
      }
    } else if (propertyName.equals(PROPERTY_WORKENTRY_HOLDER)) {
      // A null holder resets the worklist size, which also forces a full redraw.
      m_wWorkEntryHolder = (WorkEntryHolder) propertyValue;
      if (propertyValue==null) {
        setProperty(PROPERTY_WORKLIST_SIZE, 0);
        }
      else if (m_requiredNodeIdSet==null)  {
        // Get required nodes set for if work entry is in collaboration area the first time
        IEntry entry = m_wWorkEntryHolder.getEntry();
        // Each step of the step, then group ids, then CSV, then spec node id chain tolerates null;
        // a missing link leaves m_requiredNodeIdSet null, so the next holder assignment tries
        // again.
        if ( entry != null && entry.getContainer().isCollaborationArea() ) {
          WorkflowWorkListHolder workListHolder = (WorkflowWorkListHolder)m_wWorkEntryHolder.getProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
          IStepAtPath stepAtPath = workListHolder.getWorkflowStep();
          IWorkflowStep step = stepAtPath==null ? null : stepAtPath.getStep(); 
          ArrayList requiredGroupIds = step==null ? null : step.getRequiredAttributeGroupIds();
          String sRequiredAttrGroupIds = requiredGroupIds==null ? null : DelimitedStringTools.buildCSV(requiredGroupIds);
          m_requiredNodeIdSet = sRequiredAttrGroupIds==null ? null :  AttrGroupCache.getInstance().getSpecNodeIdSet(m_ctx,sRequiredAttrGroupIds); 
          }
        }
    } else if (propertyName.equals(PROPERTY_ENABLED)) {
      m_bEnabled = extractBoolean(propertyValue);
    } else if (m_hmCtrlPropEntryNodes.containsKey(propertyName.getName())) {
      EntryNode entryNode = (EntryNode) m_hmCtrlPropEntryNodes.get(propertyName.getName());
      if (null != entryNode && null != m_wWorkEntryHolder) {
        // The value is turned to a string with "" as the fallback, passing the negation of
        // TRIM_ENTRY_ATTRIBUTE_VALUES as the third argument.
        String value = StringUtils.checkString(propertyValue.toString(), "",
               ! TRIM_ENTRY_ATTRIBUTE_VALUES);
        // Ignore boolean false values without existing value
        if (entryNode.getValue(false) != UnsetObject.UNSET_BOOLEAN || DBTypeUtility.convertStringToBoolean(value) != Boolean.FALSE)
          m_wWorkEntryHolder.setEntryNodeValue(entryNode, value);
      }
    } else if (propertyName.equals(PROPERTY_WORKLIST_SIZE)) {
      // A change in the work list size affects nothing but the next render, which becomes a full
      // redraw.
      redrawAllTabs();
    }
  }

  /**
   * Frees every cached sub-widget and forgets every control mapping; it runs whenever the tree's
   * contents change, because the cached widgets are bound to old entry nodes.
   */
  protected void cleanupWidget() {
    WidgetsManager.freeWidgetsInCollection(m_hmExpandButtonsByPath.values());
    WidgetsManager.freeWidgetsInCollection(m_hmInheritOverrideButtons.values());
    WidgetsManager.freeWidgetsInCollection(m_hmPagers.values());
    WidgetsManager.freeWidgetsInCollection(m_hmAddButtons.values());
    WidgetsManager.freeWidgetsInCollection(m_hmDelButtons.values());
    WidgetsManager.freeWidgetsInCollection(m_hmCtrlWidgets.values());
    WidgetsManager.freeWidgetsInCollection(m_hmLinkWidgets.values());

    // hmProperties must be cleaned up explicitly
    Set propertyNames = m_hmCtrlPropEntryNodes.keySet();
    Iterator iterator = propertyNames.iterator();
    while (iterator.hasNext()) {
      Object propertyName = iterator.next();
      m_hmProperties.remove(propertyName);
      }
    m_hmCtrlPropEntryNodes.clear();
    m_hmExpandButtonsByPath.clear();
    m_hmInheritOverrideButtons.clear();
    // m_hmCtrls holds AttrCtrl objects rather than widgets, so it is only cleared and not freed.
    m_hmCtrls.clear();
    m_hmPagers.clear();
    m_hmAddButtons.clear();
    m_hmDelButtons.clear();
    m_hmCtrlWidgets.clear();
    m_hmLinkWidgets.clear();

    m_hmReadOnlyCache.clear();
    }

  /**
   * The widget that owns the changed path is matched against each cache by a linear containsValue
   * scan, and the first map that holds it decides the action.
   */
  protected void _onchange(String sModifiedPath) throws Exception {
    IWidget wSource = m_rend.getWidgetsManager().getWidgetOwningPath(sModifiedPath);

    if (m_hmExpandButtonsByPath.containsValue(wSource)) {
      EntryNode entryNode =
        (EntryNode) wSource.getProperty(PROPERTY_ENTRY_NODE);

      String UID = buildUID(entryNode);
      // With a tab active, only the button whose path is built from the current tab's UID counts;
      // buttons from other tabs are ignored. The expanded node is re-rendered alone unless a
      // highlight is pending.
      if (m_iActiveViewTab == -1 || StringUtils.concatPath(getWidgetPath(), WIDGET_EXPANDBUTTON.getName() + UID).equals(wSource.getWidgetPath())) {
        // cannot be invalidated while an entry node is highlighted
        if (m_highlightEntryNode == null) {
          setInvalidatedEntryNode(entryNode);
          }
        invalidate();
        }
    } else if (m_hmPagers.containsValue(wSource)) {
      EntryNode entryNode =
        (EntryNode) wSource.getProperty(PROPERTY_ENTRY_NODE);
      setInvalidatedEntryNode(entryNode);
      invalidate();
    } else if (m_hmAddButtons.containsValue(wSource)) {
      EntryNode entryNode =
        (EntryNode) wSource.getProperty(PROPERTY_ENTRY_NODE);
      // After the holder adds an occurrence, the pager's list size grows by one, say from 3 to 4,
      // and moves to the end so the new occurrence is inside the window.
      m_wWorkEntryHolder.addEntryNode(entryNode);
      MultiPagerWidget wPager = 
        (MultiPagerWidget)m_hmPagers.get(getEntryNodeTabKey(entryNode));
      if (wPager!=null) {
        wPager.setProperty(
          MultiPagerWidget.PROPERTY_LISTSIZE,
          wPager.getPropertyAsInt(MultiPagerWidget.PROPERTY_LISTSIZE) + 1);
        wPager.moveToEnd();
        }
      String UID = buildUID(entryNode);
      ExpandCollapseButton wExpandButton = (ExpandCollapseButton)
        m_hmExpandButtonsByPath.get(
          StringUtils.concatPath(getWidgetPath(), WIDGET_EXPANDBUTTON.getName() + UID));
      // The group is expanded and the state saved to the session so the new occurrence is visible
      // after the partial re-render.
      if (wExpandButton!=null) {
        wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_EXPANDED, true);
        saveExpandSettingIntoSession(entryNode, true);
      }
      setInvalidatedEntryNode(entryNode);
      invalidate();
    } else if (m_hmDelButtons.containsValue(wSource)) {
      EntryNode entryNode =
        (EntryNode) wSource.getProperty(PROPERTY_ENTRY_NODE);
      // The button is removed from the cache and deleted so it is not reused for another
      // occurrence. The parent is re-rendered because the deleted occurrence's own span
      // disappears.
      ClickableImageWidget wDelButton =
        (ClickableImageWidget)m_hmDelButtons.remove(getEntryNodeTabKey(entryNode));
      if (null != wDelButton)
        wDelButton.delete();

      setInvalidatedEntryNode(entryNode.getParent());
      invalidate();
      m_wWorkEntryHolder.delEntryNode(entryNode);
    } else if (m_hmLinkWidgets.containsValue(wSource)) {
      EntryNode entryNode = (EntryNode)wSource.getProperty(PROPERTY_ENTRY_NODE);
      // The occurrence's value is used as the primary key of an item in the catalog linked to this
      // node; without a linked catalog or a value, the default ids from Checks are used.
      INode node = entryNode.getNode();
      ICatalog ctgLinked = 
        ((IItem)entryNode.getEntry()).getCatalog().getLinkedCatalogForNode(node.getId());
      int iCatalogId = ctgLinked!=null ? ctgLinked.getId() : Checks.CATALOG_ID_DEFAULT_VALUE;
      Object oValue = entryNode.getValue();
      int iItmId = ctgLinked!=null && oValue!=null
        ? ctgLinked.getItemIdByPrimaryKey(oValue + "")
        : Checks.ITEM_ID_DEFAULT_VALUE;

      //############# now modify this item's data ############
      ClickableImageWidget wLinkButton = (ClickableImageWidget)wSource;

      // The item is looked up at Const.MAX_VERSION for both version arguments; the button gets
      // one-time script that opens the item editor popup when the item exists, or an alert with
      // the matching message otherwise.
      boolean bExist = ctgLinked != null && 
        null != GenCtgItmItemTable.getByIdCtgVersion(m_ctx, m_ctx.getCompanyId(), iCatalogId, iItmId, 
                                                    Const.MAX_VERSION, Const.MAX_VERSION);
      if(bExist)
        wLinkButton.setProperty(IActionWidget.PROPERTY_ONE_TIME_JS, "openTrigoWin(\""+
          Tools.getURL(m_ctx,ResourceList.PAGE_OBJ_ITEM_DATA_ENTRY)+
          "?name=popup_"+getTopWidget().getWidgetPath().substring(1)+
          "&bStandAlone=true"+
          "&doit=modify_item_in_data_entry"+
          "&item_id="           +iItmId+
          "&version_id="        +Const.MAX_VERSION+
          "&catalog_id="        +iCatalogId+
          "&"                   +"bCloseOnExit"+"=true"+
          "\", 768, 1024, 0, 0);");
      else
        wLinkButton.setProperty(IActionWidget.PROPERTY_ONE_TIME_JS, "alert(\""+
          (ctgLinked==null?m_ctx.getMessage(ResourceList.WIDGETS_INFO_NO_LINKED_ATTRIBUTE_IN_CATALOG_PAGE).toString():
                           m_ctx.getMessage(ResourceList.WIDGETS_INFO_ITEM_NOT_EXIST).toString())+"\");");

      }
  }


  public String getWidgetTypeForRendering() {
    return "content/EntryNodeWidget";
    }

  /**
   * Renders the common javascript and the (hidden) popup editors.
   * @param out
   * @throws Exception
   */
  protected void _renderForType(Writer out) throws Exception {
	    // print common javascript codes 
	    out.write("<script src=\"/cynetra/entrynodewidget.js\"></script>");
	    
	    // Render popup UI editors: calendar and string
	    out.write("<iframe width=213 height=165 id=\"date-editor\" name=\"date-editor\" src=\"/editors/calendar.html\" scrolling=\"no\" frameborder=\"0\" class=\"Ao\"></iframe>");
	    out.write("<iframe width=300 height=130 id=\"ui-editor-string\" name=\"ui-editor-string\" src=\"/editors/string.html\" scrolling=\"no\" frameborder=\"0\" class=\"Ao\"></iframe>");
	}

  /**
   * Full mode runs when no entry node is invalidated and writes the root or a subtree. For the
   * root it also writes the superdiv and tab spans, unless only the active tab changed. Partial
   * mode writes only the invalidated node's subtree, and m_sSpanId records which span the output
   * replaces.
   */
  protected void _render(Writer out) throws Exception {
    if (m_entryNode != null && m_wWorkEntryHolder != null) {
      if (m_entryNodeInvalidated == null) {
        // if no view is specified, m_iActiveViewTab is -1
        // if a view is specified, m_iActiveViewTab >= 0
        ArrayList alCtgTabs = (m_iActiveViewTab != -1) ? m_ctgView.getTabs() : null;
        boolean bRootNode = m_entryNode.isRoot();
        if (bRootNode) {
          // Tab-switch output is the active tab's span alone, with id spanId plus tab index,
          // replacing the empty placeholder written earlier.
          if (m_activeTabInvalidated) {
        	// not beginning a superspan
            out.write("<span id='" + super.getSpanId() + m_iActiveViewTab +"' isempty='no'>");
            }
          else {
            // pops up the help text on activation when help text is always shown
            out.write("\n\n<span id='" + super.getSpanId() + "' "+(alwaysShowHelpText() ? " onactivate='getFunctionByName(\"popup_help_text_event\")(event);'" : "") + " class='superdiv'>");

            // Declare a global function to handle the dirty image on the onchange event of the ctrls
            out.write("<script>");
            out.write("var g_helpTextWindow;");
            out.write("function dirtySingleEditImg() { " + getJSOnchange() + " }");
            out.write("</script>");
            
            // create span per tab so that the active tab renders to the proper span
            if ((m_iActiveViewTab != -1) && (m_iActiveViewTab <= alCtgTabs.size())) {
              // Add empty dummy span before active tab span
              for (int i = 0; i < m_iActiveViewTab; i++) {
                out.write("<span id='" + super.getSpanId() + i +"' isempty='yes'>");
                out.write("</span>");
                }
              // begin active tab span
              out.write("<span id='" + super.getSpanId() + m_iActiveViewTab +"' isempty='no'>");
              }
            }
          }
        renderEntryNode(out, m_entryNode);
        if (bRootNode) {
          if (m_activeTabInvalidated) {
            // Replacing another specific ctgView tab
            out.write("</span>");
            }
          else {
            if ((m_iActiveViewTab != -1) && (m_iActiveViewTab <= alCtgTabs.size())) {
              out.write("</span>");

              // Add empty dummy span after active tab span
              for (int i = m_iActiveViewTab + 1; i < alCtgTabs.size(); i++) {
                out.write("<span id='" + super.getSpanId() + i +"' isempty='yes'>");
                out.write("</span>");
                }
              }
            // Need to wrap all tabs in one span even for one tab
            out.write("</span>\n\n\n");
            }
          }
        if (m_activeTabInvalidated) {
          m_sSpanId = super.getSpanId() + m_iActiveViewTab;
          } 
        else {
          m_sSpanId = super.getSpanId();
          }
        }
      else {
        // The field is cleared before rendering so the next render is full unless something
        // invalidates a node again.
        EntryNode entryNodeInvalidated = m_entryNodeInvalidated;
        m_entryNodeInvalidated = null;
        m_sSpanId = renderEntryNode(out, entryNodeInvalidated);
        }
      }
    else {
      // empty span
      out.write("<span id='" + super.getSpanId() + "' class='superdiv'>");
      out.write("</span>");
      }
    // Highlight and tab-switch state apply to one render only, and the full-redraw flag goes false
    // so later tab switches can render just their tab.
    m_highlightEntryNode = null;
    m_activeTabInvalidated = false;
    m_bRedrawAllTabs = false;
    }

  /**
   * Partial renders are refused while a highlight is pending, because highlighting expands
   * ancestors elsewhere in the tree; a null argument or a pending highlight means the next render
   * is full.
   */
  protected void setInvalidatedEntryNode(EntryNode entryNode) {
    if (entryNode!=null && m_highlightEntryNode==null) {
      m_entryNodeInvalidated = entryNode;
      } 
    else {
      m_entryNodeInvalidated = null;
      }
    }

  /**
   * A requested full redraw overrides any pending tab-only render.
   */
  protected void redrawAllTabs() {
    // Forces a full redraw of all tabs on the next render
    if (!m_bRedrawAllTabs) {
      m_bRedrawAllTabs = true;
      m_activeTabInvalidated = false;
      }
    }
  
  /**
   * Ignored when no tab is active or a full redraw is already pending, since the full redraw
   * writes every tab span anyway.
   */
  protected void setActiveTabInvalidated() {
    // The active view tab has changed
    if (m_iActiveViewTab != -1 && !m_bRedrawAllTabs) {
      m_activeTabInvalidated = true; 
      }
    }

  /**
   * @param entryNode
   */
  protected void populatePersisted(EntryNode entryNode)
  throws AustinException {
    if (null != entryNode) {
      boolean bIsRoot = entryNode.isRoot();
      if (bIsRoot) {
        if (m_iActiveViewTab == -1) {
          entryNode.populateNonPersisted(null);
          } 
        else {
          ArrayList alCtgTabs = m_ctgView.getTabs();
          if (alCtgTabs.size() > 0 && m_iActiveViewTab <= alCtgTabs.size()) {
            CtgTab displayPane = (CtgTab) alCtgTabs.get(m_iActiveViewTab);
            entryNode.populateNonPersisted(displayPane.getSetOfNodeIds());
            }
          }
        }
      }
    }

  /**
   * The match is by node id, so every occurrence of the highlighted attribute gets the focus
   * header class.
   */
  protected String getCSSClassForGroupHeader(EntryNode en) {
    return (m_highlightEntryNode != null && m_highlightEntryNode.getNode().getId()==en.getNode().getId())
      ? "class='groupheaderfocus'" : "class='groupheader'";
    }

  /**
   * The exact highlighted node with a validation error gets "rowdiverr", other nodes with the same
   * node id get "rowdivfocus", and all others alternate by the holder's UID read as an int (UID
   * "7" gives odd; a non-numeric UID counts as 0, giving even).
   */
  protected String getCSSClassForEntryNode(EntryNode en)
  throws Exception {

    EntryNode highlightedEntryNode = m_highlightEntryNode;
    if (highlightedEntryNode != null) {
      if (en == highlightedEntryNode && null != getEntryNodeValidationError(en)) {
        return "class='rowdiverr'";
        }
      else if (en.getNode().getId()==highlightedEntryNode.getNode().getId()) {
        return "class='rowdivfocus'";
        }
      }
    return "class='"
      + (StringUtils.checkInt(m_wWorkEntryHolder.getUID(en), 0)%2 != 0
        ? "rowdivodd"
        : "rowdiveven")
      + "'";
    }


  /**
   * Renders the given entry node according to its kind (localized, single value,
   * multi value leaf, multi value group, spec or root).
   * @param out
   * @param entryNode
   * @return          the spanid
   * @throws Exception
   */
  protected String renderEntryNode(Writer out, EntryNode entryNode) throws Exception {
    INode node = entryNode.getNode();

    // Only the root is affected; see populatePersisted.
    populatePersisted(entryNode);

    String sSpanId;

    if (node!=null && node.getBasicType() != null) {
      if (node.isLocalized()) {
        sSpanId = renderLocalizedNode(out, entryNode);
      } else if (node.isLeaf()) {
        if (node.getMaxOccurrence() == 1) {
          sSpanId = renderSingleValue(out, entryNode);
        }
        else {
          // multi value leaf
          sSpanId = renderLeafMultiValue(out, entryNode);
          }
        }
      else { //group
        sSpanId = renderGroupMultiValue(out, entryNode);
        }
    }
    else {
      // <spec> or <rootNode>
      sSpanId = renderGroup(out, entryNode);
      }
    return sSpanId;
    }

  /**
   * Renders the root node or a spec node.
   */
  protected String renderGroup(Writer out, EntryNode entryNode) throws Exception {
    INode node = entryNode.getNode();// May be NULL
    String id = m_sWidgetPath
      + ((m_iActiveViewTab != -1) ? (""+ m_iActiveViewTab) : "")
      + "/list" 
      + entryNode.getExactPath();
    out.write("<span id='" + id+"'>");

    if (node == null) {
      // This case only applies to the root node
      List lChildEntryNodes = getChildrenForList(entryNode, m_ctgView, m_iActiveViewTab, m_entryNodesToSkip);
      for (int i = 0; i < lChildEntryNodes.size(); i++) {
        EntryNode childEntryNode = (EntryNode)lChildEntryNodes.get(i);
        renderEntryNode(out, childEntryNode);
        }
      }
    else {
      // spec
      renderSpecEntryNode(out, entryNode);
      }
    out.write("</span>");
    return id;
    }

  /**
   * Writes one row: label sized by computeLabelWidth, then add, delete and menu buttons, then the
   * value control, then the link button. The node is its own button owner and add target, with a
   * sibling count of 1.
   */
  protected String renderSingleValue(Writer out, EntryNode entryNode) throws Exception {
    INode node = entryNode.getNode();
    String id = m_sWidgetPath
      + ((m_iActiveViewTab != -1) ? (""+ m_iActiveViewTab) : "")
      + "/singleValue" 
      + entryNode.getExactPath();
    out.write("<div id='" + id+"' " + getCSSClassForEntryNode(entryNode) + ">");
    out.write("<div class='attrnamediv' style='width=" + computeLabelWidth(node, "LABEL_WIDTH") + ";'>");
    renderAttributeName(out, node, entryNode, false);
    out.write("</div>");
    // We are rendering buttons for the passed-in entry node
    renderLabelButtons(out, entryNode, entryNode, 1);
    out.write("<div class='attrvaluediv'>");
    renderSingleValueCtrl(out, entryNode, getJSOnchange());
    out.write("</div>");
    out.write("<div class='attrbuttonsdiv'>");
    renderLinkButton(out, entryNode);
    out.write("</div>");
    out.write("</div>");
    return id;
    }

  /**
   * Null children give the id "-1" and write nothing. Otherwise the locale entries are the
   * children of the first child, filtered by getLocaleNodes, and each is rendered recursively.
   */
  protected String renderLocalizedNode(Writer out, EntryNode entryNode)
  throws Exception {
    INode node = entryNode.getNode();
    EntryNode[] aEntryNodes = entryNode.getChildren();
    if (aEntryNodes == null) {
      return "-1";
      }
    String id = m_sWidgetPath
    + ((m_iActiveViewTab != -1) ? (""+ m_iActiveViewTab) : "")
    + "/localized" 
    + entryNode.getExactPath();
    out.write("<span id='" + id+"'>");

    EntryNode childEntryNode = aEntryNodes[0];
    List lLocaleNodes = getLocaleNodes(m_ctx, m_container, m_ctgView, childEntryNode);

    for (int j = 0; j < lLocaleNodes.size(); j++) {
      EntryNode localeEntryNode = (EntryNode)lLocaleNodes.get(j);
      renderEntryNode(out, localeEntryNode);
      }
      
    out.write("</span>");
    return id;
    }

  /**
   * Renders a multi-occurrence leaf attribute, one row per occurrence.
   */
  protected String renderLeafMultiValue(Writer out, EntryNode entryNode)
  throws Exception {
    INode node = entryNode.getNode();
    EntryNode[] aEntryNodes = entryNode.getChildren();
    int cEntryNodes = aEntryNodes != null ? aEntryNodes.length : 0;

    String id = m_sWidgetPath
      + ((m_iActiveViewTab != -1) ? (""+ m_iActiveViewTab) : "")
      + "/multiValue" 
      + entryNode.getExactPath();
    out.write("<span id='" + id+"'>");
    if (cEntryNodes != 0) {
      for (int i = 0; i < cEntryNodes; i++) {
        EntryNode childEntryNode = aEntryNodes[i];
        String subId = m_sWidgetPath
          + ((m_iActiveViewTab != -1) ? (""+ m_iActiveViewTab) : "")
          + "/singleValue" 
          + childEntryNode.getExactPath();
        out.write("<div id='" + subId+"' " + getCSSClassForEntryNode(childEntryNode) + ">");
        out.write("<div class='attrnamediv' style='width=" + computeLabelWidth(node, "LABEL_WIDTH") + ";'>");
        renderAttributeName(out, node, childEntryNode, false);
        out.write("</div>");
        out.write("<div class='multivalueltag'>" + (i + 1) + "</div>");
        // We are rendering buttons for the child entry node, adding to the parent
        renderLabelButtons(out, childEntryNode, entryNode, cEntryNodes);
        out.write("<div class='attrvaluediv'>");
        renderSingleValueCtrl(out, childEntryNode, getJSOnchange());
        out.write("</div>");
        out.write("<div class='attrbuttonsdiv'>");
        renderLinkButton(out, childEntryNode);
        out.write("</div>");
        out.write("</div>");
        }
      }
    else {
      out.write("<div " + getCSSClassForEntryNode(entryNode) + ">");
      out.write("<div class='attrnamediv' style='width=" + computeLabelWidth(node, "LABEL_WIDTH") + ";'>");
      renderAttributeName(out, node, entryNode, false);
      out.write("</div>");
      renderLabelButtons(out, entryNode, entryNode, 0);
      out.write("</div>");
      }
    out.write("</span>");
    return id;
    }

  /**
   * The pager is rendered in the header before the children because renderGroupMultiValueChildren
   * reads it from m_hmPagers and would fail without it. Children are written only when expanded.
   */
  protected String renderGroupMultiValue(Writer out, EntryNode entryNode)
  throws Exception {
    INode node = entryNode.getNode();
    EntryNode[] aEntryNodes = entryNode.getChildren();
    int cEntryNodes = aEntryNodes != null ? aEntryNodes.length : 0;
    String id = m_sWidgetPath
      + ((m_iActiveViewTab != -1) ? (""+ m_iActiveViewTab) : "")
      + "/multiValue" 
      + entryNode.getExactPath();
    out.write("<span id ='" + id + "'>");
    out.write("<div " + getCSSClassForGroupHeader(entryNode) + ">");
    renderExpandButton(out, entryNode);
    renderAttributeName(out, node, entryNode, false);
    renderMultiValueAdd(out, entryNode, entryNode, cEntryNodes);
    out.write("&nbsp;");
    renderMultiValuePager(out, entryNode, cEntryNodes);
    out.write("&nbsp;");
    renderValidationLabel(out, entryNode);
    out.write("</div>");

    out.write("<span id='" + getExpandableSpanId(entryNode) + "'>");
    if (isExpanded(entryNode)) {
      renderGroupMultiValueChildren(out, entryNode, aEntryNodes);
      }
    out.write("</span>");

    out.write("</span>");
    return id;
    }

  /**
   * A collapsed spec writes an empty wrapper with display none; its children are rendered only
   * after it is expanded and re-rendered.
   */
  protected void renderSpecEntryNode(Writer out, EntryNode entryNode) throws Exception {
    INode node = entryNode.getNode();

    out.write("<div class='specheader'>");

    renderExpandButton(out, entryNode);
    out.write("&nbsp;");
    renderAttributeName(out, node, entryNode, false);

    out.write("</div>");

    out.write(
      "<div id=" + getExpandableSpanId(entryNode)
      + " class='specwrapper'"
      + (isExpanded(entryNode)
        ? ""
        : "style='display:none'")
      + ">");
    if (isExpanded(entryNode)) {
      renderGroupChildren(out, entryNode);
      }
    out.write("</div>");
    }

  /**
   * Walks the pager window [start, end), cut off at the occurrence count. Because i is incremented
   * while the child is read, the tag shows a 1-based number: the child at index 0 is shown as 1.
   */
  protected void renderGroupMultiValueChildren(Writer out, EntryNode entryNode, EntryNode[] aEntryNodes) throws Exception {
    MultiPagerWidget wPager = (MultiPagerWidget)m_hmPagers.get(getEntryNodeTabKey(entryNode));
    int iStart = wPager.getWindowStart();
    int iEnd = wPager.getWindowEnd();
    int cEntryNodes = aEntryNodes != null ? aEntryNodes.length : 0;
    for (int i = iStart; (i < iEnd) && (i < cEntryNodes); ) {
      EntryNode childEntryNode = aEntryNodes[i++];
      out.write("<div class='groupwrapper'>");
      // Delete is shown only when editing is allowed and there are more occurrences than the
      // minimum; with min 1 and one occurrence it is hidden. The tag box is placed 30 pixels left
      // of the child's indentation.
      boolean bDelVisible = !isDeleteDisabled(entryNode) && (cEntryNodes > entryNode.getNode().getMinOccurrence());

      if (bDelVisible) {
        out.write(
          "<div class='multigrouptag' "+ "style='left:"+ 
          (computeWidthOffset(childEntryNode.getNode()) - 30)+
          "px'>"
          + "<div class='multivaluetag'>"
          + i+ "</div>");
          renderMultiValueDel(out, childEntryNode, childEntryNode, cEntryNodes);
        out.write("</div>");
      }

      out.write("<span class='multigroupwrapper'>");
      renderGroupChildren(out, childEntryNode);
      out.write("</span>");

      out.write("</div>");
    }
  }

  /**
   * Children come from getChildrenForList, so view order, the skip list, duplicate node ids and
   * hidden nodes are applied to groups exactly as to the root.
   */
  protected void renderGroupChildren(Writer out, EntryNode entryNode) throws Exception {
    List lChildEntryNodes = getChildrenForList(entryNode, m_ctgView, m_iActiveViewTab, m_entryNodesToSkip);
    for (int i = 0; i < lChildEntryNodes.size(); i++) {
      EntryNode childEntryNode = (EntryNode)lChildEntryNodes.get(i);
      renderEntryNode(out, childEntryNode);
      }
  }


  /**
   * Read-only is decided per entry node by isReadOnly, which treats a missing holder as read-only.
   */
  protected void renderSingleValueCtrl(Writer out, EntryNode entryNode, String sJSOnchange)
   throws Exception {
    boolean bReadOnly = isReadOnly(entryNode);
    if (!bReadOnly) {
      renderSingleValueEditCtrl(out, entryNode, sJSOnchange);
    }
    else {
      renderSingleValueViewCtrl(out, entryNode);
    }
  }

	/**
	 * Renders a string attribute as a textarea.
	 */
	protected void renderStringEditCtrl (Writer out, EntryNode entryNode) throws Exception {
	  String propId = CTRL + buildUID(entryNode) + "/" + CTRL_VALUE;
	  String fullId = getWidgetPath() + "/" + propId;
	  int maxSize = entryNode.getNode().getMaxLength();  
	  String maxSizeStr = (maxSize != -1) ? " maxSize=\""+ maxSize +"\"" : "";

	  // map the ctrl property to the entry node so that edits are set directly
	  m_hmCtrlPropEntryNodes.put(propId, entryNode);  

	  Object val = entryNode.getValue();
	  out.write("<textarea name='" + fullId + "' onkeydown='field_onkeydown();' "+ maxSizeStr + " rows='1' class='form'>");
	  out.write(  val!=null ? StringUtils.escapeForHTML(val + "") : "");
	  out.write("</textarea>");
	  // The rendered text is also stored as the control property's current value, using "" for a
	  // null value.
	  setProperty(new IWidget.PropertyName(propId), val != null ? val + "" : "", IWidget.CANCEL);
  	}

	/**
	 * Renders a date attribute as a text input.
	 */
	protected void renderDateEditCtrl (Writer out, EntryNode entryNode) throws Exception {
	  String propId = CTRL + buildUID(entryNode) + "/" + CTRL_VALUE;
	  String fullId = getWidgetPath() + "/" + propId;
	  m_hmCtrlPropEntryNodes.put(propId, entryNode);  

	  out.write("<input t='date' name='" + fullId + "' ");
	  out.write("class='form' ");
	  out.write("type='text' ");
	  
	  Object value = entryNode.getLastSetAttemptValue();
	  String strValue;
	  if (value instanceof Date) {
	      strValue = DateUtils.UI_DATE_FORMAT.format(value);
	  } else {
          strValue = value != null ? value + "" : "";
	  }
	  out.write("value='" + StringUtils.escapeForJS(strValue) + "' ");
	  out.write("onkeydown='field_onkeydown();'> ");
	  setProperty(new IWidget.PropertyName(propId), strValue, IWidget.CANCEL);
  	}


	/**
	 * One RelationshipWidget is built per entry node and tab and reused on later renders. This
	 * widget listens synchronously for changes to the related item id.
	 */
	protected void renderRelationshipCtrl(Writer out, EntryNode entryNode, String sJSOnchange)
		throws Exception {
		Object key = getEntryNodeTabKey(entryNode);
		RelationshipWidget wRelation = (RelationshipWidget)m_hmCtrlWidgets.get(key);
		if (null==wRelation) {
      wRelation = (RelationshipWidget)
        buildWidget(
          new IWidget.WidgetName(WIDGET_RELATION, buildUID(entryNode)));
      wRelation.setProperty(RelationshipWidget.PROPERTY_WORKENTRY_HOLDER, m_wWorkEntryHolder);
      wRelation.setProperty(RelationshipWidget.PROPERTY_ENTRY_NODE, entryNode);
      wRelation.setProperty(RelationshipWidget.PROPERTY_ONCHANGE, sJSOnchange);
      wRelation.addSyncListenerForProperty(this, RelationshipWidget.PROPERTY_RELATED_ITEM_ID);
      m_hmCtrlWidgets.put(key, wRelation);
      }
    wRelation.render(out, this);
    }

	/**
	 * Like the relationship control, but the instance is constructed here with the entry node and
	 * holder and attached with addSubWidget instead of buildWidget.
	 */
	protected void renderLookupTableCtrl(Writer out, EntryNode entryNode, String sJSOnchange) {
  		Object key = getEntryNodeTabKey(entryNode);
  		LookupTableEntryInputWidget wLkpEntryInput =
        (LookupTableEntryInputWidget)m_hmCtrlWidgets.get(key);
  		if (null==wLkpEntryInput) {
  		  wLkpEntryInput = (LookupTableEntryInputWidget)
        addSubWidget(
          new IWidget.WidgetName(WIDGET_LKPENTRYINPUT, buildUID(entryNode)),
          new LookupTableEntryInputWidget(entryNode, m_wWorkEntryHolder));
  		  wLkpEntryInput.setProperty(LookupTableEntryInputWidget.PROPERTY_ONCHANGE, sJSOnchange);
  		  wLkpEntryInput.setProperty(LookupTableEntryInputWidget.PROPERTY_ENTRY_NODE, entryNode);
  		  wLkpEntryInput.addSyncListenerForProperty(this, LookupTableEntryInputWidget.PROPERTY_RELATED_ITEM_ID);
  	      m_hmCtrlWidgets.put(key, wLkpEntryInput);
  	      	}
  		wLkpEntryInput.render(out, EntryNodeWidget.this);
		}

	/**
	 * The basic type number chooses the editor. Types without a dedicated editor use the cached
	 * AttrCtrl from getAttrCtrl, whose toString is its HTML.
	 */
	protected void renderSingleValueEditCtrl(Writer out, EntryNode entryNode, String sJSOnchange)
		throws Exception {
		INode node = entryNode.getNode();
		switch (node.getBasicType().num) {
			// Date attribute
	        case 3 : {
	        	renderDateEditCtrl(out, entryNode);
	        	break;
	        	}
            // Lookup table attribute
            case 9 : {
                renderLookupTableCtrl(out, entryNode, sJSOnchange);
                break;
                }
            // Relationship attribute
            case 13 : {
                renderRelationshipCtrl(out, entryNode, sJSOnchange);
                break;
                }
			// String attribute
	        case 15 : {
	        	renderStringEditCtrl(out, entryNode);
	        	break;
	        	}
            default: {
	        	// Renders all the other UI ctrls using AttrCtrl
	        	AttrCtrl ctrl = getAttrCtrl(entryNode, sJSOnchange);
	        	out.write(ctrl.toString());
	        	break;
	        	}
			}
		}

  /**
   * A null value writes nothing. The text starts as the value's toString and is then adjusted by
   * type before being written.
   */
  protected void renderSingleValueViewCtrl(Writer out, EntryNode entryNode) throws Exception {
	INode node = entryNode.getNode();
    Object oValue = entryNode.getValue();
    if (oValue!=null)  {
      String sValue = oValue.toString();
      BasicTypeEnum basicType = entryNode.getNode().getBasicType();
      DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(basicType);

      // date db type
      if (dbType.num == 4) {
        if ("".equals(sValue)) {
          // leave empty
          sValue = "";
        } else {
          // use short date format for date only
          sValue = DateUtils.UI_DATE_FORMAT.format(oValue);
        }
      }
      // Any Double value is reformatted without scientific notation; this runs after the date
      // step.
      if (oValue instanceof Double)  {
        sValue = m_ctx.getDateContext().getNumberFormatDoubleNoScientific().format(((Double)oValue).doubleValue());
      }

      // relationship
      if (node.getBasicType().num==13)  {
        RelationshipCtrl relnCtrl = new RelationshipCtrl(m_ctx, node.getId()+"", m_container.getVersionId());
        relnCtrl.init(new String[]{sValue});
        out.write(relnCtrl.getDisplayString(false));
      }
      // password
      else if (node.getBasicType().num == 12) {
        out.write("<input type=password readOnly class='form_readonly' value='"+
          StringUtils.escapeForHTML(sValue)+
          "'>");
      }
      else {
        String displayValue = sValue;
        // For lookup tables the stored id is replaced by the table's key for display.
        if (node.getBasicType() == BasicTypeEnum.LOOKUP_TABLE_ENUM) {
          displayValue = LookupTable.getKeyFromIdIfLookupTable(m_ctx, entryNode.getNode(), oValue) + "";
        }

        out.write("<textarea readOnly rows='1' class='form_readonly'>");
        out.write(StringUtils.escapeForHTML(displayValue));
        out.write("</textarea>");
      }
    }
  }
  
	/**
	 * Drawn only for link nodes in containers other than category trees. The button is cached per
	 * entry node and tab, and clicks reach _onchange asynchronously.
	 */
	protected void renderLinkButton(Writer out, EntryNode entryNode) throws Exception {
      INode node = entryNode.getNode();
      
      if (node==null || !node.isLink() || m_container.getContainerType()==ContainerTypeEnum.CATEGORY_TREE_ENUM)
        return;
      
  	  Object key = getEntryNodeTabKey(entryNode);
  	  ClickableImageWidget wLinkButton = (ClickableImageWidget)m_hmLinkWidgets.get(key);
  	  if (null==wLinkButton) {
        MessageBundle.Image icon = 
          m_ctx.getImage(ResourceList.COMMON_IMAGE_VIEW_BUTTON);
        wLinkButton =
          (ClickableImageWidget)
            buildWidget(
              new IWidget.WidgetName(WIDGET_LINKBUTTON, buildUID(entryNode)));
        wLinkButton.setProperty(ClickableImageWidget.PROPERTY_SRC, icon.getSrc());
        wLinkButton.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, 
          m_ctx.getMessage(ResourceList.WIDGETS_INFO_LINKED_ITEM_TOOLTIP).toString());
        wLinkButton.setProperty(PROPERTY_ENTRY_NODE, entryNode);
        wLinkButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
        m_hmLinkWidgets.put(key, wLinkButton);
  	  	}
   	  wLinkButton.render(out, this);
	}

  /**
   * A new pager gets its first window from the user setting; an existing pager keeps the window it
   * already has. The window is then clamped to the current occurrence count.
   */
  protected void renderMultiValuePager(Writer out, EntryNode entryNode, int cEntryNodes)
    throws Exception {
    Object key = getEntryNodeTabKey(entryNode);
    MultiPagerWidget wPager = (MultiPagerWidget)m_hmPagers.get(key);
    int iStart;
    int iEnd;
    if (null==wPager) {
      wPager = (MultiPagerWidget)
        buildWidget(
          new IWidget.WidgetName(WIDGET_PAGER, buildUID(entryNode)));
      wPager.setProperty(PROPERTY_ENTRY_NODE, entryNode);

      wPager.addAsyncListenerForProperty(this, MultiPagerWidget.PROPERTY_WINDOW);
      m_hmPagers.put(key, wPager);
      
      // initial window from the user's multi-value display setting
      int nSetting = readMultiValueUserSetting();
      switch (nSetting) {
        case SHOW_FIRST:
          iStart = 0;
          iEnd = 1;
          break;
        case SHOW_LAST:
          iStart = cEntryNodes - 1;
          iEnd = cEntryNodes;
          break;
        case SHOW_ALL:
        default:
          iStart = 0;
          iEnd = cEntryNodes;

          // if window size set, use it to display only the last N entries
          INode node = entryNode.getNode();
          if (node != null) {
            // In SHOW_ALL mode an occurrences-to-display value other than -1 or -2 that is smaller
            // than the count moves the start; with 10 occurrences and a value of 3, the window
            // becomes [7,10).
            int occurrenceToDisplay = node.getOccurrencesToDisplay();
            if (occurrenceToDisplay != -1 &&
            		occurrenceToDisplay != -2 &&
            		(cEntryNodes - occurrenceToDisplay) > 0) {
              iStart = cEntryNodes - occurrenceToDisplay;
            }
          }
          break;
      }
    }
    else {
      iStart = wPager.getWindowStart();
      iEnd = wPager.getWindowEnd();
      }

    // slide the window boundaries as necessary.

    // protect against running past the end
    iEnd = Math.min(cEntryNodes, iEnd);
    // protect against running past the start
    iStart = Math.min(iEnd-1, iStart);
    // protect against insanely small MAX
    iStart = Math.max(0, iStart);
    iEnd = Math.max(iStart+1, iEnd);

    INode node = entryNode.getNode();
    // The maximum window is the node's max occurrence, or 0 for a missing node. The pager is shown
    // only when there is more than one occurrence.
    wPager.setProperty(
      MultiPagerWidget.PROPERTY_MAXWINDOWSIZE,
      node != null ? node.getMaxOccurrence() : 0);
    wPager.setProperty(MultiPagerWidget.PROPERTY_LISTSIZE, cEntryNodes);
    wPager.setWindow(iStart, iEnd);
    wPager.setProperty(IActionWidget.PROPERTY_VISIBLE, (cEntryNodes > 1) + "");

	out.write("<div class='pagerdiv'>");
    wPager.render(out, this);
	out.write("</div>");
	
  }

  /**
   * The button is cached under the owner's key, but a click passes actionEntryNode to
   * addEntryNode. Multi-value rows add to the parent list node, and group headers add to the group
   * itself.
   */
  protected void renderMultiValueAdd(Writer out, EntryNode ownerEntryNode, EntryNode actionEntryNode, int cEntryNodes)
  throws Exception {
    INode node = ownerEntryNode.getNode();
    Object key = getEntryNodeTabKey(ownerEntryNode);
    ClickableImageWidget wAddButton = (ClickableImageWidget)m_hmAddButtons.get(key);
    if (null==wAddButton) {
      MessageBundle.Image addImg = 
        m_ctx.getImage(ResourceList.CATALOG_IMAGE_ITEM_DETAIL_ADD);
      wAddButton = (ClickableImageWidget)
        buildWidget(
          new IWidget.WidgetName(WIDGET_ADDBUTTON, buildUID(ownerEntryNode)));
      wAddButton.setProperty(ClickableImageWidget.PROPERTY_SRC, addImg.getSrc());
      wAddButton.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, 
        m_ctx.getMessage(ResourceList.WIDGETS_INFO_ADD_OCCURRENCE_TOOLTIP).toString());
      wAddButton.setProperty(PROPERTY_ENTRY_NODE, actionEntryNode);
      wAddButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
      m_hmAddButtons.put(key, wAddButton);
    }
    // The button is shown for repeating leaves or any group, when editing is allowed and the count
    // is below the maximum; with max 5 and 5 occurrences it is hidden.
    boolean bAddVisible =
      (node.getMaxOccurrence() > 1 || !node.isLeaf() )
      && !isAddDisabled(actionEntryNode)
      && (cEntryNodes < node.getMaxOccurrence());
    wAddButton.setProperty(IActionWidget.PROPERTY_VISIBLE, bAddVisible + "");
    wAddButton.render(out, this);
    }

  /**
   * The button's entry node is the one deleted on click. Editing permission is checked on its
   * parent, and the occurrence count must be above the minimum.
   */
  protected void renderMultiValueDel(Writer out, EntryNode ownerEntryNode, EntryNode actionEntryNode, int cEntryNodes)
  throws Exception {
    Object key = getEntryNodeTabKey(ownerEntryNode);
    ClickableImageWidget wDelButton = (ClickableImageWidget)m_hmDelButtons.get(key);
    if (null==wDelButton) {
      // needs del image
      MessageBundle.Image delImg = 
        m_ctx.getImage(ResourceList.CATALOG_IMAGE_ITEM_DETAIL_DELETE);
      wDelButton = (ClickableImageWidget)
        buildWidget(
          new IWidget.WidgetName(WIDGET_DELETEBUTTON, buildUID(ownerEntryNode)));
      wDelButton.setProperty(ClickableImageWidget.PROPERTY_SRC, delImg.getSrc());
      wDelButton.setProperty(ClickableImageWidget.PROPERTY_TOOLTIP, 
        m_ctx.getMessage(ResourceList.WIDGETS_INFO_DEL_TOOLTIP).toString());
      wDelButton.setProperty(PROPERTY_ENTRY_NODE, actionEntryNode);
      wDelButton.addAsyncListenerForProperty(this, IActionWidget.PROPERTY_CLICKED);
      m_hmDelButtons.put(key, wDelButton);
      }
    boolean bDelVisible =
      !isDeleteDisabled(actionEntryNode.getParent())
      && (cEntryNodes > ownerEntryNode.getNode().getMinOccurrence());
    wDelButton.setProperty(IActionWidget.PROPERTY_VISIBLE, bDelVisible + "");
    wDelButton.render(out, this);

    // When the button is hidden, a 14-pixel spacer keeps the rows aligned.
    if (!bDelVisible)
      out.write("<img src=\"/images/spacer.gif\" width=14>");

    }

  /**
   * Errors are returned only while the holder's state is the validation-failed value; of several
   * errors for the node, the first is used.
   */
  protected ValidationError getEntryNodeValidationError(EntryNode entryNode)
  throws AustinException {
    String sState = m_wWorkEntryHolder.getPropertyAsString(WorkEntryHolder.PROPERTY_WORKENTRY_STATE);
    if (sState.equals(WorkEntryStateEnum.VALIDATION_FAILED_ENUM.db)) {
      EntryValidationErrors errs = m_wWorkEntryHolder.getWorkEntry().getValidationErrors();
      List lErrs = (null!=errs)?errs.getErrorsFor(entryNode):null;
      if (lErrs!=null && lErrs.size()>0) {
        return (ValidationError)lErrs.get(0);
        }
      }
    return null;
  }
  /**
   * For an occurrence of a multi-valued node, the parent list's error is shown too, and both
   * messages are joined in the marker's tooltip.
   */
  protected void renderValidationLabel(Writer out, EntryNode entryNode)
  throws Exception {
    ValidationError error = getEntryNodeValidationError(entryNode);
    ValidationError parentError = null;
    if (null!=entryNode) {
      INode node = entryNode.getNode();
      if (node != null && entryNode.isValue() && node.getMaxOccurrence()>1)  {
        parentError = getEntryNodeValidationError(entryNode.getParent());
        }
      }
  
    if (error!=null || parentError!=null) {
      String sError =
        (error!=null ? (error.toString(m_ctx) + " ") : "")
          + (parentError!=null ? parentError.toString(m_ctx) : "");
      // show error marker with the message as tooltip
      out.write("<font style=\"font-size:12pt;font-family:wingdings;color:red;\" valign=center>");
      out.write("<map title=\""+StringUtils.escapeForHTML(sError)+"\">");
      out.write("&#xD5;");
      out.write("</map>");
      out.write("</font>");
      }
  
    }


  /*
   * Builds the session key of the entry node: spec id, ":::", node id.
   */
    protected String buildMapKey(EntryNode entryNode) throws AustinException {
      int nodeId = -1;
      int specId = -1;

      if (entryNode==null) {
         throw new AustinException("Unexpected null entryNode argument");
      }
      try {
         INode node = entryNode.getNode();
         if (node==null) {
            throw new AustinException("Unexpected null entryNode Node");
         }
         nodeId = node.getId();
         if (! Checks.isNodeIdValid(nodeId)) {
            throw new AustinException("Invalid entryNode Node id");
         }
         ISpec spec = node.getSpec();
         if (spec==null) {
            throw new AustinException("Unexpected null entryNode Spec");
         }
         specId = spec.getId();
         if (! Checks.isSpecIdValid(specId)) {
            throw new AustinException("Invalid entryNode Spec id");
         }
      } catch (Throwable e) {
         throw new AustinException("Exception getting entryNode's Node or Spec = "+e);
      }

      return specId+":::"+nodeId;

    }

  /**
   * Creates the shared expand map on first use and saves it under SESSION_CACHE_KEY; later calls
   * get it back from the session.
   */
  protected HashMap getSessionMap() {
    String mapKey = SESSION_CACHE_KEY;
    HashMap hmEntryNodeToExpandCollapse = (HashMap)m_ctx.getSessionContext().getFromSession(mapKey);
    if (hmEntryNodeToExpandCollapse == null) {
      hmEntryNodeToExpandCollapse = new HashMap();
      m_ctx.getSessionContext().saveIntoSession(mapKey, hmEntryNodeToExpandCollapse);
      }
    return hmEntryNodeToExpandCollapse;
    }

  protected void saveExpandSettingIntoSession(EntryNode entryNode, boolean value) throws Exception {
    HashMap hmEntryNodeToExpandCollapse = getSessionMap();
    String key = buildMapKey(entryNode);
    hmEntryNodeToExpandCollapse.put(key, new Boolean(value));
    }

  /**
   * Reuses the cached button for this entry node and tab. A new button takes its state from the
   * session if recorded, otherwise root is expanded, otherwise it is expanded when depth is at
   * most MAX_DEPTH_INITIALLY_SHOWN and the user setting is not "Collapsed".
   */
  protected ExpandCollapseButton getExpandCollapseButton(EntryNode entryNode) throws Exception {
    HashMap hmEntryNodeToExpandCollapse = getSessionMap();
    String key = buildMapKey(entryNode);
    String UID = buildUID(entryNode);
    ExpandCollapseButton wExpandButton = (ExpandCollapseButton)
      m_hmExpandButtonsByPath.get(
        StringUtils.concatPath(getWidgetPath(), WIDGET_EXPANDBUTTON.getName() + UID));
    if (null==wExpandButton) {
      wExpandButton = (ExpandCollapseButton)
        buildWidget(
          new IWidget.WidgetName(WIDGET_EXPANDBUTTON, UID));
      wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_RELATED_SPAN_ID, getExpandableSpanId(entryNode));

      boolean bRoot = entryNode.getNode().isRoot();
      // Depth is the count of "/" in the model path, so "/a/b/c" has depth 3 and can start
      // expanded.
      int nDepth = StringUtils.countOccurences(entryNode.getModelPath(), "/");
      boolean bNotVeryDeep = (nDepth <= MAX_DEPTH_INITIALLY_SHOWN);

      // user setting for the initial display of grouped attributes
      String sExpandedSetting = m_ctx.getSecurityContext().getUserSettingValue(UserSettingEnum.GROUPED_ATTRIBUTE_DISPLAY_ENUM.db, "DEFAULT_INSTANCE");
      boolean bExpandedSetting = !"Collapsed".equalsIgnoreCase(StringUtils.checkString(sExpandedSetting));

      // look in the session for a value, else use computed and save
      Boolean bPreviouslyExpanded = (Boolean)hmEntryNodeToExpandCollapse.get(key);
      boolean bExpanded =
    	  bPreviouslyExpanded != null ? bPreviouslyExpanded.booleanValue()
      	  : bRoot || (bNotVeryDeep && bExpandedSetting);

      wExpandButton.setProperty(PROPERTY_ENTRY_NODE, entryNode);
      wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_EXPANDED, bExpanded);
      wExpandButton.addAsyncListenerForProperty(this, ExpandCollapseButton.PROPERTY_EXPANDED);
      if (bRoot) {
        wExpandButton.setProperty(PostbackWidget.PROPERTY_LABELCOLOR_OUT, "#ffffff");
        }

      m_hmExpandButtonsByPath.put(wExpandButton.getWidgetPath(), wExpandButton);
      }

    // store the new value or replace the previous
    boolean nowExpandProp = wExpandButton.getPropertyAsBoolean(PROPERTY_EXPANDED);
    hmEntryNodeToExpandCollapse.put(key, new Boolean(nowExpandProp));

    return wExpandButton;
    }

  protected void renderExpandButton(Writer out, EntryNode entryNode) throws Exception {
    ExpandCollapseButton wExpandButton = getExpandCollapseButton(entryNode);
    wExpandButton.render(out, this);
    }

  /**
   * Same output without an entry node, so no entry node is passed to the validation label.
   */
  protected void renderAttributeName(Writer out, INode node, boolean bCompute)
  throws Exception {
    renderAttributeName(out, node, null, bCompute);
    }

  /**
   * A spec has no basic type: its name is written bold after the specPrefix property, followed by
   * its spec icon. An attribute label gets its name, validation marker, attribute HTML with the
   * required flag and, optionally, a type icon.
   */
  protected void renderAttributeName(
    Writer out,
    INode node,
    EntryNode entryNode,
    boolean bCompute)
    throws Exception {
    if (null==node.getBasicType()) {
      // spec
      out.write("&nbsp;");
      out.write("<b>"+getPropertyAsString(PROPERTY_SPECPREFIX)+StringUtils.escapeForHTML(node.getEntryNodeDisplayName(m_ctx) + "")+"</b>");
            // after the spec
      out.write("&nbsp;");
      out.write(getIconForSpec(node));
      out.write("&nbsp;");
    } else {
      // after the attribute label
      boolean bRequired = (m_requiredNodeIdSet==null) ? node.isRequired() : m_requiredNodeIdSet.contains(new SpecNodeId(node)); 
      out.write("&nbsp;" + StringUtils.escapeForHTML(node.getEntryNodeDisplayName(m_ctx) + ""));
      out.write("&nbsp;&nbsp;");
      renderValidationLabel(out, entryNode);
      out.write("&nbsp;");
      out.write(node.getHTMLForAttributes(m_ctx,bRequired));
      out.write("&nbsp;");
      if (node.getBasicType() != BasicTypeEnum.GROUPING_ENUM)  {
        // Shows attribute type icon if set
        String bShowNodeTypeImg = StringUtils.checkString(
          m_ctx.getSecurityContext().getUserSettingValue(
            UserSettingEnum.ATTRIB_DISPLAY_TYPE_ENUM.db, 
            "DEFAULT_INSTANCE"),
          "");
        // The type icon appears only for non-grouping attributes and only when the user setting is
        // exactly "true".
        if (bShowNodeTypeImg.equals("true")) {
          out.write(NodeView.getAttrTypeImg(m_ctx,node));
          out.write("&nbsp;");
          }
        }
      }
     }

  /**
   * A separate help cell is written only when help text is not always shown and the node has a
   * help URL.
   */
  protected void renderHelpLinkTD(Writer out, EntryNode entryNode)
  throws Exception {
    INode node = entryNode.getNode();
    if (!alwaysShowHelpText() && node.getHelpURL()!=null) {
      out.write("<td align=right>");
      out.write(getHelpLink(entryNode));
      out.write("&nbsp;");
      out.write("</td>");
      }
    }

  /**
   * Writes the menu icon for non-grouping nodes other than m_pkEntryNodeNoMenu. Its click passes
   * node, container, entry and version ids, widget names, help target and flags to
   * AttrOptions.showMenu.
   */
  protected void renderAttributeMenu(Writer out, EntryNode entryNode)
  throws Exception {
    INode node = entryNode.getNode();
    boolean bGrouping = node.isGrouping();
    boolean cat = entryNode.getEntry() instanceof ICategory;
    int inhID = -1;
    int inhContID = -1;
    boolean bContainer = false;
    String pURL = "";
    String pTopWidget = getTopWidget().getWidgetPath().substring(1);
    String pExitWidget = "bCloseOnExit";
    String pHelpSpell = StringUtils.concatPath(StringUtils.concatPath(getWidgetPath(), CTRL + buildUID(entryNode)), CTRL_TEXT);
    String pHelpURL = node.getHelpURL() + "";
    boolean bIP = false, bIS = false, bRI = false, bHL = false, bSC = false;
    // bIP is set only for non-grouping nodes of non-category entries, and bIS for every
    // non-grouping node; bHL needs help text always shown and a help URL, while bRI and bSC stay
    // false.
    if (!bGrouping)  {
      if (!cat) bIP = true;
      bIS = true;
    }
    if (alwaysShowHelpText() && node.getHelpURL()!=null) {
      bHL = true;
    }
    if (node.getBasicType() == BasicTypeEnum.STRING_ENUM && !isReadOnly(entryNode))  {
      bSC = false;
    }
    
    if (!bGrouping && entryNode != m_pkEntryNodeNoMenu) {
      out.write("<img src=\"/locales/en_US/images/rendering/attr_level_menus.gif\" class=\"attropts\" ");
      out.write(
          " tabindex=0 onkeydown=\"keyboardClick(this)\" onclick=\"AttrOptions.showMenu("
          + entryNode.getModelNodeId() +", "+entryNode.getEntry().getContainerId() +", "+entryNode.getEntry().getId()+", "+entryNode.getEntry().getVersionId() +", "+inhID +", "+inhContID+", "+cat +", "+bContainer+", "
          + "'"+StringUtils.escapeForJS(pTopWidget)+"', "
          + "'"+StringUtils.escapeForJS(pExitWidget)+"', "
          + "'"+StringUtils.escapeForJS(pURL)+"', "
          + "'"+StringUtils.escapeForJS(pHelpSpell)+"', "
          + "'"+StringUtils.escapeForJS(pHelpURL)+"', "
          + bIP+", "+bIS+", "+bRI+", "+bHL+", "+bSC +", false"
          + ");\">"
          );
      }
  }

  /**
   * Grouping nodes get no buttons at all. Add and delete appear only for nodes with max occurrence
   * above 1; add targets parentEntryNode while delete targets the row's own entry node.
   */
  protected void renderLabelButtons(
    Writer out, 
    EntryNode entryNode, 
    EntryNode parentEntryNode,
    int cSiblingEntryNodes)
    throws Exception {
    INode node = entryNode.getNode();
    boolean bLeaf = node.isLeaf();
    boolean bUseLabelWidth = bLeaf; 
    boolean bGrouping = node.isGrouping(); 
    boolean cat = entryNode.getEntry() instanceof ICategory;
    if (bGrouping) {
      return;
      }

    if (node.getMaxOccurrence()>1) { 
      out.write("<div class='adddeldiv'>");
      renderMultiValueAdd(out, entryNode, parentEntryNode, cSiblingEntryNodes);
      out.write("&nbsp;");
      renderMultiValueDel(out, entryNode, entryNode, cSiblingEntryNodes);
      out.write("&nbsp;");
      out.write("</div>");
      }

    out.write("<div class='attrmenudiv'>");
    renderAttributeMenu(out, entryNode);
    out.write("</div>");
    }


  /**
   * Builds the control once per entry node and tab key. All four control suffixes are registered,
   * so whichever property the control posts is routed back to this entry node. Every call rebinds
   * the control to entryNode before it is returned.
   */
  protected AttrCtrl getAttrCtrl(EntryNode entryNode, String sJSOnchange)
  throws AustinException {
    Object key = getEntryNodeTabKey(entryNode);
    AttrCtrl ctrl = (AttrCtrl)m_hmCtrls.get(key);
    if (null==ctrl) {
      INode node = entryNode.getNode();
      String sUID = CTRL + buildUID(entryNode);
      ctrl = buildAttrCtrl(entryNode);
      ctrl.setProperty(CTRL_IN_MAIN, new Boolean(true));
      ctrl.setProperty(CTRL_UNIQUEID, StringUtils.concatPath(getWidgetPath(), sUID));
      ctrl.setProperty("onchange", sJSOnchange);
      ctrl.setProperty("onkeypress", sJSOnchange);
      ctrl.setProperty("onpaste", sJSOnchange);
      ctrl.setProperty("onfocus", "g_rend.m_sActiveElementName = '"+ctrl.getProperty(CTRL_UNIQUEID)+"/text';");
      ctrl.setProperty(CTRL_HELPTEXT, node.getHelpURL());
      m_hmCtrlPropEntryNodes.put(StringUtils.concatPath(sUID, CTRL_TEXT), entryNode);
      m_hmCtrlPropEntryNodes.put(StringUtils.concatPath(sUID, CTRL_VALUE), entryNode);
      m_hmCtrlPropEntryNodes.put(StringUtils.concatPath(sUID, CTRL_SELECTED_VALUE), entryNode);
      m_hmCtrlPropEntryNodes.put(StringUtils.concatPath(sUID, CTRL_CHECKED), entryNode);

      m_hmCtrls.put(key, ctrl);
      }
    ctrl.setProperty(CTRL_IN_MAIN, new Boolean(true));
    ctrl.bind(entryNode);
    return ctrl;
    }

  /**
   * Creates a fresh edit-mode control for the node's basic type in the current container;
   * subclasses can override it to use another control.
   */
  protected AttrCtrl buildAttrCtrl(EntryNode entryNode)
  throws AustinException {
    INode node = entryNode.getNode();
    AttrCtrl ctrl = new AttrCtrl(m_ctx, new Form (m_ctx, "dummy"), "", node,
      false, HTMLWidget.EDIT_VIEW, node.getBasicType(), m_container, false);
    return ctrl;
    }

  /**
   * Adds 15 for the node and each ancestor that is grouping or has no basic type; an attribute
   * inside one group inside a spec gets 30.
   */
  protected int computeWidthOffset(INode node) {
    int nOffset = 0;
    while (node != null) {
      if (node.isGrouping() || node.getBasicType() == null) {
        nOffset += 15;
        }
      node = node.getParent();
      }
    return nOffset;
    }

  /**
   * Callers here pass "LABEL_WIDTH", which uses 300; an indentation of 30 gives a 270-pixel label.
   */
  protected int computeLabelWidth(INode node, String targetWidth) throws Exception {
    int nWidth = 0;
    if (targetWidth == "ATTRIB_WIDTH")  {
      nWidth = 200;
    }
    else {
      nWidth = 300;
    }
    
    return nWidth - computeWidthOffset(node);
    }

    /**
     * Uses the view's cached attribute permissions.
     */
    public static List getChildrenForList(EntryNode parentEntryNode, ICtgView ctgView, int tabId, List entryNodesToSkip) throws AustinException {
        return getChildrenForList(parentEntryNode, ctgView, tabId, entryNodesToSkip, true);
    }

  /**
   * Returns the child entry nodes of the parent, ordered by the view (and tab, if any),
   * without skipped, duplicate or hidden nodes.
   * 
   * @param parentEntryNode
   * @param ctgView
   * @param tabId     the view tab, or -1 for none
   * @param entryNodesToSkip
   * @param cache     when false, the view's attribute permissions are invalidated first
   * @return
   * @throws AustinException
   */
  public static List getChildrenForList(EntryNode parentEntryNode, ICtgView ctgView, int tabId, List entryNodesToSkip, boolean cache) throws AustinException {
    if(parentEntryNode==null) 
      return new ArrayList();
    List res = new ArrayList();
    List lEntryNodes = java.util.Arrays.asList(parentEntryNode.getChildren());
    String[] aNodeIds = new String[lEntryNodes.size()];
    for (int i = 0; i < lEntryNodes.size(); i++) {
      aNodeIds[i] = ((EntryNode)lEntryNodes.get(i)).getExactPath();
    }
    List lEntryNodesForView = lEntryNodes;
    if (ctgView != null) {
      if (!cache) {
        ctgView.invalidateAttributePermissions();
      }

      if (tabId==-1) {
        lEntryNodesForView = ctgView.orderAttribsAsEntryNodes(lEntryNodes, 7);
      }
      else {
        lEntryNodesForView = ctgView.orderAttribsAsEntryNodesForTab(lEntryNodes, tabId);
      }
    }
    aNodeIds = new String[lEntryNodesForView.size()];
    for (int i = 0; i < lEntryNodesForView.size(); i++) {
        aNodeIds[i] = ((EntryNode)lEntryNodesForView.get(i)).getExactPath();
    }

    HashSet hsNodeIds = new HashSet();
    for( int i = 0; i < lEntryNodesForView.size(); i++ ) {
      EntryNode entryNode = (EntryNode)lEntryNodesForView.get(i);
      INode node = entryNode.getNode();
      if ( (entryNodesToSkip == null || !entryNodesToSkip.contains(entryNode)) && 
           !hsNodeIds.contains(node.getId()+"") && !node.isHidden() ) {
        res.add(entryNode);
        hsNodeIds.add(node.getId()+""); //duplicates filtering step
      }
    }
    return res;
  }

  /**
   * Returns the onclick script that pops up the node's help URL next to the control's text field.
   */
  protected String getHelpLink(EntryNode entryNode) throws AustinException {
    String sId = StringUtils.concatPath(
      StringUtils.concatPath(getWidgetPath(), CTRL + buildUID(entryNode)),
      CTRL_TEXT);
    INode node = entryNode.getNode();
    String sUrl = node.getHelpURL();
    return
      "getFunctionByName(\"popup_help_text_url\")(\"" + StringUtils.escapeForJS(sUrl + "") + "\", \"" + StringUtils.escapeForJS(sId) + "\"); return false;";
    }

  /**
   * "First" and "Last" are matched ignoring case; any other value, including none, selects
   * SHOW_ALL.
   */
  protected int readMultiValueUserSetting() throws AustinException {
    String settingValue = m_ctx.getSecurityContext().getUserSettingValue(
        UserSettingEnum.MULTIVALUED_ATTRIBUTE_DISPLAY_ENUM.db,
        "DEFAULT_INSTANCE");
      if ("First".equalsIgnoreCase(StringUtils.checkString(settingValue))) {
        return SHOW_FIRST;
      } else if ("Last".equalsIgnoreCase(StringUtils.checkString(settingValue))) {
        return SHOW_LAST;
      } else {
        return SHOW_ALL;
      }
    }

  /**
   * Matches exactly "Yes"; the comparison is case-sensitive.
   */
  protected boolean alwaysShowHelpText() throws AustinException {
    String userSetting = m_ctx.getSecurityContext().getUserSettingValue(
      UserSettingEnum.ALWAYS_DISPLAY_HELP_TEXT_ENUM.db,
      "DEFAULT_INSTANCE");
    return "Yes".equals(userSetting);
    }

  /**
   * The holder's UID, an underscore and the tab index; UID "42" with tab 1 gives "42_1", and with
   * no tab gives "42_". It requires a non-null holder.
   */
  protected String buildUID(EntryNode entryNode) {
    return m_wWorkEntryHolder.getUID(entryNode)
    + "_" 
    +((m_iActiveViewTab != -1) ? (""+ m_iActiveViewTab) : "");
  }

  /**
   * The node path followed directly by the tab index, with no separator.
   */
  protected String buildUID(INode node) {
    return node.getPath()
    + ((m_iActiveViewTab != -1) ? (""+ m_iActiveViewTab) : "");
  }

  /**
   * Always false without an active tab.
   */
  protected boolean isTabular(INode node) throws AustinException {
    return node != null && m_iActiveViewTab != -1 && m_ctgView.isTabular(node, m_iActiveViewTab);
  }
    
  /**
   * Adding is blocked for read-only entry nodes and for nodes that are not editable; deleting uses
   * the same rule.
   */
  protected boolean isAddDisabled(EntryNode entryNode) throws Exception {
    return isReadOnly(entryNode) || !entryNode.getNode().isEditable();
    }
    
  protected boolean isDeleteDisabled(EntryNode entryNode) throws Exception {
    return isAddDisabled(entryNode);
    }
    
  /**
   * A missing holder makes everything read-only; otherwise the holder decides, and the answer is
   * put into m_hmReadOnlyCache.
   */
  protected boolean isReadOnly(EntryNode entryNode) throws Exception {
    Boolean b = (Boolean)m_hmReadOnlyCache.get(
        getEntryNodeTabKey(entryNode));
    if (b==null) {
      b = new Boolean(
        // if this isn't set yet, all EntryNodeWidgets are read only
        m_wWorkEntryHolder == null
        // ask work entry holder client about read only for this entry node
        || m_wWorkEntryHolder.isReadOnly(entryNode));
      m_hmReadOnlyCache.put(entryNode, b);
      }
    return b.booleanValue();
    }


  /**
   * Building the button when it is missing also records its state in the session.
   */
  protected boolean isExpanded(EntryNode entryNode) throws Exception {
    ExpandCollapseButton wExpandButton = getExpandCollapseButton(entryNode);
    return null==wExpandButton ? true : wExpandButton.getPropertyAsBoolean(PROPERTY_EXPANDED);
    }


  /**
   * Forces this node's button to expanded, then recurses to the first occurrence of the parent,
   * found through the master node by path, and to the actual parent. Recursion stops at a parent
   * whose node is null.
   */
  protected void setExpandedToEntryNode(EntryNode entryNode) throws Exception {
    // expands this entry node and all of its ancestors
    ExpandCollapseButton wExpandButton = getExpandCollapseButton(entryNode);
    if (wExpandButton!=null) {
      wExpandButton.setProperty(ExpandCollapseButton.PROPERTY_EXPANDED, true, IWidget.FORCE);
    }
    EntryNode parent = entryNode.getParent();
    if (parent != null && parent.getNode() != null) {
      String parentNodePath = parent.getNode().getPath();
      EntryNode firstOccurParent = m_wWorkEntryHolder.getEntry().getMasterNode().getEntryNode(parentNodePath);
      setExpandedToEntryNode(firstOccurParent);
      setExpandedToEntryNode(entryNode.getParent());
      }
    }
    
  /**
   * Builds a link that opens a popup listing the entries inheriting from this entry node.
   */
  protected String getButtonForReverseInheritance(EntryNode entryNode)
  throws AustinException {
    if (entryNode==null) return "";

    MessageBundle.Image icon =
      m_ctx.getImage(ResourceList.SPECS_IMAGE_INHERITANCE_DETAILS);
    boolean cat = entryNode.getEntry() instanceof ICategory;
    String s = "<a tabindex=0 onkeydown='keyboardClick(this)' "
      + " style=\"cursor:hand\""
      + " onclick='openTrigoPopupWin(\""
      + Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_SHOW_INHERITANCE_ENTRIES)
      + "?container_id=" + entryNode.getEntry().getContainerId()
      + "&node_id=" + entryNode.getModelNodeId()
      + "&entry_type=" + (cat?"cat":"itm")
      + "&entry_id=" + entryNode.getEntry().getId()
      + "\", "
      + "430, 300, 50, 50)"+ "' >"
      + icon.toString(
        m_ctx.getMessage(ResourceList.WIDGETS_INFO_DISPLAY_ENTRIES_INHERITING).toString(),
        -1,
        -1,
        "absmiddle")
      + "</a>";
    return s;
    }

  /**
   * Secondary specs get the secondary icon and all other spec types get the catalog icon; the link
   * opens the spec tree view for that spec and type.
   */
  protected String getIconForSpec(INode node) {
    SpecTypeEnum specType = node.getSpec().getSpecType();
    MessageBundle.Image icon =
      m_ctx.getImage(
        specType == SpecTypeEnum.SECONDARY_SPEC_ENUM
        ? ResourceList.CATALOG_IMAGE_SECONDARY_SPEC_WIDGET_ICON
        : ResourceList.CATALOG_IMAGE_CATALOG_SPEC_WIDGET_ICON);
    String s = "<a tabindex=0 onkeydown='keyboardClick(this)' "
    	  + " style='cursor:hand;' onclick='openTrigoPopupWin(\""
      + Tools.getURL(m_ctx, ResourceList.PAGE_OBJ_SPEC_TREE)
      + "?doit=view&specid=" + node.getSpec().getId()+"&spec_type="+specType.db
      + "\", 600, 600, 0, 0)'"
      + " >"
      + icon.toString(
        (specType).toString(m_ctx),
        -1,
        -1,
        "absmiddle")
      + "</a>";
    return s;
    }

    /**
     * In collaboration areas every locale child is kept. Lookup tables check locale display with a
     * null access set, and other containers use the entry's valid locale set. When a view is
     * given, the view must also grant permission on the node.
     */
    public static List getLocaleNodes(AustinContext ctx, IContainer container, ICtgView ctgView, EntryNode entryNode) {
        List lEntryNodes = new ArrayList();
        EntryNode[] aLocaleEntryNodes = entryNode.getChildren();
        int size = aLocaleEntryNodes != null ? aLocaleEntryNodes.length : 0;
        for (int j = 0; j < size; j++) {
            EntryNode node = aLocaleEntryNodes[j];
            Set localeAccessSet = null;
            boolean bCheckForLocale;
            if (container.isCollaborationArea()) {
                bCheckForLocale = false;
            }
            else if (container.isLookupTable()) {
                bCheckForLocale = true;
            }
            else {
                bCheckForLocale = true;
                localeAccessSet = node.getEntry().getValidLocaleSet();
            }
            if (!bCheckForLocale || (node.getNode().bDisplayNodeForLocale(ctx, localeAccessSet) && (ctgView == null || ctgView.isPermissionAvailable(node.getNode())))) {
                lEntryNodes.add(node);
            }
        }
        return lEntryNodes;
    }
    
	/**
	 * With a work list holder, controls mark the single-edit state element dirty on change;
	 * otherwise the handler script is empty.
	 */
	protected String getJSOnchange() {
    if (m_wWorkEntryHolder!=null && m_wWorkEntryHolder.getProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER)!=null) {
  	  WorkListHolder workListHolder = (WorkListHolder)m_wWorkEntryHolder.getProperty(WorkEntryHolder.PROPERTY_WORKLIST_HOLDER);
  	  String sHtmlEltSingleEditState = workListHolder.getPropertyAsString(WorkListHolder.PROPERTY_HTML_ELT_SINGLE_EDIT_STATE);
  	  return "dirtyImg('" + sHtmlEltSingleEditState + "'); ";
	}
	return "";
	}
    
  /**
   * This is used to identify the span that holds the expandable parts of a given group or spec
   * 
   * @param entryNode
   * @return
   */
  protected String getExpandableSpanId(EntryNode entryNode) {
    return "EXP_" + buildUID(entryNode);
    }
    
    /**
     * This produces an object for use in maps which is guaranteed to have
     * the correct behavior for hashCode() and equals().  This is an
     * instance of EntryNodeActiveTabPair.
     */
    protected Object getEntryNodeTabKey(EntryNode entryNode) {
        return new EntryNodeActiveTabPair(entryNode, m_iActiveViewTab);
        }
    
} //end class
