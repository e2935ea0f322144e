package com.ibm.ccd.content.controls;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.view.HTMLWidget;
import com.ibm.ccd.common.web.webobjects.Form;
import com.ibm.ccd.common.web.webobjects.controls.DateInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.InputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectInputCtrl;
import com.ibm.ccd.common.web.webobjects.controls.TextInputCtrl;
import com.ibm.ccd.common.web.webobjects.validators.IInputValidator;
import com.ibm.ccd.common.web.webobjects.validators.PatternValidator;
import com.ibm.ccd.common.web.webobjects.validators.RequiredValidator;
import com.ibm.ccd.common.web.webobjects.validators.TypeValidator;
import com.ibm.ccd.content.interfaces.ILookupTable;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.validators.PossibleValueValidator;
import com.ibm.ccd.serialized.common.EntryNode;

import java.util.HashSet;
import java.util.Set;

/**
 * Generic class for creating various input widgets for a schema attribute.
 * 
 */
public class AttrCtrl extends InputCtrl {
	public static final String copyright = 
		"Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private static Logger logger = Logger.getLogger(AttrCtrl.class.getName());
	
	/** The name of field described in the schema */
	private String _fieldName;
	
	/** the INode schema definition */
	private INode _node;
	
	/** the type of input widget */
	private int _viewType;
	
	/** the HTMLWidget for the form field */
	private InputCtrl _inputCtrl;
	
	/** is this a required field */
	private boolean _required;
	
	/** the Form object for the parent Form */
	private Form _form;
	
	/** the basic type of this Attribute */
	private BasicTypeEnum _type;
	
	/** the entry node bound to this control */
	private EntryNode _entryNode = null;
	
	/** error message shown in place of the control */
	private String _error = null;
	
	/** if this is a lookup table, cache the current lookup table */
	private ILookupTable _lkp;
	
	private AustinContext _ctx;
	private IContainer _container;
	private boolean _search = false;
	/**
	 * This contructor builds an input control.  
	 * Uses default basic type of the node, and isn't search type
	 * @param ctx The user's context
	 * @param form The parent form
	 * @param fieldName the name of the field
	 * @param inode the INode schema for this field
	 * @param required is this a required field
	 * @param viewType the view type (view/create)
	 * @param container the container object (can be null if not a relationship)
	 * @throws AustinException thrown is an error occurs
	 */
	public AttrCtrl(AustinContext ctx, Form form, String fieldName, INode inode,  boolean required, int viewType, IContainer container) throws AustinException {
		this(ctx,form,fieldName,inode,required,viewType,inode.getBasicType(), container);
	}
	
	/**
	 * This contructor builds an input control.  Used to override the default basic type,unspecialized (not search)
	 * @param ctx The user's context
	 * @param form The parent form
	 * @param fieldName the name of the field
	 * @param inode the INode schema for this field
	 * @param required is this a required field
	 * @param viewType the view type (view/create)
	 * @param type the overridden basic type to use
	 * @param container the container object (can be null if not a relationship)
	 */
	public AttrCtrl(AustinContext ctx, Form form, String fieldName, INode inode, boolean required, int viewType, BasicTypeEnum type, IContainer container) {
		this(ctx,form,fieldName,inode,required,viewType,type, container,false);
	}
	/**
	 * This contructor builds an input control.  Used to override the default basic type, specialized if is a search item
	 * @param ctx The user's context
	 * @param form The parent form
	 * @param fieldName the name of the field
	 * @param inode the INode schema for this field
	 * @param required is this a required field
	 * @param viewType the view type (view/create)
	 * @param type the overridden basic type to use
	 * @param container the container object (can be null if this is not a relationship type)-- used to get the version id
	 * @param search if this is a search item
	 */
	public AttrCtrl(AustinContext ctx, Form form, String fieldName, INode inode, boolean required, int viewType, BasicTypeEnum type, IContainer container, boolean search) {
		super(ctx,fieldName);

		_ctx = ctx;
		_form = form;
		_fieldName = fieldName;
		_node = inode;
		_required = required;
		_viewType = viewType;
		_type = type;
		_container = container;
		_search = search;
		buildInputCtrl();
	}
	
