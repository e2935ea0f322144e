package com.ibm.ccd.content.impexp.xml_schema;

import com.ibm.ccd.content.impexp.xml_schema.impl.ccd.TrigoXSDNode;
import com.ibm.ccd.content.impexp.xml_schema.interfaces.XSDAttribute;
import com.ibm.ccd.content.impexp.xml_schema.interfaces.XSDChildText;
import com.ibm.ccd.content.impexp.xml_schema.interfaces.XSDNode;
import com.ibm.ccd.content.impexp.xml_schema.interfaces.XSDText;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xerces.impl.xs.psvi.StringList;
import org.apache.xerces.impl.xs.psvi.XSAttributeDeclaration;
import org.apache.xerces.impl.xs.psvi.XSAttributeUse;
import org.apache.xerces.impl.xs.psvi.XSComplexTypeDefinition;
import org.apache.xerces.impl.xs.psvi.XSElementDeclaration;
import org.apache.xerces.impl.xs.psvi.XSModel;
import org.apache.xerces.impl.xs.psvi.XSModelGroup;
import org.apache.xerces.impl.xs.psvi.XSNamedMap;
import org.apache.xerces.impl.xs.psvi.XSObject;
import org.apache.xerces.impl.xs.psvi.XSObjectList;
import org.apache.xerces.impl.xs.psvi.XSParticle;
import org.apache.xerces.impl.xs.psvi.XSSimpleTypeDefinition;
import org.apache.xerces.impl.xs.psvi.XSTerm;
import org.apache.xerces.impl.xs.psvi.XSTypeDefinition;
import org.apache.xerces.parsers.AbstractDOMParser;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.xni.psvi.ElementPSVI;
import org.xml.sax.InputSource;

/**
 * <pre>
 * This class parses an XML Schema Definition into an XSDNode tree.
 * </pre>
 **/
public class ParseXMLSchema
{
    public static final String copyright = "Licensed Material - Property of Example Corp. - All Rights Reserved.";
    
    //----------------------------------------
    //
    // Constant definitions
    //
    //----------------------------------------

    // strings used to generate a dummy XML document containing the schema file
    static final String _XML_DECLARATION
	= "<?xml version = \"1.0\"?>\n";
    /**
     * _handleErrorMessages finds the error about the dummy element by searching for this name.
     */
    static final String _DUMMY_ELEMENT
	= "trigoDummyElement";
    static final String _DUMMY_NAMESPACE_ABBREV
	= "trigoDummyNamespace";
    static final String _TARGET_NAMESPACE_ATTRIBUTE
	= "targetNamespace";
    static final String _XML_SCHEMA_INSTANCE_URI
	= "http://www.w3.org/2001/XMLSchema-instance";
    // parser features and properties
    static final String _SAX_VALIDATION
	= "http://xml.org/sax/features/validation";
    static final String _XERCES_VALIDATION
	= "http://apache.org/xml/features/validation/schema";
    static final String _XERCES_DOC_CLASS_NAME
	= "http://apache.org/xml/properties/dom/document-class-name";
    
    
    // single-valued facet flags, in the order of XSDNode.SIMPLE_FACETS
    final public static short[] SIMPLE_FACETS_CONSTS =
    { 
	    1,
	    2,
	    4,
	    16,
	    32,
	    64,
	    256,
	    128,
	    512,
	    1024, 
    };
    // multi-valued facet flags (pattern, enumeration)
    final public static short[] ARRAY_FACETS_CONSTS =
    { 
	8,		   
	2048,
    };
	
    final public static boolean TRY_CHILD_TEXT_AS_ATTRIBUTE = true;
    

	
    //----------------------------------------
    //
    // Instance variables
    //
    //----------------------------------------
    private XSDNode m_rootNode;
    /**
     * Filled while child nodes are created and read by _createNodeTree to recurse into them. It is
     * never cleared, so entries from earlier calls to createTree remain.
     */
    private Map m_nodeMap = new HashMap();
    private int m_maxRepetitions;
    private String m_topLevelNamespace;
    private String m_topLevelName;
    private String m_rootNodeName;


    //----------------------------------------
    //
    // Methods
    //
    //----------------------------------------
	    
    /**
     * Creates a new ParseXMLSchema object. 
     * @param    rootNode is a XSDNode object
     * @param    maxRepetitions is a int value
     * @param    topLevelNamespace is a String object
     * @param    topLevelName is a String object
     */	    	
    public ParseXMLSchema( XSDNode rootNode,
			   int maxRepetitions,
			   String topLevelNamespace,
			   String topLevelName )
    {
	// rootNode must not be null. It also serves as the factory for all attribute and child-text
	// objects.
	m_rootNode = rootNode;
	m_maxRepetitions = maxRepetitions;
	m_topLevelNamespace = topLevelNamespace;
	m_topLevelName = topLevelName;
    }
	    

