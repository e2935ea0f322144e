package com.ibm.ccd.common.context;

import com.ibm.ccd.common.context.common.DBContext;
import com.ibm.ccd.common.context.common.DateContext;
import com.ibm.ccd.common.context.common.EventContext;
import com.ibm.ccd.common.context.common.GUIContext;
import com.ibm.ccd.common.context.common.LocalContext;
import com.ibm.ccd.common.context.common.LocaleContext;
import com.ibm.ccd.common.context.common.SecurityContext;
import com.ibm.ccd.common.context.common.SessionContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.context.interfaces.IDateContext;
import com.ibm.ccd.common.context.interfaces.IEventContext;
import com.ibm.ccd.common.context.interfaces.IGUIContext;
import com.ibm.ccd.common.context.interfaces.ILocalContext;
import com.ibm.ccd.common.context.interfaces.ISecurityContext;
import com.ibm.ccd.common.context.interfaces.ISessionContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.AustinMessage;
import com.ibm.ccd.common.locale.AustinPage;
import com.ibm.ccd.common.locale.MessageBundle;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.SubMenu2;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.EncryptionUtil;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.concurrency.common.LockMgr;
import com.ibm.ccd.concurrency.interfaces.ILockMgr;
import com.ibm.ccd.connectivity.common.QueueMgr;
import com.ibm.ccd.content.common.CatalogMgr;
import com.ibm.ccd.content.common.CtgViewMgr;
import com.ibm.ccd.content.common.LkpMgr;
import com.ibm.ccd.content.interfaces.ICatalogMgr;
import com.ibm.ccd.content.interfaces.ICtgViewMgr;
import com.ibm.ccd.content.interfaces.ILkpMgr;
import com.ibm.ccd.docstore.common.DocStoreMgr;
import com.ibm.ccd.docstore.interfaces.IDocStoreMgr;
import com.ibm.ccd.element.common.EntryProcessorStatusMgr;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.interfaces.IPerfLog;
import com.ibm.ccd.rendering.common.RenderingMgr;
import com.ibm.ccd.rendering.interfaces.IRenderingMgr;
import com.ibm.ccd.serialized.common.DBDrivenSequenceGenerator;
import com.ibm.ccd.serialized.common.ISequenceGenerator;
import com.ibm.ccd.workflow.common.WorkflowMgr;
import com.ibm.ccd.workflow.interfaces.IWorkflowMgr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The context every piece of work runs in: who is logged in (security context), the database
 * connection and transaction (DB context), the user's locale with its messages, images and pages,
 * the GUI state, dates, session objects and the managers of catalogs, views, lookup tables,
 * locks, workflows, documents and queues.
 *
 * A context is cheap to create: each sub-context and manager is made on first use and bound to
 * this context with its initContext. The pages keep one per HTTP session as the session bean
 * "ctx" (made through Beans.instantiate, hence the public no-arg constructor), services and
 * commands make one with getInitializedContext. The sub-contexts are not serialized: a context
 * read back from a stream starts again with no user logged in.
 */
public class AustinContext implements Serializable {


    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(AustinContext.class.getName());

    /**
     * Every context alive in this JVM, for getStatus. Weak keys: a context that is no longer used
     * anywhere drops out of the map by itself.
     */
    private static final Map s_liveContexts = new WeakHashMap();

    private static int s_iCreated = 0;

    /** Default delimiter between category names in a category's display path. */
    public static final String DEFAULT_CATEGORY_DISPLAY_PATH_DELIMITER = "/";

    // sub-contexts
    /**
     * The DB context of each thread that uses this context (weak keys: a thread that ended drops
     * out), so that a transaction one thread holds open is never another thread's.
     */
    private transient Map m_dbContexts;
    private transient ISecurityContext m_securityContext;
    private transient IGUIContext m_guiContext;
    private transient IDateContext m_dateContext;
    private transient ILocalContext m_localContext;
    private transient LocaleContext m_localeContext;
    private transient ISessionContext m_sessionContext;
    private transient IEventContext m_eventContext;
    private transient IPerfLog m_perfLog;

    // managers
    private transient ICatalogMgr m_catalogMgr;
    private transient ICtgViewMgr m_ctgViewMgr;
    private transient ILkpMgr m_lkpMgr;
    private transient ILockMgr m_lockMgr;
    private transient IWorkflowMgr m_workflowMgr;
    private transient IDocStoreMgr m_docStoreMgr;
    private transient IRenderingMgr m_renderingMgr;
    private transient QueueMgr m_queueMgr;
    private transient ISequenceGenerator m_sequenceGenerator;
    private transient EntryProcessorStatusMgr m_entryProcessorStatusMgr;

