/*
 * Holds one webservice row as a mutable bean: two int ids and fourteen strings, each string with
 * its own length limit. The full constructor turns null strings into empty ones and passes every
 * string through StringUtils.checkStringLength with the same limit that field's setter uses. The
 * no-argument constructor keeps the -1 and empty-string defaults. toString dumps every field, and
 * clone gives a field-by-field copy.
 */
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.util.StringUtils;

/**
  * Bean class for containing a wbs_webservice, a webservice that can be accessed from outside the
  * application.
  */
public class GenWbsWbsWebservice
      implements
         Cloneable   
{
   /**
    * Shared zero-length array, usable as the type argument to toArray or as an empty result
    * without allocating a new array.
    */
   public static final GenWbsWbsWebservice[] EMPTY_ARRAY = new GenWbsWbsWebservice[0];

   /**
    * A bean built with the no-argument constructor keeps these values: -1 for both ids and the
    * empty string for every text field.
    */
   protected int m_id = -1;
   protected int m_cmpId = -1;
   protected String m_name = "";
   protected String m_implclass = "";
   protected String m_desc = "";
   protected String m_url = "";
   protected String m_wsdlUrl = "";
   protected String m_wsdlDocPath = "";
   protected String m_wsddDocPath = "";
   protected String m_protocol = "";
   protected String m_style = "";
   protected String m_implScriptPath = "";
   protected String m_storeIncoming = "";
   protected String m_storeOutgoing = "";
   protected String m_deployed = "";
   protected String m_authRequired = "";

   public GenWbsWbsWebservice()
   {
   }

   public GenWbsWbsWebservice(
               int id,
               int cmpId,
               String name,
               String implclass,
               String desc,
               String url,
               String wsdlUrl,
               String wsdlDocPath,
               String wsddDocPath,
               String protocol,
               String style,
               String implScriptPath,
               String storeIncoming,
               String storeOutgoing,
               String deployed,
               String authRequired
           )
   {
      m_id = id;
      m_cmpId = cmpId;
      // The limits are: name 100; impl class, description, url, wsdl url and impl script path
      // 2000; both doc paths 100; protocol and style 50; the store-incoming, store-outgoing,
      // deployed and auth-required fields 1.
      m_name = StringUtils.checkStringLength((null==name) ? "" : name, 100);
      m_implclass = StringUtils.checkStringLength((null==implclass) ? "" : implclass, 2000);
      m_desc = StringUtils.checkStringLength((null==desc) ? "" : desc, 2000);
      m_url = StringUtils.checkStringLength((null==url) ? "" : url, 2000);
      m_wsdlUrl = StringUtils.checkStringLength((null==wsdlUrl) ? "" : wsdlUrl, 2000);
      m_wsdlDocPath = StringUtils.checkStringLength((null==wsdlDocPath) ? "" : wsdlDocPath, 100);
      m_wsddDocPath = StringUtils.checkStringLength((null==wsddDocPath) ? "" : wsddDocPath, 100);
      m_protocol = StringUtils.checkStringLength((null==protocol) ? "" : protocol, 50);
      m_style = StringUtils.checkStringLength((null==style) ? "" : style, 50);
      m_implScriptPath = StringUtils.checkStringLength((null==implScriptPath) ? "" : implScriptPath, 2000);
      m_storeIncoming = StringUtils.checkStringLength((null==storeIncoming) ? "" : storeIncoming, 1);
      m_storeOutgoing = StringUtils.checkStringLength((null==storeOutgoing) ? "" : storeOutgoing, 1);
      m_deployed = StringUtils.checkStringLength((null==deployed) ? "" : deployed, 1);
      m_authRequired = StringUtils.checkStringLength((null==authRequired) ? "" : authRequired, 1);
   }

   public int getId()
   {
      return m_id;
   }

   /**
    * Ids take any int with no range check, unlike the string fields, which go through the length
    * check.
    */
   public void setId(int id)
   {
      m_id = id;
   }
   public int getCmpId()
   {
      return m_cmpId;
   }

   public void setCmpId(int cmpId)
   {
      m_cmpId = cmpId;
   }
   public String getName()
   {
      return m_name;
   }

   public void setName(String name)
   {
      // Unlike the constructor, setters hand null straight to checkStringLength without first
      // turning it into an empty string. The limit matches the constructor's limit for the same
      // field.
      m_name = StringUtils.checkStringLength(name, 100);
   }
   public String getImplclass()
   {
      return m_implclass;
   }

   public void setImplclass(String implclass)
   {
      m_implclass = StringUtils.checkStringLength(implclass, 2000);
   }
   public String getDesc()
   {
      return m_desc;
   }

   public void setDesc(String desc)
   {
      m_desc = StringUtils.checkStringLength(desc, 2000);
   }
   public String getUrl()
   {
      return m_url;
   }

   public void setUrl(String url)
   {
      m_url = StringUtils.checkStringLength(url, 2000);
   }
   public String getWsdlUrl()
   {
      return m_wsdlUrl;
   }

   public void setWsdlUrl(String wsdlUrl)
   {
      m_wsdlUrl = StringUtils.checkStringLength(wsdlUrl, 2000);
   }
   public String getWsdlDocPath()
   {
      return m_wsdlDocPath;
   }

   public void setWsdlDocPath(String wsdlDocPath)
   {
      m_wsdlDocPath = StringUtils.checkStringLength(wsdlDocPath, 100);
   }
   public String getWsddDocPath()
   {
      return m_wsddDocPath;
   }

   public void setWsddDocPath(String wsddDocPath)
   {
      m_wsddDocPath = StringUtils.checkStringLength(wsddDocPath, 100);
   }
   public String getProtocol()
   {
      return m_protocol;
   }

   public void setProtocol(String protocol)
   {
      m_protocol = StringUtils.checkStringLength(protocol, 50);
   }
   public String getStyle()
   {
      return m_style;
   }

   public void setStyle(String style)
   {
      m_style = StringUtils.checkStringLength(style, 50);
   }
   public String getImplScriptPath()
   {
      return m_implScriptPath;
   }

   public void setImplScriptPath(String implScriptPath)
   {
      m_implScriptPath = StringUtils.checkStringLength(implScriptPath, 2000);
   }
   public String getStoreIncoming()
   {
      return m_storeIncoming;
   }

   public void setStoreIncoming(String storeIncoming)
   {
      // One-character limit, the same as in the constructor.
      m_storeIncoming = StringUtils.checkStringLength(storeIncoming, 1);
   }
   public String getStoreOutgoing()
   {
      return m_storeOutgoing;
   }

   public void setStoreOutgoing(String storeOutgoing)
   {
      m_storeOutgoing = StringUtils.checkStringLength(storeOutgoing, 1);
   }
   public String getDeployed()
   {
      return m_deployed;
   }

   public void setDeployed(String deployed)
   {
      m_deployed = StringUtils.checkStringLength(deployed, 1);
   }
   public String getAuthRequired()
   {
      return m_authRequired;
   }

   public void setAuthRequired(String authRequired)
   {
      m_authRequired = StringUtils.checkStringLength(authRequired, 1);
   }


   public String toString()
   {
      // Each value sits in single quotes on its own line, so an empty field shows as ''.
      return ("<== object 'GenWbsWbsWebservice'\n"
               + "    m_id = '" + m_id + "'\n"
               + "    m_cmpId = '" + m_cmpId + "'\n"
               + "    m_name = '" + m_name + "'\n"
               + "    m_implclass = '" + m_implclass + "'\n"
               + "    m_desc = '" + m_desc + "'\n"
               + "    m_url = '" + m_url + "'\n"
               + "    m_wsdlUrl = '" + m_wsdlUrl + "'\n"
               + "    m_wsdlDocPath = '" + m_wsdlDocPath + "'\n"
               + "    m_wsddDocPath = '" + m_wsddDocPath + "'\n"
               + "    m_protocol = '" + m_protocol + "'\n"
               + "    m_style = '" + m_style + "'\n"
               + "    m_implScriptPath = '" + m_implScriptPath + "'\n"
               + "    m_storeIncoming = '" + m_storeIncoming + "'\n"
               + "    m_storeOutgoing = '" + m_storeOutgoing + "'\n"
               + "    m_deployed = '" + m_deployed + "'\n"
               + "    m_authRequired = '" + m_authRequired + "'\n"
               + "==>\n");
   }


   /**
    * super.clone makes a shallow copy. Every field is an int or an immutable String, so the copy
    * shares nothing changeable with the original. Implementing Cloneable keeps Object.clone from
    * throwing, even though the method declares CloneNotSupportedException.
    */
   public Object clone() throws CloneNotSupportedException
   {
      return ((GenWbsWbsWebservice)super.clone());
   }

}