    /**
     * Creates a tree of XSDNode objects from an XSD file, starting from a
     *   specified top-level element. 
     * @param    schemaFilename is a String object
     * @param    reader is a Reader object
     * @return   an XSDNode object
     */
    public XSDNode createTree( String schemaFilename, 
			       Reader reader )
	throws Exception
    {
	// The reader is only used to read targetNamespace. Validation then loads the schema again from
	// schemaFilename, so both arguments must refer to the same schema.
	String dummyXMLDocument = _getDummyXMLDocument( schemaFilename, reader );
	ElementPSVI rootPSVI = _getPSVI( dummyXMLDocument );
	XSModel schema = rootPSVI.getSchemaInformation();
	// 2 = element declarations
	XSNamedMap elementDeclarations = schema.getComponents( ( short )2 );
	// Set m_rootNode values
	boolean topLevelElementFound = false;
	// Only the root gets this value. Child ranges come from the schema's occurrence values.
	m_rootNode.setMaxRepetitions( m_maxRepetitions );
	for ( int i = 0; i < elementDeclarations.getLength(); i++ )
	{
	    XSElementDeclaration xse = 
		( XSElementDeclaration )elementDeclarations.item( i );
	    // A null or empty top-level namespace or name matches any value. With both unset, every
	    // global element declaration matches.
	    if ( ( m_topLevelNamespace == null ||
		   m_topLevelNamespace.equals( "" ) ||
		   m_topLevelNamespace.equals( ( ( XSObject )xse ).getNamespace() ) ) &&
		 ( m_topLevelName == null ||
		   m_topLevelName.equals( "" ) ||
		   ( ( XSObject )xse ).getName().equals( m_topLevelName ) ) )
	    { 
		// Only the second match throws. By then the first match has already been mapped and built
		// into m_rootNode.
		if ( topLevelElementFound )
		{
		    throw new RuntimeException("This schema has multiple top-level elements. \nPlease select one of them.");
		}
		_addNodeMapping( m_rootNode, xse );
		_createNodeTree( xse, m_rootNode );
		topLevelElementFound = true;
	    }
	}
	// If no declaration matched, the root node comes back with only its maximum repetitions set.
	return m_rootNode;
    }

    //----------------------------------------
    //
    // Utility methods used to map XSDNode to XSElementDeclaration objects.
    //   These will be used to create the tree of XSDNode objects.
    //
    //----------------------------------------

    /**
     * Create node->declaration mapping
     * @param    node is a XSDNode object
     * @param    xse is a XSElementDeclaration object
     */
    private void _addNodeMapping( XSDNode node, XSElementDeclaration xse ) 
    { m_nodeMap.put( node, xse ); }
	    

    /**
     * Returns the element declaration for a given node
     * @param    node is a XSDNode object
     * @return   a XSElementDeclaration object
     */
    private XSElementDeclaration _getNodeMapping( XSDNode node )
    { return ( XSElementDeclaration )m_nodeMap.get( node ); }
	    


    //----------------------------------------
    //
    // The following methods create a DOM Element containing only the
    //   xsi:noNamespaceSchemaLocation (or xsi:schemaLocation) attribute pointing 
    //   to the XML Schema document.  The element has the dummy
    //   name "trigoDummyElement".  It is validated during parsing, which
    //   loads the schema.
    //
    //----------------------------------------

    /**
     * Returns the targetNamespace value for an XSD file
     * @param   reader is an open Reader on the XSD file
     * @return  a String object
     */
    private String _getTargetNamespace( Reader reader )
	throws Exception
    {
	// The reader is read to the end here and cannot be read again afterwards.
	DOMParser parser = new DOMParser();
	String targetNamespace = "";
	// Do not resolve external entities
	parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
	parser.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
	// Parse the schema file
	parser.parse( new InputSource( reader ) );
	// Get the document element attribute "targetNamespace"
	targetNamespace = ( ( AbstractDOMParser )parser ).getDocument().getDocumentElement()
	    .getAttribute( _TARGET_NAMESPACE_ATTRIBUTE );
	// DOM getAttribute returns an empty string when the attribute is absent. _getDummyXMLDocument
	// relies on that to choose the no-namespace form.
	return targetNamespace;
    }
	    
    
    /**
     * Creates a dummy XML Document containing the xsi:schemaLocation or
     *   xsi:noNamespaceSchemaLocation attribute
     * @param   schemaFileName is a String object containing the path of
     *   of the XSD file
     * @param   reader is an open Reader on the XSD file
     * @return  a String object
     */
    private String _getDummyXMLDocument( String schemaFileName, Reader reader )
	throws Exception
    {
	// The dummy document exists only so that validating it makes the parser load the schema. The
	// element itself is not expected to validate.
	StringBuffer dummyXMLDocument = new StringBuffer();
	// Must parse the schema to find out if it has a targetNamespace
	String targetNamespace = _getTargetNamespace( reader );
	// Now generate the dummy document using appropriate 
	//   parameters for schemaLocation attributes
	dummyXMLDocument.append( _XML_DECLARATION );
	// Non-namespace-aware or no targetNamespace specified
	if ( "".equals( targetNamespace ) )
	{
	    dummyXMLDocument.append( "<" );
	    dummyXMLDocument.append( _DUMMY_ELEMENT );
	    dummyXMLDocument.append( " \n xmlns:xsi = \"" );
	    dummyXMLDocument.append( _XML_SCHEMA_INSTANCE_URI );
	    dummyXMLDocument.append( "\" \n xsi:noNamespaceSchemaLocation = \"" );
	    // The schema path goes inside a double-quoted attribute, so it is escaped first.
	    dummyXMLDocument.append( _escapeAttributeValue( schemaFileName ) );
	    dummyXMLDocument.append( "\"/>\n" );
	}
	// Namespace-aware
	else
	{
	    // With a target namespace, the dummy element is put in that namespace through the dummy
	    // prefix. xsi:schemaLocation pairs that namespace with the file path, separated by a
	    // space.
	    dummyXMLDocument.append( "<" );
	    dummyXMLDocument.append( _DUMMY_NAMESPACE_ABBREV );
	    dummyXMLDocument.append( ":" );
	    dummyXMLDocument.append( _DUMMY_ELEMENT );
	    dummyXMLDocument.append( " \n xmlns:" );
	    dummyXMLDocument.append( _DUMMY_NAMESPACE_ABBREV );
	    dummyXMLDocument.append( " = \"" );
	    dummyXMLDocument.append( _escapeAttributeValue( targetNamespace ) );
	    dummyXMLDocument.append( "\" \n xmlns:xsi = \"" );
	    dummyXMLDocument.append( _XML_SCHEMA_INSTANCE_URI );
	    dummyXMLDocument.append( "\" \n xsi:schemaLocation = \"" );
	    dummyXMLDocument.append( _escapeAttributeValue( targetNamespace ) );
	    dummyXMLDocument.append( " " );
	    dummyXMLDocument.append( _escapeAttributeValue( schemaFileName ) );
	    dummyXMLDocument.append( "\"/>\n" );
	}
	return dummyXMLDocument.toString();
    }


