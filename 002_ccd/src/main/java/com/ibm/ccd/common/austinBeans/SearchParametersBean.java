package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.SearchTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.element.common.CategorySpecAttrib;
import com.ibm.ccd.element.interfaces.ISpec;

/** Search parameters document bean.
 * should be used for acessing search parameters documents.
 */
public class SearchParametersBean  extends DocBean {
	public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/SearchParametersBean.java#6 $";
	private static final String cvsTagName = "$Name$";
	
	protected AustinContext ctx;
	/** Where SearchParametrsType is stored. */
	protected SearchBean sb;
	/** Where whole CatalogBean is stored. */
	protected CatalogBean ctg;

	public SearchParametersBean(AustinContext ctx, SearchBean sb, CatalogBean ctg) throws AustinException {
		this.ctx = ctx;
		// create fields
		setSearchBean(sb);
		// Both beans are stored before the type lookup and init below, which read them, so neither
		// may be null.
		setCatalogBean(ctg);
		// store the enum string from the sb 
		setType(SearchTypeEnum.getStrValues(ctx)[getSearchType()]);
		// Called last because it dereferences the catalog bean and writes the catalog id
		// attribute.
		init();
	}
	
	/** Returns the search bean.
	*/
	public SearchBean getSearchBean() {
		return sb;
	}
	
	public void setSearchBean(SearchBean sb) {
		this.sb = sb;
	}
	
	/** Returns the catalog bean.
	*/
	public CatalogBean getCatalogBean() {
		return ctg;
	}
	
	public void setCatalogBean(CatalogBean ctg) {
		this.ctg = ctg;
	}
	
	/**
	 * Recomputed from the search bean on every call rather than read back from the value given to
	 * setType in the constructor. An out-of-range search type throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getType() {
		// get search type string from SearchTypeEnum
		return SearchTypeEnum.getStrValues(ctx)[getSearchType()];
	}

	/** returns the search type of the search bean.
	*/
	public int getSearchType() {
		return getSearchBean().getSearchType();
	}
	
	/** returns the basic, advanced or aggregate search parameters directory
	 * according to the type of search parameters; basic for unknown types
	 */
	public String getDir() {
		// Any value other than 0, 1 or 2, including the SearchBean default of 3, goes to the basic
		// directory. The path and attribute queries below inherit this.
		switch (getSearchType()){
		case SearchTypeEnum.BASIC_SEARCH: return DirectoriesEnum.BASIC_SEARCH_PARAMETERS_DIR_ENUM.str;
		case SearchTypeEnum.ADVANCED_SEARCH: return DirectoriesEnum.ADVANCED_SEARCH_PARAMETERS_DIR_ENUM.str;
		case SearchTypeEnum.AGGREGATE_SEARCH: return DirectoriesEnum.AGGREGATE_SEARCH_PARAMETERS_DIR_ENUM.str;
		default: return DirectoriesEnum.BASIC_SEARCH_PARAMETERS_DIR_ENUM.str; 
		}
	}
	
	/**
	 * Initializes the bean with empty content and the catalog id attribute of the catalog bean.
	 */
	public void init() throws AustinException {

		// Run from the constructor, so every new bean starts with empty content and its catalog
		// bean's id. The catalog bean and its getBean() must be non-null.
		setContent("");

		// which catalog is the search parameters working under
		setCatalogId(getCatalogBean().getBean().getId());
	}

	/** Stores a value for the content field i.e. info about search parameters.
	*/
	public void setContent(AustinContext ctx, String sContent) throws AustinException
	{
		// The context argument is ignored; this only delegates to the one-argument setContent.
		super.setContent(sContent);
	}
	/** call toDB() method in its parent DocBean. */
	public void toDB(AustinContext ctx) throws AustinException {
		super.toDB(ctx);
	}
	/** call fromDB() method in its parents DocBean. */
	public void fromDb(AustinContext ctx) throws AustinException {
		super.fromDb(ctx);
	}
	
	/** gets all search parameters documents paths in the directory of the current search type
	 * @param ctx AustinContext
	 * @return String[] of pathnames
	 * @throws AustinException
	 */
	public String[] getSearchParametersPaths(AustinContext ctx) throws AustinException {
		return ctx.getDocStoreMgr().getSubTree(getDir());
	}
	/** gets a set of search parameters documents paths in the directory of the current search type
	 *  that contain attribute names asAttrNames with values asAttrValues
	 * @param ctx AustinContext
	 * @param asAttrNames String[]
	 * @param asAttrValues String[]
	 * @return String[]
	 * @throws AustinException
	 */
	public String[] getSearchParametersWithAttributes(AustinContext ctx, String[] asAttrNames, String[] asAttrValues) throws AustinException	{
		return ctx.getDocStoreMgr().getDocsWithAttributes(getDir(), asAttrNames, asAttrValues);
	}
	/** sets the spec id for search parameters input spec
	* in the attr "ATTR_SEARCHPARAMETERS_INPUT_SPEC_ID_ENUM" <br>
	* another attrib "ATTR_SEARCHPARAMETERS_INPUT_SPEC_NAME_ENUM" stores the name of
	* the above spec or the localized "none" message
	 * @param ctx AustinContext
	 * @param sSearchParametersInputSpecId the id of the input spec
	 * @throws AustinException
	 */
	public void setInputSpecId(AustinContext ctx, int sSearchParametersInputSpecId) throws AustinException {
		
		// The id is stored before the lookup, so it is recorded even when no spec with that id
		// exists.
		setAttribute(DocAttrsEnum.ATTR_SEARCHPARAMETERS_INPUT_SPEC_ID_ENUM.db,Integer.toString(sSearchParametersInputSpecId));
		String sSearchParametersInputSpecName=null;
		ISpec spec=null;
		spec = ctx.getCatalogMgr().getSpecById(sSearchParametersInputSpecId);
		// A missing spec stores the localized none text as the name, the same text
		// getInputSpecName returns when the attribute is absent.
		if (null!=spec)
			sSearchParametersInputSpecName = spec.getName();
		else
			sSearchParametersInputSpecName = ctx.getMessage(ResourceList.AUSTINBEANS_INFO_NONE).toString();

		setAttribute(DocAttrsEnum.ATTR_SEARCHPARAMETERS_INPUT_SPEC_NAME_ENUM.db,sSearchParametersInputSpecName);
	}

