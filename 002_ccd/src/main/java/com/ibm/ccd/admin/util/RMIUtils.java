package com.ibm.ccd.admin.util;

import com.ibm.ccd.admin.interfaces.IRemoteSvc;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AdminCheckEnum;
import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TrigoModule;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * RMI for the services: each service binds itself in the RMI registry of its host, under
 * "<type>/<short name>"; its full name is "//<host>:<registry port>/<type>/<short name>". The
 * hosts of the cluster, with the port of their registry and the short name of their admin
 * service, come from admin_properties.xml (in the etc directory):
 *
 * <pre>
 * &lt;admin_properties&gt;
 *     &lt;host name="localhost" rmi_port="1099" admin="admin"/&gt;
 * &lt;/admin_properties&gt;
 * </pre>
 *
 * A host without rmi_port uses the rmi_registry_port key (1099 by default), one without admin
 * uses "admin", the name bin/go/svc.sh gives an admin service started without --svc_name; with no
 * file the cluster is this host alone. The registry of this host is created by the first service that
 * finds none running. A service is bound on the port of its &lt;svc&gt;_rmi_port key (see
 * SvcUtils.getCurrentRmiPort).
 */
public class RMIUtils
{

    private static Logger logger = Logger.getLogger(RMIUtils.class.getName());

    public static final String ADMIN_PROPERTIES_FILE = "admin_properties.xml";
    public static final int DEFAULT_REGISTRY_PORT = Registry.REGISTRY_PORT;
    public static final String DEFAULT_ADMIN_SHORT_NAME = AdminSvcTypeEnum.ADMIN_ENUM.getNonLocalizedString();

    /** the type set by setSvcTypeAndName */
    private static AdminSvcTypeEnum s_svcType = null;

    /** the registry this JVM created, kept so that it lives as long as the JVM */
    private static Registry s_createdRegistry = null;

    /** service (Remote) to the full name it is bound under */
    private static final Map s_boundSvcs = new HashMap();

    /** host name to {rmi port (Integer), admin short name}, read once */
    private static Map s_hosts = null;

    private RMIUtils()
    {
    }

    // ------------------------------------------------------------------ the service of this JVM

    /**
     * Sets the type and name of the service of this JVM (the svc_type and, when it is not given,
     * svc_name properties), then makes the type the current module, which checks the licence of
     * this service type: with no valid key the JVM stops there.
     */
    public static void setSvcTypeAndName(AdminSvcTypeEnum type)
    {
        s_svcType = type;
        System.setProperty("svc_type", type.getNonLocalizedString());
        String sName = System.getProperty("svc_name");
        if (null == sName || 0 == sName.length())
        {
            System.setProperty("svc_name", type.getNonLocalizedString());
        }
        TrigoModule.setModule(type.getNonLocalizedString());
    }

    /**
     * @return the type set by setSvcTypeAndName, else the one of the svc_type property, or null
     */
    public static AdminSvcTypeEnum getSvcType()
    {
        if (null != s_svcType)
        {
            return s_svcType;
        }
        return AdminSvcTypeEnum.getEnumFromStrValue(SvcUtils.getCurrentSvcType());
    }

    // ------------------------------------------------------------------ hosts