    /**
     * Escapes a value for use inside a double-quoted XML attribute.
     * @param    value is a String object, may be null
     * @return   the escaped String, or null for null input
     */
    private static String _escapeAttributeValue( String value )
    {
	// Only &, < and " are escaped, which is all a double-quoted attribute value needs.
	if ( value == null ) return null;
	return value.replace( "&", "&amp;" )
	    .replace( "<", "&lt;" )
	    .replace( "\"", "&quot;" );
    }
	    
    
    /**
     * Parses the dummy document with schema validation and returns its
     *   document element, which carries the schema information.
     *   Parser messages written to stderr are captured and checked for
     *   schema files that could not be read.
     * @param    xmlDocument is a String object representing the dummy document
     * @return   an ElementPSVI object representing the dummy document element
     */
    private ElementPSVI _getPSVI( String xmlDocument )
	throws Exception
    {
	DOMParser parser = new DOMParser();
	parser.setFeature( _SAX_VALIDATION, true );
	parser.setFeature( _XERCES_VALIDATION, true );
	// This document class makes the document element implement ElementPSVI, which the cast at the
	// end of this method relies on.
	parser.setProperty( _XERCES_DOC_CLASS_NAME, 
			    "org.apache.xerces.dom.PSVIDocumentImpl" );
	// Do not resolve external entities
	parser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
	parser.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
	// Reroute stderr to a String
	PrintStream oldStdErr = System.err;
	// Parser messages are captured because reports of import and include files that could not be
	// read arrive as stderr text. _findMissingFiles scans that text.
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	// System.err is process-wide. While it is rerouted, output from any thread lands in this
	// buffer.
	System.setErr( new PrintStream( new BufferedOutputStream( baos ) ) );
	String errorString;
	try
	{
	    // Parse the dummy document
	    parser.parse( new InputSource( new StringReader( xmlDocument ) ) );
	    // Handle stderr
	    errorString = baos.toString();
	    _findMissingFiles( errorString );
	}
	finally
	{
	    // stderr is restored even when parsing or _findMissingFiles throws. Captured text is
	    // printed again only when neither throws.
	    System.setErr( oldStdErr );
	}
	// Write out the captured error messages
	System.err.print( errorString );
	// Return the ElementPSVI object
	return
	    ( ElementPSVI )( ( AbstractDOMParser )parser ).getDocument().getDocumentElement();
    }
    
	
    /**
     * Throws an XSDNotFoundException listing the schema files that the
     *   parser failed to read.
     * @param       errors is the String containing error messages produced by the parser.
     * @throws      XSDNotFoundException if any imported or included schema file was not read
     */
    private void _findMissingFiles( String errors )
	throws XSDNotFoundException
    {
	// Scans the parser output for each failed import or include and extracts the quoted file name.
	// All names are collected before one exception is thrown.
	List missingFiles = new ArrayList();
	int index = 0;
	int index1;
	int index2;
	int endOfFilename;
	final String errorString1 = "Failed to read imported schema document '";
	final String errorString2 = "Failed to read included schema document '";
	// both messages have the same length
	int errorStringLength = errorString1.length();
	while ( true )
	{
	    // Each pass searches from the current position for both messages. The loop ends only when
	    // neither is found again.
	    index1 = errors.indexOf( errorString1, index );
	    index2 = errors.indexOf( errorString2, index );
	    if ( index1 < 0 && index2 < 0 )
	    {
		break;
	    }
	    else if ( index1 >= 0 && index2 >= 0 )
	    {
		// When both messages still occur, the one nearer the front is taken first, so files are
		// listed in the order the parser reported them.
		index = Math.min( index1, index2 );
	    }
	    else
	    {
		// exactly one is -1, so this yields the other index
		index = - ( index1 * index2 );
	    }
	    // Both messages are the same length, so errorStringLength skips either prefix. Changing
	    // one message without the other would cut file names at the wrong place. The file name
	    // runs up to the next single quote after the prefix.
	    endOfFilename = errors.indexOf( "'", index + errorStringLength );
	    missingFiles.add( 
		              errors.substring( index + errorStringLength, endOfFilename ) );
	    // The next search starts at the closing quote, past the name just taken. A file reported
	    // twice is listed twice.
	    index = endOfFilename;
	}
	if ( missingFiles.size() > 0 )
	{
	    // The exception is thrown only if at least one file was found, so output without these
	    // messages passes silently.
	    throw new XSDNotFoundException( ( String[] )missingFiles.toArray( new String[missingFiles.size()] ) );
	}
    }
	    

