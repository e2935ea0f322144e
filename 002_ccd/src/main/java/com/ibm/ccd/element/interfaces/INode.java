package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.serialized.interfaces.IModelNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Basic interface containing read-only methods for getting at the important
 * properties of a node in a spec. No modification is permitted.
 */
public interface INode extends IUnique, IModelNode
{

    static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * A zero-length array can be shared and returned in place of null without allocating.
     */
    static final INode[] EMPTY_ARRAY = new INode[0];

    /**
     * Suffix string. Code building or parsing such names must use this constant so both sides
     * match.
     */
    static final String DISPLAY_NAME_POSTFIX = "_display_name";

    /**
     * Text stored for boolean properties. Compare against these constants rather than retyping the
     * literals.
     */
    static final String BOOLEAN_DB_STRING_TRUE = "yes";
    static final String BOOLEAN_DB_STRING_FALSE = "no";
    static final String START_DATE_FIELD_NAME = "START_DATE";
    static final String END_DATE_FIELD_NAME = "END_DATE";

    // Values meaning that a property has not been set
    static final BasicTypeEnum UNSET_ATTR_TYPE = null;
    /**
     * Unset markers. All object-typed ones are null, so an unset property is tested with == null.
     */
    static final Boolean UNSET_EDITABLE = null;
    static final Boolean UNSET_LINK = null;
    static final Boolean UNSET_LOCALIZED = null;
    static final Boolean UNSET_LOCALIZEABLE = null;
    static final Boolean UNSET_UNIQUE = null;
    static final Boolean UNSET_CANDIDATE_FOR_DISPLAY = null;
    static final Boolean UNSET_CASCADE = null;
    static final Locale UNSET_LOCALE = null;
    static final String UNSET_COUNTRY_CODE = null;
    static final String UNSET_DEFAULT_VALUE = null;
    static final String UNSET_DISPLAY_NAME = null;
    static final String UNSET_HELP_URL = null;
    static final String UNSET_LANGUAGE_CODE = null;
    static final String UNSET_PATTERN = null;
    static final String UNSET_VALIDATION_RULE = null;
    static final String UNSET_VALUE_RULE = null;
    static final String UNSET_DEFAULT_VALUE_RULE = null;
    static final String UNSET_NON_PERSISTED_ATTRIBUTE_RULE = null;
    /**
     * Unset numbers are -2, one below the invalid value -1 further down. This keeps unset and
     * invalid lengths and occurrences distinguishable.
     */
    static final int UNSET_LENGTH = -2;
    static final int UNSET_OCCURENCE = -2;
    static final Boolean UNSET_HIDDEN = null;
    static final Boolean UNSET_NON_PERSISTED = null;
    static final Boolean UNSET_RUNTIME_SEARCHABLE = null;

    // Values meaning that a property is invalid
    static final BasicTypeEnum INVALID_ATTR_TYPE = null;
    /**
     * This shared instance marks an invalid locale. Locale.equals compares fields, so an equal
     * locale built elsewhere also matches.
     */
    static final Locale INVALID_LOCALE = new Locale("", "");
    /**
     * Invalid string markers are non-null, so they can be told apart from the null unset markers
     * above.
     */
    static final String INVALID_COUNTRY_CODE = "";
    static final String INVALID_DEFAULT_VALUE = "";
    static final String INVALID_DISPLAY_NAME = "";
    static final String INVALID_HELP_URL = "";
    static final String INVALID_LANGUAGE_CODE = "";
    static final String INVALID_PATTERN = "";
    static final String INVALID_VALIDATION_RULE = "";
    static final String INVALID_VALUE_RULE = "";
    static final int INVALID_LENGTH = -1;
    static final int INVALID_OCCURENCE = -1;

    ISpec getSpec();

    /**
     * getOrder, getPosition and getOrderInSiblings are three separate accessors. Do not assume
     * they return the same number.
     */
    int getOrder();

    int getPosition();

    /**
     * Returns the id
     * @return int
     */
    int getId();

    /**
     * Provides a full id that uniquely identifies
     * the upload binder as well as the node id.
     */
    String getFullId(IUnique uploadBinder);

    /**
     * Returns the path.
     */
    String getPath();

    /**
     * Returns the relative path of this node.
     */
    String getRelativePath();

    /**
     * Unlike many getters here, this one declares no AustinException.
     */
    int getCompanyId();

    /**
     * Returns the version for this node.
     */
    int getCurrentVersion() throws AustinException;

    int getOrderInSiblings();

    /**
     * Returns all attributes as a map. The getters below read a single named attribute.
     */
    HashMap getAttributes();

    /**
     * Returns a "stringified" version of the value, suitable for
     * prepping for display or reformatting.
     */
    String getAttributeValue(String name) throws AustinException;

    /**
     * Returns every value of the attribute, where getAttributeValue returns one stringified value
     * and may throw.
     */
    ArrayList getAttributeValues(String name);

    boolean isRoot();

    boolean isLeaf();

    boolean isSequence() throws AustinException;

    boolean isPrimaryKey() throws AustinException;

    /**
     * isUnique, isLink and isEditable declare no exception, while isRequired and isModifiable do.
     * Callers must handle each one separately.
     */
    boolean isUnique();