    /** Page validity: a page clears it when the user may not see the page, and sets it again. */
    private boolean m_bValid = true;

    /** True while a script runs in this context. */
    private transient boolean m_bInScript = false;

    /** True while this context processes a workflow event. */
    private transient boolean m_bProcessingWorkflowEvent = false;

    private final Date m_dCreated = new Date();

    public AustinContext() {
        synchronized (s_liveContexts) {
            s_liveContexts.put(this, null);
            s_iCreated++;
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        synchronized (s_liveContexts) {
            s_liveContexts.put(this, null);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Construction for services and commands
    ///////////////////////////////////////////////////////////////////////////

    /**
     * A new context logged in as the named user of the company with this code, without a
     * password. Throws AustinException when the company or the user is unknown or the user is
     * inactive.
     */
    public static AustinContext getInitializedContext(String companyCode, String userName) throws AustinException {
        AustinContext ctx = new AustinContext();
        boolean bOk;
        try {
            bOk = ctx.getSecurityContext().initializeUser(companyCode, userName);
        } catch (AustinException e) {
            ctx.cleanUp();
            throw e;
        } catch (RuntimeException e) {
            ctx.cleanUp();
            throw new AustinException("Could not log in user <" + userName + "> of company <" + companyCode + ">", e);
        }
        if (!bOk) {
            ctx.cleanUp();
            throw new AustinException("Could not log in user <" + userName + "> of company <" + companyCode + ">");
        }
        return ctx;
    }

    /**
     * One line per context alive in this JVM (who is logged in, to which company, since when,
     * and whether it holds a transaction), after a count of the contexts made so far.
     */
    public static String getStatus() {
        ArrayList alContexts;
        int iCreated;
        synchronized (s_liveContexts) {
            alContexts = new ArrayList(s_liveContexts.keySet());
            iCreated = s_iCreated;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("AustinContexts: ").append(alContexts.size()).append(" alive, ")
          .append(iCreated).append(" created\n");
        for (Iterator it = alContexts.iterator(); it.hasNext(); ) {
            AustinContext ctx = (AustinContext) it.next();
            if (null == ctx) continue;
            sb.append("  ").append(ctx.toString()).append('\n');
        }
        return sb.toString();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("AustinContext@").append(Integer.toHexString(System.identityHashCode(this)));
        ISecurityContext sec = m_securityContext;
        if (null != sec && sec.isValid()) {
            sb.append(" user=").append(sec.getUsername())
              .append(" company=").append(sec.getEffCmpCode());
        } else {
            sb.append(" (no user)");
        }
        sb.append(" since ").append(m_dCreated);
        synchronized (this) {
            Iterator it = (null == m_dbContexts) ? null : m_dbContexts.values().iterator();
            while (null != it && it.hasNext()) {
                if (((IDBContext) it.next()).inTransaction()) {
                    sb.append(" [in transaction]");
                    break;
                }
            }
        }
        return sb.toString();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Sub-contexts
    ///////////////////////////////////////////////////////////////////////////

    public synchronized ISecurityContext getSecurityContext() {
        if (null == m_securityContext) {
            SecurityContext sec = new SecurityContext();
            m_securityContext = sec;
            sec.initContext(this);
        }
        return m_securityContext;
    }

    public synchronized IDBContext getDBContext() {
        if (null == m_dbContexts) {
            m_dbContexts = new WeakHashMap();
        }
        IDBContext db = (IDBContext) m_dbContexts.get(Thread.currentThread());
        if (null == db) {
            db = new DBContext(this);
            m_dbContexts.put(Thread.currentThread(), db);
        }
        return db;
    }

    public synchronized IGUIContext getGUIContext() {
        if (null == m_guiContext) {
            GUIContext gui = new GUIContext();
            m_guiContext = gui;
            gui.initContext(this);
        }
        return m_guiContext;
    }

    public synchronized IDateContext getDateContext() {
        if (null == m_dateContext) {
            DateContext date = new DateContext();
            m_dateContext = date;
            date.initContext(this);
        }
        return m_dateContext;
    }

    public synchronized ILocalContext getLocalContext() {
        if (null == m_localContext) {
            LocalContext local = new LocalContext();
            m_localContext = local;
            local.initContext(this);
        }
        return m_localContext;
    }

    public synchronized LocaleContext getLocaleContext() {
        if (null == m_localeContext) {
            LocaleContext locale = new LocaleContext();
            m_localeContext = locale;
            locale.initContext(this);
        }
        return m_localeContext;
    }

    public synchronized ISessionContext getSessionContext() {
        if (null == m_sessionContext) {
            SessionContext session = new SessionContext();
            m_sessionContext = session;
            session.initContext(this);
        }
        return m_sessionContext;
    }

    public synchronized IEventContext getEventContext() {
        if (null == m_eventContext) {
            EventContext event = new EventContext();
            m_eventContext = event;
            event.initContext(this);
        }
        return m_eventContext;
    }

    public synchronized IPerfLog getPerfLog() {
        if (null == m_perfLog) {
            AustinPerformance perf = new AustinPerformance();
            m_perfLog = perf;
            perf.initContext(this);
        }
        return m_perfLog;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Managers
    ///////////////////////////////////////////////////////////////////////////

    public synchronized ICatalogMgr getCatalogMgr() {
        if (null == m_catalogMgr) {
            CatalogMgr mgr = new CatalogMgr();
            m_catalogMgr = mgr;
            mgr.initContext(this);
        }
        return m_catalogMgr;
    }

    public synchronized ICtgViewMgr getCtgViewMgr() {
        if (null == m_ctgViewMgr) {
            CtgViewMgr mgr = new CtgViewMgr();
            m_ctgViewMgr = mgr;
            mgr.initContext(this);
        }
        return m_ctgViewMgr;
    }

    public synchronized ILkpMgr getLkpMgr() {
        if (null == m_lkpMgr) {
            LkpMgr mgr = new LkpMgr();
            m_lkpMgr = mgr;
            mgr.initContext(this);
        }
        return m_lkpMgr;
    }

    /**
     * The lock manager is bound to the thread that first asks for it (LockMgr keeps that
     * thread's name for the locks it writes).
     */
    public synchronized ILockMgr getLockMgr() {
        if (null == m_lockMgr) {
            m_lockMgr = new LockMgr(this);
        }
        return m_lockMgr;
    }

    public synchronized IWorkflowMgr getWorkflowMgr() {
        if (null == m_workflowMgr) {
            WorkflowMgr mgr = new WorkflowMgr();
            m_workflowMgr = mgr;
            mgr.initContext(this);
        }
        return m_workflowMgr;
    }

    public synchronized IDocStoreMgr getDocStoreMgr() {
        if (null == m_docStoreMgr) {
            DocStoreMgr mgr = new DocStoreMgr();
            m_docStoreMgr = mgr;
            mgr.initContext(this);
        }
        return m_docStoreMgr;
    }

    public synchronized IRenderingMgr getRenderingMgr() {
        if (null == m_renderingMgr) {
            RenderingMgr mgr = new RenderingMgr();
            m_renderingMgr = mgr;
            mgr.initContext(this);
        }
        return m_renderingMgr;
    }

    public synchronized QueueMgr getQueueMgr() {
        if (null == m_queueMgr) {
            QueueMgr mgr = new QueueMgr();
            m_queueMgr = mgr;
            mgr.initContext(this);
        }
        return m_queueMgr;
    }

    public synchronized ISequenceGenerator getSequenceGenerator() {
        if (null == m_sequenceGenerator) {
            m_sequenceGenerator = new DBDrivenSequenceGenerator(this);
        }
        return m_sequenceGenerator;
    }

    public synchronized EntryProcessorStatusMgr getEntryProcessorStatusMgr() {
        if (null == m_entryProcessorStatusMgr) {
            EntryProcessorStatusMgr mgr = new EntryProcessorStatusMgr();
            m_entryProcessorStatusMgr = mgr;
            mgr.initContext(this);
        }
        return m_entryProcessorStatusMgr;
    }

    ///////////////////////////////////////////////////////////////////////////
    // User and company
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The effective company: the one the user works in, which a user of the system company may
     * switch (setEffCmpUsingId / setEffCmpUsingCode).
     */
    public int getCompanyId() {
        return getSecurityContext().getEffCmpId();
    }

    /**
     * True when the logged-in user belongs to the system company (Const.AUSTIN_ID), whose users
     * may work in every company.
     */
    public boolean isAustin() {
        ISecurityContext sec = getSecurityContext();
        return sec.isValid() && sec.getCompanyId() == Const.AUSTIN_ID;
    }

    /**
     * Logs in the user named by the auto-login parameter (EncryptionUtil.TRIGO_LOGIN) of the
     * request, if it carries one whose checks pass. The URL checked is the request's URI with its
     * query string, the form the link was made from (EncryptionUtil.getFullLoginString).
     */
    public boolean initializeContextFromRequest(HttpServletRequest request) {
        if (null == request) return false;
        StringBuffer sbUrl = new StringBuffer(request.getRequestURI());
        String sQuery = request.getQueryString();
        if (null != sQuery && sQuery.length() > 0) {
            sbUrl.append('?').append(sQuery);
        }
        boolean bRes = EncryptionUtil.initializeContextUsingLoginInfo(this, sbUrl.toString());
        if (bRes) {
            // what was cached for a previous user must not serve this one
            cleanContextForNewUser();
        }
        return bRes;
    }

    public boolean isValid() {
        return m_bValid;
    }

    public void setValid(boolean bValid) {
        m_bValid = bValid;
    }

    public void setIsInScript(boolean bInScript) {
        m_bInScript = bInScript;
    }

    public boolean isInScript() {
        return m_bInScript;
    }

    public void setProcessingWorkflowEvent(boolean bProcessing) {
        m_bProcessingWorkflowEvent = bProcessing;
    }

    public boolean isProcessingWorkflowEvent() {
        return m_bProcessingWorkflowEvent;
    }

    /**
     * Delimiter put between category names in a category's display path: the setting
     * category_display_path_delimiter, "/" by default.
     */
    public String getCategoryDisplayPathDelimiter() {
        String sDelimiter = Configuration.getValue("category_display_path_delimiter", DEFAULT_CATEGORY_DISPLAY_PATH_DELIMITER);
        return (null == sDelimiter || sDelimiter.length() == 0) ? DEFAULT_CATEGORY_DISPLAY_PATH_DELIMITER : sDelimiter;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Messages, images and pages (in the user's locale)
    ///////////////////////////////////////////////////////////////////////////

    public AustinMessage getMessage(int iMessageId) {
        return getLocaleContext().getMessageBundle().getMessage(iMessageId);
    }

    public String getMessage(int iMessageId, Object[] aoArgs) {
        return getLocaleContext().getMessage(iMessageId, aoArgs);
    }

    public MessageBundle.Image getImage(int iImageId) {
        return getLocaleContext().getImage(iImageId);
    }

    /**
     * The image whose HTML tag carries the given name (for scripts of the page to find it).
     */
    public MessageBundle.Image getImage(int iImageId, String sName) {
        return getLocaleContext().getImage(iImageId, sName);
    }

    public MessageBundle.Map getMap(int iMapId) {
        return getLocaleContext().getMap(iMapId);
    }

    public String getImageSrc(int iImageId) {
        MessageBundle.Image img = getImage(iImageId);
        return (null == img) ? "" : img.getSrc();
    }

    public String getImageAlt(int iImageId) {
        MessageBundle.Image img = getImage(iImageId);
        return (null == img) ? "" : img.getAlt();
    }

    /**
     * The image's HTML tag with its own size.
     */
    public String getImageString(int iImageId) {
        return getImageString(iImageId, null, -1, -1, null, -1, null);
    }

    /**
     * The image's HTML tag with the given width and height (-1: not given) and alignment.
     */
    public String getImageString(int iImageId, int iWidth, int iHeight, String sAlign) {
        return getImageString(iImageId, null, iWidth, iHeight, sAlign, -1, null);
    }

    /**
     * The image's HTML tag with the given width, height and border.
     */
    public String getImageString(int iImageId, int iWidth, int iHeight, int iBorder) {
        return getImageString(iImageId, null, iWidth, iHeight, null, iBorder, null);
    }

    /**
     * The image's HTML tag with the given size and alignment, and more attributes (e.g.
     * "name='x' onClick='...'") written into the tag.
     */
    public String getImageString(int iImageId, int iWidth, int iHeight, String sAlign, String sMoreAttributes) {
        return getImageString(iImageId, null, iWidth, iHeight, sAlign, -1, sMoreAttributes);
    }

    /**
     * The image's HTML tag with an alternative text of its own (null or "": the image's), size,
     * alignment and border.
     */
    public String getImageString(int iImageId, String sAlt, int iWidth, int iHeight, String sAlign, int iBorder) {
        return getImageString(iImageId, sAlt, iWidth, iHeight, sAlign, iBorder, null);
    }

    private String getImageString(int iImageId, String sAlt, int iWidth, int iHeight, String sAlign, int iBorder, String sMore) {
        MessageBundle.Image img = getImage(iImageId);
        String sSrc = (null == img) ? "" : img.getSrc();
        if (null == sAlt || sAlt.length() == 0) {
            sAlt = (null == img) ? "" : img.getAlt();
        }
        StringBuffer sb = new StringBuffer("<img src='").append(sSrc).append("'");
        sb.append(" alt='").append(StringUtils.escapeForHTML(sAlt)).append("' title='").append(StringUtils.escapeForHTML(sAlt)).append("'");
        if (iWidth >= 0) sb.append(" width=").append(iWidth);
        if (iHeight >= 0) sb.append(" height=").append(iHeight);
        if (null != sAlign && sAlign.length() > 0) sb.append(" align='").append(sAlign).append("'");
        sb.append(" border=").append(iBorder >= 0 ? iBorder : 0);
        if (null != sMore && sMore.length() > 0) sb.append(' ').append(sMore);
        sb.append('>');
        return sb.toString();
    }

    public AustinPage getPage(int iPageId) {
        return getLocaleContext().getPage(iPageId);
    }

    public String getPageURL(int iPageId) {
        AustinPage page = getPage(iPageId);
        return (null == page) ? "" : page.getURL();
    }

    /**
     * URL of the page with this id name (as a layout page names its main page).
     */
    public String getPageURL(String sPageId) {
        AustinPage page = getLocaleContext().getPage(sPageId);
        return (null == page) ? "" : page.getURL();
    }

    public String getPageTitle(int iPageId) {
        AustinPage page = getPage(iPageId);
        return (null == page) ? "" : page.getTitle();
    }

    /**
     * The page's id name, e.g. "PAGE_OBJ_MY_HOME"; its view right is the object action of that
     * name + "__view".
     */
    public String getPageId(int iPageId) {
        AustinPage page = getPage(iPageId);
        return (null == page) ? "" : page.getId();
    }

    public String getPageName(int iPageId) {
        AustinPage page = getPage(iPageId);
        return (null == page) ? "" : page.getName();
    }

    /**
     * Name of the page with this id name (as a layout page names its main page).
     */
    public String getPageName(String sPageId) {
        AustinPage page = getLocaleContext().getPage(sPageId);
        return (null == page) ? "" : page.getName();
    }

    public boolean getPageAddFlag(int iPageId) {
        AustinPage page = getPage(iPageId);
        return null != page && page.getAddFlag();
    }

    /**
     * True for a page only users of the system company may see (see isAustin).
     */
    public boolean getPageAustinOnlyFlag(int iPageId) {
        AustinPage page = getPage(iPageId);
        return null != page && page.getAustinOnlyFlag();
    }

    public SubMenu2 getMenu(int iPageId) {
        return getLocaleContext().getMenu(iPageId);
    }

    /**
     * Name of the color scheme of the page's menu.
     */
    public String getPageColorScheme(int iPageId) {
        SubMenu2 menu = getMenu(iPageId);
        return (null == menu) ? null : menu.getColorSchemeName();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Clean-up
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Ends the work of this context in the calling thread: rolls back a transaction it left open,
     * gives back its connection and the thread's locks, and sends the events held in memory.
     */
    public void cleanUp() {
        IDBContext db;
        IEventContext event;
        synchronized (this) {
            db = (null == m_dbContexts) ? null : (IDBContext) m_dbContexts.get(Thread.currentThread());
            event = m_eventContext;
        }
        if (null != event) {
            try {
                event.flush();
            } catch (Throwable t) {
                logger.warn("Could not flush events: " + t);
            }
        }
        if (null != db) {
            try {
                db.cleanUp();
            } catch (Throwable t) {
                logger.error("Could not clean up the db context", t);
            }
        }
    }

    /**
     * Drops what was read for the user or company the context worked for before: the managers'
     * caches, the session objects, the page values, the messages of the old locale and the
     * user's GUI. The security and DB contexts stay.
     */
    public synchronized void cleanContextForNewUser() {
        m_catalogMgr = null;
        m_ctgViewMgr = null;
        m_lkpMgr = null;
        m_workflowMgr = null;
        m_docStoreMgr = null;
        m_renderingMgr = null;
        m_queueMgr = null;
        m_entryProcessorStatusMgr = null;
        if (null != m_sessionContext) {
            m_sessionContext.cleanUp();
        }
        m_sessionContext = null;
        m_localContext = null;
        m_guiContext = null;
        m_dateContext = null;
        m_localeContext = null;
        m_bValid = true;
    }

    /**
     * Called when the user's session ends: cleans up, then logs the user out and forgets all
     * that was read for him.
     */
    public void cleanUpContextForLogout() {
        cleanUp();
        synchronized (this) {
            if (null != m_securityContext) {
                m_securityContext.cleanUp();
            }
            cleanContextForNewUser();
            m_perfLog = null;
            m_lockMgr = null;
            m_eventContext = null;
        }
    }
}