    /**
     * Removes the error message pertaining to the dummy element from the input.
     *   Deletes from the last "[Error]" before the dummy element name up to
     *   the first subsequent period.  If these bounds can't be found, returns
     *   the original unmodified String.
     * @param    errorMessages is a String
     * @return  a String
     */
    private String _handleErrorMessages( String errorMessages )
    {
	// The dummy element is not declared by the schema, and these bounds locate the error reported
	// about it.
	int dummyErrorIndex = errorMessages.indexOf( _DUMMY_ELEMENT );
	if ( dummyErrorIndex < 0 ) return errorMessages;
	// lastIndexOf runs on the text before the dummy name, so the match is the last "[Error]" in
	// front of it.
	int startIndex = errorMessages.substring( 0, dummyErrorIndex ).lastIndexOf( "[Error]" );
	if ( startIndex < 0 ) return errorMessages;
	// indexOf on the suffix is relative to dummyErrorIndex, so adding it back gives a position in
	// the whole string.
	int endIndex = errorMessages.substring( dummyErrorIndex ).indexOf( "." ) + dummyErrorIndex;
	if ( endIndex < 0 ) return errorMessages;
	return new StringBuffer()
	    .append( errorMessages.substring( 0, startIndex ) )
	    .append( errorMessages.substring( endIndex + 1 ) )
	    .toString();
    }
    
    
    /**
     * Adds all child elements to a node in the tree.  Takes information
     *   from the XSElementDeclaration which was mapped to that node.
     * @param      element is a XSElementDeclaration object
     * @param      parentNode is a XSDNode which maps to that element
     */
    private void _addChildren( XSElementDeclaration element, XSDNode parentNode )
    {
	_addChildren( element.getTypeDefinition(), parentNode );
    }

    
    /**
     * Adds all attributes to a node in the tree.  Takes information
     *   from the XSElementDeclaration which was mapped to that node.
     * @param      element is a XSElementDeclaration object
     * @param      parentNode is a XSDNode which maps to that element
     * @return     true if any attributes were added
     */
    private boolean _addAttributes( XSElementDeclaration element, XSDNode parentNode )
    {
	return _addAttributes( element.getTypeDefinition(), parentNode );
    }
	    

    /**
     * Adds all child elements to a node in the tree.  Takes information
     *   from the XSTypeDefinition which was mapped to that node.
     * @param       type is a XSTypeDefinition object
     * @param      parentNode is a XSDNode which maps to that XSTypeDefinition
     */
    private void _addChildren( XSTypeDefinition type, XSDNode parentNode )
    {
	switch ( type.getTypeCategory() )
	{
	case 13: // complex type
	    {
		_addComplexTypeChildElements( 
					      ( XSComplexTypeDefinition )type, 
					      parentNode );
		break;
	    }
	case 14: // simple type
	    {
		// Simple type definitions have no child elements
		break;
	    }
	default:
	    {
		throw new RuntimeException( "Found unexpected type definition. " +
					    type.getTypeCategory() );
	    }
	}
    }
    

