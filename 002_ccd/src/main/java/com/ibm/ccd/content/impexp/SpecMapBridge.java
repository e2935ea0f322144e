/*
 * Moves a spec map, a set of links from entry paths of a source object to entry paths of a
 * destination object, between an XML tree and the catalog manager. toDB reads the Header, resolves
 * and switches to the map's company, then deletes, creates, updates or translates the map from the
 * XML's mapping nodes. toXML does the reverse, writing a Header and one Map node per mapping of
 * the held spec map into a new document. The two share m_smSpecMap, m_anRoot and m_sMapCompanyId,
 * so toXML switches company only after toDB has run on the same instance.
 */
package com.ibm.ccd.content.impexp;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SpecEntryType;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.common.error.Assertion;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.Companies;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.interfaces.ISpecMap;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.ISpecDriven;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.w3c.dom.Document;

public class SpecMapBridge  implements IBridge {

    public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. " +
        "(C) Copyright Example Vendor Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	private AustinNode m_anRoot; //Root node of the XML
    /**
     * Set by the export constructor or by toDB; toXML reads it, so a bridge built from XML must
     * run toDB before toXML.
     */
    private ISpecMap m_smSpecMap;
	private AustinContext m_ctx;
	private boolean bOld = false; //New or old xml format
	private int m_sMapCompanyId = -1; //Company of the spec map, used to switch the effective company
    /**
     * When true, toDB never switches the effective company, even if the header names another
     * company.
     */
    private boolean m_bIgnoreCmpCheck = false;
    /**
     * When true and a map with the header name already exists, toDB treats the action as Update
     * whatever the header says.
     */
    private boolean m_bUpdate = false;

	/**
	 * Import bridge in the default mode: the company is switched when needed and the header Action
	 * is followed as written.
	 */
	public SpecMapBridge(AustinContext ctx, AustinNode anRoot, boolean bOld) {
		m_ctx = ctx;
		m_anRoot = anRoot;
		this.bOld = bOld;
	}
	
	public SpecMapBridge(AustinContext ctx, AustinNode anRoot, boolean bOld, boolean bIgnoreCmpChk,
            boolean bUpdate) {
		m_ctx = ctx;
		m_anRoot = anRoot;
		this.bOld = bOld;
        m_bIgnoreCmpCheck = bIgnoreCmpChk;
        m_bUpdate = bUpdate;
	}

	/**
	 * Export bridge: m_anRoot is left null until toXML creates it, and m_sMapCompanyId stays -1,
	 * so toXML does no company switch.
	 */
	public SpecMapBridge(AustinContext ctx, ISpecMap smSpecMap) {
		m_ctx = ctx;
		m_smSpecMap = smSpecMap;
	}

