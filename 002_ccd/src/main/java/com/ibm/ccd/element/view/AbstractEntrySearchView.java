package com.ibm.ccd.element.view;

import com.ibm.ccd.common.austinBeans.SearchParametersBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.SearchPredicateEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.screen.AttributeSearchParameters;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.HTMLWidget;
import com.ibm.ccd.common.web.webobjects.CheckboxEventHandler;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.ILinearDataSource;
import com.ibm.ccd.common.web.webobjects.ITabularDataSource;
import com.ibm.ccd.common.web.webobjects.JSEventHandler;
import com.ibm.ccd.common.web.webobjects.TabularData;
import com.ibm.ccd.common.web.webobjects.controls.CheckboxInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.DateInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.common.web.webobjects.validators.ConditionalValidator;
import com.ibm.ccd.common.web.webobjects.validators.ConditionalValidator2;
import com.ibm.ccd.common.web.webobjects.validators.RequiredCheckboxValidator;
import com.ibm.ccd.common.web.webobjects.validators.RequiredValidator;
import com.ibm.ccd.common.web.webobjects.validators.TypeValidator;
import com.ibm.ccd.content.controls.CatalogAttrsCtrl;
import com.ibm.ccd.content.controls.RelationshipCtrl;
import com.ibm.ccd.element.common.CategorySpecAttrib;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntrySearchView;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.validators.PossibleValueValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;

/**
 * Builds one SearchInputRow per searchable attribute, registers its controls on _form, and later
 * reads the submitted values back into AttributeSearchParameters. Control names end in the row
 * index, so rows stay distinct even for the same attribute.
 */
public abstract class AbstractEntrySearchView implements IEntrySearchView {

	public static final String copyright =
		"Licensed Material - Property of Example Corp "
			+ ", 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with Example Corp.";
			
	private static Logger logger = Logger.getLogger(AbstractEntrySearchView.class.getName());

	public static final String SEARCH_ATTRIBUTE_FORM_FIELD_NAME = "search_attributes";
	
	/**
	 * Prefixes for control names. The row index is appended to each one, so the same name must be
	 * rebuilt with the same index to read a value back.
	 */
	private static final String INCLUDE = "include";
	private static final String NEGATE = "negate";
	private static final String PREDICATE = "op";
	private static final String SEARCH_STRING = "searchString";	
	private static final int SEARCH_INPUT_BOX_LENGTH = 20;
	
	// Catalog context
	public AustinContext m_ctx;
	
 	// The search container
 	public IContainer   m_container;
 	
	// Form used for registering the validations of the search criteria screen
	public String formName;
	public Form _form;

	// These are the members representing the various components based
	// on the attribute selected (i.e search widget - text/calendar/
	// relationship/choice... predicate list and the check box for 
	// including the attribute in the search).
	public ArrayList _searchRows;

	// Request used to get the selected attributes
	public ServletRequest _request;

	// Searchable attributes of the container
	public ArrayList my_container_attribs;
	
	// Searchable attributes that are not from the container
	public ArrayList my_attribs_excl_container;

	// Searchable attributes from lookup tables
	public ArrayList linked_attribs;

	public boolean _lkpAdded;

	public StringBuffer jsCheck = new StringBuffer();

	public RequiredCheckboxValidator _checkboxValidator = null;

    public abstract ArrayList getMyContainerAttribs() throws AustinException;

    public abstract ArrayList getMyAttribsExclContainer() throws AustinException;

    public abstract CategorySpecAttrib[] getAllMyAttribs() throws AustinException;

	/**
	 * Container attributes come first, followed by the others.
	 */
	public CategorySpecAttrib[] getMyAttribs() throws AustinException {
		ArrayList myAttribs = getMyContainerAttribs();
		myAttribs.addAll(getMyAttribsExclContainer());
		return (CategorySpecAttrib[]) myAttribs.toArray(CategorySpecAttrib.EMPTY_ARRAY);
	}

	// Public API

	/*
	 * Return the search input rows as an ITabularDataSource
	*/
	public ITabularDataSource getDataSource() throws AustinException {
		// With no rows the caller gets null, not an empty table.
		if (_searchRows == null || _searchRows.size() == 0)
			return null;
		return new TabularData((ILinearDataSource[]) _searchRows.toArray(ILinearDataSource.EMPTY_ARRAY));
	}

	public Form getForm() {
		return _form;
	}

	// Non-public API 