    /**
     * Adds all child elements to a node in the tree.  Takes information
     *   from the XSComplexTypeDefinition.
     * @param       type is a XSComplexTypeDefinition object
     * @param      parentNode is a XSDNode which maps to that XSComplexTypeDefinition
     */
    private void _addComplexTypeChildElements( XSComplexTypeDefinition type,
					       XSDNode parentNode )
    {
	//
	// if the content type is empty or simple, there are no child elements
	// 
	switch ( type.getContentType() )
	{
	case XSComplexTypeDefinition.CONTENTTYPE_EMPTY:
        case XSComplexTypeDefinition.CONTENTTYPE_SIMPLE:
	    {
		// No children
		break;
	    }
	case XSComplexTypeDefinition.CONTENTTYPE_ELEMENT:
	case XSComplexTypeDefinition.CONTENTTYPE_MIXED:
	    {
		// add the type definitions for all the children of base
		XSTypeDefinition baseType = 
		    ( ( XSTypeDefinition )type ).getBaseType();
		// The base type's children are added before this type's own particle, so inherited
		// elements come first. The check against type itself stops the recursion at a type that is
		// its own base. A type derived by extension (1) already has the base content in its
		// particle.
		if ( baseType != null &&
		     baseType != type &&
		     type.getDerivationMethod() != 1 )
		{
		    _addChildren( baseType, parentNode );
		}
		// Add all the children of this type's particle
		XSParticle particle = type.getParticle();
		// A type with no particle adds no child elements here.
		if ( particle != null )
		{
		// The particle's children start with an occurrence
		//   range of 1..1; their own occurrences are multiplied in.
		_addParticleChildElements( particle, parentNode, 1, 1 );
		}
		break;
	    }
	default:
	    {
		throw new RuntimeException( 
					    "Found unexpected content type. " +
					    type.getContentType() );
	    }
	}
    }
	    
    
    /**
     * Adds all children to a node in the tree, based on a particle.
     *   Uses minOccurs and maxOccurs for the representation as XSDNodes.
     * @param      particle is a XSParticle object
     * @param      parentNode is a XSDNode which maps to the particle term
     * @param      minOccurs is a minimum occurrence value
     * @param      maxOccurs is a maximum occurrence value
     */
    private void _addParticleChildElements( XSParticle particle, 
					    XSDNode parentNode, 
					    int minOccurs,
					    int maxOccurs )
    {
	XSTerm particleTerm = particle.getTerm();
	if ( particleTerm == null ) return;
	switch ( ( ( XSObject )particleTerm ).getType() )
	{
	    //--------------------------------------------------
	    // Wildcards are skipped.
	    //--------------------------------------------------
	case 9: // wildcard
	    {
		break;
	    }
	    //--------------------------------------------------
	    // Element declaration: add it as a child.
	    //--------------------------------------------------
	case 2: // element declaration
	    {
		// -1 stands for unbounded, as expected by _maxMultiply.
		int particleMax = particle.getMaxOccursUnbounded() ?
		    -1 : particle.getMaxOccurs();
		// Occurrence ranges multiply down the tree, and -1 stands for unbounded. For example, a
		// parent range of 2..3 and an element with minOccurs 1 and maxOccurs 4 give 2..12. An
		// unbounded element under a parent range of 0..3 gives 0..-1.
		XSDNode childNode =
		    parentNode.addChildNode(
						      new XSDQualifiedName(
									   ( ( XSObject )particleTerm ).getNamespace(),
									   ( ( XSObject )particleTerm ).getName() ),
						      ( ( XSElementDeclaration )particleTerm ).getTypeDefinition(),
						      minOccurs * particle.getMinOccurs(),
						      _maxMultiply( maxOccurs, particleMax ) );
		// _createNodeTree later uses this mapping to find the declaration of the new child.
		_addNodeMapping( childNode, ( XSElementDeclaration )particleTerm );
		break;
	    }
	case 7: // model group
	    {
		// Sub-group
		int groupMax = particle.getMaxOccursUnbounded() ?
		    -1 : particle.getMaxOccurs();
		_addGroupChildElements(
				       ( XSModelGroup )particleTerm, 
				       parentNode, 
				       minOccurs * particle.getMinOccurs(), 
				       _maxMultiply( maxOccurs, groupMax ) );
		break;
	    }
	default:
	    {
		throw new RuntimeException( "Unexpected particle type found " +
					    ( ( XSObject )particleTerm ).getType() );
	    }
	}
    }
	    