	public INamed toDB() throws AustinException {

		// Element names for the current layout; with bOld the mapping nodes sit under
		// Sections/Section and their children use the SpecEntryType names.
		String sXMLMap = "Maps/Map";
    	String sXMLSrcPath = "SrcPath";
    	String sXMLDstPath = "DstPath";

		if (bOld) {
			sXMLMap = "Sections/Section";
	    	sXMLSrcPath = SpecEntryType.SRC_ENTRY_NAME_ENUM.db;
	    	sXMLDstPath = SpecEntryType.DST_ENTRY_NAME_ENUM.db;
		}

		ArrayList alMap = null; //List of mappings for spec map
		HashMap hmAttrib = null; //Map attributes

       	//Header
    	AustinNode anHeader = m_anRoot.getNode("Header");
        // Create is given as the fallback action, so a header without Action creates a new map.
        String sAction = StringUtils.checkString(anHeader.getValue("Action", false), "Create");

		//Map header variables
		String sMapCompany = anHeader.getValue("CompanyName");
        int sCmpId;
		try {
            // CompanyName is first treated as a company name and, if that lookup throws, as a
            // company code; an exception from the code lookup propagates to the caller.
            sCmpId = Companies.getCmpIdFromName(m_ctx, sMapCompany);
        }
        catch (AustinException ae) {
            sCmpId = Companies.getCmpIdFromCode(m_ctx, sMapCompany);
        }
    	String sMapType = anHeader.getValue("Type");
        String sMapName = anHeader.getValue("Name");
        String sSrcSpecName = anHeader.getValue("SrcSpecName");
        String sDstSpecName = anHeader.getValue("DstSpecName");

        SpecMapType enm = SpecMapType.getEnumFromDbName(sMapType);
		//Unsupported map type
		if (null == enm) {
			throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_UNSUPPORTED_IMPORT_TYPE, new Object[] {sMapType}));
		}
        String sSpecMapType = enm.db;

        //Switch the effective company to that of the spec map:
        int sOriginalCmpId = m_ctx.getCompanyId();
        // Recorded before the switch so that the finally block below can compare against it and
        // restore the caller's company.
        m_sMapCompanyId = sCmpId;
        if (sOriginalCmpId != m_sMapCompanyId && !m_bIgnoreCmpCheck) {
            if (!m_ctx.getSecurityContext().setEffCmpUsingId(m_sMapCompanyId)) {
                throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_CANNOT_CHANGE_COMPANY, null));
            }
        }
        
        // The try opens only after a successful switch, so a failed switch throws without running
        // the restore in finally.
        try {
            this.m_smSpecMap = m_ctx.getCatalogMgr().getSpecMapByName(sMapName);
            // Example: header Action Create, m_bUpdate true and the map exists, so the action
            // becomes Update and no duplicate error is raised; Delete and Translate are turned
            // into Update the same way.
            if(m_bUpdate && this.m_smSpecMap != null) {
                sAction = "Update";
            }
			if ("Delete".equals(sAction)) {
				if (null == m_smSpecMap) {
					throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_INVALID_SPEC_MAP, new Object[] {sSrcSpecName, sDstSpecName}));
				}
				// Delete returns null straight after this call; the Maps entries in the XML are
				// never read for it.
				m_smSpecMap.toDB(DatabaseActionEnum.DELETE);
				return null;
			}
			if ("Update".equals(sAction)) {
				if (null == m_smSpecMap) {
					throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_INVALID_SPEC_MAP, new Object[] {sSrcSpecName, sDstSpecName}));
				}
			}
			else if ("Create".equals(sAction)) {
				if (null != m_smSpecMap) {
					throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_DUPLICATE_SPEC_MAP, new Object[] {sSrcSpecName, sDstSpecName}));
				}
                int sCmpIdSrc = sCmpId;
                int sCmpIdDst = sCmpId;
				ISpecDriven spSrcObject = null;
				ISpecDriven spDstObject = null;
                // Set true only when the lookup switch finishes without throwing.
                boolean bLookupDone = false;
                try {
                        // enm.num picks which side is a spec and which a catalog: 0 and 1 are spec
                        // to spec, 2 spec to catalog, 3 catalog to spec, 4 catalog to catalog;
                        // specs are looked up with the context's current company id.
                        switch (enm.num) {
                        case 0:
                        case 1:
                            spSrcObject = m_ctx.getCatalogMgr().getSpecByName(sSrcSpecName, m_ctx.getCompanyId());
                            spDstObject = m_ctx.getCatalogMgr().getSpecByName(sDstSpecName, m_ctx.getCompanyId());
                            break;
                        case 2:
                            spSrcObject = m_ctx.getCatalogMgr().getSpecByName(sSrcSpecName, m_ctx.getCompanyId());
                            spDstObject = m_ctx.getCatalogMgr().getCatalogByName(sDstSpecName);
                            break;
                        case 3:
                            spSrcObject = m_ctx.getCatalogMgr().getCatalogByName(sSrcSpecName);
                            spDstObject = m_ctx.getCatalogMgr().getSpecByName(sDstSpecName, m_ctx.getCompanyId());
                            break;
                        case 4:
                            spSrcObject = m_ctx.getCatalogMgr().getCatalogByName(sSrcSpecName);
                            spDstObject = m_ctx.getCatalogMgr().getCatalogByName(sDstSpecName);
                            break;
                        default : Assertion.fellThroughSwitch(enm.num);
                        }
                        bLookupDone = true;

                } finally {
                    // This switch has no breaks, so a case falls into every later one. When both
                    // objects are found every check passes; when one is missing, the first case
                    // reached picks the message. The checks run only when the lookups completed,
                    // so an exception thrown by a lookup above is kept.
                    if (bLookupDone)
                    switch (enm.num) {
                        case 0:
                        case 1:
                            if (spSrcObject == null)
                                throw new AustinException("exp_impSpec [" + sSrcSpecName + "] does not exist");
                            if (spDstObject == null)
                                throw new AustinException("exp_impSpec [" + sDstSpecName + "] does not exist");
                        case 2:
                            if (spSrcObject == null)
                                throw new AustinException("exp_impSpec [" + sSrcSpecName + "] does not exist");
                            if (spDstObject == null)
                                throw new AustinException("exp_impCatalog [" + sDstSpecName + "] does not exist");
                        case 3:
                            if (spSrcObject == null)
                                throw new AustinException("exp_impCatalog [" + sSrcSpecName + "] does not exist");
                            if (spDstObject == null)
                                throw new AustinException("exp_impSpec [" + sDstSpecName + "] does not exist");
                        case 4:
                            if (spSrcObject == null)
                                throw new AustinException("exp_impCatalog [" + sSrcSpecName + "] does not exist");
                            if (spDstObject == null)
                                throw new AustinException("exp_impCatalog [" + sDstSpecName + "] does not exist");
                    }
                }

				// The new map takes its type from the enum's db name and its name from the header.
				m_smSpecMap = m_ctx.getCatalogMgr().newSpecMap(enm.db, spSrcObject, spDstObject);
				m_smSpecMap.setName(sMapName);
			}
			else {
				// Translate is the only action besides Create and Update that reaches the mapping
				// loop below.
				if ("Translate".equals(sAction)) {
					m_smSpecMap = m_ctx.getCatalogMgr().getSpecMapByName(sMapName);
					if (null == m_smSpecMap) {
						throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_INVALID_SPEC_MAP, new Object[] {sSrcSpecName, sDstSpecName}));
					}
				}
				else {
					throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_UNSUPPORTED_OPERATION, new Object[] {sAction}));
				}
			}

            alMap = new ArrayList();
            // With no mapping nodes alMap stays empty and setMap below receives an empty list.
            AustinNode[] aanNode = m_anRoot.getNodes(sXMLMap, false);
            if (null != aanNode) {
				for (int i = 0; i < aanNode.length; i++) {
					AustinNode anNode = aanNode[i];
                    String sSrcPath = anNode.getValue(sXMLSrcPath);
                    String sDstPath = anNode.getValue(sXMLDstPath);
                    // Hashtable rejects null values, so each SrcPath and DstPath must read as
                    // non-null.
                    Hashtable htLink = new Hashtable();
                    // Object ids come from the map itself, so for Update and Translate they are
                    // the stored map's objects, not the header spec names; ids are stored as
                    // strings.
                    htLink.put(SpecEntryType.SRC_OBJECT_ID_ENUM.db, m_smSpecMap.getSrcObject().getId()+"");
                    htLink.put(SpecEntryType.DST_OBJECT_ID_ENUM.db, m_smSpecMap.getDstObject().getId()+"");
                    htLink.put(SpecEntryType.SRC_ENTRY_NAME_ENUM.db, sSrcPath);
                    htLink.put(SpecEntryType.DST_ENTRY_NAME_ENUM.db, sDstPath);
                    alMap.add(htLink);
				}
			}
   
           	m_smSpecMap.setMap(alMap);
            
            // Translate builds the mappings in memory only and returns the map without storing it.
            // Update replaces the stored mappings of the existing map with those of the XML.
            if (!"Translate".equals(sAction)) {
            	// Create stores with INSERT; only Update uses UPDATE.
            	m_smSpecMap.toDB("Update".equals(sAction) ? DatabaseActionEnum.UPDATE : DatabaseActionEnum.INSERT);
            }

            return m_smSpecMap;
        }
        catch (AustinException ae) {
            // Only AustinException is printed here; it is rethrown unchanged, and other exceptions
            // pass through unprinted.
            ae.printStackTrace();
            throw ae;
        }
        finally {
            //Switch the effective company back to what it was before:
            if (sOriginalCmpId != m_sMapCompanyId) {
                m_ctx.getSecurityContext().setEffCmpUsingId(sOriginalCmpId);
            }
        }
    }
		
	public Document toXML() throws AustinException {
		
       	//Create a new document and AustinNode root
        Document doc = XMLUtils.createDocument("TrigoXML");
        // Replaces any parsed root, so after toXML the bridge refers to the new document.
        m_anRoot = new AustinNode(doc);

        //Switch the effective company to that of the spec map:
        int sOriginalCmpId = m_ctx.getCompanyId();
        // -1 means toDB never ran on this bridge, and the current company is kept.
        if (-1 != m_sMapCompanyId && sOriginalCmpId != m_sMapCompanyId) {
            if (!m_ctx.getSecurityContext().setEffCmpUsingId(m_sMapCompanyId)) {
                throw new AustinException(m_ctx.getMessage(ResourceList.IMPEXP_ERROR_CANNOT_CHANGE_COMPANY, null));
            }
        }

   		try {
   			m_anRoot.setValue("Header/Name", m_smSpecMap.getName());
   			// Type is written as the enum's db name, so toDB can read it back with
   			// getEnumFromDbName.
   			m_anRoot.setValue("Header/Type", SpecMapType.getEnumFromDbName(m_smSpecMap.getType()).db);
   			// Action is always Create, so importing this document where the map name already
   			// exists fails as a duplicate unless the bridge was built with bUpdate true.
   			m_anRoot.setValue("Header/Action", "Create");
            // The company is written by name, which toDB tries first before falling back to the
            // code lookup.
            m_anRoot.setValue("Header/CompanyName", Companies.getCmpNameFromId(m_ctx, m_smSpecMap.getCompanyId()));
   			m_anRoot.setValue("Header/SrcSpecName", m_smSpecMap.getSrcObject().getName());
   			m_anRoot.setValue("Header/DstSpecName", m_smSpecMap.getDstObject().getName());
           // Create the map nodes //
           	ArrayList alMap = m_smSpecMap.getMap();
            if (alMap != null) {
            	for (int i = 0; i < alMap.size(); i++) {
            		Hashtable htLink = (Hashtable) alMap.get(i);
                    String sSrcPath = (String) htLink.get(SpecEntryType.SRC_ENTRY_NAME_ENUM.db);
                    // Example: a link with source path "a" and destination path "" has an empty
                    // destination, so no Map node is written for it.
                    String sDstPath = (String) htLink.get(SpecEntryType.DST_ENTRY_NAME_ENUM.db);
                    //Skip mappings w/o source or dest
                    if (null != sSrcPath && !"".equals(sSrcPath) && null != sDstPath && !"".equals(sDstPath)) {
	                    AustinNode anMap = m_anRoot.setValue("Maps/Map#+");
	        		    // Child names are always SrcPath and DstPath under Maps/Map, so the output
	        		    // is read back with bOld false.
	        		    anMap.setValue("SrcPath", sSrcPath);
	        		    anMap.setValue("DstPath", sDstPath);            		
                    }
            	}
            }
   		}
   		finally {
            //Switch the effective company back to what it was before:
            if (-1 != m_sMapCompanyId && sOriginalCmpId != m_sMapCompanyId) {
                // Same test as before the try, so the company is restored only when it was
                // switched.
                m_ctx.getSecurityContext().setEffCmpUsingId(sOriginalCmpId);
            }
        }

   		return doc;
	}
}