	protected CategorySpecAttrib[] buildCategorySpecAttribsFromSearchParametersBean(SearchParametersBean spb) throws AustinException {
		// populate the search parameters bean from db
		spb.fromDb(m_ctx);
		
		// Keeps the bean's parameter order. Null parameters and those with the default node id are
		// dropped, so the result may be shorter than the bean's count, and empty.
		ArrayList csa_list = new ArrayList();
		// get the search parameters from db
		if (null != spb) {
			int no_of_params = spb.getNumberOfSearchParameters();
			for (int i=0;i<no_of_params;i++) {
				CategorySpecAttrib csa = null;
				csa = spb.getSearchParameter(i);
				if (null != csa) {
					// skip attributes with the default (invalid) node id
					if (Checks.NODE_ID_DEFAULT_VALUE != csa.getId()) {
						csa_list.add(csa);
					}
				}
			}
		}
		
		return (CategorySpecAttrib[]) csa_list.toArray(CategorySpecAttrib.EMPTY_ARRAY);
	}

	/*
	* This method creates the input row for each search attribute with the attribute's data
	* type and hence the predicates. This information will also determine the input widgets
	* for each search attribute row.
	*/
	protected void buildSearchInputRowsFromCategorySpecAttribs(CategorySpecAttrib[] attrs) throws AustinException {
		if (null != attrs) {
    		for (int i = 0; i < attrs.length; i++) {
    			CategorySpecAttrib csa = attrs[i];
    			// The new row's index. Rows are appended only once fully built, and skipped
    			// attributes add none, so indexes stay contiguous. A second call continues the
    			// numbering.
    			int count = _searchRows.size();
    			if (csa == null) {
    				continue;
                }
    			// Attributes of unknown, relationship or grouping type get no row.
    			BasicTypeEnum type = BasicTypeEnum.getEnumFromDbName(csa.getType());
    			// skip unknown types and the types that can't be searched
    			if (null == type || BasicTypeEnum.RELATIONSHIP == type.num ||
                                     BasicTypeEnum.GROUPING == type.num) {
    				continue;
                }
    			// Build form fields
    			SearchInputRow row = new SearchInputRow(m_ctx, csa);
    			row.label = csa.getHTMLForAttributesWithName(m_ctx);
    			row.type = type;
    			// do "negate" checkbox - use row index as suffix
    			row.negateCtrl = new CheckboxInputCtrl(m_ctx, NEGATE + count, csa.flatten() + "", false);

    			// disable negate checkbox for flag data type
    			if (type == BasicTypeEnum.FLAG_ENUM)
    				row.negateCtrl.setDisabled(true);		    			    			

				// Built before the predicate handlers, because the handler script below embeds
				// this widget's field name.
				InputCtrl searchWidget =  getAttributeSearchWidget(csa, type, formName, count);
				
    			// do predicate widget list - use row index as suffix
				String predFieldName = formName + "_" + csa.getIdentifier() + "_" + PREDICATE + count;
				SelectInputCtrl predicateCtrl = HTMLWidget.getPredicateWidgetForType(m_ctx, type, predFieldName, "", true);

    			// do "include" checkbox - use row index as suffix
    			CheckboxInputCtrl includeInSearchCtrl =
					new CheckboxInputCtrl(m_ctx, INCLUDE + count, csa.flatten() + "", false);

    			// check the include checkbox when the search widget is used
				switch(type.num) {
					case BasicTypeEnum.LOOKUP_TABLE:
					case BasicTypeEnum.NUMBER_ENUMERATION:
					case BasicTypeEnum.STRING_ENUMERATION:
						searchWidget.addJSEventHandler(0, new CheckboxEventHandler(includeInSearchCtrl));
						break;
					default:							
						break;
				}
				searchWidget.addJSEventHandler(5, new CheckboxEventHandler(includeInSearchCtrl));
				
				if (null != predicateCtrl) {
					// check the include checkbox on change of the predicate widget
					predicateCtrl.addJSEventHandler(0, new CheckboxEventHandler(includeInSearchCtrl));
					// clear search string input widget on change of the predicate widget to is-empty
					predicateCtrl.addJSEventHandler(0, new JSEventHandler(
							"if (this.value == 'Is Empty'){this.form." + 
							searchWidget.getName() + ".value= '';}"));
				}

    			row.searchDataCtrl = searchWidget;
    			row.predicateCtrl = predicateCtrl;
    			row.includeCtrl = includeInSearchCtrl;
			
				//Add validations for including the attribute and search data
				Object[] objs = {csa.getDisplayAttributeName()};
				String message = m_ctx.getMessage(ResourceList.CATALOG_ERROR_NO_SEARCH_STRING_FOR_FIELD, objs);			
				// Only text widgets require a search string. The check runs only when include is
				// ticked and the predicate is not the localized empty predicate.
				if (searchWidget instanceof TextInputCtrl) {
					searchWidget.addValidator(new ConditionalValidator2(
                            predicateCtrl, 
                            new ConditionalValidator(includeInSearchCtrl, new RequiredValidator(searchWidget, message)), 
                            "value != '" + 
                            SearchPredicateEnum.EMPTY_ENUM.toString(m_ctx) + 
                            "'"));
				}
				// validate the format of the search string for attributes not stored as numbers
				String typeMessage = m_ctx.getMessage(ResourceList.CATALOG_ERROR_INVALID_SEARCH_STRING_FOR_FIELD, new Object[] {csa.getDisplayAttributeName()});
				DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(type);
				// The format check is skipped for types whose database type is NUMBER_ENUM.
				if (dbType != DbTypeEnum.NUMBER_ENUM) {
					searchWidget.addValidator(new ConditionalValidator(includeInSearchCtrl, 
							new TypeValidator(searchWidget, type, typeMessage)));
				}
				// Registering adds all four controls to the form and the include box to the
				// required-checkbox validator.
				_searchRows.add(row);
				registerFormCtrls(row);
			}
		}
	}    

