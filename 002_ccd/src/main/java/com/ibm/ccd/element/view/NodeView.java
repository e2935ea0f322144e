/*
 * Renders one node of a spec as HTML for the spec editor and applies the actions posted back for
 * it. Most controls built here call a client-side function such as perform_node_action with an
 * action name and the node path; processRequest then dispatches on the returned "doit" parameter,
 * changes the node or its spec, and returns HTML result or error text, while updateAttributes
 * applies the edited form fields. getNodeDetail builds the detail table: spec-level rows for the
 * root, and facet rows plus flag checkboxes for other nodes. toString builds the tree entry with
 * move, add and remove buttons. The node's processed flag is shared between these: processRequest
 * clears it, getNodeDetail sets it, and toString shows the name in bold once and clears it again.
 */
package com.ibm.ccd.element.view;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeTypeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecFileTypeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.common.enum_.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgCtgCatalogTable;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.web.webactions.gen.EditNodeGroupAssociationsWA;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.PopUpInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectCountryCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectLanguageCtrl;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.common.web.webobjects.validators.RequiredValidator;
import com.ibm.ccd.common.web.webobjects.validators.StringValidator;
import com.ibm.ccd.content.controls.NodeAttrCtrl;
import com.ibm.ccd.element.common.DbContainer;
import com.ibm.ccd.element.common.Node;
import com.ibm.ccd.element.interfaces.IMutableNode;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.INodeView;
import com.ibm.ccd.element.interfaces.ISpecView;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * The view for INode.
 * <p>
 * Renders a node of a spec as HTML and applies the actions submitted for it.
 * </p>
 */