    private static synchronized Map getHosts()
    {
        if (null != s_hosts)
        {
            return s_hosts;
        }
        Map hosts = new java.util.LinkedHashMap();
        // looked up as findFileInEtc does, but a missing file only leaves the local host
        String sFile = Const.CCD_ETC_DIR + "/" + SvcUtils.getCurrentSvcShortName() + "/" + ADMIN_PROPERTIES_FILE;
        if (!new File(sFile).exists())
        {
            sFile = SvcUtils.findFileInEtc(ADMIN_PROPERTIES_FILE, false);
        }
        if (null != sFile && new File(sFile).exists())
        {
            try
            {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(sFile));
                NodeList nl = doc.getElementsByTagName("host");
                for (int i = 0; i < nl.getLength(); i++)
                {
                    Element e = (Element) nl.item(i);
                    String sName = e.getAttribute("name").trim();
                    if (0 == sName.length())
                    {
                        sName = e.getTextContent().trim();
                    }
                    if (0 == sName.length()) continue;
                    int iPort = StringUtils.checkInt(e.getAttribute("rmi_port"), getDefaultRegistryPort());
                    String sAdmin = StringUtils.checkString(e.getAttribute("admin"), "");
                    hosts.put(sName, new Object[] { new Integer(iPort), (0 == sAdmin.length()) ? DEFAULT_ADMIN_SHORT_NAME : sAdmin });
                }
            }
            catch (Exception e)
            {
                logger.error("Could not read " + sFile, e);
            }
        }
        if (hosts.isEmpty())
        {
            String sHost = getLocalHostName();
            hosts.put(sHost, new Object[] { new Integer(getDefaultRegistryPort()), DEFAULT_ADMIN_SHORT_NAME });
        }
        s_hosts = hosts;
        return s_hosts;
    }

    private static int getDefaultRegistryPort()
    {
        return StringUtils.checkInt(Configuration.getValue("rmi_registry_port", "" + DEFAULT_REGISTRY_PORT), DEFAULT_REGISTRY_PORT);
    }

    /**
     * @return the hosts of the cluster, as admin_properties.xml names them
     */
    public static String[] getListOfHosts()
    {
        return (String[]) getHosts().keySet().toArray(new String[0]);
    }

    /**
     * @return the entry of admin_properties.xml for the host (matched by name, else by address),
     *         or null
     */
    private static Object[] getHostEntry(String sHost)
    {
        Map hosts = getHosts();
        Object[] entry = (Object[]) hosts.get(sHost);
        if (null != entry)
        {
            return entry;
        }
        try
        {
            String sValid = checkValidHostName(sHost);
            for (Iterator it = hosts.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                try
                {
                    if (sValid.equals(checkValidHostName((String) e.getKey()))) return (Object[]) e.getValue();
                }
                catch (UnknownHostException ignore)
                {
                    // a host of the list that does not resolve matches nothing
                }
            }
        }
        catch (UnknownHostException ignore)
        {
            // an unknown host has no entry
        }
        return null;
    }

    /**
     * @return the port of the RMI registry of the host
     */
    public static int getRegistryPort(String sHost)
    {
        Object[] entry = getHostEntry(sHost);
        return (null == entry) ? getDefaultRegistryPort() : ((Integer) entry[0]).intValue();
    }

    /**
     * @return the short name of the admin service of the host
     */
    public static String getAdminShortNameOnHost(String sHost)
    {
        Object[] entry = getHostEntry(sHost);
        return (null == entry) ? DEFAULT_ADMIN_SHORT_NAME : (String) entry[1];
    }

    /**
     * @return the name of the host, the same for every name of one machine ("localhost" and the
     *         local addresses give the local host name)
     * @exception UnknownHostException when the host does not resolve
     */
    public static String checkValidHostName(String sHost) throws UnknownHostException
    {
        if (null == sHost || 0 == sHost.trim().length())
        {
            throw new UnknownHostException("no host name given");
        }
        InetAddress address = InetAddress.getByName(sHost.trim());
        if (address.isLoopbackAddress() || address.isAnyLocalAddress() || isLocalAddress(address))
        {
            return getLocalHostName();
        }
        return address.getHostName();
    }

    private static boolean isLocalAddress(InetAddress address)
    {
        try
        {
            return null != java.net.NetworkInterface.getByInetAddress(address);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    private static String getLocalHostName()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            return "localhost";
        }
    }

    // ------------------------------------------------------------------ names

    /**
     * @return the full name a service of the given short name and type has on this host
     */
    public static String resolveRMIName(String sSvcShortName, AdminSvcTypeEnum type)
    {
        String sHost = getLocalHostName();
        return "//" + sHost + ":" + getRegistryPort(sHost) + "/" + type.getNonLocalizedString() + "/" + sSvcShortName;
    }

    /**
     * @return the full names of the services bound on every host of the cluster (hosts whose
     *         registry does not answer are skipped)
     */
    public static ArrayList findSvcFullNames()
    {
        ArrayList al = new ArrayList();
        String[] hosts = getListOfHosts();
        for (int i = 0; i < hosts.length; i++)
        {
            int iPort = getRegistryPort(hosts[i]);
            try
            {
                String[] names = LocateRegistry.getRegistry(hosts[i], iPort).list();
                for (int j = 0; j < names.length; j++)
                {
                    al.add("//" + hosts[i] + ":" + iPort + "/" + names[j]);
                }
            }
            catch (Exception e)
            {
                logger.debug("No RMI registry on " + hosts[i] + ":" + iPort + ": " + e);
            }
        }
        return al;
    }

    /**
     * @return the full name of the service of that short name on any host, or null
     */
    public static String findSvcFullName(String sSvcShortName)
    {
        if (null == sSvcShortName)
        {
            return null;
        }
        ArrayList al = findSvcFullNames();
        for (int i = 0; i < al.size(); i++)
        {
            String sFullName = (String) al.get(i);
            if (sSvcShortName.equals(new SvcProxy(sFullName).getShortName())) return sFullName;
        }
        return null;
    }

    /**
     * @return the service bound under the full name, or null when nothing is bound under it
     * @exception RemoteException when the registry does not answer
     */
    public static IRemoteSvc getSvc(String sSvcFullName) throws Exception
    {
        if (null == sSvcFullName)
        {
            return null;
        }
        SvcProxy proxy = new SvcProxy(sSvcFullName);
        String sHost = (null == proxy.getHost()) ? getLocalHostName() : proxy.getHost();
        int iPort = (proxy.getPort() < 0) ? getRegistryPort(sHost) : proxy.getPort();
        try
        {
            return (IRemoteSvc) LocateRegistry.getRegistry(sHost, iPort).lookup(proxy.getRegistryName());
        }
        catch (NotBoundException e)
        {
            return null;
        }
    }

    /**
     * @return the service of that short name and type on the host, or null
     */
    public static IRemoteSvc getSvc(String sHost, String sSvcShortName, AdminSvcTypeEnum type) throws Exception
    {
        return getSvc("//" + sHost + ":" + getRegistryPort(sHost) + "/" + type.getNonLocalizedString() + "/" + sSvcShortName);
    }

    /**
     * @return RUNNING when the service answers its heartbeat, else NOT_RUNNING
     */
    public static AdminCheckEnum checkSvc(IRemoteSvc svc)
    {
        if (null == svc)
        {
            return AdminCheckEnum.NOT_RUNNING_ENUM;
        }
        try
        {
            svc.heartBeat();
            return AdminCheckEnum.RUNNING_ENUM;
        }
        catch (Exception e)
        {
            logger.debug("Service does not answer: " + e);
            return AdminCheckEnum.NOT_RUNNING_ENUM;
        }
    }

    // ------------------------------------------------------------------ binding

    /**
     * @return the registry of this host, created in this JVM when none answers
     */
    private static synchronized Registry getLocalRegistry() throws RemoteException
    {
        if (null != s_createdRegistry)
        {
            return s_createdRegistry;
        }
        int iPort = getRegistryPort(getLocalHostName());
        Registry registry = LocateRegistry.getRegistry(iPort);
        try
        {
            registry.list();
            return registry;
        }
        catch (RemoteException e)
        {
            logger.info("No RMI registry on port " + iPort + ", creating one");
            s_createdRegistry = LocateRegistry.createRegistry(iPort);
            return s_createdRegistry;
        }
    }

    /**
     * Binds the (exported) service of this JVM in the registry of this host, under its type (see
     * setSvcTypeAndName) and the current service short name.
     *
     * @param ctx the context of the service, or null
     * @return the full name the service is bound under
     */
    public static String bindLocalSvc(AustinContext ctx, Remote svc) throws RemoteException
    {
        AdminSvcTypeEnum type = getSvcType();
        if (null == type)
        {
            throw new RemoteException("The service type is not set (RMIUtils.setSvcTypeAndName)");
        }
        String sShortName = SvcUtils.getCurrentSvcShortName();
        String sFullName = resolveRMIName(sShortName, type);
        getLocalRegistry().rebind(new SvcProxy(sFullName).getRegistryName(), svc);
        synchronized (s_boundSvcs)
        {
            s_boundSvcs.put(svc, sFullName);
        }
        logger.info("Service bound as " + sFullName);
        return sFullName;
    }

    /**
     * Unbinds a service this JVM bound.
     */
    public static void unbindSvc(Remote svc)
    {
        String sFullName;
        synchronized (s_boundSvcs)
        {
            sFullName = (String) s_boundSvcs.remove(svc);
        }
        try
        {
            if (null == sFullName && svc instanceof IRemoteSvc)
            {
                sFullName = ((IRemoteSvc) svc).getSvcFullName();
            }
            if (null != sFullName)
            {
                getLocalRegistry().unbind(new SvcProxy(sFullName).getRegistryName());
                logger.info("Service " + sFullName + " unbound");
            }
        }
        catch (NotBoundException e)
        {
            logger.debug("Service " + sFullName + " was not bound");
        }
        catch (Exception e)
        {
            logger.error("Could not unbind service " + sFullName, e);
        }
    }

    /**
     * Unbinds from the registry of this host every service of that short name (e.g. one whose JVM
     * died without unbinding).
     */
    public static void unbindLocalSvc(String sSvcShortName)
    {
        try
        {
            Registry registry = getLocalRegistry();
            String[] names = registry.list();
            for (int i = 0; i < names.length; i++)
            {
                if (names[i].equals(sSvcShortName) || names[i].endsWith("/" + sSvcShortName))
                {
                    try
                    {
                        registry.unbind(names[i]);
                    }
                    catch (NotBoundException e)
                    {
                        // unbound meanwhile
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Could not unbind local service " + sSvcShortName, e);
        }
    }
}
