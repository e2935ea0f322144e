package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWbsWbsWebservice;
import com.ibm.ccd.common.gendb.GenWbsWbsWebserviceTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.connectivity.common.WebService;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Exports and imports the WebServices section, writing each WebService with its WSDL, WSDD and
 * implementation script contents. Services that fail to import are recorded as pending for a later
 * pass over the same file.
 */
public class WebServicesExporterImporter extends AbstractExporterImporter {
	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private static Logger logger = Logger.getLogger(WebServicesExporterImporter.class.getName());

	// XML constants for the <WebServices> section in the document.
	private static final String XML_WEBSERVICES = "WebServices";

	// XML constants for the <WebService> tagname in the document.
	private static final String XML_WEBSERVICE = ExportTypeEnum.WEBSERVICE_ENUM.db;

	// XML constants for the WebService content in the document.
	private static final String XML_WS_NAME = "Name";
	private static final String XML_WS_IMPLCLASS = "ImplClass";
	private static final String XML_WS_DESC = "Description";
	private static final String XML_WS_PROTOCOL = "Protocol";
	private static final String XML_WS_STYLE = "Style";
	private static final String XML_WS_STORE_IN = "StoreRequests";
	private static final String XML_WS_STORE_OUT = "StoreResponses";
	private static final String XML_WS_DEPLOYED = "Deployed";
	private static final String XML_WS_AUTH_REQ = "AuthReq";

	private static final String XML_WS_WSDL_DOC_PATH = "WSDLPath";
	private static final String XML_WS_WSDD_DOC_PATH = "WSDDPath";
	private static final String XML_WS_IMPL_DOC_PATH = "ImplementationScriptPath";

	private static final String XML_WS_WSDL = "WSDL";
	private static final String XML_WS_WSDD = "WSDD";
	private static final String XML_WS_IMPL_SCRIPT = "ImplementationScript";

	private ExportImportLogger m_expimpLogger;
	/**
	 * Null on a first import pass. importPendingObjects fills it with the names still pending,
	 * which switches _import to pending mode. Nothing in this class resets it to null.
	 */
	private ArrayList m_alPendingObj = null;

	protected String getExportImportType() { return XML_WEBSERVICES; }
	protected String getEntityType() { return XML_WEBSERVICE; }

	/**
	 * Build the WebService objects from the input <WebService> nodes.
	 * WebServices that could not be built are recorded as pending objects.
	 */
	protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException{
		m_expimpLogger = impLogger;
		int nTotalCount = 0;
		int nCurrCount = 1;

		// A null result means the file has no usable WebService nodes, so nothing is imported.
		AustinNode[] aan = anRoot.getNodes(XML_WEBSERVICE, false);

		if( aan == null ) {
			m_expimpLogger.logError(ctx,"importing WebServices. Invalid XML file ["+m_sFileName+"]");
			return;
		}
		//if we have a pending list of objects
		//the progress total comes from that list
		if(m_alPendingObj != null)
			nTotalCount = m_alPendingObj.size();
		else
			nTotalCount = aan.length;

		for( int i = 0; i < aan.length; i++ ) {
			String sWebServiceName = aan[i].getValue(XML_WS_NAME);

			//we treat it as a pending object
			//if the list of pending objects is null (which means that we have to get
			//all the objects anyway or if the object is in the list of Pending objects
			if(m_alPendingObj == null || m_alPendingObj.contains(sWebServiceName)){
				// Log the iteration start.
				ctx.getPerfLog().beginIteration("WebService Import: ["+sWebServiceName+"]");
				if(buildWebServiceFromXML(ctx,aan[i])){
					// Pending mode: a success removes the entry from the pending list. A failure
					// leaves the entry where it already is.
					if(m_alPendingObj != null)
						m_envPendingObjects.removeObjectFromList(ExportTypeEnum.WEBSERVICE_ENUM.db,new PendingImportObjInfo(m_sFileName, sWebServiceName));

					m_expimpLogger.logMessage(ctx,"imported ["+sWebServiceName+"]",nCurrCount++,nTotalCount);
				}
				else
				{
					// First pass: a failure is queued as pending. In pending mode it is already
					// queued, so nothing is added.
					if(m_alPendingObj == null)
						m_envPendingObjects.addObject(ExportTypeEnum.WEBSERVICE_ENUM.db,new PendingImportObjInfo(m_sFileName, sWebServiceName));
				}
				// Log the iteration state.
				ctx.getPerfLog().endIteration("WebService Import: ["+sWebServiceName+"]");
			}
		}
	}