	/**
	 * construct and build the input control.  catches AustinExceptions, leaving the input control null
	 */
	private void buildInputCtrl() {
		// Without a type, form or field name, no widget is built and _inputCtrl stays null, so the
		// delegating methods fall back: getValue gives null, toString gives _error or "", and
		// getPostBackProps gives an empty array.
		if (_type == null || _form == null || _fieldName == null) {
			logger.debug("ERROR: Something passed to buildInputCtrl was null");
			return;
		}

		try {
			String fieldValue = "";
	
			// create the corresponding widget based on the schema of this INode
	
			int length = _node.getLength();
			// A schema length of -1 means no length was given, so it becomes 20, which is also
			// used as the text field's max length below.
			if (length == -1)
				length = 20;

            // 16: string enumeration, 11: number enumeration
            if ((_type.num == 16) ||
                (_type.num == 11))
            {
                // A searchable enumeration that has an enumeration rule becomes a free-text box.
                // bind() skips filling options under the same test, so the two conditions must
                // stay in step.
                if (_search && 
                    (_node.getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db) != null)) {
                    
                    // ctrl is searchable, so set to text ctrl (not enumeration)
                    _inputCtrl = new TextInputCtrl(_ctx,_fieldName,"");
                    
                } else {
                
                    // The select starts with no options. bind() supplies them later from the entry
                    // node.
                    _inputCtrl = new SelectInputCtrl(_ctx,_fieldName, Const.JAVA_LANG_STRING_EMPTY_ARRAY);
                    if (_type.num == 11 ) {
                        ((SelectInputCtrl)_inputCtrl).setNumberList(true);
                        fieldValue = "";
                    }
        
                    if(_type.num == 16)
                    {
                        String enumRule = _node.getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db);
                        // A rule-driven list is left unsorted, so its values keep the order in
                        // which they are supplied.
                        if(enumRule != null)
                        {
                            ((SelectInputCtrl)_inputCtrl).setSorted(false);
                        }
                    }
        
                    //add an empty option to the selected options
                    ((SelectInputCtrl)_inputCtrl).setNoneOptionIncluded(true);
                }
                // The control is registered with the form before its initial empty value is set.
                _form.addCtrl(_inputCtrl);
                _inputCtrl.setValue(fieldValue);
			}
			else if (_type.num == 3) // date
				{
				DateInputCtrl dic =  new DateInputCtrl(_ctx,_fieldName,null);
				_form.addCtrl(dic);
				//required dates get no empty option
				if(_required)
					dic.setNoneOptionIncluded(false);
				else
					dic.setNoneOptionIncluded(true);				
				_inputCtrl = dic;
				_inputCtrl.init(new String[] {fieldValue});
			}
			else if (_type.num == 9){ // lookup table
			    //get the id of the lookup table
                String lkp_table_name ="";
                lkp_table_name = _node.getAttributeValue(BasicTypeEnum.LOOKUP_TABLE_ENUM.db);
                // A table name that is not numeric gives id -1; for example "abc" becomes -1.
                int lkp_id = StringUtils.checkInt(lkp_table_name,-1);
                
                    //try to fetch the lookup table, store as member for later use
                int size = 0;
                _lkp = null;
                // _error is set before the rethrow so that toString can show the message after the
                // outer catch nulls the control.
                try {
                    //cache the table so it can be processed later using bind()
                    _lkp = _ctx.getLkpMgr().getById(lkp_id);
                }
                catch (AustinException e) {
                    _error = "Invalid lookup table: " + lkp_table_name;
                    throw e;
                }

                // size stays 0 when the table is missing or has no keys.
                if (_lkp != null && _lkp.getKeys() != null)
                    size = _lkp.getKeys().length;
                
                //new up the widget using the correct query string
                _inputCtrl = LookupTableEntryInputCtrl.newCtrl(_ctx,lkp_table_name,_form.getName(),_fieldName,size,true);
                _form.addCtrl(_inputCtrl);
                _inputCtrl.setValue(fieldValue);
            }
			else if (_type.num == 13 && _container != null) { // relationship
				// for relationships, use a RelationshipCtrl bound to the container's version
				
				RelationshipCtrl reln = new RelationshipCtrl(_ctx, _fieldName, _container.getVersionId());
                // The relationship control is initialised with the container before it is added to
                // the form.
                reln.init(new String[] { fieldValue }, _container, "");
				_inputCtrl = reln;
				_form.addCtrl(_inputCtrl);
			} else {
				//add and input control to the form
				
				_inputCtrl = HTMLWidget.getInputWidget(_ctx,_type,_form.getName(),_fieldName,fieldValue, length, null, _viewType,DirectoriesEnum.CATALOG_DIR_ENUM);
			
				_form.addCtrl(_inputCtrl);
                //set the max length to be the same as the control length
		
				if (_inputCtrl instanceof TextInputCtrl) {
					((TextInputCtrl)_inputCtrl).setMaxLength(length);
				}
                // In search mode the text field is always set enabled, whatever state
                // getInputWidget left it in.
                if(_search && (_inputCtrl instanceof TextInputCtrl))
                    ((TextInputCtrl)_inputCtrl).setDisabled(false);
                
			}
            