    boolean isLink();

    boolean isEditable();

    boolean isRequired() throws AustinException;

    boolean isModifiable() throws AustinException;

    boolean isGrouping() throws AustinException;

    boolean isCalculated() throws AustinException;

    boolean isValidated() throws AustinException;

    boolean isLocalized();

    boolean isLocalizeable();

    boolean isLocaleNode();

    boolean hasValueRule() throws AustinException;

    boolean hasDefaultValueRule() throws AustinException;

    boolean hasNonPersistedAttributeRule() throws AustinException;

    boolean hasPattern() throws AustinException;

    /**
     * The allows methods report whether a property may be set at all. The matching is methods
     * report its current value.
     */
    boolean isLinkable();

    boolean allowsUniqueness();

    boolean allowsEditability();

    boolean allowsCascade();

    boolean allowsHidden();

    boolean allowsNonPersisted();

    boolean allowsRuntimeSearchable();

    boolean isHidden();

    /**
     * Whether this node's value is not stored in a database column.
     */
    boolean isNonPersisted();

    boolean isCascade();

    /** Whether this node can be searched on at runtime. */
    boolean isRuntimeSearchable();

    NodeTypeEnum getNodeType();

    /**
     * Returns the type of the node.
     */
    String getType();

    BasicTypeEnum getBasicType() throws AustinException;

    int getLength() throws AustinException;

    int getMinLength() throws AustinException;

    int getMaxLength() throws AustinException;

    /**
     * Occurrence getters can throw AustinException. A value of -2 or -1 marks unset or invalid
     * rather than a real count.
     */
    int getMinOccurrence() throws AustinException;

    int getMaxOccurrence() throws AustinException;

    int getOccurrencesToDisplay() throws AustinException;

    String getPattern() throws AustinException;

    String getValueRule() throws AustinException;

    String getDefaultValueRule() throws AustinException;

    String getNonPersistedAttributeRule() throws AustinException;

    String getValidationRule() throws AustinException;

    String getLanguageCode() throws AustinException;

    String getCountryCode() throws AustinException;

    Locale getLocale();

    /**
     * Returns the node for one locale, where getLocale returns this node's own locale.
     */
    INode getLocaleNode(Locale locale);

    /**
     * Returns the display name of this node.
     */
    String getDisplayName() throws AustinException;

    String getHelpURL() throws AustinException;

    String getEntryNodeDisplayName(AustinContext ac) throws AustinException;

    String getDisplayNameForLocale(Locale locale) throws AustinException;

    String getDefaultValue() throws AustinException;

    /**
     * Needs a context and can throw, unlike getLocale.
     */
    Set getLocales(AustinContext ac) throws AustinException;

    /**
     * The HTML that represents this node's display name and allows the entering of values into it.
     */
    String getHTMLForAttributes(AustinContext ac) throws AustinException;

    /**
     * The HTML that represents this node's display name and allows the entering of values into it.
     */
    String getHTMLForAttributes(AustinContext ac, boolean includeMappedNodes) throws AustinException;

    /**
     * Reads a single value by relative path. The Set variant below returns all values.
     */
    String getAttrValueUsingRelativePathAttr(String path) throws AustinException;

    Set getAttrValuesUsingRelativePathAttr(String path) throws AustinException;

    boolean isPrimaryKeyCandidate();

    INode getParent();

    boolean isAncestor(INode node);

    INode getParentForSpecDrivenDisplay();

    /**
     * All children of this node.
     */
    INode[] getChildren();

    /** Returns the children as an ArrayList. */
    ArrayList getChildrenList();

    /**
     * Returns the children nodes to display for the given locales.
     */
    INode[] getChildrenForSpecDrivenDisplay(AustinContext ac, Set locales);

    /**
     * Returns the children nodes to display for the given locales, optionally
     * including hidden nodes.
     */
    INode[] getChildrenForSpecDrivenDisplay(AustinContext ac, Set locales, boolean includeHidden);

    /**
     * Returns the children nodes to display for the given locales as an ArrayList.
     */
    ArrayList getChildrenListForSpecDrivenDisplay(AustinContext ac, Set locales);

    /**
     * ArrayList form of the three-argument array overload, with the hidden-node flag.
     */
    ArrayList getChildrenListForSpecDrivenDisplay(AustinContext ac, Set locales, boolean includeHidden);

    boolean getProcessed();

    String getLocalizedPath(AustinContext ac) throws AustinException;

    String getLocalizedPath(AustinContext ac, String containerName) throws AustinException;

    String getFullLocalizedPath(IContainer container, AustinContext ac) throws AustinException;

    /**
     * Answers whether this node is shown for the given locales, and can throw.
     */
    boolean bDisplayNodeForLocale(AustinContext ac, Set locales) throws AustinException;

    /** Returns whether this kind of node is allowed to contain children
     *
     */
    boolean canContainChildren() throws AustinException;

    /**
     * Returns true if this node is a child of the root
     * @return boolean
     */
    boolean isFirstLevel();

    /**
     * Returns true if this node has a max occurrence > 1
     */
    boolean isMultiOccurrence();

    /**
     * Returns ids of the ancestors. Compare with isAncestor, which tests one node.
     */
    Set getAncestorIds();
}