	/**
	 * Export the collection of objects that are passed as parameters.
	 */
	protected void _export(AustinContext ctx, Writer writer, Collection colWebServices, ExportImportLogger expLogger) throws AustinException{
		m_expimpLogger = expLogger;
		String sExportType = null;
		try{
			//check if the list of objects to export contains a star
			// (which means that we export all the Webservices)
			boolean bExportAll = colWebServices.contains("*");
			String sWebServiceName = null;
			// Stays true until at least one WebService is written successfully.
			abortXML = true;
			GenWbsWbsWebservice [] ws_defs = GenWbsWbsWebserviceTable.getByCompany(ctx, ctx.getCompanyId());
			// Null and empty both mean there is nothing to export.
			if((ws_defs != null && ws_defs.length == 0) || (ws_defs == null)){
				m_expimpLogger.logInfo(ctx, "No WebServices defined");
				return;
			}
			//setting the number of objectTypes for the process bar iteration
			int nTotalCount = bExportAll ? ws_defs.length : colWebServices.size();
			int nCurrCount = 1;
			for(int i = 0; i < ws_defs.length; i++ ) {
				sWebServiceName = ws_defs[i].getName();
				// export this WebService if all are requested or it is named in the collection
				if(bExportAll || colWebServices.contains(sWebServiceName)){
					// Log the iteration start.
					ctx.getPerfLog().beginIteration("WebService Export: ["+sWebServiceName+"]");
					// write the XML text for this object.
					if (writeWebServiceToXML(ctx, writer, ws_defs[i])){
						abortXML = false;
						//log message for this object type
						m_expimpLogger.logMessage(ctx,"exported ["+sWebServiceName+"]",nCurrCount++,nTotalCount);
					}
					// Log the iteration state.
					ctx.getPerfLog().endIteration("WebService Export: ["+sWebServiceName+"]");
				}
			}
			// Report requested names that do not match a WebService.
            if (!bExportAll){
            	// Names are checked through WebService lookup, not against ws_defs. The error is
            	// logged in finally, so it is still logged if the lookup throws. The exception
            	// then ends the loop through the outer catch.
            	Iterator it = colWebServices.iterator();
                while(it.hasNext()) {
                    String sWs = (String) it.next();
                    WebService ws = null;
                    try {

                    	ws = WebService.getWebServiceByName(sWs);
                    } finally {
                        if( ws == null )
                            m_expimpLogger.logError(ctx,"Invalid WebService name ["+sWs+"]");
                    }
                }
            }
		}
		catch(Exception generic){
			m_expimpLogger.logError(ctx,"exporting [WebServices]");
			logger.error("ERROR exporting [WebServices]",generic);
		}
	}

	/**
	 * Import the pending objects
	 */
	public void importPendingObjects(AustinContext ctx, EnvObjectContainer pendingObjects, ExportImportLogger impLogger) throws AustinException{
		m_expimpLogger = impLogger;
		try{
			//get the list of pending web services
			Iterator it = pendingObjects.getObjIterator(XML_WEBSERVICE);

			//no pending objectTypes found
			if(it == null)
				return;

			m_alPendingObj = new ArrayList();

			String sFileName = null;
			int nCount = 0;
			// iterate the identified pending (to import) objects.
			while(it.hasNext()) {
				PendingImportObjInfo pendingObjInfo = (PendingImportObjInfo) it.next();
				// keep track of the object name in a list.
				m_alPendingObj.add(pendingObjInfo.sObjName);
				// the file path is taken from the first pending object only
				if(nCount == 0)
					sFileName = pendingObjInfo.sFilePath;
				nCount++;
			}
			// get a reader wrapper for the current loading document

			AustinReader reader = new AustinReader(sFileName);

			// form an austin node at the document root
			AustinNode anRoot = new AustinNode(XMLUtils.read(reader, false).getDocumentElement());

			// m_alPendingObj is set before this call, so _import runs in pending mode.
			_import(ctx, anRoot, impLogger);
		}catch(IOException ie){
			m_expimpLogger.logError(ctx, "importing Pending WebServices");
		}
	}

