/*
 * Runs a web service's implementation script on a pooled worker thread and writes the result to
 * the document store instead of returning it to the caller. A caller builds the handler, calls
 * init with the request body, operation, sequence id, attachments and system arguments, and the
 * thread framework then calls fuzaoRun, which drives processAsynchronousResponseForWebService.
 * That method saves incoming attachments and runs the script with a context map of writers and
 * paths. It then stores the script output under the sequence id, optionally stores request and
 * outgoing copies, and logs a transaction row. Any fault the script reports becomes an AxisFault
 * that is only logged. All instances share one AustinContext built from configuration when the
 * class loads.
 */
package com.ibm.ccd.soap.threads;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWbsWtrTransaction;
import com.ibm.ccd.common.gendb.GenWbsWtrTransactionTable;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.WebService;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.soap.providers.AbstractTrigoScriptProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;

/**
 * State is filled by init before the thread runs, so init must be called first or processing sees
 * the empty defaults and a null attachment vector.
 */
public class AsynchronousWebServicesHandler extends FuzaoThread {
    private String runnableName = "";
    private String serviceName = "";
    private String opName = "";
    private String reqBodyStr ="";
    private String nameSpace = "";
    private String sequence = "";
    
    private Message respMsg = null;
    private HashMap hmSysArgs = null;
    private Vector incomingAttachments = null;
    
    public static final String MSG_CONTEXT_PROPERTY_WSDL = "WSDL";  
    public static String PATH_TO_STORE_INCOMING = AbstractTrigoScriptProvider.PATH_TO_STORE_INCOMING;
    public static String PATH_TO_STORE_OUTGOING = AbstractTrigoScriptProvider.PATH_TO_STORE_OUTGOING;
    public static String PATH_TO_STORE_RESPONSE = "/scripts/soap/messages/response/";
    public static String PATH_TO_STORE_INCOMING_SOAP_ATTACHMENTS = "scripts/soap/messages/incoming-attachments/";
    protected static Logger logger = Logger.getLogger( AsynchronousWebServicesHandler.class.getName() );
    /**
     * Shared by every handler; it is used for document storage and transaction logging, and as the
     * fallback script context.
     */
    protected static AustinContext mStoredContext = null;
    
    static {
    	
		// Built once from the soap_company and soap_user configuration values; a failure here
		// rethrows with a configuration message, so the class cannot load without them.
		try {
			String companyCode = Configuration.getValue("soap_company");
			String userName = Configuration.getValue("soap_user");
			mStoredContext = AustinContext.getInitializedContext(companyCode,userName);
		}
		catch (AustinException ae){
			throw new AustinException("soap_user and soap_company are not specified correctly in austin.properties");
		}
	}
	/**
	 * The runnable name is kept locally so log lines can name the thread.
	 */
	public AsynchronousWebServicesHandler(String rName,
											String sPoolName,
											boolean blocking) {
		super(rName, sPoolName, blocking);
		runnableName = rName;										 	 	
	}
	  
    /**
     * Must run before the thread starts, because processing reads every field set here.
     */
    public void init(Message respMsg, 
    				String serviceName, 
    				String opName, 
    				String reqBodyStr,
    				String nameSpace,
    				String sequence,
    				Vector incomingAttachments,
    				HashMap hmSysArgs
    				) {
        this.respMsg = respMsg;
        this.serviceName = serviceName;
        this.opName = opName;
		this.reqBodyStr = reqBodyStr;
		this.nameSpace = nameSpace;
		this.sequence = sequence;
		this.incomingAttachments = incomingAttachments;
		this.hmSysArgs = hmSysArgs;
    }    

	/**
	 * @return the name of this runnable
	 */
	public String getRunnableName() {
		return runnableName;
	}   	
		
	/**
	 * @see com.ibm.ccd.common.util.FuzaoThread#fuzaoRun()
	 */
	public void fuzaoRun() {
		/*
		 * Build the response and store it on the doc store
		 * */  		
		processAsynchronousResponseForWebService(); 
	}
	 
