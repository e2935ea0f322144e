/*
 * Parses a selection XML document into three groups of ids: attribute spec/node pairs under
 * attrs/attr, localized pairs under localized/attr, and plain spec ids under specs/spec. The
 * constructor does all the parsing in that order. Because of that order, the first-added entry is
 * taken from attrs if there are any, then from localized, then from specs. getAllSpecIds merges
 * the spec ids from all three groups into one set.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class StaticAttributeSelection {
    public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private AustinContext m_ctx;

    private List m_attrs;
    
    private SpecNodeId[] m_localized;

    private List m_specIds;

    /**
     * First entry seen while parsing; it is set only once and stays null when the XML has none of
     * the three element kinds. When it comes from specs/spec, its node id is -1.
     */
    private SpecNodeId m_firstSpecNodeAdded = null;

    public StaticAttributeSelection(AustinContext ctx, String xml) throws Exception{

	m_ctx = ctx;
	Reader reader;
	reader = new StringReader(xml);
	Document doc = XMLUtils.read(reader, false, false);

	// The path is relative to the root element, so attr elements must sit under an attrs child of
	// the root. Each one needs integer sid and nid attributes; a non-numeric value makes
	// Integer.parseInt throw NumberFormatException, which leaves the constructor.
	NodeList attrsNodeList = XPathAPI.selectNodeList(
		doc.getDocumentElement(), "attrs/attr");
	if (attrsNodeList != null) {
	    int len = attrsNodeList.getLength();
	    m_attrs = new ArrayList(len);
	    if (len > 0) {
		for (int i = 0; i < len; i++) {
		    org.w3c.dom.Node n = attrsNodeList.item(i);
		    String sid = XPathAPI.selectSingleNode(n, "@sid")
			    .getNodeValue();
		    String nid = XPathAPI.selectSingleNode(n, "@nid")
			    .getNodeValue();
		    SpecNodeId specNode = new SpecNodeId(Integer.parseInt(sid), Integer.parseInt(nid));
		    m_attrs.add(specNode);
		    if(m_firstSpecNodeAdded == null) {
		        m_firstSpecNodeAdded = specNode;
		    }
		}
	    }
	}
	
	NodeList localizedNodeList = XPathAPI.selectNodeList(
		doc.getDocumentElement(), "localized/attr");
	if (localizedNodeList != null) {
	    int len = localizedNodeList.getLength();
	    // The array is sized to the match count so slot i is filled by item i; with zero matches
	    // it is an empty array, not null.
	    m_localized = new SpecNodeId[len];
	    if (len > 0) {
		for (int i = 0; i < len; i++) {
		    org.w3c.dom.Node n = localizedNodeList.item(i);
		    String sid = XPathAPI.selectSingleNode(n, "@sid").getNodeValue();
		    String nid = XPathAPI.selectSingleNode(n, "@nid").getNodeValue();
		    SpecNodeId specNode = new SpecNodeId(Integer.parseInt(sid), Integer.parseInt(nid));
		    m_localized[i] = specNode;
		    
		    if(m_firstSpecNodeAdded == null) {
		        m_firstSpecNodeAdded = specNode;
		    }
		}
	    }
	}

	NodeList specNodeList = XPathAPI.selectNodeList(
		doc.getDocumentElement(), "specs/spec");
	if (specNodeList != null) {
	    int len = specNodeList.getLength();
	    // Holds Integer objects, which lets getAllSpecIds add them straight into its set.
	    m_specIds = new ArrayList();
	    if (len > 0) {
		for (int i = 0; i < len; i++) {
		    org.w3c.dom.Node n = specNodeList.item(i);
		    String id = XPathAPI.selectSingleNode(n, "@id").getNodeValue();
		    int specId = Integer.parseInt(id);
		    m_specIds.add(new Integer(specId));
		    
		    if(m_firstSpecNodeAdded == null) {
		        // A spec-only entry has no node, so -1 fills the node id, the same value
		        // SpecNodeId's fields start with.
		        m_firstSpecNodeAdded = new SpecNodeId(specId, -1);
		    }
		}
	    }
	}
    }

    public List getSpecIds() {
	return m_specIds;
    }
    
    public SpecNodeId[] getLocalized() {
	return m_localized;
    }

    public List getAttributes() {
	return m_attrs;
    }
    
    /**
     * Collects the distinct spec ids as Integer objects from attributes, localized entries and the
     * spec list. Any source that is null or empty is skipped, so the result may be empty but is
     * not null. Example: attrs with sid 5 and 7, localized sid 5 and spec 9 give {5, 7, 9}.
     */
    public Set getAllSpecIds() {
      
	
       Set specIdSet = new HashSet();
       int specId;
       SpecNodeId specNode;
       List attributeNodes = getAttributes();

       if(attributeNodes != null && attributeNodes.size() > 0) {   
         for(Iterator iterator = attributeNodes.iterator(); iterator.hasNext(); ) {
             specNode = (SpecNodeId) iterator.next();
             specIdSet.add(new Integer(specNode.getSpecId()));
         }
       }
       
       SpecNodeId[] localizedNodes = getLocalized(); 
       if(localizedNodes != null && localizedNodes.length > 0) {
         for(int i = 0; i < localizedNodes.length; i++) {
              specNode = localizedNodes[i];
              specIdSet.add(new Integer(specNode.getSpecId()));
         }
       }
       
       List specIds = getSpecIds();

       if(specIds != null && specIds.size() > 0) {
           // The list already holds Integer values of the same kind added above, so duplicates
           // across the sources collapse in the set.
           specIdSet.addAll(specIds);
       }
       
       return specIdSet;
    }
    
    public SpecNodeId getFirstSpecNodeAdded() {
        return m_firstSpecNodeAdded;
    }
}