public class NodeView
	implements INodeView
	{
	public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. " + 
		"(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users "+
		"Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "+
		"Schedule Contract with IBM Corp.";

	private static Logger logger = Logger.getLogger(NodeView.class.getName());

	/**
	 * Set to true when processRequest catches an AustinException or a rename in updateAttributes
	 * fails; nothing in this class resets it, so it stays true for the life of the view.
	 */
	boolean errorOccurred;
	/**
	 * Context supplying messages, images, the database, the session cache and user settings to
	 * every rendering and action method.
	 */
	protected AustinContext m_ctx;
	protected IMutableNode m_node;
	protected ArrayList m_children;
	protected ArrayList m_parents;
	/**
	 * Tree expansion state changed by the expand and collapse actions; a new view starts expanded.
	 */
	protected boolean m_expanded = true;
	/**
	 * Page id read from the local context once, at construction, and passed as the menu to every
	 * TableBean this view builds.
	 */
	protected int subMenu;
	protected int IMAGE = ResourceList.SPECS_IMAGE_IMG_LEAF;
	/**
	 * Set in the constructor and switchable on through setReadOnly; no method here turns it back
	 * off. When true, rendering disables or omits edit controls.
	 */
	protected boolean m_readOnly = false;
	
	// *** CONSTRUCTORS ***
	/** Make a NodeView.
	 *
	 * @param ctx The context with the relevant locale, company, and user.
	 * @param node The node which this view represents.
	 * @param readOnly Whether or not this node view should be read only.
	 * 
	 */
	public NodeView(AustinContext ctx, IMutableNode node, boolean readOnly)
	{
		m_node = node;
		m_ctx = ctx;
		subMenu = ctx.getLocalContext().getPage();
		m_children = new ArrayList();
		m_parents = new ArrayList();
		m_readOnly = readOnly;
	}
	
	/** Does this view have a primary key? 
	 *  
	 * This base view never has a primary key.
	 * @return returns whether or not the view has a primary key
	 */	
	public boolean hasPrimaryKey() { return false; }

	/** Is this node read only?
	 *  
	 * <p>
	 * Read only nodes cannot have their data modified (attributes, primary key status, name, ...)
	 * </p>
	 */	
	public boolean isReadOnly()
	{
		return m_readOnly;
	}

	/** Makes this node read only.
	 *  
	 * <p>
	 * Read only nodes cannot have their data modified by the user.
	 * </p>
	 */	
	public void setReadOnly()
	{
		m_readOnly = true;
	}
	
	/** Get the path for this node. */
	public String getPath()
	{
		return getINode().getPath();
	}
	
	/** Get the name for this node. */
	public String getName()
	{
		return getINode().getName();
	}
	
	/**
	 * Gets an html fragment representing the node's basic type.
	 * @throws AustinException
	 */
	public static String getAttrTypeImg(AustinContext ctx, INode node)
		throws AustinException
	{
		// Each branch compares the node's basic type by its database code. A type with no branch
		// leaves the empty string, so callers must allow for no icon.
		String attr_type_img="";
		if(node.getBasicType().db.equals(BasicTypeEnum.BINARY_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_BINARY, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.CATEGORY_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_CATEGORY, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.CURRENCY_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_CURRENCY, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.DATE_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_DATE, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.NUMBER_ENUMERATION_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_ENUM_NUMBERS, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.STRING_ENUMERATION_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_ENUM_STRING, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.FLAG_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_FLAG, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.GROUPING_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_GROUP, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.IMAGE_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_IMAGE, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.IMAGE_URL_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_IMAGE_URL, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.INTEGER_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_INTEGER, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.LOOKUP_TABLE_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_LOOKUP, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.NUMBER_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_NUMBERS, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.PASSWORD_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_PASSWORD, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.RELATIONSHIP_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_RELATIONSHIP, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.SEQUENCE_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_SEQUENCE, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.STRING_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_STRING, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.THUMBNAIL_IMAGE_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_THUMBNAIL, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.THUMBNAIL_IMAGE_URL_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_THUMBNAIL_URL, -1, -1, "absmiddle");
		}
		else if(node.getBasicType().db.equals(BasicTypeEnum.URL_ENUM.db) )
		{
			attr_type_img = ctx.getImageString(ResourceList.SPECS_IMAGE_BASICTYPE_URL, -1, -1, "absmiddle");
		}
		return attr_type_img;
	}

	/** Get the node image. */
	public String getImage() 
	{
		// Bit values combined by addition below; primary and unique never both enter the sum, so
		// each case covers at most one of them plus validated and calculated.
		final int IS_PRIMARY			= 0x1;
		final int IS_UNIQUE				= 0x2;
		final int IS_VALIDATED			= 0x4;
		final int IS_CALCULATED			= 0x8;

		int flags = 0;

		// Default leaf icon, kept when fancy display is off and the node is not primary, or when
		// reading a user setting throws.
		String img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF, -1, -1, "absmiddle");
		String attr_type_img = "";

		try
		{
			// The user setting is compared with the literal "true"; a missing setting becomes ""
			// through checkString and counts as off.
			boolean display_type = StringUtils.checkString(m_ctx.getSecurityContext().getUserSettingValue(
					UserSettingEnum.SPEC_DISPLAY_TYPE_ENUM.db, "DEFAULT_INSTANCE"),"").equals("true");
			if(display_type)
			{
				attr_type_img = getAttrTypeImg( m_ctx, m_node);
			}

			boolean display_fancy = StringUtils.checkString(m_ctx.getSecurityContext().getUserSettingValue(
					UserSettingEnum.SPEC_DISPLAY_FANCY_ENUM.db, "DEFAULT_INSTANCE"),"").equals("true"); 
			if(display_fancy)
			{
				// Primary wins over unique: a primary node that is also unique gets IS_PRIMARY
				// only. Example: primary, validated and calculated gives 1 + 4 + 8 = 13, the
				// primary-valid-value icon; unique and calculated gives 2 + 8 = 10, the
				// unique-value icon.
				flags = ( ( ( isPrimary()                    ) ? IS_PRIMARY : ( ( m_node.isUnique()    ) ? IS_UNIQUE     : 0 ) ) +
						( ( m_node.isValidated() ) ? IS_VALIDATED : 0 ) +
						( ( m_node.isCalculated() ) ? IS_CALCULATED : 0 ) );
						
				// The expression above can yield 0, 1, 2, 4, 5, 6, 8, 9, 10, 12, 13 or 14; every
				// one has a case except 0, which reaches the default leaf icon.
				switch(flags)
				{
					case(IS_PRIMARY):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY, -1, -1, "absmiddle");
					break;
					case(IS_UNIQUE):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_UNIQUE, -1, -1, "absmiddle");
					break;
					case(IS_VALIDATED):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_VALID, -1, -1, "absmiddle");
					break;
					case(IS_VALIDATED + IS_PRIMARY):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY_VALID, -1, -1, "absmiddle");
					break;
					case(IS_VALIDATED + IS_UNIQUE):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_UNIQUE_VALID, -1, -1, "absmiddle");
					break;
					case(IS_CALCULATED):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_VALUE, -1, -1, "absmiddle");
					break;
					case(IS_CALCULATED + IS_PRIMARY):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY_VALUE, -1, -1, "absmiddle");
					break;
					case(IS_CALCULATED + IS_UNIQUE):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_UNIQUE_VALUE, -1, -1, "absmiddle");
					break;
					case(IS_CALCULATED + IS_VALIDATED):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_VALID_VALUE, -1, -1, "absmiddle");
					break;
					case(IS_CALCULATED + IS_VALIDATED + IS_PRIMARY):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY_VALID_VALUE, -1, -1, "absmiddle");
					break;
					case(IS_CALCULATED + IS_VALIDATED + IS_UNIQUE):
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_UNIQUE_VALID_VALUE, -1, -1, "absmiddle");
					break;
					default:
						img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF, -1, -1, "absmiddle");
					break;
				}	
			}
			else
			{
				// Without fancy display only the primary state changes the icon. Since
				// hasPrimaryKey returns false in this class, only a subclass reporting a primary
				// key reaches the primary icon.
				if (isPrimary()) 
				{
					img_str = m_ctx.getImageString(ResourceList.SPECS_IMAGE_IMG_LEAF_PRIMARY, -1, -1, "absmiddle");
				} 
			}
		}
		catch (AustinException ae) {}
		
		// The type icon, when present, is separated from the state icon by two non-breaking
		// spaces; an empty type icon adds nothing in front.
		return attr_type_img + (attr_type_img.equals("") ? "" : "&nbsp;&nbsp;") + img_str;
	}

	public void setImage(int image) 
	{
		this.IMAGE = image;
	}

	public int getId()
	{
		return getINode().getId();
	}

	/** Get the node represented by this NodeView. */
	public IMutableNode getINode()
	{
		return m_node;
	}

	/** Gets whether this node is a primary key. 
	 *  @return True if this node is a primary key
	 */	
	public boolean isPrimary() 
	{
		// Only views that report a primary key ask the node. A failure reading the flag is treated
		// as not primary rather than propagated.
		if (hasPrimaryKey()) 
		{
			try 
			{
				return getINode().isPrimaryKey();
			}
			catch (AustinException ae) {}
		}
		return false;
	}

	/** Is this node a root node? */
	public boolean isRoot() 
	{
		return getINode().isRoot();
	}

	/** Is the node expanded in the gui? */
	public boolean isExpanded() 
	{
		return m_expanded;
	}

	/** Set whether the node is expanded. */
	public void setExpanded(boolean expanded) {
		m_expanded = expanded;
	}

	/**
	 * Calculates the content for the center of the page
	 */
	public String processRequest(ISpecView spec_view, HttpServletRequest request)
	{
		// Cleared before dispatch; getNodeDetail sets it again, and toString uses it to show the
		// name in bold.
		m_node.setProcessed(false); // whether or not material has been submitted.
		String ret = "";
		String sErrorTxt = null;
	
		// process request
		try
		{
			// A missing or unknown action, including the "detail" action sent by toString, matches
			// no branch here and leaves ret empty.
			String doit = StringUtils.checkString(request.getParameter("doit"),"");
                        // Any action other than expand and collapse may change the spec, so cached
                        // session entries of type "Spec::" plus the spec id, for example
                        // "Spec::42", are flushed first. The flush also happens for an action that
                        // matches no branch.
                        if (!"expand".equals(doit) && !"collapse".equals(doit)) {
                            m_ctx.getSessionContext().flushSessionCacheByType(
		    		"Spec::"+m_node.getSpec().getId());
                        }
			if ("expand".equals(doit))
			{
				setExpanded(true);
				ret += UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_EXPANDED).toString());
			}
			else if ("collapse".equals(doit))
			{
				setExpanded(false);
				ret += UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_COLLAPSED).toString());
			}
			else if ("add_attr".equals(doit))
			{
				ret += addNodeAttribute(request);
			}
			else if ("rem_attr".equals(doit))
			{
				// The facet to delete is named by the node_attr_name request field, the same field
				// addNodeAttribute reads.
				String new_type = StringUtils.checkString(request.getParameter("node_attr_name"),"");
				getINode().deleteAttribute(new_type);
				ret += UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_ATTRIBUTE_REMOVED, new Object[] {new_type, getPath()}).toString());
			}
			else if ("_editable".equals(doit))
			{
				getINode().setEditable(true);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_EDITABLE));
			}
			else if ("unset_editable".equals(doit))
			{
				getINode().setEditable(false);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_NOT_EDITABLE));
			}
			else if ("_set_hidden".equals(doit))
		        {
				getINode().setHidden(true);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_HIDDEN));
			}
			else if ("_unset_hidden".equals(doit))
			{
				getINode().setHidden(false);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_NOT_HIDDEN));
			}
			else if ("_set_non_persisted".equals(doit))
			{
				getINode().setNonPersisted(true);
				// A non-persisted node is also made non-editable, and getExtraDetailRow disables
				// its editable checkbox. Unsetting non-persisted does not restore editability.
				getINode().setEditable(false); // if a non persisted field, the editable flag needs to be turned off
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_NON_PERSISTED));
			}
			else if ("_unset_non_persisted".equals(doit))
			{
				getINode().setNonPersisted(false);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_NOT_NON_PERSISTED));
			}
			else if ("_set_localized".equals(doit))
			{
			    getINode().setLocalized(true);				
				ret += UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_SET_TO_LOCALIZED, new Object[] {getPath()}).toString());
			}
			else if ("_unset_localized".equals(doit))
			{
			    getINode().setLocalized(false);
				ret += UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_NOT_LOCALIZED, new Object[] {getPath()}).toString());
			}
			// whether or not an attribute is a link to a catalog
			else if ("set_link".equals(doit))
			{
				getINode().setLink(true);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_LINK));
			}
			else if ("unset_link".equals(doit))
			{
				getINode().setLink(false);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_NOT_LINK));
			}
			else if ("_unique".equals(doit))
			{
				getINode().setUnique(true);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_UNIQUE));
			}
			else if ("unset_unique".equals(doit))
			{
				getINode().setUnique(false);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_NOT_UNIQUE));
			}
			else if ("_set_runtime_searchable".equals(doit))
			{
				getINode().setRuntimeSearchable(true);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_RUNTIME_SEARCHABLE));
			}
			else if ("_unset_runtime_searchable".equals(doit))
			{
				getINode().setRuntimeSearchable(false);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_NOT_RUNTIME_SEARCHABLE));
			}
			else if ("_set_cascade".equals(doit))
			{
				getINode().setCascade(true);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_CASCADE));
			}
			else if ("_unset_cascade".equals(doit))
			{
				getINode().setCascade(false);
				ret += UtilBean.showResult(m_ctx, getPath() + m_ctx.getMessage(ResourceList.SPEC_INFO_SET_NOT_CASCADE));
			}
			else if ("_primary".equals(doit))
			{
				// Only this branch records its own exception text, so the catch below shows the
				// spec's message instead of the generic retrieval error. The exception is rethrown
				// so that catch handles it.
				try 
				{
					getSpec().setPrimaryKeyAttributePath(getPath());
					ret += UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_PRIMARY_KEY_SET, new Object[] {getPath()}).toString());
				} 
				catch (AustinException ex) 
				{
					sErrorTxt = ex.toString();
					throw ex;
				}
			}
			else if ("add_node".equals(doit))
			{
				// add_node only returns the entry form; its button later posts new_node, which
				// addChildNode handles.
				ret += getAddNode(request);
			}
			else if ("rem_node".equals(doit))
			{
				ret += removeNode(getINode());
			}
			else if (doit.equals("new_node"))
			{
				ret += addChildNode(request);
			}
			else if ("downnode".equals(doit))
			{
				// The move-up arrow in toString posts "downnode" and the move-down arrow posts
				// "upnode", so these names map to moveNodeUp and moveNodeDown respectively.
				ret += moveNodeUp();
			}
			else if ("upnode".equals(doit))
			{
				ret += moveNodeDown();
			}
		}
		catch(AustinException ae)
		{
			// Messages gathered before the failure stay in front of the error text; the view is
			// flagged and no exception leaves this method.
			errorOccurred = true;
			if (null == sErrorTxt) 
			{
				ret = ret + UtilBean.showError(m_ctx, m_ctx.getMessage(ResourceList.SPEC_ERROR_RETRIEVING_RESULT).toString(), ae);
			}
			else 
			{
				ret = ret + UtilBean.showError(m_ctx, sErrorTxt, ae);
			}
		}
		return ret;
	}

	public String moveNodeUp()
	{
		// moveUp is called outside any try block in a method that declares no exception, so it
		// cannot throw a checked AustinException; the result is the localized confirmation with
		// the path.
		getINode().moveUp();
		return UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_MOVE_NODE_UP,new Object[] {getPath()}).toString());
	}
	public String moveNodeDown()
	{
		getINode().moveDown();
		return UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_MOVE_NODE_DOWN, new Object[] {getPath()}).toString());
	}
	
	/**
	* Add a new child node for this node.
	*/
	public String addChildNode(HttpServletRequest request) throws AustinException
	{
                // The new child's name comes from node_attr_value, the text field built by
                // getAddNode, and its parent path from node_path.
                String name = StringUtils.checkString(request.getParameter("node_attr_value"),"");
		String path = StringUtils.checkString(request.getParameter("node_path"),"");
		// Example: path "/Product/Address" and name "City" give "/Product/Address/City"; both the
		// duplicate check and the new node use this full path.
		String completePath = path + '/' + name;
		
		StringUtils.checkInt(request.getParameter("sub_spec_id"),-1);
		IMutableSpec spc = getSpec();
		
		// A duplicate path is rejected before the name is validated. Both rejections return error
		// HTML instead of throwing, so processRequest shows them as an ordinary result.
		if (spc.getINode(completePath) != null) 
		{
			return UtilBean.showError(m_ctx, m_ctx.getMessage(ResourceList.SPEC_ERROR_CANNOT_CREATE_DUPLICATE_NAME_NODE).toString());
		}
        String msg = Node.isNameValid(m_ctx,name);
        if (null != msg)
        {
            return UtilBean.showError(m_ctx,msg);
        }
		IMutableNode newNode = spc.newNode(completePath);
		// Id -1 marks the node as not yet saved; getNodeDetail checks for it to leave out the
		// collection association row.
		newNode.setId(-1);
		newNode.setNodeType(NodeTypeEnum.ATTRIBUTE_ENUM);
		
		// A non-root parent is made a type node each time a child is added; the root keeps its own
		// node type.
		if(!getINode().isRoot())
		{
			getINode().setNodeType(NodeTypeEnum.TYPE_ENUM);
		}
	
		// the parent level gets a basic type of grouping
		getINode().addToAttributeValues(SchemaFacetEnum.TYPE_ENUM.db,
		    BasicTypeEnum.GROUPING_ENUM.db);
		
		return UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_NEW_NODE_ADDED_TO_PATH, new Object[] {name,path} ).toString() );
	}


	/**
	  * Add an attribute.
	  *
	  * This just puts a reference in the spec.
	  */
	public String addNodeAttribute(HttpServletRequest request)
	{
		// Reads the facet name from node_attr_name, the field rem_attr also uses, and passes it to
		// resetAttribute without validating it.
		String new_type = StringUtils.checkString(request.getParameter("node_attr_name"),"");
		getINode().resetAttribute(new_type);
		return UtilBean.showResult(m_ctx, m_ctx.getMessage(ResourceList.SPEC_INFO_ATTRIBUTE_ADDED_TO_PATH, 
			new Object[]{new_type,getPath()}).toString());
	}


	/** Handle the attributes of this spec. */
	public String handleSpecAttributes(HttpServletRequest request) throws AustinException
	{
		String ret = "";
		String oldValue = "";
		IMutableSpec spec = getSpec();
		
		// Locale selection fields are handled before the individual spec attributes below.
		LocaleUtils.handleLocalesForSpec(request, spec);
		
		String default_locale = request.getParameter("default_locale");
		// Each spec attribute is written only when its field was submitted; an absent field keeps
		// the stored value.
		if (null != default_locale) 
			spec.setAttributeValue(SpecAttributeEnum.DEFAULT_LOCALE_ENUM.db, default_locale);
		

		String file_type = request.getParameter("file_type");
		if (null != file_type) 
		{
			// The old value is read before overwriting so the message can show both values; an
			// unchanged file type produces no message.
			oldValue = spec.getAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db);
			spec.setAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db, file_type);
			if (!file_type.equals(oldValue)) 
			{
				ret = ret + m_ctx.getMessage(ResourceList.SPEC_INFO_ATTRIBUTE_MODIFIED_FOR_PATH, 
					new Object[]{SpecAttributeEnum.FILE_TYPE_ENUM.toString(m_ctx),SpecFileTypeEnum.getEnumFromDbName(file_type).toString(m_ctx),SpecFileTypeEnum.getEnumFromDbName(oldValue).toString(m_ctx),getPath()});
			}
		}
		String ignore_header = request.getParameter("ignore_header");
		if (null != ignore_header) 
		{
			oldValue = spec.getAttributeValue(SpecAttributeEnum.IGNORE_HEADER_ENUM.db);
			spec.setAttributeValue(SpecAttributeEnum.IGNORE_HEADER_ENUM.db, ignore_header);
			// The submitted value is normalized through checkInt for the comparison only. "1"
			// against stored "0" reports a change, non-numeric input compares as "0", and the raw
			// text is what gets stored.
			if (!((StringUtils.checkInt(ignore_header, 0))+ "").equals(oldValue)) 
			{
				ret = ret + m_ctx.getMessage(ResourceList.SPEC_INFO_ATTRIBUTE_MODIFIED_FOR_PATH, 
					new Object[]{SpecAttributeEnum.IGNORE_HEADER_ENUM.toString(m_ctx),ignore_header,oldValue,getPath()});
			}
		}
		// Plain text without result markup; updateAttributes wraps its combined text once.
		return ret;	
	}
	
	/** Get this node's spec. */
	private IMutableSpec getSpec() 
	{
		return (IMutableSpec) getINode().getSpec();
	}

	/** Encodes a value as HTML text or attribute content. */
	private static String escapeHtml(String value)
	{
		// Null becomes the empty string so callers can concatenate without checks.
		if (null == value)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// The five characters significant in HTML text and quoted attributes are replaced by
			// entities; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	/** Encodes a value for a JavaScript string literal inside an HTML attribute. */
	private static String escapeJs(String value)
	{
		if (null == value)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// Only letters, digits, space, slash, underscore, hyphen and dot pass through.
			// Everything else, including quotes and backslashes, becomes a backslash-u escape, so
			// it cannot end the JavaScript string or the surrounding single-quoted attribute.
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '/' || c == '_' || c == '-' || c == '.')
			{
				sb.append(c);
			}
			else
			{
				// Example: an apostrophe, code 0x27, gives hex "27", padded with two zeros to
				// backslash-u0027. A Java char never needs more than four hex digits, so the
				// padding loop only adds zeros.
				String hex = Integer.toHexString(c);
				sb.append('\\').append('u');
				for (int j = hex.length(); j < 4; j++)
				{
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	
	/** Stores the per-locale display names submitted for this node. */
	public String handleNodeLocalizationInformation(HttpServletRequest request) throws AustinException 
	{
		// Each locale of the node maps to a request field named after the locale plus
		// "_display_name", for example en_US_display_name. displayNodeLocalizationDetail gives its
		// inputs the same names.
		Set locales = getINode().getLocales(m_ctx);
		
		if (null != locales) 
		{
			Iterator loc_iter = locales.iterator();
			while (loc_iter.hasNext()) 
			{
				Locale loc = (Locale) loc_iter.next();
				if (null != loc) 
				{
					String display_name = request.getParameter(loc.toString() + "_display_name");
					// A field missing from the request leaves that locale untouched, an empty
					// field clears the stored display name, and any other value is passed to
					// addToAttributeValues.
					if (null == display_name) 
					{
						continue;
					}
					else if (StringUtils.isEmpty(display_name)) 
					{
						getINode().resetAttribute(loc.toString() + "_display_name");
						continue;
					}
					else 
					{
						getINode().addToAttributeValues(loc.toString() + "_display_name", display_name);
					}
				}
			}
		}
		else 
		{
			// The method returns null on every path, so callers get no message from it.
			return null;
		}
		return null;
	}
	
	/** Apply the form data contained in the request. */
	public String updateAttributes(HttpServletRequest request) throws AustinException 
	{
		String doit = StringUtils.checkString(request.getParameter("doit"),"");
		String ret = "";
		
		// Only the root carries spec-level attributes, so their changes are handled and reported
		// first.
		if (isRoot()) 
		{
			ret += handleSpecAttributes(request);
		}
		
		HashMap hmNodeAttr = getINode().getAttributes();
		boolean typeChanged = false;
		String newNodeName = request.getParameter("_FIELD_name");
		// A rename is tried only when _FIELD_name is non-empty and differs from the current name.
		// An invalid name is reported as text and flags the view without stopping the facet
		// updates below.
		if (newNodeName != null && !"".equals(newNodeName)) {
			IMutableNode node = getINode();
			if (!node.getName().equals(newNodeName)) {
				String msg;
				String oldName = node.getName();
				try {
			        msg = Node.isNameValid(m_ctx,newNodeName);
			        if (null != msg) 
			        {
			            throw new AustinException(msg);
			        }
					node.setName(newNodeName);
					ret+=m_ctx.getMessage(ResourceList.SPEC_INFO_NAME_MODIFIED
							,new Object[] {newNodeName,oldName});
				} catch(AustinException e) {
					errorOccurred = true;
					ret+=m_ctx.getMessage(ResourceList.SPEC_ERROR_FAILED_TO_RENAME,
							new Object[] {newNodeName,oldName,e.getMessage()});
				}
			}
		}
		
		// Only facets the node already has are updated below, and the loop works on a fixed array
		// of their names while addToAttributeValues changes the node.
		String[] aAttribNames = (String[])hmNodeAttr.keySet().toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
		
		for(int i=0; i < aAttribNames.length; i++)
		{
			String sAttribName = aAttribNames[i];
			String sAttribNameString = null;
			// Known facets appear in messages by their localized name; other keys appear as
			// stored.
			SchemaFacetEnum sfe = SchemaFacetEnum.getEnumFromDbName(sAttribName);
			if (!StringUtils.isEmpty(sAttribName)) 
			{
				if (null != sfe) 
				{
					sAttribNameString = sfe.toString(m_ctx);
				}
				else 
				{
					sAttribNameString = sAttribName;
				}
			}
			
			String oldValue="";
		
			String fieldName = "_FIELD_"+sAttribName;
			// Each facet is read back from the field named _FIELD_ plus its key, matching the
			// NodeAttrCtrl fields built by getNodeDetail. An empty or absent value leaves the
			// facet as it is.
			String value = request.getParameter(fieldName);
			// The update is skipped only when all three hold: the pending action is rem_node, the
			// facet is the type, and the new value is grouping. For example, setting the type to
			// grouping during any other action is still applied.
			if ((!StringUtils.isEmpty(value)) &&
				(!"rem_node".equals(doit) || //if we are not about to probably remove the node type
				!SchemaFacetEnum.TYPE_ENUM.db.equals(sAttribName) || //if we are not about to remove the type 
				!BasicTypeEnum.GROUPING_ENUM.db.equals(value))) //if we are not about to change the type to grouping
			{
				oldValue = getINode().getAttributeValue(sAttribName);
				if(!("rem_node".equals(doit) && SchemaFacetEnum.TYPE_ENUM.db.equals(sAttribName) &&
				   BasicTypeEnum.GROUPING_ENUM.db.equals(value) && BasicTypeEnum.STRING_ENUM.db.equals(oldValue)))
				{
					// addToAttributeValues reports whether the stored value changed; unchanged
					// facets produce no message.
					boolean changed = getINode().addToAttributeValues(sAttribName, value);
					if(changed)
					{
                        if (SchemaFacetEnum.TYPE_ENUM.db.equals(sAttribName)) {
                        	// For the type facet the message shows the localized type name instead
                        	// of its database code, and the follow-up notes after the loop are
                        	// enabled.
                        	value = BasicTypeEnum.getEnumFromDbName(value).toString(m_ctx);
                        	typeChanged = true;
                        } else if (SchemaFacetEnum.LOOKUP_TABLE_ENUM.db.equals(sAttribName))
                        {
                        	// Lookup table values are catalog ids, and both ids are resolved to
                        	// catalog names for the message. An unknown old id reads "undefined",
                        	// while an unknown new id stays as the raw id.
                        	int id = StringUtils.checkInt(value,Checks.CATALOG_ID_DEFAULT_VALUE);            
                        	DbContainer genLkp = GenCtgCtgCatalogTable.getById(m_ctx, m_ctx.getCompanyId(), id);
                        	if (null != genLkp) 
                        	{
                        		value = genLkp.getName();
                        	}
                        	if (oldValue != null)
                        	{
	                        	int oldIntValue = StringUtils.checkInt(oldValue,Checks.CATALOG_ID_DEFAULT_VALUE);
	                        	DbContainer genCtg = GenCtgCtgCatalogTable.getById(m_ctx, m_ctx.getCompanyId(), oldIntValue);
	                        	if (null == genCtg)
	                        	{
	                        	    oldValue = "undefined";
	                        	} else
	                        	{
	                        	    oldValue = genCtg.getName();
	                        	}
                        	}
                        }
						ret += m_ctx.getMessage(ResourceList.SPEC_INFO_ATTRIBUTE_MODIFIED_FOR_PATH, 
							new Object[] {sAttribNameString, value, oldValue, getPath()});				
					}
				}
			}
		}
		
		// After a type change, the user is told which facet still needs filling: enumeration
		// values for the two enumeration types, or a lookup table for the lookup type.
		if (typeChanged) 
		{
			String typeDbValue = getINode().getAttributeValue(SchemaFacetEnum.TYPE_ENUM.db);
			if (BasicTypeEnum.NUMBER_ENUMERATION_ENUM.db.equals(typeDbValue)
					&& getINode().getAttributeValues(SchemaFacetEnum.NUMBER_ENUMERATION_ENUM.db).size() == 0) 
			{
				ret += m_ctx.getMessage(ResourceList.SPEC_INFO_ADDING_ATTRIBUTE_TO_PATH,
						new Object[] {BasicTypeEnum.NUMBER_ENUMERATION_ENUM.toString(m_ctx), getPath()});
			}
			if (BasicTypeEnum.STRING_ENUMERATION_ENUM.db.equals(typeDbValue)
					&& getINode().getAttributeValues(SchemaFacetEnum.STRING_ENUMERATION_ENUM.db).size() == 0) 
			{
				ret += m_ctx.getMessage(ResourceList.SPEC_INFO_ADDING_ATTRIBUTE_TO_PATH,
					new Object[] {BasicTypeEnum.STRING_ENUMERATION_ENUM.toString(m_ctx), getPath()});
			}
			if (BasicTypeEnum.LOOKUP_TABLE_ENUM.db.equals(typeDbValue)
					&& getINode().getAttributeValue(SchemaFacetEnum.LOOKUP_TABLE_ENUM.db) == null) 
			{
				ret += m_ctx.getMessage(ResourceList.SPEC_INFO_ADDING_ATTRIBUTE_TO_PATH,
					new Object[] {BasicTypeEnum.LOOKUP_TABLE_ENUM.toString(m_ctx), getPath()});
			}
		}
		// Localized display names are saved only for localized specs. This runs after the facet
		// updates, and its return value is ignored.
		if(getINode().getSpec().isLocalized()) 
		{
			handleNodeLocalizationInformation(request);
		}
		// No message means no result markup, so the caller can tell that nothing changed.
		return StringUtils.isEmpty(ret) ? "" : UtilBean.showResult(m_ctx, ret);
	}

	/** Remove the given node from this spec. 
	 *  @param node the node to remove
	 *  @return the HTML representing the results of the remove
	*/
	public String removeNode(IMutableNode node) throws AustinException
	{
		// Wraps the plain text of _removeNode, including its refusal text, as a result message.
		return  UtilBean.showResult(m_ctx, _removeNode(node));
	}
	
	/** Remove the given node from this spec, unless it is used as a path attribute. 
	 *  @param node the node to remove
	 *  @return the text describing the results of the remove
	*/
	protected String _removeNode(IMutableNode node) throws AustinException
	{	
		String ret = "";
		// A null node gives an empty message and removes nothing.
		if(null == node)
		{
			return ret;
		}
		int iNodeId = node.getId();
		m_ctx.getCompanyId();
		
		IMutableSpec spc = (IMutableSpec) node.getSpec();
		
		// Looks for rows named PATH_ATTRIBUTE whose value is this node's id. Any match blocks the
		// removal, and the refusal text is returned unlocalized.
		String query = "select cta_value from cta where cta_name='PATH_ATTRIBUTE'"+
            " and cta_value='"+iNodeId+"'";
		IQuery q = m_ctx.getDBContext().newQuery(query);
		String[] ids = (String[])q.execute(String1DProcessor.inst());
		if (ids.length>0)
		{
			return "Cannot delete "+node.getPath()+" as it is associated as a path attribute.";
		}
			
		// Removal goes through the owning spec, using the node's path.
		spc.removeNode(node.getPath());
		
		return m_ctx.getMessage(ResourceList.SPEC_INFO_REMOVED_THE_NODE) + node.getPath() + "<br>" + ret;
	}


	/** Get the HTML to add node. */
	public String getAddNode(HttpServletRequest request)
	{
		// Two columns: the name field and the add button.
		String[] row = {" "+m_ctx.getMessage(ResourceList.GENERAL_INFO_NAME),
			" "+m_ctx.getMessage(ResourceList.CATALOG_INFO_ACTION)};
		String header = m_ctx.getMessage(ResourceList.SPEC_INFO_ADD_ATTRIBUTE)
			+ escapeHtml(getINode().getName());
	
		TableBean addTable = new TableBean(request, m_ctx,
			subMenu, header,
			row.length,
			null,null,null);
		
		Form _form = new Form(m_ctx, "node_action_form");
		
		InputCtrl _inputCtrl;
		// The field name node_attr_value is what addChildNode reads as the new child's name.
		_inputCtrl = new TextInputCtrl(m_ctx, "node_attr_value", "", 50);
		_form.addCtrl(_inputCtrl);
		_inputCtrl.addValidator(new RequiredValidator(_inputCtrl,
			m_ctx.getMessage(ResourceList.SPEC_INFO_FIELD_MUST_HAVE_VALUE).toString()));
		
		// Rejects names containing any of the listed punctuation. The message shows the list,
		// while the pattern also includes a backslash.
		_inputCtrl.addValidator(new StringValidator(_inputCtrl,
			m_ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME, 
			new String[]{"node", "[]{}:\\/\"'#@<>,*|"}), "[]{}:\\/\"'#@<>,*|\\\\"));
		
		// sub spec popup	
		InputCtrl popup = new PopUpInputCtrl(m_ctx,
				"?nodepath="+URLEncoder.encode(
					StringUtils.escapeWithEntities(getPath())), 
				"x", ResourceList.PAGE_OBJ_SUB_SPEC_POPUP);
		((PopUpInputCtrl)popup).setSizes(400, 400, 50, 50, true, true);
		_form.addCtrl(popup);
		
		// The hidden node_attr_name field is written into the same cell as the text input.
		row[0] = "<input type=hidden name='node_attr_name' value='new_node_name'>\n"+
		_inputCtrl.toString()+""; 
    
		getINode().getSpec().getSpecType();
		// The button runs the form's generated validation first and calls add_new_node with the
		// escaped path only if it passes; returning false stops the browser's own submit.
		row[1] = UtilBean.getSubmitButtonJS(m_ctx,
			m_ctx.getImage(ResourceList.SPECS_IMAGE_ADD_SPEC_NODE), "", -1, -1, "absmiddle",
			"onclick='if (" + _form.getJSCheckFunction() + ") "
			+ "{ add_new_node(\"" + escapeJs(getPath()) + "\") }; return false;'",false);
	
		addTable.addRow(row);
		StringBuffer sb = new StringBuffer();
		// The validation function the button refers to is emitted here, after the table.
		sb.append("<script language=\"JavaScript\">\n");
		sb.append(_form.getJSValidationCode());
		sb.append("</script>\n");
		
		// detail_node_id and detail_node_path identify the node on the next request; sub_spec_id
		// starts empty.
		return addTable.displayTable() + sb.toString() + "\n" +
		"<input type=hidden name='sub_spec_id' value=''>" + "\n" +
		"<input type=hidden name='detail_node_id' value='" + getId() + "'>" + "\n" +
		"<input type=hidden name='detail_node_path' value='" + escapeHtml(getPath()) + "'>";
	}
	
	/** Generates the table for selecting the languages and countries of the spec. */
	public TableBean displayLocalizationTable(HttpServletRequest request, Form _form) throws AustinException 
	{
		// Parallel arrays: texts_sel[i] is a label such as "French - France (fr_FR)" and
		// values_sel[i] the locale string fr_FR. Null locales are skipped without advancing i.
		Set locales = getINode().getLocales(m_ctx);
		String selected_locales = "";
		String[] texts_sel = new String[locales.size()];
		String[] values_sel = new String[locales.size()];
		
		if (null != locales) 
	    {
			int i = 0;
			Iterator loc_iter = locales.iterator();
			while (loc_iter.hasNext()) 
			{
			    Locale loc = (Locale) loc_iter.next();
			    if (null != loc) 
			    {
					texts_sel[i] = loc.getDisplayLanguage() + " - " + loc.getDisplayCountry() + " ("
					+ loc.toString() + ")";
			    	values_sel[i] = loc.toString();
			    	
					// Builds a comma list such as "en_US,fr_FR" for the hidden selected_locales
					// field.
					selected_locales += (StringUtils.isEmpty(selected_locales) ? "" : ",") +
					    loc.toString();
					i++;
			    }	
			}
	    }	
		
		String template="";
		TableBean table1 = new TableBean(request, m_ctx,
			subMenu, "", 1,
			null,null,"width=100%");
		table1.setType(1);
		
		String[] cols = new String[1];
		// The read-only template has one placeholder, filled by the locale list; the editable
		// template has eight, {0} to {7}.
		if (isReadOnly()) 
		{
			template = ""
			 + "\n<table width='100%'>"
			 + "\n   <tr>"
			 + "\n       <td>"
			 + "\n           <table width='100%'>"
			 + "\n              <tr>"
			 + "\n                  <td>" + m_ctx.getMessage(ResourceList.SPEC_INFO_SELECTED_BOLD) + "</td>"
			 +  "\n"
			 + "              </tr>"
			 +  "\n"
			 + "              <tr>"
			 +  "\n"
			 + "                  <td>{0}</td>"
			 +  "\n"
			 + "              </tr>"
			 +  "\n"
			 + "           </table>"
			 +  "\n"
			 + "      </td>"
			 +  "\n"
			 + "   </tr>"
			 +  "\n"
			 + "</table>"
			 + "";
		}
		else 
		{
			template = ""
			 + "\n<table width='100%'>"
			 + "\n   <tr>"
			 + "\n       <td valign=top>"
			 + "\n           <table width='100%'>"
			 + "\n              <tr>"
			 + "\n                  <td>" + m_ctx.getMessage(ResourceList.SPEC_INFO_LANGUAGES_BOLD) + "</td>"
			 + "\n                  <td>" + m_ctx.getMessage(ResourceList.SPEC_INFO_COUNTRIES_BOLD) + "</td>"
			 + "\n"
			 + "              </tr>"
			 + "\n"
			 + "              <tr>"
			 + "\n"
			 + "                  <td>{0}</td>"
			 + "\n"
			 + "                  <td>{1}</td>"
			 + "\n"
			 + "              </tr>"
			 + "\n"
			 + "           </table>"
			 + "\n"
			 + "       </td>"
			 + "\n"
			 + "       <td><center>{2}</center><br><center>{3}</center><br><center>{4}</center></td>"
			 + "\n"
			 + "       <td valign=top>"
			 + "\n"
			 + "           <table width='100%' border=\"0\" cellspacing=\"0\" cellpadding=\"0\">"
			 + "\n"
			 + "              <tr>"
			 + "\n"
			 + "                  <td>" + m_ctx.getMessage(ResourceList.SPEC_INFO_SELECTED_BOLD) + "</td>"
			 + "\n"
			 + "              </tr>"
			 + "\n"
			 + "              <tr>"
			 + "\n"
			 + "                  <td><center>{5}</center><br>" + m_ctx.getMessage(ResourceList.SPEC_INFO_DEFAULT_LOCALE_COLON)
			 + "<br>{6}<br><center>{7}</center></td>"
			 + "\n"
			 + "              </tr>"
			 + "\n"
			 + "           </table>"
			 + "\n"
			 + "      </td>"
			 + "\n"
			 + "   </tr>"
			 + "\n"
			 + "</table>"
			 + "";
		}
		
		// Placeholder numbers follow insertion order. Editable: languages {0}, countries {1},
		// remove {2}, add {3}, set default {4}, selected list {5}, default display {6}, hidden
		// fields {7}. Read-only adds only the selected list, which becomes {0}. Reordering any add
		// call shifts the layout.
		ArrayList objects = new ArrayList(8);

		SelectInputCtrl ctrl_languages = new SelectLanguageCtrl(m_ctx, "languages"); 
		ctrl_languages.setStyle(2);
		ctrl_languages.setSorted(false);
		ctrl_languages.setSize(10);
		ctrl_languages.setWidth("200 px");
		if (!isReadOnly()) 
		{
			objects.add(ctrl_languages);
		}
		
		SelectInputCtrl ctrl_countries = new SelectCountryCtrl(m_ctx, "countries");
		ctrl_countries.setStyle(2);
		ctrl_countries.setSorted(false);
		ctrl_countries.setSize(10);
		ctrl_countries.setWidth("200 px");
		if (!isReadOnly()) 
		{
			objects.add(ctrl_countries);
		}
		
		if (!isReadOnly()) 
		{
			// Remove button: deletes the chosen options from locale_selection, clears the default
			// locale if it was among them, and rewrites selected_locales.
			objects.add(UtilBean.getSubmitButtonJS(m_ctx, 
				m_ctx.getMap(ResourceList.PER_MAP_REMOVE),
				"onclick='  if (anyOptionsSelected(document." + _form.getName() + ".locale_selection)) "
				+ " {" 
				+ "    if (valueSelected(document." + _form.getName() + ".locale_selection, "
				+ "                      document." + _form.getName() + ".default_locale.value)) "
				+ "    {"
				+ "       document." + _form.getName() + ".default_locale_display.value = \"\"; "
				+ "       document." + _form.getName() + ".default_locale.value = \"\"; "
				+ "    }"
				+ "    removeMultipleSelectedOption(document." + _form.getName() + ".locale_selection); "
				+ " }"
				+ " document." + _form.getName() + ".selected_locales.value = "
				+ "    flatten(document." + _form.getName() + ".locale_selection, \",\"); "
				+ " return false' ",false));
		}
	
		if (!isReadOnly())
		{
			// Add button: combines the chosen language and country into locale_selection and
			// rewrites selected_locales.
			objects.add(UtilBean.getSubmitButtonJS(m_ctx, 
				m_ctx.getMap(ResourceList.PER_MAP_ADD),
				"onclick='  copyOptionHorizLocalization("
				+ "      document." + _form.getName() + ".languages, "
				+ "     document." + _form.getName() + ".countries, "
				+ "     document." + _form.getName() + ".locale_selection); "
				
				+ " document." + _form.getName() + ".selected_locales.value = "
				+ "    flatten(document." + _form.getName() + ".locale_selection, \",\"); "
				
				+ " return false' ",false));
		}

		if (!isReadOnly()) 
		{
			// Set-default button: adds the combination as the Add button does, then copies the
			// selected option's text and value into default_locale_display and default_locale.
			objects.add(UtilBean.getSubmitButtonJS(m_ctx, 
					m_ctx.getMap(ResourceList.ELEMENT_MAP_SET_DEFAULT),
					"onclick='  copyOptionHorizLocalization("
					+ "      document." + _form.getName() + ".languages, "
					+ "     document." + _form.getName() + ".countries, "
					+ "     document." + _form.getName() + ".locale_selection); "
					+ " document." + _form.getName() + ".default_locale_display.value = "
					+ "     document." + _form.getName() + ".locale_selection.options[document." 
					+ _form.getName() + ".locale_selection.selectedIndex].text;"
					+ " document." + _form.getName() + ".default_locale.value = "
					+ "     document." + _form.getName() + ".locale_selection.options[document." 
					+ _form.getName() + ".locale_selection.selectedIndex].value;"
					+ " document." + _form.getName() + ".selected_locales.value = "
					+ "    flatten(document." + _form.getName() + ".locale_selection, \",\"); "
					+ " return false' ",false));
			
		}
		
		SelectInputCtrl ctrl_selected = new SelectInputCtrl(m_ctx, "locale_selection", 
			texts_sel, values_sel);
		ctrl_selected.setDisplayNoOptionsMessage(false);
		ctrl_selected.setStyle(2);
		ctrl_selected.setSorted(false);
		ctrl_selected.setSize(8);
		ctrl_selected.setWidth("100%");
		// In read-only mode the list is still shown, only disabled.
		ctrl_selected.setDisabled(isReadOnly());
		objects.add(ctrl_selected);

		// A spec with no stored default locale gives null here and an empty display field.
		String default_locale = StringUtils.checkString(
			getINode().getSpec().getAttributeValue(SpecAttributeEnum.DEFAULT_LOCALE_ENUM.db), null);
		Locale default_locale_obj = (null != default_locale ? LocaleUtils.getLocaleFromLocaleString(default_locale) : null);
		TextInputCtrl default_locale_display = new TextInputCtrl(m_ctx, "default_locale_display", null != default_locale_obj ?
				default_locale_obj.getDisplayLanguage() + " - " + default_locale_obj.getDisplayCountry() : "",40);
		default_locale_display.setMaxLength(100);
		// The display field cannot be typed into; only the set-default script fills it, and the
		// required validator still demands a value.
		default_locale_display.setEditable(false);
		_form.addCtrl(default_locale_display);
		default_locale_display.addValidator(new RequiredValidator(default_locale_display,
			m_ctx.getMessage(ResourceList.SPEC_INFO_FIELD_MUST_HAVE_VALUE).toString()));
			
		default_locale_display.addValidator(new StringValidator(default_locale_display,
			m_ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME,
			new String[]{m_ctx.getMessage(ResourceList.SPEC_INFO_DEFAULT_LOCALE).toString(), "[]{}:\\/\"'#@<>,*|"}), "[]{}:\\/\"'#@<>,*|"));

		if (!isReadOnly()) 
		{
			objects.add(default_locale_display);
		}
		
		String default_locale_ctrl = "";
		
		// default_locale is the field handleSpecAttributes reads; selected_locales carries the
		// comma list built above.
		default_locale_ctrl = "" 
			+ "\n<input name=\"default_locale\" type=\"hidden\" value=\"" + escapeHtml(default_locale) + "\">"
			+ "\n" 
			+ "<input name=\"selected_locales\" type=\"hidden\" value=\"" + selected_locales + "\">"
			+ "";

		if (!isReadOnly()) 
		{
			objects.add(default_locale_ctrl);
		}
	
		// MessageFormat puts the text of each list element into its numbered placeholder.
		cols[0] = MessageFormat.format(template, objects.toArray(new Object[0]));
		
		table1.addRow(cols);
	
		return table1;
	}
	
	/** Generates the table containing the existing locales and display names for the node. */
	public TableBean displayNodeLocalizationDetail(HttpServletRequest request, Form _form) 
	{		
		// Two columns: the locale name and its display-name input.
		TableBean table1 = new TableBean(request, m_ctx,
			subMenu, "", 2, 
			new String[] {m_ctx.getMessage(ResourceList.SPEC_INFO_LOCALE).toString(),
				m_ctx.getMessage(ResourceList.SPEC_INFO_DISPLAY_NAME).toString()},
			null, "width=100%");
		
		// Any exception ends row building silently; the table keeps the rows added so far.
		try 
		{
			String[] cols = new String[2];
			
			Set locales = getINode().getLocales(m_ctx);
			
			if (null != locales) 
			{
			    Iterator loc_iter = locales.iterator();
			    while (loc_iter.hasNext()) 
			    {
			    	Locale loc = (Locale) loc_iter.next();
			    	if (null != loc) 
				    {
				    	String display_name = StringUtils.checkString(
				    			getINode().getAttributeValue(loc.toString() + "_display_name"),"");
				    	// Inputs carry the field names handleNodeLocalizationInformation reads and
				    	// are pre-filled with the stored display name, or empty.
				    	TextInputCtrl ctrl_display_name = new TextInputCtrl(m_ctx, 
				    		loc.toString() + "_display_name", display_name);
				    	ctrl_display_name.setEditable(!isReadOnly());
				    	ctrl_display_name.setLength(50);
				    	_form.addCtrl(ctrl_display_name);

				    	ctrl_display_name.addValidator(new RequiredValidator(ctrl_display_name,
				    		m_ctx.getMessage(ResourceList.SPEC_INFO_FIELD_MUST_HAVE_VALUE).toString()));
						
						ctrl_display_name.addValidator(new StringValidator(ctrl_display_name,
				    			m_ctx.getMessage(ResourceList.GENERIC_ERROR_INVALID_NAME,
				    			new String[]{m_ctx.getMessage(ResourceList.SPEC_INFO_DISPLAY_NAME).toString(), "[]{}:\\/\"'#@<>,*|"}), "[]{}:\\/\"'#@<>,*|"));

				    	cols[0] = loc.getDisplayName();
				    	cols[1] = ctrl_display_name.toString();
				    	
		  				table1.addRow(cols);	
				    }
			    }
			   
			}
		}
		catch (Exception e) {}
		
		return table1;	    
	}

    /** Hook for subclasses to add further rows to the spec detail table.
     * 
     * @param detailTable the table to add rows to
     */
    public void _getSpecDetails(TableBean detailTable, HttpServletRequest request)
    {
    }
    
	/** Get TableBean with spec details. */
	public TableBean getSpecDetails(Form _form, HttpServletRequest request)
	{
		try
		{
			String[] row_2c = {"",""};
			// The same disabled marker is added to the checkbox below, so read-only views show the
			// flag but cannot toggle it.
			final String disabled = isReadOnly() ? " disabled " : " ";
		
			String header = m_ctx.getMessage(ResourceList.SPEC_INFO_DETAILS_FOR)
												+ getINode().getSpec().getName();
			TableBean detailTable = new TableBean(request, m_ctx,
				subMenu, header,
				row_2c.length, 
				null,null,null);
		
			// The first row is always the spec type.
			final SpecTypeEnum ste = getINode().getSpec().getSpecType();
			row_2c[0] = m_ctx.getMessage(ResourceList.SPEC_INFO_SPEC_TYPE).toString();
			row_2c[1] = ste.toString(m_ctx);
			detailTable.addRow(row_2c);
			// flag showing whether the spec is localized
			if (getINode().getSpec().isLocalizeable()) {
				row_2c[0]= m_ctx.getMessage(ResourceList.SPEC_INFO_LOCALIZED).toString();
				// The checkbox posts _set_localized or _unset_localized, the reverse of the
				// current state; returning false keeps the browser from toggling the box itself.
				row_2c[1]= "<input type=checkbox name=\"localized_" + escapeHtml(getName()) + "\"" +
				(getINode().getSpec().isLocalized()?" checked ":" ") + disabled +
				" onclick='perform_node_action(\"" +
				(getINode().getSpec().isLocalized()?"_unset_localized":"_set_localized") + "\", "+
				"\"" + escapeJs(getPath()) + "\"); return false;'>";
				detailTable.addRow(row_2c);
			}
			// Get additional detail, if applicable.
            _getSpecDetails(detailTable,request);
            
			// Locale selection appears only once the spec is localized: read-only views get a
			// list, editable ones the selection controls.
			if (getINode().getSpec().isLocalized()) 
	        {
				row_2c[0] = m_ctx.getMessage(ResourceList.SPEC_INFO_LOCALIZATION_INFORMATION).toString();
	            if (isReadOnly()) 
	            {
	            	row_2c[1] = LocaleUtils.viewLocalesForSpec(m_ctx, getINode().getSpec());
	            }
	            else 
	            {
	            	row_2c[1] = LocaleUtils.selectLocalesForSpec(m_ctx, _form.getName(), getINode().getSpec());
	            }
			    detailTable.addRow(row_2c);
	        }
			
			return detailTable;
		}
		catch (AustinException e)
		{
			// Any AustinException yields null, which getNodeDetail turns into an error.
			return null;
		}
	}
	
	public String getNodeDetail(HttpServletRequest request, boolean processed) throws AustinException
	{
		// Marks the node so the next toString shows its name in bold.
		m_node.setProcessed(true);
		String formName = "node_action_form";
		Form _form = new Form(m_ctx, formName);
		TableBean detailTable = null;
		String[] row_3c;
		
		if(!isRoot())
		{
			row_3c = new String[]{" "+m_ctx.getMessage(ResourceList.GENERAL_INFO_TYPE) +" ",
				" "+m_ctx.getMessage( ResourceList.GENERAL_INFO_VALUE) +" ",
				" "+m_ctx.getMessage( ResourceList.CATALOG_INFO_ACTION) +" "};
		
			String header = m_ctx.getMessage(ResourceList.SPEC_INFO_DETAILS_FOR)
				+ escapeHtml(getINode().getName());
			detailTable = new TableBean(request, m_ctx,
			subMenu, header,
			row_3c.length, 
			null,null,null);
		
		
    		int length = 20;   
    	
			// _FIELD_name is the field updateAttributes reads for a rename; it is disabled for
			// read-only views and for locale nodes.
			InputCtrl nameInputCtrl = new TextInputCtrl(m_ctx,
				"_FIELD_name",
				getINode().getName(), length);
			_form.addCtrl(nameInputCtrl);
			if (isReadOnly() || getINode().isLocaleNode()) 
			{
				((TextInputCtrl)nameInputCtrl).setDisabled(true);
			}
			nameInputCtrl.addValidator(new RequiredValidator(nameInputCtrl,
				m_ctx.getMessage(ResourceList.SPEC_INFO_FIELD_MUST_HAVE_VALUE).toString()));
			
			row_3c[0] = m_ctx.getMessage(ResourceList.GENERAL_INFO_NAME).toString();
			row_3c[1] = nameInputCtrl.toString();
			row_3c[2] = "";
			detailTable.addRow(row_3c);


			HashMap hmNodeAttr = getINode().getAttributes();
			String[] aAttribNames = (String[])hmNodeAttr.keySet().toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
			// Facets are listed in alphabetical order of their database names.
			Arrays.sort(aAttribNames);
			
			for(int i=0; i < aAttribNames.length; i++)
			{
				String sAttribName = aAttribNames[i];
				Collection ctemp = (Collection)hmNodeAttr.get(sAttribName);
				HashSet alAttribValues = null;
				if (ctemp!=null) 
				{
					// Values are copied into a set for the control, so duplicate values collapse
					// into one.
					alAttribValues = new HashSet(ctemp);
				}
				else 
				{
					alAttribValues = new HashSet();
				}
				String sAttribNameString = null;
				SchemaFacetEnum sfe = SchemaFacetEnum.getEnumFromDbName(sAttribName);
				if (!StringUtils.isEmpty(sAttribName)) 
				{
					if (null != sfe) 
					{
						sAttribNameString = sfe.toString(m_ctx);
					}
					else 
					{
					sAttribNameString = sAttribName;
					}
				}
					
				// isAttributeVisible returns false for names that are not known facets, so sfe is
				// non-null in the lines below.
				if(isAttributeVisible(sAttribName))
				{
					row_3c[0] = sAttribNameString;
					String fieldName = "_FIELD_"+sAttribName;
					InputCtrl ctrl = new NodeAttrCtrl(m_ctx,_form,fieldName,this,sfe,alAttribValues); 
					row_3c[1] = ctrl.toString();
					// No remove button for read-only views, required facets or the locale
					// identifier; otherwise the button calls rem_node_detail with the path and the
					// facet name.
					row_3c[2] = (isReadOnly() || isRequired(sAttribName)) || 
								sfe.num == SchemaFacetEnum.LOCALE_IDENTIFIER_ENUM.num ? "" : 
								(UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.SPECS_IMAGE_REMOVE_SPEC_NODE), "", -1, -1, "absmiddle",
								"onclick='rem_node_detail(\"" + escapeJs(getPath()) + "\", \"" + escapeJs(sAttribName) + "\"); return false;'",false));
				
					// The display-name facet is left out for localized specs, where the per-locale
					// section below replaces it; enumeration and lookup facets are left out for
					// localized nodes.
					if ((!getINode().getSpec().isLocalized() || 
						SchemaFacetEnum.DISPLAY_NAME_ENUM != sfe) &&
						((SchemaFacetEnum.STRING_ENUMERATION_ENUM != sfe &&
						SchemaFacetEnum.NUMBER_ENUMERATION_ENUM != sfe &&
						SchemaFacetEnum.LOOKUP_TABLE_ENUM != sfe) ||
						!getINode().isLocalized())) {
						detailTable.addRow(row_3c);
					}
				}
			}
			
			if (getINode().getSpec().isLocalized() && !getINode().isLocaleNode())
			{	
				row_3c[0] = m_ctx.getMessage(ResourceList.SPEC_INFO_DISPLAY_NAME).toString();
								
				if (getINode().getSpec().isLocalized()) 
				{
					// A leaf under a localized parent shows its display name as text only; other
					// nodes get the per-locale input table.
					if (!getINode().isLeaf() || !getINode().getParent().isLocalized()) 
					{
						row_3c[1] = displayNodeLocalizationDetail(request, _form).displayTable();
					}
					else 
					{
						row_3c[1] = escapeHtml(getINode().getDisplayName());
					}
				}
								
				row_3c[2] = "";
				detailTable.addRow(row_3c);
			}
			
			if (!isReadOnly()) 
			{
				String[] tmp = new String[2];
				// Drop-down of facets that can be added. Its values are database codes and its
				// labels localized names, taken from the parallel arrays built from
				// getValidNodeAttr.
				tmp[0] = UtilBean.dropDown(m_ctx, "new_node_attr_name",
					getValidNodeAttrValues(),
					getValidNodeAttrNames(),"","");
				
				tmp[1] =
					UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.SPECS_IMAGE_ADD_SPEC_NODE), "", -1, -1, "absmiddle",
					"onclick='add_node_detail(\"" + escapeJs(getPath()) + "\"); return false;'",false);
				
					detailTable.addRow(tmp,new int[]{2, 1});
			}
	
			// collection association for saved non-grouping nodes
			IMutableNode node = getINode();
			int nodeId = node.getId();
			// The association row needs a saved node; nodes created by addChildNode carry id -1.
			if (nodeId != -1) 
			{
				String[] tmp = null;
				IMutableSpec spec = (IMutableSpec) node.getSpec();
				int specId = spec.getId();
                SpecTypeEnum specType = spec.getSpecType();
                // Only spec types numbered 1 and 2 offer collection association, and only for
                // non-grouping nodes.
                switch (specType.num) {
                case 1:
                case 2:
                    if (node.getBasicType()!=BasicTypeEnum.GROUPING_ENUM) {
                        tmp = new String[] {m_ctx.getMessage(ResourceList.SPEC_INFO_ATTR_COLLECTION_ASSOCIATION).toString(),
                                new EditNodeGroupAssociationsWA(m_ctx,specId,nodeId,node.getName()).getSubmit(true) };
                        detailTable.addRow(tmp,new int[]{2, 1});
                    }
                    break;
                default:
                    break;
                }
			}

			// flag checkboxes
			getExtraDetailRow(detailTable);
		}
		else //root node
		{
			// The root shows spec-level details instead of node facets.
			detailTable = this.getSpecDetails(_form,request);
			if (null == detailTable)
			{
				throw new AustinException(m_ctx.getMessage(ResourceList.SPEC_ERROR_RETRIEVING_RESULT).toString());
			}
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("<script language=\"JavaScript\">\n");
		sb.append(_form.getJSValidationCode());
		sb.append("</script>\n");

		// node_attr_name is left empty for the client scripts to fill before posting an attribute
		// action.
		return detailTable.displayTable() + 
		sb.toString() +"\n"+
		"<input type=hidden name='node_attr_name'>"+"\n"+
		"<input type=hidden name='detail_node_id' value='"+ getId() +"'>"+"\n"+
		"<input type=hidden name='detail_node_path' value='"+ escapeHtml(getPath()) +"'>";
	}
	/**
	 * Whether the given node has no current version entry as a child
	 * node in the given spec.
	 */
	private static boolean isNewSubNode(AustinContext ctx, int specId, int nodeId) throws AustinException {
		// Counts noh rows linking this node as a child of the spec with noh_version_id at most
		// 999999999 and noh_next_version_id at least that value; a count of zero gives true.
		IQuery q = ctx.getDBContext().newQuery(
				"select count(1) from noh where noh_spec_id = "+specId + 
				" and noh_child_node_id = "+nodeId + 
				" and noh_next_version_id >= 999999999 and noh_version_id <= 999999999");
		return ((int[])q.execute(Int1DProcessor.inst()))[0]==0;
		
	}

	/** Is the given node attribute visible? */
	public boolean isAttributeVisible(String attrName)
	{
		try
		{
			final SchemaFacetEnum sfe = SchemaFacetEnum.getEnumFromDbName(attrName);
			if (null == sfe)
			{
				// Unknown facet names never become rows.
				return false;
			}
			// These flag facets are edited through the checkboxes of getExtraDetailRow instead of
			// rows.
			if (  (  SchemaFacetEnum.UNIQUE_ENUM             == sfe )
		           ||(   SchemaFacetEnum.EDITABLE_ENUM           == sfe )
                   || ( SchemaFacetEnum.LINK_TO_CATALOG_ENUM   == sfe )
				   || ( SchemaFacetEnum.COUNTRY_CODE_ENUM      == sfe )
			       || ( SchemaFacetEnum.LANGUAGE_CODE_ENUM     == sfe )
			       || ( SchemaFacetEnum.LOCALIZED_ENUM         == sfe )
			       || ( SchemaFacetEnum.HIDDEN_ENUM            == sfe )
                   || ( SchemaFacetEnum.NON_PERSISTED_ENUM     == sfe )
			       || ( SchemaFacetEnum.CASCADE_ENUM           == sfe )
			       || ( SchemaFacetEnum.RUNTIME_SEARCHABLE_ENUM == sfe ) )
 			{
				return false;
			}
			else if (SchemaFacetEnum.MAXLENGTH_ENUM == sfe 
				&& BasicTypeEnum.GROUPING_ENUM == getINode().getBasicType()) 
			{
				// Max length is not shown for grouping nodes.
				return false;
			}
            else if ( getINode().isLocaleNode() &&
                    (  ( SchemaFacetEnum.MAXLENGTH_ENUM        == sfe )
                    || ( SchemaFacetEnum.MINLENGTH_ENUM        == sfe )
                    || ( SchemaFacetEnum.MAX_OCCURRENCE_ENUM   == sfe )
                    || ( SchemaFacetEnum.MIN_OCCURRENCE_ENUM   == sfe )
                    || ( SchemaFacetEnum.TYPE_ENUM   == sfe )
                    || ( SchemaFacetEnum.OCCURRENCES_TO_DISPLAY_ENUM   == sfe )             
                    ) )
            {
                // Locale nodes hide their length, occurrence, type and display-count facets.
                return false;
            }
		}
		catch (AustinException e){}
		
		// Other facets are shown; so is any facet when reading the node throws.
		return true;
	}
	
	/** Does this node allow deletion? */
	public boolean canDelete()
	{
		// Read-only, root, locale and primary-key nodes get no remove button in toString.
		if (isReadOnly() || isRoot() || getINode().isLocaleNode()) 
		{
			return false;
		}
		if(isPrimary())
		{
			return false;
		}
		return true;
	}

	/** Does this node allow adding children? */
	public boolean canAdd()
	{
		try 
		{
			// Only an editable root that is neither a locale node nor localized gets the add
			// button; any exception denies it.
			if (isReadOnly() || !isRoot() || getINode().isLocaleNode() 
				|| getINode().isLocalized()) 
			{
				return false;
			}
			else 
			{
				return true;
			}
		}
		catch (Exception e){}
		
		return false;
	}

	/** Is the given node attribute required? */
	public boolean isRequired(String attrName)
	{
		final SchemaFacetEnum sfe = SchemaFacetEnum.getEnumFromDbName(attrName);
		// Required facets get no remove button in getNodeDetail.
		if( ( SchemaFacetEnum.MIN_OCCURRENCE_ENUM == sfe ) ||
			( SchemaFacetEnum.MAXLENGTH_ENUM      == sfe ) ||
			( SchemaFacetEnum.MAX_OCCURRENCE_ENUM == sfe ) ||
			( SchemaFacetEnum.TYPE_ENUM           == sfe ) ||
                        ( SchemaFacetEnum.NON_PERSISTED_ATTRIBUTE_RULE_ENUM == sfe ) )
			return true;

		return false;
	}

	/** Get the allowed node attributes. */
	public SchemaFacetEnum[] getValidNodeAttr()
	{
		// Each call returns a new array of seven facets. getValidNodeAttrNames and
		// getValidNodeAttrValues map it index by index, so the drop-down's labels and values line
		// up.
		return new SchemaFacetEnum[]
		{
			SchemaFacetEnum.CATEGORY_DELIMITER_ENUM,
			SchemaFacetEnum.DEFAULT_VALUE_ENUM,
			SchemaFacetEnum.MINLENGTH_ENUM,
			SchemaFacetEnum.NUMBER_ENUMERATION_ENUM,
			SchemaFacetEnum.PATTERN_ENUM,
			SchemaFacetEnum.STRING_ENUMERATION_ENUM,
			SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM
		};
	}

	/** Get the names of the allowed node attributes. */
	public String[] getValidNodeAttrNames()
	{
		SchemaFacetEnum[] enums = getValidNodeAttr();
		final String[] dd_names = new String[enums.length];
		for(int z = 0; z < enums.length; z++)
		{
			dd_names[z] = enums[z].toString(m_ctx);
		}

		return dd_names;
	}
	
	/** Get the database values of the allowed node attributes. */
	public String[] getValidNodeAttrValues()
	{
		SchemaFacetEnum[] enums = getValidNodeAttr();
		final String[] dd_values = new String[enums.length];
		for(int z = 0; z < enums.length; z++)
		{
			dd_values[z] = enums[z].db;
		}

		return dd_values;
	}

	/** Gets the valid types for nodes in this view. */
	public BasicTypeEnum[] getValidNodeAttrType() 
	{
		// Eight simple types; grouping, lookup table, enumeration and the other types are not in
		// this list.
		ArrayList al = new ArrayList();
		al.add(BasicTypeEnum.CURRENCY_ENUM);
		al.add(BasicTypeEnum.DATE_ENUM);
		al.add(BasicTypeEnum.FLAG_ENUM);
		al.add(BasicTypeEnum.IMAGE_URL_ENUM);
		al.add(BasicTypeEnum.INTEGER_ENUM);
		al.add(BasicTypeEnum.NUMBER_ENUM);
		al.add(BasicTypeEnum.STRING_ENUM);
		al.add(BasicTypeEnum.URL_ENUM);

		return (BasicTypeEnum[]) al.toArray(new BasicTypeEnum[0]);
	}
	
	/** Adds a row with the flag checkboxes (editable, unique, link, hidden, runtime searchable,
	 *  non-persisted, localized, cascade) of this node to the given table.
	 */
	public void getExtraDetailRow(TableBean table) 
	{
	    StringBuffer extraRow = new StringBuffer();
	    // Counts the checkboxes written. The row breaks only after the fourth, so up to eight
	    // flags fit in two rows; for example, six flags give four and then two.
	    int counter = 0;
	    
	    // If any node query throws, the partial markup is dropped and no row is added.
	    try 
	    {
            extraRow.append("<table cellpadding='2' cellSpacing='0'><tr>");
		    final String disabled = isReadOnly() ? " disabled " : " ";
	        
		    // Editable checkbox
			if(getINode().allowsEditability())
			{
		    	// Editable is disabled for non-persisted nodes as well as for read-only views,
		    	// matching _set_non_persisted, which also clears it.
		    	extraRow.append("<td align=\"right\" nowrap>" + m_ctx.getMessage(ResourceList.SPEC_INFO_EDITABLE)
		    		+ "<input type=checkbox name=\"editable_" + escapeHtml(getName()) + "\"" +
		    		(getINode().isEditable() ? " checked " : " ") +
		      	  (isReadOnly() || getINode().isNonPersisted()?" disabled ":" ") + // disabled for non-persisted nodes
		     	    " onclick='perform_node_action(\"" +
		    		(getINode().isEditable() ? "unset_editable" : "_editable") + "\", "+
		    		"\"" + escapeJs(getPath()) + "\"); return false;'>&nbsp;&nbsp;&nbsp;</td>");
				if(++counter==4)
				{
					extraRow.append("</tr><tr>");
				}
			}
	        
	        // Skip fields for grouping nodes.
	        if (!(getINode().getBasicType().db.equals(BasicTypeEnum.GROUPING_ENUM.db)))
	        {
			    // Is Link
			    boolean isLink = "yes".equals( m_node.getAttributeValue( SchemaFacetEnum.LINK_TO_CATALOG_ENUM.db ) );
	        
			    // Unique checkbox
			    if(getINode().allowsUniqueness())
			    {
			    	extraRow.append("<td align=\"right\" nowrap>" + m_ctx.getMessage(ResourceList.SPEC_INFO_UNIQUE)
			    		+ "<input type=checkbox name=\"unique_" + escapeHtml(getName()) + "\"" +
			    		(getINode().isUnique() ? " checked " : " ") + disabled +
			    		" onclick='perform_node_action(\"" +
			    		(getINode().isUnique() ? "unset_unique" : "_unique") + "\", "+
			    		"\"" + escapeJs(getPath()) + "\"); return false;'>&nbsp;&nbsp;&nbsp;</td>");
					if(++counter==4)
					{
					    extraRow.append("</tr><tr>");
					}
			    }
	        
			    // Link checkbox
			    if(getINode().isLinkable())
				{
		    	    extraRow.append("<td align=\"right\" nowrap>" + m_ctx.getMessage(ResourceList.SPEC_INFO_LINK)
		    	    	+ "<input type=checkbox name=\"link_to_" + escapeHtml(getName()) + "\"" +
		    	    	(getINode().isLink() ? " checked " : " ") + disabled +
		    	    	" onclick='perform_node_action(\"" +
		    	    	(isLink ? "unset_link" : "set_link") + "\", "+
		    	    	"\"" + escapeJs(getPath()) + "\"); return false;'>&nbsp;&nbsp;&nbsp;</td>");
					if(++counter==4)
					{
					    extraRow.append("</tr><tr>");
					}
				}

			    // Hidden checkbox
			    if(getINode().allowsHidden())
				{
		            extraRow.append("<td align=\"right\" nowrap>" + m_ctx.getMessage(ResourceList.SPEC_INFO_HIDDEN)
		            		+ "<input type=checkbox name=\"hidden_" + escapeHtml(getName()) + "\"" +
		            		(getINode().isHidden() ? " checked " : " ") + disabled +
		            		" onclick='perform_node_action(\"" +
		            		(getINode().isHidden() ? "_unset_hidden" : "_set_hidden") + "\", "+
		            		"\"" + escapeJs(getPath()) + "\"); return false;'>&nbsp;&nbsp;&nbsp;</td>");
				    if(++counter==4)
				    {
				    	extraRow.append("</tr><tr>");
				    }
				}

			    // Runtime searchable checkbox
				if(getINode().allowsRuntimeSearchable())
				{
					extraRow.append("<td align=\"right\" nowrap>" + m_ctx.getMessage(ResourceList.SPEC_INFO_RUNTIME_SEARCHABLE)
					+ "<input type=checkbox name=\"runtime_searchable_" + escapeHtml(getName()) + "\"" +
					(getINode().isRuntimeSearchable() ? " checked " : " ") + disabled +
					" onclick='perform_node_action(\"" +
					(getINode().isRuntimeSearchable() ? "_unset_runtime_searchable" : "_set_runtime_searchable") + "\", "+
					"\"" + escapeJs(getPath()) + "\"); return false;'>&nbsp;&nbsp;&nbsp;</td>");
					if(++counter==4)
					{
						extraRow.append("</tr><tr>");
					}
				}
	        }

            // Non-persisted checkbox
            if(getINode().allowsNonPersisted())
	    	{
			    extraRow.append("<td align=\"right\" nowrap>" + m_ctx.getMessage(ResourceList.SPEC_INFO_NON_PERSISTENT)
			    		+ "<input type=checkbox name=\"non_persisted_" + escapeHtml(getName()) + "\"" +
			    		(getINode().isNonPersisted() ? " checked " : " ") + disabled +
			    		" onclick='perform_node_action(\"" +
			    		(getINode().isNonPersisted() ? "_unset_non_persisted" : "_set_non_persisted") + "\", "+
			    		"\"" + escapeJs(getPath()) + "\"); return false;'>&nbsp;&nbsp;&nbsp;</td>");
			    if(++counter==4)
			    {
			    	extraRow.append("</tr><tr>");
			    }
			}
		
			// Skip fields for grouping nodes.
			if (!(getINode().getBasicType().db.equals(BasicTypeEnum.GROUPING_ENUM.db)))
			{
    		    // Localized checkbox
    			if (getINode().isLocalizeable()) 
    			{
    		    	extraRow.append("<td align=\"right\" nowrap>" + m_ctx.getMessage(ResourceList.SPEC_INFO_LOCALIZED)
    		    		+ "<input type=checkbox name=\"localized_" + escapeHtml(getName()) + "\"" +
    		    		(getINode().isLocalized() ? " checked " : " ") + disabled +
    		    		" onclick='perform_node_action(\"" +
    		    		(getINode().isLocalized() ? "_unset_localized" : "_set_localized") + "\", "+
    		    		"\"" + escapeJs(getPath()) + "\"); return false;'>&nbsp;&nbsp;&nbsp;</td>");
    				if(++counter==4)
    				{
    				    extraRow.append("</tr><tr>");
    				}
    		    }
	    
                // Cascade checkbox
                if(getINode().allowsCascade())
		    	{
				    extraRow.append("<td align=\"right\" nowrap>" + m_ctx.getMessage(ResourceList.SPEC_INFO_CASCADE_ATTRIBUTES)
				    + "<input type=checkbox name=\"cascade_" + escapeHtml(getName()) + "\"" +
				    (getINode().isCascade() ? " checked " : " ") + disabled +
				    " onclick='perform_node_action(\"" +
				    (getINode().isCascade() ? "_unset_cascade" : "_set_cascade") + "\", "+
				    "\"" + escapeJs(getPath()) + "\"); return false;'>&nbsp;&nbsp;&nbsp;</td>");
				    if(++counter==4)
				    {
				    	extraRow.append("</tr><tr>");
				    }
				}
	        } 
		    extraRow.append("</tr></table>");
            // The whole flag row spans the three columns of the node detail table.
            table.addRow(new String[] {extraRow.toString()}, new String[] { "colspan=3" } );
	    }
	    catch (AustinException e) 
	    {}
	}

	/** Generates the String of the HTML for the node. */
	public String toString()
	{
		String str = "";
		
		// Move buttons appear only for editable nodes that are neither the root nor a locale node.
		if(!isRoot() && !isReadOnly() && !getINode().isLocaleNode()) 
		{  
			str += UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.SPECS_IMAGE_IMG_MOVEUP), "", -1, -1, "absmiddle",
					"onclick='perform_node_action(\"downnode\", \"" + escapeJs(getPath()) + "\"); return false;'",false) + "\n";
			str += UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.SPECS_IMAGE_IMG_MOVEDOWN), "", -1, -1, "absmiddle",
					"onclick='perform_node_action(\"upnode\", \"" + escapeJs(getPath()) + "\"); return false;'",false) + "\n";
		}
		
		// The name link posts the detail action with the escaped path.
		str += "<a href='' onclick='perform_node_action(\"detail\", \"" + escapeJs(getPath()) + "\"); return false'> ";
		String display_name = getName();
		// Locale nodes are labelled with their locale's display name instead of their node name.
		if(getINode().isLocaleNode()) 
		{
			display_name = getINode().getLocale().getDisplayName();
		}
		// Bold only on the first render after getNodeDetail, because the flag is cleared right
		// after.
		if(m_node.getProcessed())
		{
			str += "<b>" + escapeHtml(display_name) + "</b></a> ";
		}
		else
		{
			str += escapeHtml(display_name) + "</a> ";
		}
		m_node.setProcessed(false);
	
		if (canAdd())
		{
			str += UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.SPECS_IMAGE_ADD_SPEC_NODE), "", -1, -1, "absmiddle",
				"onclick='perform_node_action(\"add_node\", \"" + escapeJs(getPath()) + "\"); return false;'",false) + "\n";
		}

		if (canDelete())
		{
			str += UtilBean.getSubmitButtonJS(m_ctx, m_ctx.getImage(ResourceList.SPECS_IMAGE_REMOVE_SPEC_NODE), "", -1, -1, "absmiddle",
				"onclick='perform_node_action(\"rem_node\", \"" + escapeJs(getPath()) + "\"); return false;'",false) + "\n";
		}

		return str;
	}

	/** Gets the primary key checkbox of the node presentation, if the node may be a primary key. */
	public String extraString()
	{
		String str = "";
		boolean _primary_key_candidate = getINode().isPrimaryKeyCandidate();
		// The primary-key checkbox is offered only for candidates in editable views, and only
		// while Checks.isSpecIdValid rejects the spec's id.
		if (_primary_key_candidate && !isReadOnly() && !Checks.isSpecIdValid(getINode().getSpec().getId()))
		{					
			str = "<input type=checkbox name=\"pri_" + escapeHtml(getName()) + "\"  " +
				(isPrimary()?"checked ":" ") + 
				" onclick='perform_node_action(\"" +
				"_primary" + "\", "+
				"\"" + escapeJs(getPath()) + "\"); return false;' >\n";
		}

		return str;
	}
	
	public String getExpandedJS(){return "";}
	public String getCollapsedJS(){return "";}
	/**
	 * Returns an empty script in this view; subMenu and formParams are not read here.
	 */
	public String getFormJS(HttpServletRequest request, int subMenu, String formParams)
	{
		StringBuffer sb = new StringBuffer(100);
		return sb.toString();
	}
}