	/**
	 * Write the WebService object as XML text to the specified writer.
	 */
	private boolean writeWebServiceToXML(AustinContext ctx, Writer writer, GenWbsWbsWebservice wbsDb) {
		try {
			// be sure the three source documents do not return a null.
			String sScriptContent = StringUtils.checkString(ctx.getDocStoreMgr().get(wbsDb.getImplScriptPath()).getContent(), "");
			String sWSDLContent	  = StringUtils.checkString(ctx.getDocStoreMgr().get(wbsDb.getWsdlDocPath()).getContent(), "");
			String sWSDDContent	  = StringUtils.checkString(ctx.getDocStoreMgr().get(wbsDb.getWsddDocPath()).getContent(), "");

		writeEntityHeader(writer);
		writeEntityAttribute(writer, XML_WS_NAME,wbsDb.getName());

		writeEntityAttribute(writer, XML_WS_IMPLCLASS,wbsDb.getImplclass());
		writeEntityAttribute(writer, XML_WS_DESC,wbsDb.getDesc());

		String protocol = wbsDb.getProtocol();

		boolean isAuthReq = false;

		// a stored protocol starting with "AUTHED_" marks an authenticated WebService
		if (protocol != null) {
			isAuthReq = protocol.startsWith("AUTHED_");

			if (isAuthReq) {
				protocol = protocol.substring("AUTHED_".length());
			}
		}

		writeEntityAttribute(writer, XML_WS_PROTOCOL, protocol);
		writeEntityAttribute(writer, XML_WS_STYLE,wbsDb.getStyle());

		writeEntityAttribute(writer, XML_WS_WSDL_DOC_PATH,wbsDb.getWsdlDocPath());

		writeEntityAttributeWithCDATA(writer, XML_WS_WSDL, sWSDLContent);
		writeEntityAttribute(writer, XML_WS_WSDD_DOC_PATH,wbsDb.getWsddDocPath());

		writeEntityAttributeWithCDATA(writer, XML_WS_WSDD, sWSDDContent);
		writeEntityAttribute(writer, XML_WS_IMPL_DOC_PATH,wbsDb.getImplScriptPath());
		writeEntityAttributeWithCDATA(writer, XML_WS_IMPL_SCRIPT, sScriptContent);
		// The stored flag "Y" is written as "true". Any other value, including null, is written as
		// "false".
		writeEntityAttribute(writer, XML_WS_STORE_IN,""+"Y".equals(wbsDb.getStoreIncoming()));
		writeEntityAttribute(writer, XML_WS_STORE_OUT,""+"Y".equals(wbsDb.getStoreOutgoing()));
		writeEntityAttribute(writer, XML_WS_DEPLOYED,""+"Y".equals(wbsDb.getDeployed()));

		// the prefix is stripped from the protocol above and written
		// as a separate AuthReq attribute instead

		writeEntityAttribute(writer, XML_WS_AUTH_REQ,""+isAuthReq);

		writeEntityFooter(writer);

		return true;

		} catch( IOException e ) {
			m_expimpLogger.logError(ctx,"exporting ["+wbsDb.getName()+"]");
		}
		// Reached only on IOException. Other exceptions go to the catch in _export.
		return false;
	}

