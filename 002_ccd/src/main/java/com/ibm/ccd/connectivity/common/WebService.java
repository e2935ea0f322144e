package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.WebServiceProtocolEnum;
import com.ibm.ccd.common.enum_.gen.WebServiceStyleEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenWbsWbsWebservice;
import com.ibm.ccd.common.gendb.GenWbsWbsWebserviceTable;
import com.ibm.ccd.common.gendb.GenWbsWtrTransaction;
import com.ibm.ccd.common.gendb.GenWbsWtrTransactionTable;
import com.ibm.ccd.common.interpreter.engine.Script;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.common.web.webobjects.controls.DateInputCtrl;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.soap.common.SOAPWebService;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
  Web services under CCD are managed by the WebService class.
  Web services in CCD can be one of two types.  They can be either
  "implementation" based or "implementation-free".  Implementation based
  services are services that actually have code running behind them.
  This code can either be java code or script based.  Implementation-free
  web services are services that are simply stubs registered with CCD.
*/
public abstract class WebService
{
    public static final String copyright = "Licensed Material - Property of Example Corp"
    + " , 5724-I68. (C) Copyright Example Corp. 2000, 2004"
    + " - All Rights Reserved."
    + " US Government Users Restricted Rights - Use, duplication or disclosure"
    + " restricted by GSA ADP Schedule Contract with Example Corp.";

    // name of the product center URL property in common.properties
    public static String PRODUCT_CENTER_URL_PROPERTY = "product_center_url";

    /** Prefix of the stored protocol for services that require authentication */
    public static final String AUTH_REQUIRED_PREFIX = "AUTHED_";

    private static final String AXIS_NAMESPACE = "http://xml.apache.org/axis/wsdd/";
    private static final String AXIS_PROVIDER_NAMESPACE = AXIS_NAMESPACE + "providers/java/";
    private static final String W3C_XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

    private static Logger logger = Logger.getLogger(WebService.class.getName());

    /** Context used by this class */
    protected static AustinContext wbsCtx;

    /**
     * Holds every persisted field. It is set only by _initialize, so usable instances come from
     * the create and lookup methods.
     */
    private GenWbsWbsWebservice m_dbWbs = null;

    private static String trigoUrl;
    /**
     * When true, the protocol stored in m_dbWbs carries AUTH_REQUIRED_PREFIX. getProtocol,
     * setProtocol and setAuthRequired keep the flag and the stored value in step.
     */
    private boolean isAuthRequired = false;

    /**
     * Runs once at class load. It builds the one context shared by all web services and the base
     * URL. Because the exceptions thrown here are unchecked, a failure surfaces as
     * ExceptionInInitializerError, and later uses of the class then fail with
     * NoClassDefFoundError.
     */
    static
    {
        try
        {
            String companyCode = Configuration.getValue("soap_company");
            String userName = Configuration.getValue("soap_user");
            wbsCtx = AustinContext.getInitializedContext(companyCode, userName);
        }
        catch (AustinException e)
        {
            logger.error("soap_user and soap_company are not specified correctly in common.properties", e);
            throw new AustinException("Trigo SOAP needs to be" + " configured " +
                                      "with a valid company and username");
        }

        // A blank common.properties value falls back to the "trigo_url" system property.
        trigoUrl = Configuration.getValue(PRODUCT_CENTER_URL_PROPERTY);
        if (trigoUrl == null || trigoUrl.trim().length() == 0)
            trigoUrl = System.getProperty("trigo_url");

        if (trigoUrl == null || trigoUrl.length() == 0)
            throw new AustinException("Property '" + PRODUCT_CENTER_URL_PROPERTY +
                                      "' needs to be set.");
        
         // The URL is kept without one trailing slash so that callers can append "/" plus a path.
         // For example, "abc/" becomes "abc". Only a single slash is removed.
         trigoUrl = trigoUrl.trim();
         if (trigoUrl.endsWith("/"))
            trigoUrl = trigoUrl.substring(0, trigoUrl.length() -1);
    }
    
    /**
      Creates an instance of a "WebService" without explicitly specifying
      locations for the WSDL and WSDD documents.  This method should only
      be used for implementation-based web services, such as those created
      by the WebService Assembly Line.

    */
    public static WebService createWebService(String name, String implclass,
                                              String desc, String protocol,
                                              String style,
                                              boolean storeIncoming,
                                              boolean storeOutgoing,
                                              boolean deployed)
    {
        return createWebService(name,
                                implclass,
                                desc,
                                _getWsdlDocPathForName(name),
                                _getWsddDocPathForName(name),
                                protocol,
                                style,
                                _getImplScriptPathForName(name),
                                storeIncoming,
                                storeOutgoing,
                                deployed);
    }
    /**
    Creates an instance of a "WebService" without explicitly specifying
    locations for the WSDL and WSDD documents.  This method should only
    be used for implementation-based web services, such as those created
    by the WebService Assembly Line.
    Additional parameter specifying whether authentication is required or not.
    */
    public static WebService createWebService(String name, String implclass,
                                              String desc, String protocol,
                                              String style,
                                              boolean storeIncoming,
                                              boolean storeOutgoing,
                                              boolean deployed,
                                              Boolean authRequired)
    {
        return createWebService(name,
                                implclass,
                                desc,
                                _getWsdlDocPathForName(name),
                                _getWsddDocPathForName(name),
                                protocol,
                                style,
                                _getImplScriptPathForName(name),
                                storeIncoming,
                                storeOutgoing,
                                deployed,
                                authRequired);
    }