    /**
     * Adds all element children of a ModelGroup to a parent node
     * @param       group is a XSModelGroup object
     * @param       parentNode is an XSDNode object
     * @param       minOccurs is a minimum occurrence value
     * @param       maxOccurs is a maximum occurrence value
     */
    private void _addGroupChildElements( XSModelGroup group,
					 XSDNode parentNode, 
					 int minOccurs,
					 int maxOccurs )
    {
	// Want to find all children (elements and groups) included in
	//   this particle term.
	switch ( group.getCompositor() )
	{
	case XSModelGroup.COMPOSITOR_SEQUENCE:
	case XSModelGroup.COMPOSITOR_ALL:
	    {
		_addMultipleChildElements( 
					   group,
					   parentNode, 
					   minOccurs,
					   maxOccurs );
		break;
	    }
	case XSModelGroup.COMPOSITOR_CHOICE:
	    {
		XSObjectList particleList = group.getParticles();
		// With several alternatives, only one needs to appear, so none of them can be required. A
		// choice with a single alternative is treated like a sequence and keeps the incoming
		// minOccurs.
		if ( particleList.getLength() > 1 )
		{
		    // With several alternatives none of them is required,
		    //   so each one gets minOccurs = 0
		    _addMultipleChildElements( 
					       group, 
					       parentNode, 
					       0, 
					       maxOccurs );
		}
		else
		{
		    _addMultipleChildElements( 
					       group,  
					       parentNode, 
					       minOccurs,
					       maxOccurs );
		}
		break;
	    }
	default:
	    {
		throw new RuntimeException( 
					    "Unexpected compositor type. " +
					    group.getCompositor() );
	    }
	}
    }
	    
    
    /**
     * Adds the children of every particle in a ModelGroup to the parent node.
     * @param       group is a XSModelGroup object
     * @param       parentNode is an XSDNode object
     * @param       minOccurs is a minimum occurrence value
     * @param       maxOccurs is a maximum occurrence value
     */
    private void _addMultipleChildElements( XSModelGroup group,
					    XSDNode parentNode, 
					    int minOccurs,
					    int maxOccurs )
    {
	XSObjectList particles = group.getParticles();
	for ( int i = 0; i < particles.getLength(); i++ )
	{
	    _addParticleChildElements( 
				       ( XSParticle )particles.item( i ),
				       parentNode, 
				       minOccurs,
				       maxOccurs );
	}
    }
    
    
    /**
     * Adds all attributes to a node in the tree.  Takes
     *   information from the XSTypeDefinition which was mapped to that node.
     * @param       type is a XSTypeDefinition object
     * @param      parentNode is a XSDNode which maps to that XSTypeDefinition
     * @return     true if any attributes were added
     */
    private boolean _addAttributes( XSTypeDefinition type, XSDNode parentNode )
    {
	boolean addedAttributes = false;
	switch ( type.getTypeCategory() )
	{
	case 13: // complex type
	    {
		addedAttributes = 
		    _addComplexTypeAttributes( 
					      ( XSComplexTypeDefinition )type, 
					      parentNode );
		break;
	    }
	case 14: // simple type
	    {
		// Simple type definitions can't have attributes
		break;
	    }
	default:
	    {
		throw new RuntimeException( "Found unexpected type definition. " +
					    type.getTypeCategory() );
	    }
	}
	return addedAttributes;
    }

    
    /**
     * Adds all attributes from an XSComplexTypeDefinition as XSDAttribute
     *   objects to a parent node.  Uses the root node's method
     *   createNewAttribute to create the attributes.
     * @param      type is a XSComplexTypeDefinition object
     * @param      parentNode is an XSDNode object
     * @return     true if any attributes were added
     */
    private boolean _addComplexTypeAttributes( XSComplexTypeDefinition type, 
					       XSDNode parentNode ) 
    {
	XSObjectList attributeList = type.getAttributeUses();
	for ( int i = 0; i < attributeList.getLength(); i++ )
	{
	    XSAttributeUse attUse = ( XSAttributeUse )attributeList.item( i );
	    XSAttributeDeclaration attDec = attUse.getAttrDeclaration();
	    // Attribute objects come from the root node's factory, not from parentNode.
	    XSDAttribute newAttribute = 
		m_rootNode.createNewAttribute();
	    // Set the name
	    newAttribute.setName( ( ( XSObject )attDec ).getName() );
	    // Check if required
	    newAttribute.setRequired( attUse.getRequired() );
	    // Set constraint value and type (default or fixed)
	    _setConstraint( attDec, newAttribute );
	    // Override constraint value and type (default or fixed) if set
	    _setConstraint( attUse, newAttribute );
	    // Set the primitive/typedef
	    _setTextElement( 
			    attDec.getTypeDefinition(), 
			    newAttribute );
	    // Add the newAttribute to its parent
	    parentNode.addAttribute( newAttribute );
	}
	// The result counts attribute uses on the type, not attributes that were kept. A type with any
	// attribute use therefore keeps its text as child text.
	return ( attributeList.getLength() > 0 );
    }


    /**
     * Adds child text to nodes by creating XSDChildText or XSDAttribute
     *   objects based on an input.  The XSD declaration specifies the type.
     *   If makeAttribute is set, XSDAttribute objects, via the
     *   createNewAttribute function, are used.
     * @param    xse is a XSElementDeclaration object
     * @param    parentNode is an XSDNode object
     * @param    makeAttribute is a boolean value
     */
    private void _addChildText( XSElementDeclaration xse, 
				XSDNode parentNode, 
				boolean makeAttribute )
    {
	XSDText text;
	// _createNodeTree calls this before children are added. A mixed-content type throws in
	// _getComplexTypeChildText, which stops the whole tree.
	XSTypeDefinition type = xse.getTypeDefinition();
	switch ( type.getTypeCategory() )
	{
	case 13: // complex type
	    {
		// Returns null when the complex type has no text value.
		text =
		    _getComplexTypeChildText(
					     ( XSComplexTypeDefinition )type,
					     makeAttribute );
		break;
	    }
	case 14: // simple type
	    {
		// form a text object
		text = makeAttribute ? 
		    m_rootNode.createNewAttribute() : 
		    m_rootNode.createNewChildText();
		_setTextElement( 
				( XSSimpleTypeDefinition )type, text );
		break;
	    }
	default:
	    {
		throw new RuntimeException(
					   "Found unexpected type category: "
					   + type.getTypeCategory() );
	    }
	}
	
	// set the constraint
	_setConstraint( xse, text );
	// for an element without attributes, use the child text as an attribute
	if ( makeAttribute )
	{
	    // In the attribute form, parentNode must be a TrigoXSDNode, or the cast fails.
	    // Element-only and empty content yield null text, which is skipped here.
	    if ( null != text )
	    {
		text._setTypeAndFacets( 
				       text, 
				       ( TrigoXSDNode )parentNode );	
	    }
	}
	else
	{
	    // For element-only or empty content, the text here is null.
	    parentNode.setChildText( ( XSDChildText ) text );
	}
    }
    