	public void init() throws AustinException {
		String this_function = "AbstractEntrySearchView::init";
		m_ctx.getPerfLog().beginIteration(this_function);
		int count = 0;			
		// Added before any row exists; registerFormCtrls fills it with each row's include box.
		_form.addFormValidator(_checkboxValidator);
		// build the search rows for the attributes selected in the request
		if (_request != null) {
			CategorySpecAttrib[] all_attrs = null;
			CategorySpecAttrib[] attrs = CatalogAttrsCtrl.getSelectedAttrs(m_ctx, _request, SEARCH_ATTRIBUTE_FORM_FIELD_NAME);
			String flat_attr = _request.getParameter("add_attr_val");	
			CategorySpecAttrib attr = null;
			// A non-empty add_attr_val is appended after the selected attributes, so its row gets
			// the highest index.
			if (flat_attr != null && ! flat_attr.equals("")) {
				attr = CategorySpecAttrib.unflatten(flat_attr);
				all_attrs = new CategorySpecAttrib[attrs.length + 1];
				for (int x=0; x<attrs.length; x++)
					all_attrs[x] = attrs[x];
				all_attrs[attrs.length] = attr;
			}
			else {
				all_attrs = attrs;
			}		
				
			// Rows are built only when at least one attribute is selected in the search_attributes
			// field.
			if (attrs != null && attrs.length > 0) {
				buildSearchInputRowsFromCategorySpecAttribs(all_attrs);
			}
		}
		m_ctx.getPerfLog().endIteration(this_function);
	}
	
	private void registerFormCtrls(SearchInputRow row) {
		if (null != row) {
			_form.addCtrl(row.negateCtrl);
			_form.addCtrl(row.searchDataCtrl);
			_form.addCtrl(row.predicateCtrl);
			_form.addCtrl(row.includeCtrl);
	    	if (null != _checkboxValidator) {
	    		// add to required checkbox validator
	    		_checkboxValidator.add(row.includeCtrl);
	    	}	    	
		}
	}	
	