    /**
     * The script outcome is never returned; the response, copies and transaction row go to the
     * document store and database, and an AxisFault raised anywhere below is caught at the end and
     * only logged.
     */
    public void processAsynchronousResponseForWebService() {
		logger.debug ("Trying to build response for Web Service " + serviceName+ " using thread " +
			                 runnableName);
		Object response = null;
		try {    	

    
			    AustinContext ctx = mStoredContext;
			    // One timestamp names the attachment, incoming and outgoing documents of this
			    // call, so they can be matched up.
			    long timeProcessed = AbstractTrigoScriptProvider.nextTimeProcessed();
    
				// the WebService object to reference
				WebService ws = WebService.getWebServiceByName(serviceName);
    
				if (ws == null) {
					throw new AxisFault("No Trigo Web Service defined with name " + serviceName);
				}    	
    
				Script script = ws.getImplScript();
		
		
				HashMap hmContext = new HashMap();
		
				// store the request body and operation name for the script
				hmContext.put(ScriptContextEnum.SOAP_MESSAGE_ENUM.db, reqBodyStr);
				hmContext.put(ScriptContextEnum.SOAP_OPERATION_NAME_ENUM.db, opName);
		
		        
		        // Store each incoming attachment in the doc store and give the script its path
		        HashMap hmIncomingAttachmentDocStorePaths = new HashMap();
		        // Each attachment gets its own path from the timestamp and a counter: with
		        // timestamp 42 and two attachments the paths are ...incoming-attachments/42_0 and
		        // 42_1.
		        if(!incomingAttachments.isEmpty()){
		        	Iterator attachmentIterator = incomingAttachments.iterator();
		        	int attachmentCounter = 0;
		        	while(attachmentIterator.hasNext()){
		        		try{
			       		    AttachmentPart attachmentPart = (AttachmentPart)attachmentIterator.next();
		        		    String attachmentContType = attachmentPart.getContentType();
		        		    String incomingAtchFilePath = PATH_TO_STORE_INCOMING_SOAP_ATTACHMENTS + timeProcessed + "_" + attachmentCounter;
		        		    InputStream attachmentInputStream = attachmentPart.getDataHandler().getInputStream();
		        		    try {
		        		        _storeMessage(attachmentInputStream, incomingAtchFilePath, ctx,attachmentContType);
		        		    } finally {
		        		        attachmentInputStream.close();
		        		    }
							// The counter increases even when _storeMessage skipped an existing
							// document, so the map key still matches the attachment's position.
							hmIncomingAttachmentDocStorePaths.put(new Integer(attachmentCounter++),incomingAtchFilePath);
		        		}
		        		catch(SOAPException sException){
		        			throw new AustinException("Encountered Soap Exception while getting the data handler for the attachment " + sException);
		        		}
		        		catch(IOException ioException){
		        			throw new AustinException("Encountered FileNotFoundException while getting the inputstream for the attachment " + ioException);
		        		}
		        	}
		        }
		        // The script receives the map from position to document-store path, which is empty
		        // when no attachments came in.
		        hmContext.put(ScriptContextEnum.SOAP_INCOMING_ATTACHMENTS_ENUM.db,hmIncomingAttachmentDocStorePaths);
		
		        
		        // Provide the set of outgoing attachments for the script to use
		        HashMap hmOutgoingAttachmentDocStorePaths = new HashMap();
		        // The script may fill this empty map; nothing later in this method reads it.
		        hmContext.put(ScriptContextEnum.SOAP_OUTGOING_ATTACHMENTS_ENUM.db,hmOutgoingAttachmentDocStorePaths);
		  
		
				StringWriter outWriter = new StringWriter();
				StringWriter faultCodeWriter = new StringWriter();
				StringWriter faultMessageWriter = new StringWriter();
				// The script writes its reply to OUT and signals failure by writing to the fault
				// code or fault message writers instead of throwing.
				hmContext.put(ScriptContextEnum.OUT_ENUM.db, outWriter);
		
				hmContext.put(ScriptContextEnum.SOAP_FAULT_CODE_ENUM.db, faultCodeWriter);
				hmContext.put(ScriptContextEnum.SOAP_FAULT_MSG_ENUM.db, faultMessageWriter);
		
				 
		     
				// The script may run as the caller's user, while storage and logging below always
				// use the shared context.
				AustinContext wsCtx = getContextForWebServiceCall(hmSysArgs);

				wsCtx.getDBContext().useTransaction();
				String scriptFaultMessage = "Script could not be executed in an asynchronous webservice call";
				// A script error rolls back and cleans up its transaction, then aborts the whole
				// call through the AxisFault catch, so no response document or transaction row is
				// written.
				try {
				script.run(wsCtx, "soap invoked script", hmContext);
				wsCtx.getDBContext().commit();
				}catch(AustinException ae) {
					 wsCtx.getDBContext().rollback();
					wsCtx.getDBContext().cleanUp();
					AxisFault af = new AxisFault(scriptFaultMessage);
					throw af;
				}
		
				// The writers' contents pass through removeTrailingReturns, and the fault test
				// below compares the results with the empty string.
				String faultCode = StringUtils.removeTrailingReturns(faultCodeWriter.toString());
				String faultMessage = StringUtils.removeTrailingReturns(faultMessageWriter.toString());
				String retValue = StringUtils.removeTrailingReturns(outWriter.toString());    
				String outgoingMsg = null;
				String incomingPath = null;
				String outgoingPath = null;
				String respDocPath = null;
		
				// The response is stored before the fault check, so a faulting script still leaves
				// its output under the sequence id, tagged with that id as TransactionID.
				respDocPath = PATH_TO_STORE_RESPONSE + sequence;	
				_storeMessage(retValue, respDocPath, ctx, sequence);
		
			  
				if (ws.getStoreIncoming()){
					incomingPath = this.PATH_TO_STORE_INCOMING + timeProcessed;
					String docContent = reqBodyStr;
					_storeMessage(docContent, incomingPath, ctx, null );
				}
		
				// Only the path is chosen here; the outgoing document is written after the fault
				// check, with either the fault text or the reply.
				if (ws.getStoreOutgoing()){
					outgoingPath = PATH_TO_STORE_OUTGOING + timeProcessed;
					logger.debug("Storing outgoing msg in " + outgoingPath);
				}
		
				// record the transaction in the database
				logger.debug("Trying to store the transaction");
				// The transaction row records the service, company and the optional incoming and
				// outgoing paths, which stay null when storing is off; -1 is passed as the first
				// argument.
				GenWbsWtrTransaction wtrDb = new GenWbsWtrTransaction(-1, ws.getId(),  ctx.getCompanyId(),
					                                                 incomingPath, outgoingPath, new java.util.Date());
				String trnLogFaultMessage = "Transaction logging could not be completed for an asynchronous webservice call";                                                             
				ctx.getDBContext().useTransaction();
				logger.debug("Trying to insert " + wtrDb);
				try {
					GenWbsWtrTransactionTable.insert(ctx, wtrDb);
					ctx.getDBContext().commit();
				} catch(AustinException ae) {
					ctx.getDBContext().rollback();
					ctx.getDBContext().cleanUp();
					AxisFault af = new AxisFault(trnLogFaultMessage);
					throw af;
				}
		
				// Either a non-empty code or a non-empty message counts as a fault; the code
				// becomes a QName in the request's namespace.
				if (!"".equals(faultCode) || !"".equals(faultMessage)) {
					AxisFault af = new AxisFault(new QName(nameSpace, faultCode),faultMessage,null,null);
						
					logger.debug("There was an error while executing the web service");
					if(ws.getStoreOutgoing()) {
						logger.debug("Storing the error message in " + outgoingPath);
						_storeMessage(af.toString(), outgoingPath, ctx, null);
					}else  {
						logger.debug("Axis Error Message is " + af.toString());
					}
		
					throw af;                                          
				}
		
				else {
					logger.debug("Response was successfully written to the docstore path " + respDocPath);
					
					// On success the outgoing copy holds the same text as the response document.
					if(ws.getStoreOutgoing()) {
					_storeMessage(retValue, outgoingPath, ctx, null);
					}
		
				}
		    	
				logger.debug("Web Service " + serviceName + " executed successfully");
			} catch (AxisFault e) {
				e.printStackTrace();
				logger.warn("Web Service " + serviceName + " failed: " + e.toString());
			}
		logger.debug("Terminating thread " + runnableName);
	}
	  