    /**
      Creates an instance of a "WebService" by explicitly specifying
      locations for the WSDL and WSDD documents.  This method should only
      be used for implementation-free web services, such as those that are
      edited through the WebService Assembly Line.

    */
    public static WebService createWebService(String name, String implclass,
                                              String desc, String wsdlDocPath,
                                              String wsddDocPath,
                                              String protocol, String style,
                                              String implScriptPath,
                                              boolean storeIncoming,
                                              boolean storeOutgoing,
                                              boolean deployed)
    {
        return createWebService(name,
                  implclass,
                  desc,
                  wsdlDocPath,
                  wsddDocPath,
                  protocol,
                  style,
                  implScriptPath,
                  storeIncoming,
                  storeOutgoing,
                  deployed,
                  null);
    }

    /**
    Creates an instance of a "WebService" by explicitly specifying
    locations for the WSDL and WSDD documents.  This method should only
    be used for implementation-free web services, such as those that are
    edited through the WebService Assembly Line.
    Additional parameter specifying whether authentication is required or not.
    */
    public static WebService createWebService(String name, String implclass,
                                              String desc, String wsdlDocPath,
                                              String wsddDocPath,
                                              String protocol, String style,
                                              String implScriptPath,
                                              boolean storeIncoming,
                                              boolean storeOutgoing,
                                              boolean deployed,
                                              Boolean authRequired)
    {
        // Any Boolean authRequired that is null means no authentication.
        validateWBSConfig();

        boolean createIsAuthRequired = false;
        if(authRequired != null)
            createIsAuthRequired = authRequired.booleanValue();

        // Names must be unused before creation. A clash with a service owned by another company
        // gets its own message.
        WebService wbs = WebService.getWebServiceByName(name);
        if (wbs != null)
        {
            if (wbs.getCmpId() != wbsCtx.getCompanyId())
            {
                throw new AustinException("A Web Service with the name '" + name +
                                          "'has already been created in another company ");
            }

            throw new AustinException("A Web Service with the name '" + name +
                                      "' already exists");
        }

        // Only the SOAP HTTP protocol can be created. Callers pass the protocol without the
        // prefix, because _initialize adds it when authentication is required.
        if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(protocol))
        {
            wbs = new SOAPWebService();
            // An id of -1 marks a service that has not been inserted yet. save replaces it with
            // the database id.
            wbs._initialize(-1, wbsCtx.getCompanyId(), name, implclass, desc,
                            wsdlDocPath, wsddDocPath, protocol, style,
                            implScriptPath, storeIncoming, storeOutgoing,
                            deployed, createIsAuthRequired);
            return wbs;
        }
        else
        {
            throw new AustinException("Tried to create Web Service with " +
                                      "unknown protocol " + protocol);
        }
    }

    public static WebService getWebServiceByName(String name)
    {
        validateWBSConfig();

        GenWbsWbsWebservice wbsDb = GenWbsWbsWebserviceTable.getWebServiceByName(wbsCtx, name);
        WebService wbs = null;

        if (wbsDb != null)
        {
            boolean authRequired = false;
            String protocol = wbsDb.getProtocol();
            // The stored protocol may start with AUTH_REQUIRED_PREFIX. It is stripped before the
            // enum comparison, and its presence becomes the authRequired flag. For example, the
            // prefix followed by the SOAP HTTP db value yields that db value with authRequired
            // true.
            if((protocol != null) && protocol.startsWith(AUTH_REQUIRED_PREFIX))
            {
                authRequired = true;
                protocol = protocol.substring(AUTH_REQUIRED_PREFIX.length());
            }

            if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(protocol))
            {
                wbs = new SOAPWebService();

                wbs._initialize(wbsDb.getId(), wbsDb.getCmpId(),
                                wbsDb.getName(),
                                wbsDb.getImplclass(), wbsDb.getDesc(),
                                wbsDb.getWsdlDocPath(), wbsDb.getWsddDocPath(),
                                protocol, wbsDb.getStyle(),
                                wbsDb.getImplScriptPath(),
                                "Y".equals(wbsDb.getStoreIncoming()),
                                "Y".equals(wbsDb.getStoreOutgoing()),
                                "Y".equals(wbsDb.getDeployed()),
                                authRequired);
                return wbs;
            }
            else
            {
                throw new AustinException("Tried to get Web Service with " +
                                          "unknown protocol " + protocol);
            }
        }

        return null;
    }

    public static WebService getWebServiceById(int id)
    {
        validateWBSConfig();

        GenWbsWbsWebservice wbsDb = GenWbsWbsWebserviceTable.getWebServiceByCompanyAndId(wbsCtx,
                                                                            wbsCtx.getCompanyId(), id);
        WebService wbs = null;

        if (wbsDb != null)
        {
            boolean authRequired = false;
            String protocol = wbsDb.getProtocol();
            // Same prefix handling as in getWebServiceByName. This lookup is additionally
            // restricted to the context's company.
            if((protocol != null) && protocol.startsWith(AUTH_REQUIRED_PREFIX))
            {
                authRequired = true;
                protocol = protocol.substring(AUTH_REQUIRED_PREFIX.length());
            }
            
            if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(protocol))
            {
                wbs = new SOAPWebService();

                wbs._initialize(wbsDb.getId(), wbsDb.getCmpId(),
                                wbsDb.getName(),
                                wbsDb.getImplclass(), wbsDb.getDesc(),
                                wbsDb.getWsdlDocPath(), wbsDb.getWsddDocPath(),
                                protocol, wbsDb.getStyle(),
                                wbsDb.getImplScriptPath(),
                                "Y".equals(wbsDb.getStoreIncoming()),
                                "Y".equals(wbsDb.getStoreOutgoing()),
                                "Y".equals(wbsDb.getDeployed()),
                                authRequired);
                return wbs;
            }
            else
            {
                throw new AustinException("Tried to get Web Service with " +
                                          "unknown protocol " + protocol);
            }
        }

        return null;
    }

    /**
     * Returns an array of transactions which are part of this web service
     * within a range of dates
     * @param wbsId wbs_id to restrict query on (optional).  Not used if null
     * @param from start date formatted as short date format  (optional)
     *                          (ie 01/01/2003) Not used if null
     * @param to end date formatted as short date format (ie 01/01/2003) (optional)
     *           Not used if null
     * @return the web service transactions found by the query
     */
    public static GenWbsWtrTransaction [] getTransactions(String wbsId, String from, String to)
    {
        validateWBSConfig();

        // Each optional filter adds " WHERE " if it is the first condition and " AND " otherwise.
        // With no filters the query returns every transaction, newest first.
        StringBuffer query = new StringBuffer();
        query.append("SELECT * FROM wtr \n");
        boolean where = false;
        if (wbsId != null && wbsId.trim().length() > 0)
        {
            if (! where)
            {
                where = true;
                query.append(" WHERE ");
            }
            else
            {
                query.append(" AND ");
            }
            // the id is parsed as a number so that no SQL can be injected
            query.append("wtr_wbs_id = " + Integer.parseInt(wbsId.trim()) + " \n");
        }

        // An empty string, the literal "null", or a value starting with "-----" all mean that no
        // start date was given.
        if (from != null && (!"".equals(from)) && (!from.startsWith("-----")) && (!"null".equals(from)))
        {
            Date fromDateValue = null;
            try
            {
                // The date must match DateInputCtrl.dateOnlyFormat. A ParseException is wrapped in
                // an AustinException.
                fromDateValue = DateInputCtrl.dateOnlyFormat.parse(from);
            }
            catch (ParseException e)
            {
                throw new AustinException(e);
            }

            if (! where)
            {
                where = true;
                query.append(" WHERE ");
            }
            else
            {
                query.append(" AND ");
            }
            query.append("wtr_arrival_time >= ");
            query.append(SQLConstJava.formatDate(wbsCtx, fromDateValue));
            query.append("\n");
        }

        if (to != null && (!"".equals(to)) && (!to.startsWith("-----")) && (! "null".equals(to)))
        {
            Date toDateValue = null;
            try
            {
                toDateValue = DateInputCtrl.dateOnlyFormat.parse(to);
            }
            catch (ParseException e)
            {
                throw new AustinException(e);
            }

            // add 1 day to ensure the 'to' range is inclusive.  This has
            // to be done so that if the same date is passed in the
            // 'from' and 'to' parts of the query, that at least the
            // request from that date will be seen.
            Calendar cal = Calendar.getInstance();
            cal.setTime(toDateValue);
            // The upper bound is exclusive and one day later than the given date. For example,
            // from=01/01/2003 and to=01/01/2003 select arrivals on or after January 1 and before
            // January 2.
            cal.add(Calendar.DATE, 1);

            if (! where)
            {
                where = true;
                query.append(" WHERE ");
            }
            else
            {
                query.append(" AND ");
            }
            query.append("wtr_arrival_time < ");
            query.append(SQLConstJava.formatDate(wbsCtx, cal.getTime()));
            query.append(" \n ");
        }
        query.append(" ORDER BY wtr_arrival_time DESC");

        String sQuery = query.toString();
        logger.debug("Query is " + sQuery);

        return GenWbsWtrTransactionTable.execDynQuery(wbsCtx, sQuery);
    }


    /**
     * Placeholder for debugging to list the transactions
     */
    public void listTransactions()
    {
        validateWBSConfig();

        GenWbsWtrTransaction [] transactions =
            GenWbsWtrTransactionTable.getTransactionByWbsId(wbsCtx, getId());
        for (int i = 0; i < transactions.length; i++)
        {
            GenWbsWtrTransaction transaction = transactions[i];
                    // list the incoming and outgoing transaction documents
                    {
                        String incomingPath = transaction.getIncomingPath();
                        // Paths that are empty or null are skipped. Each stored document is
                        // written to System.out.
                        if (!"".equals(incomingPath) && incomingPath != null)
                        {
                            IDoc doc = wbsCtx.getDocStoreMgr().get(incomingPath);
                            doc.getContent(System.out);
                        }

                        incomingPath = transaction.getOutgoingPath();
                        if (!"".equals(incomingPath) && incomingPath != null)
                        {
                            IDoc doc = wbsCtx.getDocStoreMgr().get(incomingPath);
                            doc.getContent(System.out);
                        }
                    }

                    logger.debug("Date:" + transaction.getArrivalTime());
        }
    }

    public void dbInsert()
    {
        validateWBSConfig();

        GenWbsWbsWebserviceTable.insert(wbsCtx, m_dbWbs);
    }

    public void dbUpdate()
    {
        validateWBSConfig();

        GenWbsWbsWebserviceTable.updateAllById(wbsCtx, m_dbWbs);
    }

    /**
     * Save this web service after validation of the XML documents and script
     */
    public void save()
    {
        // Same as save(true): the WSDL is checked as well.
        save(true);
    }

    /** Save this web service. This method will only verify the validity 
     *  of the WSDL if bValidateWSDL is true.
     *  @param bValidateWSDL wether to validate the WSDL or not on save.
     */
    public void save(boolean bValidateWSDL)
    {
        // Checks run before any database transaction starts. Only name validation, deployment and
        // the insert or update run inside it.
        validateWBSConfig();

        // make sure that the protocol and style aren't bogus
        _validateProtocol();
        _validateStyle();

        // make sure that whatever was specified for the protocol and style
        // are valid choices for this service by the service implementation
        _validateProtocolVariables();

        // if static validation of the WSDL should be performed, do it now
        if(bValidateWSDL)
            _validateWSDL();

        // if the WSDD has been specified, validate it
        if (getWsddDocPath() != null && getWsddDocPath().trim().length() > 0)
        {
            // When an implementation class is set, the WSDD must agree with the name, class and
            // style of this service.
            _validateWSDD();
        }
        // if the wsdd hasn't been specified, create a dummy one just so
        // the docstore attribute is set properly
        else
        {
            // A fresh, unused docstore path receives an empty WSDD. An empty WSDD passes
            // _validateWSDD without any checks.
            String wsddDocPath = _getWsddDocPathForName(getName());
            IDoc wsddDoc = wbsCtx.getDocStoreMgr().create(wsddDocPath, false);
            wsddDoc.setContent("");
            setWsddDocPath(wsddDocPath);
        }

        // if this web service has a java implementation attached to it,
        // make sure the class can be loaded and an implementation script exists
        if (isJavaBased(false))
        {
            // if deployment of the web service has been requested,
            // we need to make sure that the java class exists in the
            // classpath.
            if(isDeployed() && ! isImplclassInstantiable())
            {
                // The class is only required to load when the service is to be deployed.
                throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_BAD_IMPLCLASS).toString());
            }

            // if there is no script path, create an empty script
            // to which we can point
            if (getImplScriptPath() == null || getImplScriptPath().trim().length() == 0)
            {
                // Gives Java-based services an empty script document, so that the existence check
                // in _validateImplScript passes.
                String implScriptPath = _getImplScriptPathForName(getName());
                IDoc implScript = wbsCtx.getDocStoreMgr().create(implScriptPath, false);
                implScript.setContent("");
                setImplScriptPath(implScriptPath);
            }
        }

        // Non-Java services must already have a script document at getImplScriptPath.
        _validateImplScript();

        wbsCtx.getDBContext().useTransaction();

        try
        {
            _validateName();
        }
        catch (AustinException e)
        {
            wbsCtx.getDBContext().rollback();
            throw e;
        }

        // Read before deploying, to choose between insert and update and to know which deployed
        // flag to restore on failure.
        GenWbsWbsWebservice dbWbs = GenWbsWbsWebserviceTable.getWebServiceByCompanyAndId(wbsCtx, wbsCtx.getCompanyId(), getId());
        try
        {
            _deploy(isDeployed());

            if (dbWbs == null)
                this.dbInsert();
            else
                this.dbUpdate();

            wbsCtx.getDBContext().commit();
        }
        catch (AustinException e)
        {
            // On failure the in-memory deployed flag goes back to the stored value, or to false
            // for a new service. The transaction is then rolled back, and a generic message
            // replaces the original exception.
            boolean deploying = this.isDeployed();
            if (dbWbs == null)
                this.setDeployed(false);
            else
                this.setDeployed("Y".equals(dbWbs.getDeployed()));

            wbsCtx.getDBContext().rollback();
            logger.error("Error saving web services", e);
            
            throw new AustinException((deploying ? "Deployment" :
                                      "Undeployment") + " failed");
        }

        // a newly inserted web service may still have an id of -1, so
        // re-query the database and reset the id based on what was inserted
        if (getId() == -1)
        {
            GenWbsWbsWebservice dbWbsForId =
                GenWbsWbsWebserviceTable.getWebServiceByName(wbsCtx, getName());
            if (dbWbsForId != null)
            {
                this.m_dbWbs.setId(dbWbsForId.getId());
            }
        }
    }

    /**
     Deletes this webservice.
     */
     public void delete()
     {
        validateWBSConfig();

        try
        {
            // The row is deleted only after undeployment succeeds. An undeploy failure leaves the
            // row in place.
            this._deploy(false);
        }
        catch (AustinException e)
        {
            throw new AustinException("Deletion of service '" + this.getName() +
                                      "' failed because it could not be undeployed.");
        }

        GenWbsWbsWebserviceTable.delByCompanyAndId(wbsCtx,
                                                   wbsCtx.getCompanyId(),
                                                   this.m_dbWbs.getId());
     }

     /**
      Returns the ID of this web service
      */
    public int getId() { return m_dbWbs.getId(); }

    public int getCmpId() { return m_dbWbs.getCmpId(); }
    public void setCmpId(int cmpId) { m_dbWbs.setCmpId(cmpId); }

    /**
      Returns the name of this web service
      */
    public String getName() { return m_dbWbs.getName(); }
    public void setName(String name) { m_dbWbs.setName(name); }

    /**
      Return the implementing Java class for this web service
      */
    public String getImplclass() { return m_dbWbs.getImplclass(); }
    public void setImplclass(String implclass) { m_dbWbs.setImplclass(implclass); }

    /**
      Returns the description of this web service
      */
    public String getDesc() { return m_dbWbs.getDesc(); }
    public void setDesc(String desc) { m_dbWbs.setDesc(desc); }

    /**
      Returns the base URL of this web service, built from the base URL
      of its protocol and the service name.
     */
    public String getUrl() { return _getUrlForProtocol(getProtocol(), getName()); }

    /**
     * Return the url of the wsdl
     * @return the url of the wsdl
     */
    public String getWsdlUrl() { return getUrl() + "?wsdl"; }

    /**
      Returns the path of the WSDL document for this web service in the
      doc store.
      */
    public String getWsdlDocPath() { return m_dbWbs.getWsdlDocPath(); }
    public void setWsdlDocPath(String wsdlDocPath) { m_dbWbs.setWsdlDocPath(wsdlDocPath); }

    /**
      Returns the path of the WSDD document for this web service in the
      doc store.
      */
    public String getWsddDocPath() { return m_dbWbs.getWsddDocPath(); }
    public void setWsddDocPath(String wsddDocPath) { m_dbWbs.setWsddDocPath(wsddDocPath); }

    /**
      Returns the network protocol being used by this web service.  At present,
      only the SOAP HTTP protocol is in use.
      */
    public String getProtocol()
    {
        // string handling is needed to remove the "auth_required" prefix from the 
        // value of the database field
        if (!isAuthRequired)
            return m_dbWbs.getProtocol();
        else 
        {
            if(m_dbWbs.getProtocol() != null)
                return m_dbWbs.getProtocol().substring(AUTH_REQUIRED_PREFIX.length());
            else 
                return null;
        }
        
    }
    public void setProtocol(String protocol)
    {
        // Callers pass the bare protocol. The prefix is added here according to the current flag.
        if(!isAuthRequired)
        {
            m_dbWbs.setProtocol(protocol);
        }
        else 
        {
            if(protocol != null)
                m_dbWbs.setProtocol(AUTH_REQUIRED_PREFIX + protocol);
            else 
                m_dbWbs.setProtocol(null);
        }
    }

    /**
     * Returns whether the web service require authentication
     */
    public boolean isAuthRequired() { return isAuthRequired;}
    
    /**
     * Sets whether the web service require authentication
     */
    public void setAuthRequired(boolean authRequired)
    { 
        if(authRequired != isAuthRequired)
        {
            // The protocol is read through getProtocol while the flag still has its old value, so
            // the old prefix is stripped correctly. The flag is changed last.
            String currProtocol = getProtocol();
            if(authRequired)
            {
                if(currProtocol != null)
                    m_dbWbs.setProtocol(AUTH_REQUIRED_PREFIX + currProtocol);
                else 
                    m_dbWbs.setProtocol(null);
            }
            else 
            {
                m_dbWbs.setProtocol(currProtocol);
            }
            
            isAuthRequired = authRequired;
        }
    }
       
    /**
      Returns the style of communication being used by this web service.
      At present, two styles are supported: RPC and document literal.
      */
    public String getStyle() { return m_dbWbs.getStyle(); }
    public void setStyle(String style) { m_dbWbs.setStyle(style); }

    /**
     * Gets the docstore path of the implementation script (ie the script for
     * calling the underlying functionality)
     * @return the path of the implementation script
     */
    public String getImplScriptPath() { return m_dbWbs.getImplScriptPath(); }
    public void setImplScriptPath(String implScriptPath)
    {
        m_dbWbs.setImplScriptPath(implScriptPath);
    }

    /**
      Returns true if transactions that are incoming to this web service
      are to be stored
    */
    public boolean getStoreIncoming()
    {
        // Only "Y" counts as true. Any other stored value, including null, reads as false.
        return "Y".equals(m_dbWbs.getStoreIncoming());
    }
    public void setStoreIncoming(boolean storeIncoming)
    {
        m_dbWbs.setStoreIncoming(storeIncoming ? "Y" : "N");
    }

    /**
      Returns true if transactions that are outgoing from this web service
      are to be stored
    */
    public boolean getStoreOutgoing() { return "Y".equals(m_dbWbs.getStoreOutgoing()); }
    public void setStoreOutgoing(boolean storeOutgoing) { m_dbWbs.setStoreOutgoing(storeOutgoing ? "Y" : "N");}

    /**
     * Controls whether the WebService should be deployed or undeployed on the
     * next save
     * @param deployed boolean
     */
    public void setDeployed(boolean deployed)
    {
        // Only changes the flag. Deployment or undeployment happens on the next save.
        logger.debug("Setting deployed to " + deployed + " for object " +
                     m_dbWbs.hashCode());
        m_dbWbs.setDeployed(deployed ? "Y" : "N");
    }

    /**
      Returns true if this web service was deployed.  Deployment and
      undeployment happens within the save method and are naturally coupled to
      the toggling of this flag.
      */
    public boolean isDeployed() { return "Y".equals(m_dbWbs.getDeployed()); }

    /**
     * Returns the 'implementation script' for this web service.
     * @return the impl_script from the docstore
     */
    public Script getImplScript()
    {
        validateWBSConfig();

        String scriptPath = getImplScriptPath();
        IDoc docScript = wbsCtx.getDocStoreMgr().get(scriptPath);
        if (docScript == null)
        {
            throw new AustinException("No script defined for web service " +
                                      getName() + ". Expected location was " +
                                      scriptPath);
        }
        // The script is parsed in JSP-like mode only when the document's ATTR_JSPLIKE attribute is
        // the string "true".
        boolean mode =
            "true".equals(docScript.getAttribute(DocAttrsEnum.ATTR_JSPLIKE_ENUM.db));
        Script script = Script.getScript(wbsCtx, docScript.getContentReader(),
                                         mode);
        return script;
    }

    /**
     * Returns true if this is a Java-based web service.
     * If checkInstantiable is true, this method will attempt to load
     * the implementing class to check for compilation errors and
     * that it is in the classpath
     *
     * @param checkInstantiable if true, will reflectively load the class
     * defined in getImplclass() to see if there are any compilation errors
     * or that that class doesn't even exist in the classpath
     * @return true if there is a java class defined for this web service
     */
    public boolean isJavaBased(boolean checkInstantiable)
    {
        // A blank or null implementation class means the service is not Java-based.
        if (getImplclass() != null && getImplclass().trim().length() > 0)
        {
            if(checkInstantiable)
                return isImplclassInstantiable();
            else
                return true;
        }
        else
            return false;
    }

    /**
     * Attempts to load the class defined in getImplClass() by using
     * reflection.  This method can be used to check for compilation errors
     * or whether the implclass even exists in the classpath of the current
     * thread
     * @return false if there was a problem with loading the implementation class
     */
    public boolean isImplclassInstantiable()
    {
        // Only loads and initializes the class, running its static initializers; no instance is
        // created. Any Throwable, such as a linkage error, counts as not instantiable.
        boolean ok = true;

        try
        {
            Class.forName(getImplclass());
        }
        catch (ClassNotFoundException cnfe)
        {
            ok = false;
        }
        catch (Throwable t)
        {
            ok = false;
        }

        return ok;
    }

    /**
     * Subclasses deploy when deploy is true and undeploy otherwise. They signal failure with
     * AustinException, which save and delete catch.
     */
    protected abstract void _deploy(boolean deploy);

    protected void _initialize(int id, int cmpId, String name, String implclass,
                               String desc, String wsdlDocPath,
                               String wsddDocPath, String protocol,
                               String style, String implScriptPath,
                               boolean storeIncoming, boolean storeOutgoing,
                               boolean deployed, boolean isAuthRequired)
    {
        // The flag is set before the record is built. The protocol is stored with
        // AUTH_REQUIRED_PREFIX when authentication is required. The URL and WSDL URL fields only
        // receive fixed placeholder text.
        this.isAuthRequired = isAuthRequired;
        // the URL and wsdl url fields only get placeholder values here
        m_dbWbs = new GenWbsWbsWebservice(id, cmpId, name, implclass, desc,
                                          "url", "wsdl url",
                                          wsdlDocPath, wsddDocPath, 
                                          isAuthRequired ? AUTH_REQUIRED_PREFIX + protocol : protocol, style,
                                          implScriptPath,
                                          storeIncoming ? "Y" : "N",
                                          storeOutgoing ? "Y" : "N",
                                          deployed ? "Y" : "N",
                                          isAuthRequired ? "Y" : "N");
    }

    /**
     Derived classes may override this function to verify that all protocol
     variables are valid for their particular protocol
     */
    protected void _validateProtocolVariables() {};

    private static String _getUrlForProtocol(String protocol, String name)
    {
        // getUrl passes the protocol without the prefix, so authentication does not change the
        // URL. The URL is the SOAP base URL, then "/", then the name.
        if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(protocol))
        {
            return SOAPWebService.getSoapBaseUrl() + "/" + name;
        }
        else
        {
            throw new AustinException("Tried to get default URL for " +
                                      "unknown protocol " + protocol);
        }
    }

    private static String _getWsdlDocPathForName(String name)
    {
        validateWBSConfig();

        // Appends a counter starting at 0 directly to the name, with no separator, and returns the
        // first path not yet in the docstore. For example, name "Foo" gives "Foo0", or "Foo1" if
        // "Foo0" is taken.
        String docpath = null;
        int index = 0;
        do
        {
            docpath = DirectoriesEnum.WBS_WSDL_DIR_ENUM.str + name + index++;
        }
        while (wbsCtx.getDocStoreMgr().get(docpath, false) != null);

        return docpath;
    }

    private static String _getWsddDocPathForName(String name)
    {
        validateWBSConfig();

        // Same numbering as the WSDL path, in the WSDD directory.
        String docpath = null;
        int index = 0;
        do
        {
            docpath = DirectoriesEnum.WBS_WSDD_DIR_ENUM.str + name + index++;
        }
        while (wbsCtx.getDocStoreMgr().get(docpath, false) != null);

        return docpath;
    }

    private static String _getImplScriptPathForName(String name)
    {
        validateWBSConfig();

        // Same numbering as the WSDL path, in the scripts directory.
        String docpath = null;
        int index = 0;
        do
        {
            docpath = DirectoriesEnum.WBS_SCRIPTS_DIR_ENUM.str + name + index++;
        }
        while (wbsCtx.getDocStoreMgr().get(docpath, false) != null);

        return docpath;
    }

    /**
     * Returns the url to the product center to access Wpc
     * @return the product_center_url from common.properties
     */
    public static String getTrigoUrl()
    {
        return trigoUrl;
    }

    private void _validateProtocol()
    {
        String protocol = getProtocol();
        if (WebServiceProtocolEnum.SOAP_HTTP_ENUM.db.equals(protocol))
            return;
        else
            throw new AustinException("Protocol '" + protocol + "' " +
                                      "is not a valid Web Service protocol.");
    }

    private void _validateStyle()
    {
        String style = getStyle();
        if (!WebServiceStyleEnum.SOAP_STYLE_RPC_ENCODED_ENUM.db.equals(style) &&
            !WebServiceStyleEnum.SOAP_STYLE_DOCUMENT_LITERAL_ENUM.db.equals(style))
        {
            throw new AustinException("Style '" + style + "' " +
                                      "is not a valid Web Service style.");
        }
    }

    private void _validateWSDL()
    {
        validateWBSConfig();

        // Every failure in this block, including a missing document, is logged at debug level and
        // reported as "WSDL is not valid XML".
        try
        {
            String scriptPath = getWsdlDocPath();
            IDoc docScript = wbsCtx.getDocStoreMgr().get(scriptPath);
            if (docScript == null)
            {
                throw new AustinException("Could not find WSDL in docstore; expected location was '" + scriptPath);
            }
            WebService._validateWSDL(docScript.getContent());
        }
        catch (Exception e)
        {
            logger.debug(e);
            throw new AustinException("WSDL is not valid XML");
        }
    }

    /** Attempts to parse the incoming string and if invalid XML can be
      * found, an exception will be thrown.
      */
    public static void _validateWSDL(String wsdlString)
    {
        // Only well-formedness is checked; the WSDL structure is not.
        try
        {
            Reader docReader = new BufferedReader(new StringReader(wsdlString));
            DOMParser parser = new DOMParser();
            // Must run before parse. External general and parameter entities and external DTDs are
            // not loaded while the document is read.
            disableExternalEntities(parser);

            parser.parse(new InputSource(docReader));

            // TODO: somehow verify that the WSDL is valid according to
            // the WSDL specification
        }
        catch (Exception e)
        {
            logger.debug(e);
            throw new AustinException("WSDL is not valid XML");
        }
    }

    private static void disableExternalEntities(DOMParser parser) throws SAXException
    {
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    private void _validateWSDD()
    {
        validateWBSConfig();

        // if there is no implementation class, then there is
        // nothing in the WSDD to validate against
        if(getImplclass() == null || getImplclass().trim().length() <= 0)
            return;

        String wsddPath = getWsddDocPath();
        if (wsddPath != null && wsddPath.trim().length() > 0)
        {
            IDoc docWSDD = wbsCtx.getDocStoreMgr().get(wsddPath);
            if (docWSDD != null)
            {
                String wsddString = docWSDD.getContent();
                WebService._validateWSDD(wsddString, this.getName(), this.getImplclass(), getStyle());
            }
        }
    }

    /**
     * Records each xmlns:p declaration under key p and a default xmlns declaration under "". A
     * later call overwrites earlier entries, so declarations on service take precedence over those
     * on deployment.
     */
    private static void updatePrefixes(HashMap prefixes, Node node)
    {
        NamedNodeMap nnm = node.getAttributes();
        for (int attr=0; attr < nnm.getLength();attr++)
        {
            Node n = nnm.item(attr);
            if ("xmlns".equals(n.getPrefix()) && n.getLocalName() != null &&
                W3C_XMLNS_NAMESPACE.equals(n.getNamespaceURI()))
            {
                prefixes.put(n.getLocalName(), n.getNodeValue());
            }
            if (n.getPrefix() == null && n.getLocalName().equals("xmlns") &&
                W3C_XMLNS_NAMESPACE.equals(n.getNamespaceURI()))
            {
                prefixes.put("", n.getNodeValue());
            }
        }
    }

    private static void validateAxisProvider(HashMap prefixes, String prefix,
                                             String provider, String style)
        throws AustinException
    {
        validateWBSConfig();

        // A prefix with no recorded declaration is rejected as a bad provider.
        String uri = (String)prefixes.get(prefix);
        if (uri != null)
        {
            // A slash is added before the comparison so that the provider namespace matches with
            // or without a trailing slash.
            if (!uri.endsWith("/"))
            {
                uri += "/";
            }

            if (AXIS_PROVIDER_NAMESPACE.equals(uri) &&
                (provider.equals(SOAPWebService.TRIGO_DOCUMENTPROVIDER_NAME) ||
                 provider.equals(SOAPWebService.TRIGO_RPCPROVIDER_NAME)))
            {
                // verify that the provider name matches the style
                if((WebServiceStyleEnum.SOAP_STYLE_DOCUMENT_LITERAL_ENUM.toString(wbsCtx).equals(style) && !provider.equals(SOAPWebService.TRIGO_DOCUMENTPROVIDER_NAME)) ||
               (WebServiceStyleEnum.SOAP_STYLE_RPC_ENCODED_ENUM.toString(wbsCtx).equals(style) && !provider.equals(SOAPWebService.TRIGO_RPCPROVIDER_NAME)))
                    throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_PROVIDER_MISMATCH).toString());
            }
            else
                throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_BAD_PROVIDER).toString());
        }
        else
            throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_BAD_PROVIDER).toString());
    }

    public static void removeComments(Node node)
    {
        if (node.getNodeType() != Node.COMMENT_NODE)
        {
            NodeList children = node.getChildNodes();
            // The child list is copied first because removing a comment from the live NodeList
            // would shift the indexes still to be visited.
            Node[] localchildren = new Node[children.getLength()];

            // make a local copy of the node list, because we might modify the node
            // list if we find a comment node
            for (int i=0;i<children.getLength();i++)
            {
                localchildren[i] = children.item(i);
            }

            for (int i=0;i<localchildren.length;i++)
            {
                removeComments(localchildren[i]);
            }
        }
        else
        {
            // A comment node is removed from its parent. Only non-comment nodes are searched for
            // children.
            node.getParentNode().removeChild(node);
        }
    }

    public static void _validateWSDD(String wsddString, String wsName,
                                     String implclass, String style)
    {
        validateWBSConfig();

        Document doc = null;
        // An empty or whitespace-only WSDD is accepted without any checks.
        if(wsddString.trim().length() > 0)
        {
            try
            {
                Reader docReader = new BufferedReader(new StringReader(wsddString));
                DOMParser parser = new DOMParser();
                disableExternalEntities(parser);
                parser.parse(new InputSource(docReader));
                doc = parser.getDocument();
            }
            catch (Exception e)
            {
                logger.debug(e);
                throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_NOT_VALID_XML).toString());
            }
            if (doc == null)
            {
                throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_PARSE_FAILURE).toString());
            }

            // remove all comments.  validating comments doesn't
            // make much sense anyway
            removeComments(doc);

            // there must be exactly one root element, an element from
            // the Axis WSDD namespace with a local name of "deployment"
            NodeList rootList = doc.getChildNodes();
            // A document type declaration is also a child of the document, so a WSDD that carries
            // one fails this check.
            if (rootList.getLength() != 1)
                throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_MUST_HAVE_ONE_ROOT).toString());
            Element root = (Element)rootList.item(0);
            if (!AXIS_NAMESPACE.equals(root.getNamespaceURI()))
                throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_BAD_NAMESPACE).toString());
            if (!"deployment".equals(root.getLocalName()))
                throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_NOT_DEPLOY).toString());

            // <deployment> may indirectly have namespace declarations, so
            // we'll save their prefixes since we'll need to use when validating
            // the provider attribute
            HashMap prefixes = new HashMap();
            updatePrefixes(prefixes, root);

            // there must be exactly one <service> element and the name
            // attribute must match that of the web service
            NodeList serviceList = root.getElementsByTagNameNS(AXIS_NAMESPACE, "service");
            if (serviceList.getLength() != 1)
                throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_MUST_HAVE_ONE_SERVICE).toString());
            Element service = (Element)serviceList.item(0);
            // getAttribute returns "" when the attribute is absent, so a missing name fails unless
            // wsName is empty.
            if (!service.getAttribute("name").equals(wsName))
                throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_NAME_MISMATCH).toString());

            // service has an additional indirect namespace that needs to be
            // added to the prefixes
            updatePrefixes(prefixes, service);

            // validate the provider attribute.  if a provider prefix is used,
            // it is resolved through the collected prefixes; otherwise the
            // default prefix is used
            String provider = service.getAttribute("provider");
            // The provider is split at the first colon. For example, "p:X" gives prefix "p" and
            // local name "X". A provider without a colon is resolved through the default namespace
            // "".
            if (provider.indexOf(':') != -1 &&
                provider.indexOf(':') != provider.length())
            {
                String prefix = provider.substring(0, provider.indexOf(':'));
                String nprovider = provider.substring(provider.indexOf(':') + 1,
                                                      provider.length());
                WebService.validateAxisProvider(prefixes, prefix, nprovider, style);
            }
            else
            {
                WebService.validateAxisProvider(prefixes, "", provider, style);
            }

            NodeList paramList = service.getElementsByTagNameNS(AXIS_NAMESPACE, "parameter");

            // Only parameters named "className" are checked, and each must equal implclass
            // exactly. All other parameters are ignored.
            for (int paramIdx=0;paramIdx < paramList.getLength();paramIdx++)
            {
                Element param = (Element)paramList.item(paramIdx);
                String name = param.getAttribute("name");
                String value = param.getAttribute("value");
                if (name.equals("className"))
                {
                    if (!value.equals(implclass))
                        throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_WSDD_BAD_IMPLCLASS).toString());
                }
            }
        }
    }

    private void _validateImplScript()
    {
        validateWBSConfig();

        String scriptPath = getImplScriptPath();
        IDoc docScript = wbsCtx.getDocStoreMgr().get(scriptPath);
        if (docScript == null)
        {
            throw new AustinException("Could not find implementation script in docstore; expected location was '" + scriptPath);
        }
        // A service may have a non-empty script or a Java implementation class, but not both.
        if (docScript.getContent().trim().length() > 0 && isJavaBased(false))
        {
            throw new AustinException(getContextForWebServices().getMessage(ResourceList.WBS_INFO_JAVA_AND_SCRIPT).toString());
        }
    }

    private void _validateName()
    {
        // The trimmed name is written back, so the stored name never has leading or trailing
        // whitespace.
        String name = getName().trim();
        setName(name);
        if ("".equals(name))
        {
            throw new AustinException("Web Service Name is empty");
        }
        for (int i = 0; i < name.length(); i++)
        {
            if (Character.isWhitespace(name.charAt(i)))
            {
                throw new AustinException("A Web Service Name may not contain whitespace");
            }
        }
        WebService wbs = WebService.getWebServiceByName(name);
        if (wbs != null)
        {
            // it's ok to have a web service with the same name, as long as that
            // service matches this current one
            if (wbs.getId() != this.getId())
            {
                if (wbs.getCmpId() != getCmpId())
                {
                    throw new AustinException("A Web Service with the name '" + name +
                                              "'has already been created in another company ");
                }

                throw new AustinException("A Web Service with the name '" + name +
                                          "' already exists");
            }
        }
    }

    /**
     * Returns the context being used for session Web Services
     * @return the context being used for session Web Services
     */
    public static AustinContext getContextForWebServices()
    {
        validateWBSConfig();
        return wbsCtx;
    }

    public String toString() { return m_dbWbs.toString(); }

    private static void validateWBSConfig()
    {
        // Fast path: both values are already set, normally by the static initializer.
        if (wbsCtx != null && trigoUrl != null)
        {
            return;
        }

        // Each missing setting is logged separately before the single exception is thrown.
        if (wbsCtx == null)
        {
            String companyCode = Configuration.getValue("soap_company");
            String userName = Configuration.getValue("soap_user");
            boolean company = true;
            boolean user = true;
            if (companyCode == null || companyCode.trim().length() == 0)
            {
                company = false;
                logger.error("soap_company is not set correctly in common.properties");
            }
            if (userName == null || userName.trim().length() == 0)
            {
                user = false;
                logger.error("soap_user is not set correctly in common.properties");
            }
            if (company && user)
            {
                try
                {
                    wbsCtx = AustinContext.getInitializedContext(companyCode, userName);
                }
                catch (AustinException e)
                {
                    logger.error("Error obtaining context for web services using soap_user (" + userName + "), soap_company(" +
                                 companyCode + ")", e);
                    throw new AustinException("WPC SOAP needs to be configured with a valid company and username");
                }
            }
            else
            {
                throw new AustinException("WPC SOAP needs to be configured" + " with a valid company and username");
            }
        }

        if (trigoUrl == null)
        {
            trigoUrl = Configuration.getValue(PRODUCT_CENTER_URL_PROPERTY);
            if (trigoUrl == null || trigoUrl.trim().length() == 0)
            {
                trigoUrl = System.getProperty("trigo_url");
            }
    
            if (trigoUrl == null || trigoUrl.trim().length() == 0)
            {
                logger.error(""+PRODUCT_CENTER_URL_PROPERTY+" is not set correctly in common.properties");

                throw new AustinException("Property '" + PRODUCT_CENTER_URL_PROPERTY +
                                          "' needs to be set.");
            }
    
             // Same normalization as in the static initializer: trimmed, with one trailing slash
             // removed.
             trigoUrl = trigoUrl.trim();
             if (trigoUrl.endsWith("/"))
                trigoUrl = trigoUrl.substring(0, trigoUrl.length() -1);
        }
    }
}