	/**
	 * Return a list of AttributeSearchParameters objects containing search 
	 * attribute selections based on the input rows previously created 
	 * from the user inputs.
	 * 
	 * @return List A list of AttributeSearchParameters objects containing 
	 *              the user inputs.
	 * @throws AustinException
	 */
	public List getCheckedAttributes() throws AustinException {
		// Rows whose include box is unticked are left out, so the result may be empty. Order
		// follows the rows. The predicate stays -1 when a row has no predicate control.
		List checkedAttributes = new ArrayList();
		for (int i = 0; i < _searchRows.size(); i++) {
			// Get the values from search input row
			SearchInputRow row = (SearchInputRow) _searchRows.get(i);
			// if this attribute is checked to be included in this search
			if (row.includeCtrl.isChecked()) {
				CategorySpecAttrib csa = CategorySpecAttrib.unflatten(row.includeCtrl.getValue());
				// get the negated value
				boolean attribute_negated = row.negateCtrl.isChecked();
				// get the search predicate if an input ctrl exists
				String predicate = (row.predicateCtrl != null) ? row.predicateCtrl.getValue() : null;
				int predicateAsInt = -1;
				// get the search string
				Object searchData = null;
				// Switches on the type of the unflattened attribute, not on row.type. FLAG casts
				// the widget to CheckboxInputCtrl and the default case casts it to TextInputCtrl,
				// so those widget classes must match.
				switch (BasicTypeEnum.getEnumFromDbName(csa.getType()).num) {
					case BasicTypeEnum.DATE:
						searchData = row.searchDataCtrl.getValue();
						break;
						
					case BasicTypeEnum.FLAG:
						// check to see if the flag box was checked
						CheckboxInputCtrl box = (CheckboxInputCtrl) row.searchDataCtrl;
						// A flag row always yields "TRUE" or "FALSE", never null.
						if (box.isChecked())
							searchData = "TRUE";
						else
							searchData = "FALSE";
						break;

					case BasicTypeEnum.RELATIONSHIP:
						RelationshipCtrl relnCtrl = (RelationshipCtrl) row.searchDataCtrl;
						// Reads the relationship sub-fields straight from the request and re-syncs
						// the control before taking its value. An empty result becomes "-1".
						String sCtgId = _request.getParameter(relnCtrl.getNameForCtgCtrl());
						String sPrimKey = _request.getParameter(relnCtrl.getNameForPrimKeyCtrl());
						relnCtrl.reSyncValue(sCtgId, sPrimKey);
						searchData = relnCtrl.getValue();
						if ((searchData == null) || (searchData.equals(""))) {
							searchData = "-1";
						}
						break;
					
					// enumeration types
					case BasicTypeEnum.NUMBER_ENUMERATION:
					case BasicTypeEnum.STRING_ENUMERATION:
					case BasicTypeEnum.LOOKUP_TABLE:
						searchData = row.searchDataCtrl.getValue();
                        // for any control that is not text, the search is handled by the predicate
						if (!(row.searchDataCtrl instanceof TextInputCtrl)) {
							if("".equals(searchData)) {
								predicate = SearchPredicateEnum.EMPTY_ENUM.toString(m_ctx);
							}
							else {
								predicate = SearchPredicateEnum.EXACT_MATCH_ENUM.toString(m_ctx);
							}
						}
						break;
									
					default:
						searchData = ((TextInputCtrl) row.searchDataCtrl).getValue();
						break;
				}

				if (predicate != null) {
					// The predicate holds the localized string, so it is mapped back through the
					// context to its enum number.
					predicateAsInt = SearchPredicateEnum.getEnumFromStrValue(m_ctx, predicate).num;
                }
                            
				checkedAttributes.add(new AttributeSearchParameters(
					csa, 
					attribute_negated, // negated value
					searchData,
					predicateAsInt));
			}
		}
		
		return checkedAttributes;
	}

	public void populateSearchParameters(SearchParametersBean spb) throws AustinException {
		// set the catalog id
		spb.setCatalogId(m_container.getId());
		
		// Parameters are stored at contiguous indexes from 0, skipping entries without an
		// attribute. The final count is the number actually stored.
		int i = 0;
		// get the checked attributes (displayed user checked attributes on search criteria screen)
		List checkedAttributes = getCheckedAttributes();		
		Iterator it = checkedAttributes.iterator();
		while (it.hasNext()) {
			AttributeSearchParameters asp = (AttributeSearchParameters) it.next();
			if (null != asp) {
				CategorySpecAttrib csa = asp.getCsa();
				if (null != csa) {
					spb.setSearchParameter(i, csa);								
					i++;
				}
			}
		}
		// set the total number of attributes selected for the container
		spb.setNumberOfSearchParameters(i);
	}


	public String getPreselectedAttribsHiddenForm(AustinContext ctx, String name) {
		StringBuffer form = new StringBuffer();
		
		Iterator it = _searchRows.iterator();
		while (it.hasNext()) {
			SearchInputRow row = (SearchInputRow) it.next();
			if (null != row) {
				CategorySpecAttrib csa = row.csa;
				if (null != csa) {
					// One hidden input per row, holding the flattened attribute escaped with
					// escapeForJS.
					form.append("<input type=hidden name=\"" + name + "\" value=\"" + StringUtils.escapeForJS(csa.flatten()) + "\" >\n");
				}
			}
		}
		
		return form.toString();
	}