	private boolean buildWebServiceFromXML(AustinContext ctx, AustinNode an) {

		String sWebServiceName 		= an.getValue(XML_WS_NAME);
		String sDesc 				= an.getValue(XML_WS_DESC);
		// ImplClass, WSDDPath, WSDD and AuthReq are read as optional. A missing value becomes ""
		// or false, so older files still import.
		String sImplClass 			= StringUtils.checkString( an.getValue(XML_WS_IMPLCLASS, false), "");
		String sWSDLDocPath 		= an.getValue(XML_WS_WSDL_DOC_PATH);
		String sWSDDDocPath 		= StringUtils.checkString( an.getValue(XML_WS_WSDD_DOC_PATH, false), "");
		String sProtocol 			= an.getValue(XML_WS_PROTOCOL);
		String sStyle 				= an.getValue(XML_WS_STYLE);
		String sImplScriptPath 		= an.getValue(XML_WS_IMPL_DOC_PATH);
		// A missing or unparsable flag defaults to false.
		boolean bStoreIncoming 		= StringUtils.checkBoolean(an.getValue(XML_WS_STORE_IN), false);
		boolean bStoreOutcoming 	= StringUtils.checkBoolean(an.getValue(XML_WS_STORE_OUT), false);
		boolean bDeployed 			= StringUtils.checkBoolean(an.getValue(XML_WS_DEPLOYED), false);
		boolean bIsAuthReq          = StringUtils.checkBoolean(an.getValue(XML_WS_AUTH_REQ, false), false);

		String sWSDL 				= StringUtils.checkString(an.getValue(XML_WS_WSDL), "");
		String sWSDD 				= StringUtils.checkString(an.getValue(XML_WS_WSDD, false), "");
		String sImplScript 			= StringUtils.checkString(an.getValue(XML_WS_IMPL_SCRIPT), "");

		try {
			// create a Doc object for the WSDL document. Insure document is not null by saving a blank.
			IDoc wsdlDoc = ctx.getDocStoreMgr().get(sWSDLDocPath, false);
			if( wsdlDoc == null )
				wsdlDoc = ctx.getDocStoreMgr().create(sWSDLDocPath);
			wsdlDoc.setContent(sWSDL);

			// create a Doc object for the WSDD document. Insure document is not null by saving a blank.
			IDoc wsddDoc = ctx.getDocStoreMgr().get(sWSDDDocPath, false);
			if( wsddDoc == null )
				wsddDoc = ctx.getDocStoreMgr().create(sWSDDDocPath);
			wsddDoc.setContent(sWSDD);

			// create a Doc object for the Script document. Insure document is not null by saving a blank.
			IDoc implScriptDoc = ctx.getDocStoreMgr().get(sImplScriptPath, false);
			if( implScriptDoc == null )
				implScriptDoc = ctx.getDocStoreMgr().create(sImplScriptPath);
			implScriptDoc.setContent(sImplScript);

			// The name is the identity key, so importing updates an existing WebService in place
			// instead of duplicating it.
			WebService ws = WebService.getWebServiceByName(sWebServiceName);

			// if the WebService was found update the appropriate WebService attributes
			if (ws != null)
			{
				ws.setName(sWebServiceName);
				ws.setImplclass(sImplClass);
				ws.setDesc(sDesc);
				ws.setAuthRequired(bIsAuthReq);
				ws.setProtocol(sProtocol);
				ws.setStyle(sStyle);
				ws.setWsdlDocPath(sWSDLDocPath);
				ws.setWsddDocPath(sWSDDDocPath);
				ws.setImplScriptPath(sImplScriptPath);
				ws.setStoreIncoming(bStoreIncoming);
				ws.setStoreOutgoing(bStoreOutcoming);
				ws.setDeployed(bDeployed);
			}
			else
			// create the webservice object.
				ws = WebService.createWebService(
					sWebServiceName, sImplClass, sDesc, sWSDLDocPath, sWSDDDocPath,
					sProtocol, sStyle, sImplScriptPath, bStoreIncoming, bStoreOutcoming, bDeployed, new Boolean(bIsAuthReq));

			// insure that the target web service object is saved.
			ws.save();
		}catch(AustinException ae) {
			m_expimpLogger.logError(ctx,"importing ["+sWebServiceName+"]. WebService could not be updated");
			logger.error("ERROR importing ["+sWebServiceName+"]",ae);
			// Returning false makes _import queue the service as pending on a first pass.
			return false;
		}
		return true;
	}
}