    /**
     * Returns the child text for an XSComplexTypeDefinition, if it exists.  If
     *   it doesn't, return null.  If makeAttribute is set, XSDAttribute
     *   objects, via the createNewAttribute function, are used.
     * @param    type is a XSComplexTypeDefinition object
     * @param    makeAttribute is a boolean value
     * @return   an XSDText object
     */
    private XSDText _getComplexTypeChildText( XSComplexTypeDefinition type,
					      boolean makeAttribute )
    {
	// Only simple content yields a text object. Element-only and empty content return null.
	switch ( type.getContentType() )
	{
	case XSComplexTypeDefinition.CONTENTTYPE_ELEMENT:
	case XSComplexTypeDefinition.CONTENTTYPE_EMPTY:
	    {
		// For element content or empty content, no text value
		return null;
	    }
	case XSComplexTypeDefinition.CONTENTTYPE_SIMPLE:
	    {
		// if it's simple content, just set the value
		XSDText text = makeAttribute ? 
		    m_rootNode.createNewAttribute() : 
		    m_rootNode.createNewChildText();
		_setTextElement( type.getSimpleType(), text );
		return text;
	    }
	// Children of mixed types are still handled in _addComplexTypeChildElements, but their text is
	// rejected here.
	case XSComplexTypeDefinition.CONTENTTYPE_MIXED:
	    {
		// mixed content is not supported
		throw new RuntimeException( "Cannot handle mixed content type" );
	    }
	default:
	    {
		throw new RuntimeException(
					   "Found unexpected content type "
					   + type.getContentType() );
	    }
	}
    }
    
    
    /**
     * Sets the primitive type and facets of a text element using an
     *   XSSimpleTypeDefinition.
     */
    private void _setTextElement( XSSimpleTypeDefinition type, 
				  XSDText textElement )
    {
	switch ( type.getVariety() )
	{
	case XSSimpleTypeDefinition.VARIETY_ABSENT:
	    {
		// No variety: treat as an XSD string
		textElement.setPrimitiveType( 
					     new XSDQualifiedName( "http://www.w3.org/2001/XMLSchema", "string" ) );
		_setFacets( type, textElement );
		break;
	    }
	case XSSimpleTypeDefinition.VARIETY_ATOMIC:
	    {
		// The declared/derived type definition is an atomic type.
		String namespace = ( ( XSObject )type ).getNamespace();
		// Built-in types keep their own name. For example, an element of xs:int gets the primitive
		// type int. A user-defined atomic type is reduced to the primitive type it derives from.
		if ( "http://www.w3.org/2001/XMLSchema".equals( namespace ) || 
		     "http://www.w3.org/2001/XMLSchema-datatypes".equals( namespace ) )
		{
		    // Set the name
		    // Its namespace will automatically be the XSD namespace
		    textElement.setPrimitiveType( 
						 new XSDQualifiedName( namespace, ( ( XSObject )type ).getName() ) );
		}
		else
		{
		    // Get the primitive type
		    XSObject primitiveType = type.getPrimitiveType();
		    // A user-defined type keeps its own facets, which are copied below even though only
		    // the primitive name is stored.
		    textElement.setPrimitiveType( 
						 new XSDQualifiedName( primitiveType.getNamespace(),
								       primitiveType.getName() ) );
		}
		// Set the facets
		_setFacets( type, textElement );
		break;
	    }
	case XSSimpleTypeDefinition.VARIETY_LIST:
	    {
		// The declared/derived type definition is a list of other
		//   primitive objects
		throw new RuntimeException( "Cannot handle list." );
	    }
	case XSSimpleTypeDefinition.VARIETY_UNION:
	    {
		// The declared/derived type definition is a union of other
		//   primitive objects
		throw new RuntimeException( "Cannot handle union." );
	    }
	default:
	    {
		throw new RuntimeException( 
					    "Found unexpected type variety: " + 
					    type.getVariety() );
	    }
	}
    }

    
    /**
     * Sets the facets for an XSDText object which holds a non-primitive
     *   simple type.
     */
    private void _setFacets( XSSimpleTypeDefinition type,
			     XSDText textElement )
    {
	String[] patternArray;
	String[] enumerationArray;
	// Set the facets
	final short facets = type.getDefinedFacets();
	// if single valued
	for ( int i =0; i<XSDNode.SIMPLE_FACETS.length; i++)
	{
	   // SIMPLE_FACETS_CONSTS must list its flags in the same order as XSDNode.SIMPLE_FACETS. It
	   // must also have at least as many entries, since the loop runs over the length of
	   // SIMPLE_FACETS. Its values are not in ascending order, so they must not be sorted.
	   if ( (facets & SIMPLE_FACETS_CONSTS[i]) != 0 )
	   {
	       textElement.setSimpleFacet( XSDNode.SIMPLE_FACETS[i],
					   type.getLexicalFacetValue(SIMPLE_FACETS_CONSTS[i] ) );
	   }
	}
	// pattern facet
	if ( ( facets & 8 ) != 0 )
	{
	    // 8 and 0x800 are the same flags as ARRAY_FACETS_CONSTS. These facets can hold several
	    // values, so they are copied into arrays instead of read as one lexical value.
	    StringList list = type.getLexicalPattern();
	    patternArray = new String[ list.getLength() ];
	    for ( int j = 0; j < list.getLength(); j++ )
	    {
		patternArray[ j ] = list.item( j );
	    }
	    textElement.setFacetArray( "pattern",
				       patternArray );
	}
	// enumeration facet
	if ( ( facets & 0x800 ) != 0 )
	{
	    StringList list = type.getLexicalEnumeration();
	    enumerationArray = new String[ list.getLength() ];
	    for ( int j = 0; j < list.getLength(); j++ )
	    {
		enumerationArray[ j ] = list.item( j );
	    }
	    textElement.setFacetArray( "enumeration",
				       enumerationArray );
	}
    }
	    
    
    /**
   *	   Sets the constraint value for an XSDText object using 
   *	   an XSElementDeclaration.
   */
    private void _setConstraint( XSElementDeclaration xse,
				 XSDText text )
    {
	_setConstraint( xse.getConstraintType(), 
			    xse.getConstraintValue(),
			    text );
    }