	/*
	 * Build the search input widget for the attribute, based on its type.
	 */
	private InputCtrl getAttributeSearchWidget(CategorySpecAttrib csanode, BasicTypeEnum type, String formName, int count) throws AustinException {
		// Must match the name built in buildSearchInputRowsFromCategorySpecAttribs so the
		// submitted value is restored, e.g. form "f", identifier "x", row 2 gives
		// "f_x_searchString2".
		String name = (formName + "_" + csanode.getIdentifier() + "_" + SEARCH_STRING + count);
		String value = _request.getParameter(name);
		ISpec spec = m_ctx.getCatalogMgr().getSpecById(csanode.getSpecId());
		INode specnode = null;
		if (null != spec)
			specnode = spec.getINode(csanode.getId());
			
		Collection possibleValues = new HashSet();
		String[] values = new String[0];

		BasicTypeEnum searchType = type;
		if (searchType.num == BasicTypeEnum.NUMBER_ENUMERATION || searchType.num == BasicTypeEnum.LOOKUP_TABLE || searchType.num == BasicTypeEnum.STRING_ENUMERATION) {
			if (null != specnode) {
				// check if a string enumeration rule applies
				boolean bHasStringEnumRule = !StringUtils.checkString(specnode.getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db), "").equals("");
				
				// lookup table entry of the attribute, if any
				CategorySpecAttrib targetLkpTableCsa = csanode.getLkpEntry();
				
				// An attribute with a lookup entry gets the lookup entry's widget instead. That
				// widget is named after the lookup entry's identifier and uses the same row index.
				if (null != targetLkpTableCsa) {
					// build the widget for the lookup table entry instead
					BasicTypeEnum targetLkpTableCsa_type = BasicTypeEnum.getEnumFromDbName(targetLkpTableCsa.getType());
					return getAttributeSearchWidget(targetLkpTableCsa, targetLkpTableCsa_type, formName, count);
				}
				else {
					// catch enumeration rule exceptions here
					try {
						if (!bHasStringEnumRule)
							possibleValues = PossibleValueValidator.getPossibleValuesAsString(m_ctx, specnode, null);
					}
					catch (Throwable e) {
						new AustinException("getPossibleValuesAsString failed", e);
						// so we can see the error exists on view
						possibleValues = new HashSet();
						possibleValues.add("** Enumeration Rule Error **");
					}
					
					// The select control below needs a collection even when no values were found.
					if (possibleValues == null) {
						possibleValues = new HashSet();
					}
					
					// set new type when a string enumeration rule applies
					if (bHasStringEnumRule) {
						if (searchType.num == BasicTypeEnum.STRING_ENUMERATION)
							searchType = BasicTypeEnum.STRING_ENUM;
						else if (searchType.num == BasicTypeEnum.NUMBER_ENUMERATION)
							searchType = BasicTypeEnum.NUMBER_ENUM;
					}
				}
			}	
		}
		
		if (searchType.num == BasicTypeEnum.STRING_ENUMERATION
			|| searchType.num == BasicTypeEnum.LOOKUP_TABLE
			|| searchType.num == BasicTypeEnum.NUMBER_ENUMERATION) {
			SelectInputCtrl ctrl = new SelectInputCtrl(m_ctx, name, (String[]) possibleValues.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY));
			// Number enumeration lists are marked as number lists. The none option lets the user leave the
			// selection empty.
			if (searchType.num == BasicTypeEnum.NUMBER_ENUMERATION)
				ctrl.setNumberList(true);
			// add none option
			ctrl.setNoneOptionIncluded(true);				
			return ctrl;
		}
		else if (searchType.num == BasicTypeEnum.DATE) {				
			DateInputCtrl ctrl = new DateInputCtrl(m_ctx, name, null, 1);				
			ctrl.init(new String[]{value});				
			return ctrl;
		}
		else if (searchType.num == BasicTypeEnum.RELATIONSHIP) {		
			RelationshipCtrl relnCtrl = new RelationshipCtrl(m_ctx, name, m_container.getVersionId());				
			relnCtrl.init(new String[]{value}, m_container, "");							
			return relnCtrl;
		}
		else if (searchType.num == BasicTypeEnum.SEQUENCE) {		
			return new TextInputCtrl(m_ctx, name, value);				
		}
		else {
			// All remaining types use the generic widget. It gets an empty value list.
			return HTMLWidget.getInputWidget(m_ctx, searchType, formName, name, value, SEARCH_INPUT_BOX_LENGTH, values, HTMLWidget.AGG_SEARCH_VIEW, DirectoriesEnum.CATALOG_DIR_ENUM);
		}			
		
	}


}