	/**
	 * Any AustinException from create is treated as an existing document, so nothing is written
	 * and the caller is not told. A blank or null txnID sets no attribute.
	 */
	private void _storeMessage(String message, String docStorePath, AustinContext ctx,String txnID) {
		IDoc doc = null;
		try {
			doc = ctx.getDocStoreMgr().create(docStorePath);
		} catch (AustinException e) {
			logger.warn("Doc already exists -- cannot store at location " + docStorePath);
			return;
		}
		doc.setContent(message);
		if((txnID != null) && !"".equals(txnID.trim())) {
			doc.setAttribute("TransactionID",txnID);
			logger.debug("Set Transaction ID for the document as " + txnID);
		}
	}
	
	/**
	 * Stream form used for attachments; the caller closes the stream afterwards. As above, a
	 * failed create skips the write, but here it is logged only at debug level.
	 */
	private void _storeMessage(InputStream is,String docStorePath, AustinContext ctx, String contentType) {
		    IDoc doc = null;
			try {
				doc = ctx.getDocStoreMgr().create(docStorePath);	        
			} catch (AustinException e) {
				logger.debug("Doc already exists -- cannot store at location " + docStorePath);
				return;
			}
			doc.setContent(is);
		    doc.setAttribute("ContentType",contentType);
	}
	
   /**
    * Chooses the context the script runs under from the USER_NAME system argument.
    */
   private AustinContext getContextForWebServiceCall(HashMap hmSysArgs){
   	
   		AustinContext wsCtx = null;
	   	String soapCompanyCode = Configuration.getValue("soap_company");
	   	String soapUserName = Configuration.getValue("soap_user");
	   	// With no arguments or no USER_NAME entry the shared context is used.
	   	if((hmSysArgs != null) && (hmSysArgs.get("USER_NAME") != null)){
	   		try{
	   			String userName = (String)hmSysArgs.get("USER_NAME");
	   			// A user equal to soap_user reuses the shared context; any other user, say "bob",
	   			// gets a new context for soap_company and "bob", and a failure to build it falls
	   			// back to the shared context.
	   			if(userName.equals(soapUserName)){
	   				wsCtx = mStoredContext;
	   			}
	   			else{
	   				wsCtx = AustinContext.getInitializedContext(soapCompanyCode,userName);
	   			}
	   		}
	   		catch(AustinException ae){
	   			wsCtx = mStoredContext;	   			
	   		}
	   	}	   	
	   	else{
	   		wsCtx = mStoredContext;	   		
	   	}
	   	return wsCtx;
   }
   
   
}