    /**
     * Sets the constraint value for an XSDAttribute object using 
     *   an XSAttributeDeclaration.
     */
    private void _setConstraint( XSAttributeDeclaration ad,
				 XSDAttribute attr )
    {
	_setConstraint( ad.getConstraintType(), 
			ad.getConstraintValue(),
			attr );
    }


    /**
     * Sets the constraint value for an XSDAttribute object using 
     *   an XSAttributeUse.
     */
    private void _setConstraint( XSAttributeUse au,
				 XSDAttribute attr )
    {
	_setConstraint( au.getConstraintType(), 
			au.getConstraintValue(),
			attr );
    }
    

    /**
     * Helper method.  Sets the constraint value for an XSDText object.
     */
    private void _setConstraint( short constraint,
				 String constraintValue,
				 XSDText textElement )
    {
	// Any constraint type other than these three leaves the text unchanged.
	switch ( constraint )
	{
	case 0:
	    {
		// No constraint
		break;
	    }
	case 1:
	    {
		// Default value
		textElement.setDefaultValue( constraintValue );
		break;
	    }
	case 2:
	    {
		// Fixed value
		textElement.setFixedValue( constraintValue );
		break;
	    }
	default:
	    {
		// Unknown constraint types are ignored
		break;
	    }
	}
    }


    /**
     * Multiplies two maxOccurs values and returns the result.
     * Takes UNBOUNDED (-1) into account.
     *
     * @param a left operand.
     * @param b right operand.
     * @return 0 if a is UNBOUNDED (-1) and b is 0, UNBOUNDED (-1) if
     *	       either operand is UNBOUNDED, otherwise a * b.
     */
    private int _maxMultiply(int a, int b)
    {
	// Examples: (-1, 0) gives 0, (3, -1) gives -1, and (2, 5) gives 10.
	if (a == -1 ) {
	    if ( b== 0) return 0;
	    return -1;
	}
	if (b == -1) return -1;
	// Both operands are bounded here, so the plain product is returned.
	return a * b;
    }


    /**
     * Quotes the name, prefixed with the namespace and "::" when one is set. For example, a name
     * "a" in namespace "n" gives "n::a" in quotes.
     */
    private String _name(XSObject object)
    {
	String namespace = object.getNamespace();
	if (namespace == null) {
	    return "\"" + object.getName() + "\"";
	}
	else {
	    return "\"" + namespace + "::" + object.getName() + "\""; }
    }


    //----------------
    //---- Methods effecting the creation of node trees
    //----------------

    /**
     * When building the node tree recursively, 
     *   designates the current element and an XSDNode which maps to that
     *   element.  This element just has its children and attributes added
     *   to it.
     * @param       xse is a XSElementDeclaration object
     * @param      node is an XSDNode object
     */
    private void _createNodeTree( XSElementDeclaration xse, XSDNode node )
    {
	// Set all the text and attributes.  If the element has no
	//   attributes, the text becomes an attribute.
	boolean addedAttributes = _addAttributes( xse, node );
	// Attributes are added first because their result decides how the text is stored. If the
	// element has no attributes, its text becomes an attribute; otherwise it becomes child text.
	_addChildText( xse, node, ! addedAttributes );
	// Add all children.
	_addChildren( xse, node );
	// iterate over children and add them recursively in a depth first manner
	XSDNode[] childNodes = node.getChildNodeArray();
	// The child array is read after _addChildren, so it holds the nodes just created. Each of them
	// was mapped to its declaration in _addParticleChildElements, which gives the recursion the
	// declaration to descend into.
	for ( int i = 0; i < childNodes.length; i++ )
	{
	    // perform a depth first traversal of tree of children
	    _createNodeTree(
			    _getNodeMapping( childNodes[ i ] ),
			    childNodes[ i ] );
	}
    }

   public static void main( String[] args ) throws Exception
    {
	if ( args.length == 0 )
	{
	    System.out.println( "Usage: java ParseXMLSchema foo.xsd" );
	    System.exit( 1 );
	}
    }
}