	/** 
	 *  returns the spec id for spec with input parameters for search parameters,
	* stored in the attr "ATTR_SEARCHPARAMETERS_INPUT_SPEC_ID_ENUM"
	@return the id of the spec for search parameters, {@link Checks#SPEC_ID_DEFAULT_VALUE} if not set
	*/
	public String getInputSpecId() {
		// When unset, the Checks default id is returned as text, and needInputParameters judges it
		// with isSpecIdValid like any stored id.
		return getAttribute(DocAttrsEnum.ATTR_SEARCHPARAMETERS_INPUT_SPEC_ID_ENUM.db,""+Checks.SPEC_ID_DEFAULT_VALUE);
	}
	/** returns true if search parameters document bean requires input parameters, false otherwise. 
	* it is infered from whether the input spec id is valid. */
	public boolean needInputParameters() {
		return Checks.isSpecIdValid(getInputSpecId());
	}
	/** returns the name of the spec that describes input parameters for the task that uses these search parameters,
	* stored in the attr "ATTR_SEARCHPARAMETERS_INPUT_SPEC_NAME_ENUM"
	@return the name of the spec for input parameters for search parameters, as set by setInputSpecId,
	or the localized "none" message if not set
	*/
	public String getInputSpecName() {
		return getAttribute(DocAttrsEnum.ATTR_SEARCHPARAMETERS_INPUT_SPEC_NAME_ENUM.db,ctx.getMessage(ResourceList.AUSTINBEANS_INFO_NONE).toString());
	}
	/** gets catalog where these search parameters belong from attribute CATALOG_ID_ENUM
	 * <br> attr as set by setCatalogId(int)
	 * @return the checked catalog id
	 */
	public int getCatalogId() {
		// An unset attribute yields the Checks default, which goes through checkCatalogId like a
		// stored value.
		return Checks.checkCatalogId(getAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db,Checks.CATALOG_ID_DEFAULT_VALUE+""));
	}
	/** sets the CATALOG_ID_ENUM attribute.
	 * @param ctgId catalog id to store in CATALOG_ID_ENUM attribute
	 */
	public void setCatalogId(int ctgId) throws AustinException {
		setAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db,Integer.toString(ctgId));
	}

	/** Reads the search parameter element as a CategorySpecAttrib from the document.
	 * The value is retrieved by reading the flattened attribut named <i>paramNum</i>
	 * and applying unflatten to the resulting flat string.
	 * @param paramNum number of the search parameter
	 */
	public CategorySpecAttrib getSearchParameter(int paramNum) {
		// Parameters are keyed by their decimal index; for example parameter 2 is attribute "2". A
		// missing parameter passes null to unflatten.
		String v=getAttribute(paramNum+"",null);
		return CategorySpecAttrib.unflatten(v);
	}

	/** Stores a search parameter in the attribute named <i>paramCnt</i>
	* as the flattened CategorySpecAttrib. Nothing is stored if sp is null.
	 * @param paramCnt index of the search parameter
	 * @param sp the search parameter to set
	 */
	public void setSearchParameter(int paramCnt, CategorySpecAttrib sp) throws AustinException {
		if (null!=sp){
			// Same index-to-name scheme as getSearchParameter. A null sp leaves any earlier value
			// at that index in place.
			setAttribute(paramCnt+"",sp.flatten());
		}
	}
	
	/** returns the number of search parameters as stored, -1 if not set.
	*/
	public int getNumberOfSearchParameters()
	{
		
		String sNumberOfSearchParameters=getAttribute(DocAttrsEnum.ATTR_SEARCHPARAMETERS_NUMBER_OF_PARAMS_ENUM.db,"-1");
		int iNumberOfSearchParameters;
		// Unset gives -1. A stored value that is not an integer throws NumberFormatException.
		iNumberOfSearchParameters = Integer.parseInt(sNumberOfSearchParameters);
		return iNumberOfSearchParameters;
		
	}

	/**
	sets the NUMBER_OF_PARAMS attrib to the number of search parameters i
	*/
	public void setNumberOfSearchParameters(int i)
	{
		// setSearchParameter does not update this count, so callers store it themselves.
		setAttribute(DocAttrsEnum.ATTR_SEARCHPARAMETERS_NUMBER_OF_PARAMS_ENUM.db,i+"");

	}
	
	/**
	 * Creates a String description of the contents of the Bean.
	 */
	public String toString() {
		
		StringBuffer buf = new StringBuffer();
		buf.append("SearchParametersBean [\n");
		buf.append("super:\n");
		buf.append(super.toString());
		buf.append("this:\n");
		// Reads through getSearchType, so the search bean must be set.
		buf.append("m_nSearchType: " + getSearchType() + "\n");
		buf.append("_ctgid: " + getCatalogId() + "\n");
		buf.append("]");
		return buf.toString();
	}
	

}