			String path = _node.getPath();
            
            // Calculated fields never get a required check. Validators are added in this order:
            // required, type, then pattern.
            if (_required && !_node.isCalculated())
                _inputCtrl.addValidator(new RequiredValidator(_inputCtrl,
                    _ctx.getMessage(ResourceList.CATALOG_ERROR_FIELD_REQUIRED,new Object[]{path})));
    
            if (_inputCtrl != null)
                _inputCtrl.addValidator(new TypeValidator(_inputCtrl, _type, 
                    _ctx.getMessage(ResourceList.CATALOG_ERROR_INVALID_FIELD_DATA,new Object[]{path})));
    
    
            //check if we should apply a pattern to this node, if so apply it
            String sPattern = _node.getAttributeValue(SchemaFacetEnum.PATTERN_ENUM.db);
     
            if(sPattern != null) {
                _inputCtrl.addValidator(new PatternValidator(_inputCtrl,sPattern,
                    _ctx.getMessage(ResourceList.CATALOG_ERROR_PATTERN_MATCH_FAILURE,new Object[]{path})));
            }
                
        }
        catch (AustinException e) {
            // Any AustinException leaves _inputCtrl null instead of propagating, so the
            // constructors never throw from here.
            e.printStackTrace();
            _inputCtrl = null;
        }
    }

	/**
	 * allows dynamic options and values to be set from the entry node
	 * @param entryNode the entryNode that holds this attribute
	 * @throws AustinException
	 */
	public void bind(EntryNode entryNode) throws AustinException {
		// The entry node is kept so later calls can use the node that holds this attribute's
		// value.
		_entryNode = entryNode;
		if ((_type == BasicTypeEnum.STRING_ENUMERATION_ENUM) || (_type == BasicTypeEnum.NUMBER_ENUMERATION_ENUM)) {
            
            //a searchable enumeration is handled by a text ctrl and gets no options
            if(!_search || 
               (_node.getAttributeValue(SchemaFacetEnum.STRING_ENUMERATION_RULE_ENUM.db) == null))
            {
                Set possibleValues = new HashSet();
    
                // If looking up the possible values fails, the list becomes a single placeholder
                // option so the select still renders.
                try {
                    possibleValues = PossibleValueValidator.getPossibleValuesAsString(_ctx,_node,_entryNode);
                }
                catch (Throwable t) {
                    new AustinException("getPossibleValuesAsString failed",t);
                    possibleValues.add("** Enumeration Rule Error **");
                }
                SelectInputCtrl ctrl = (SelectInputCtrl)_inputCtrl;
                ctrl.setOptions( (String[])possibleValues.toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY) );
            }
		} else if (_type == BasicTypeEnum.LOOKUP_TABLE_ENUM && _inputCtrl instanceof SelectInputCtrl) {
		    String[] possibleValues = (String[])PossibleValueValidator.getPossibleValuesAsString(_ctx,_node,_entryNode).
                toArray(Const.JAVA_LANG_STRING_EMPTY_ARRAY);
		    
		    // idList runs parallel to possibleValues: idList[i] is the item id of the lookup entry
		    // keyed by possibleValues[i], using the table cached in buildInputCtrl.
		    String[] idList = new String[possibleValues.length];
		    for (int i=0;i<idList.length;i++) {
		        //get the item id for each possible value
		        idList[i] = ""+(_lkp.getValuesForKey(possibleValues[i])).getItemId(); 
		    }
		    
            SelectInputCtrl ctrl = (SelectInputCtrl)_inputCtrl;
		    ctrl.setOptions( possibleValues , idList);
		}
        
        
        //check to see that the lastSetAttemptValue is set in the entryNode
        Object value = entryNode.getLastSetAttemptValue();
        // A non-null last-set-attempt value from the entry node replaces whatever value the
        // control holds.
        if(value != null && _inputCtrl != null)
        {
            _inputCtrl.setProperty("value", value);
        }
	}
	
	/**
	 * @return the INode associated with this AttrCtrl
	 */
	public INode getNode() {
		return _node;
	}
	
	/**
	 * @return the IContainer associated with this AttrCtrl
	 */
	public IContainer getContainer() {
		return _container;
	}
	
	/**
	 * The delegating methods below do nothing, or return null or empty, when the control was never
	 * built.
	 */
	public void init(String[] values) {
		if(_inputCtrl != null){
			_inputCtrl.init(values);
		}
	}
	
	public String getValue() {
		if (_inputCtrl != null)
			return _inputCtrl.getValue();
		else
			return null;
	}
	
	public String getJSName() {
		return "attr_input_ctrl";
	}
	
	public IInputValidator clearValidator() {
		if (_inputCtrl != null)
			return _inputCtrl.clearValidator();
		else
			return null;
	}
	
	public void addValidator(IInputValidator inputValidator) {
		if (_inputCtrl != null)
			_inputCtrl.addValidator(inputValidator);
	}
	
	/**
	 * When there is no widget, the stored error is rendered in bold red in its place.
	 */
	public String toString() {
		if (_inputCtrl != null)
			return _inputCtrl.toString();
		else {
			if (_error != null)
				return "<b><font color=red>" + _error + "</font></b>";
			else
				return "";
		}
	}
	
	public String[] getPostBackProps() {
		if (_inputCtrl != null)
			return _inputCtrl.getPostBackProps();
		else
			return Const.JAVA_LANG_STRING_EMPTY_ARRAY;
	}

    /**
     * @see com.ibm.ccd.common.web.webobjects.controls.InputCtrl#hasProperty(java.lang.String)
     */
    public boolean hasProperty(String prop) {
        if(prop != null && _inputCtrl != null)
        {
            return _inputCtrl.hasProperty(prop);
        }
        return false;
    }

	/**
	 * @see com.ibm.ccd.common.web.webobjects.controls.InputCtrl#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String prop, Object value) {
        if(_inputCtrl != null)
        {
        	_inputCtrl.setProperty(prop, value);
        }
	}

	/**
	 * @see com.ibm.ccd.common.web.webobjects.controls.InputCtrl#getProperty(java.lang.String)
	 */
	public Object getProperty(String prop) {
        if(prop != null)
        {
            if(_inputCtrl != null)
            {
            	Object propValue =  _inputCtrl.getProperty(prop);
            	// Only "value" is normalised; all other properties come back exactly as the
            	// wrapped control gives them.
            	if("value".equals(prop)){
            		try{
						DBTypeUtility.getDbTypeForBasicType(_type);
						// For db type 1, an empty value becomes null and a non-Double is parsed;
						// for example "12.5" becomes Double 12.5.
						int type = DBTypeUtility.getDbTypeForBasicType(_type).num;
						switch(type){
							case 1: // number
								if(propValue == null || propValue.toString().equals("")){
									propValue = null;
								}else if(!(propValue instanceof Double)){
									//sometimes propvalue is a string, take it and then parse it for
									//double value
									propValue = new Double("" + propValue + "");
								} 
								break;
							default:
						}
						//flag values are returned in upper case
						if(_type == BasicTypeEnum.FLAG_ENUM && propValue != null){
							propValue = propValue.toString().toUpperCase();
						}
            		} catch(Exception e) { //catches dbTypeUtility exception
            			// If the type lookup or number parsing throws, the value is returned
            			// unconverted.
            			return propValue;
            		}
           	}
                return propValue;
            }
            return null;
        }
        return null;
	}
}
