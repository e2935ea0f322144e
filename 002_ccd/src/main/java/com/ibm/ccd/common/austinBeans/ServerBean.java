/*
 * Holds connection settings for one server (user name, password, address, port and server type) as
 * public strings that callers read and write directly, and renders two HTML fragments for editing
 * them. getName returns the server type, so the type chosen in the drop-down also names the bean.
 * invalidate resets every setting to an empty string but keeps the context, which both render
 * methods need.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.interfaces.INamed;

public class ServerBean implements INamed
{
		public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
		private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/ServerBean.java#6 $";
		private static final String cvsTagName = "$Name$";
        
        //TODO use hashmap
        public String username = "";
        public String password = "";
        public String address = "";
        public String port = "";
        public String typeOfServer = "";
        public AustinContext ctx;
        
        public ServerBean(AustinContext ctx)
        {
           this.ctx=ctx; 
        }
        
        public String getType(){
            return "server info";
        }
        public String getName(){
            return typeOfServer;
        }
        
        public void invalidate(){
            username = "";
        	password = "";
        	address = "";
        	port = "";
        	typeOfServer = "";
        }
        
        /**
         * Offers three server kinds as option values paired with display labels, in matching
         * order; typeOfServer is passed as the current value and is empty after construction or
         * invalidate.
         */
        public String typeOfServerDD(){
            return UtilBean.dropDown(ctx,"i_method",new String[] {"ftp","db-oracle","db-postgresql"},new String[] {"FTP","Database (Oracle)","Database (PostgreSQL)"},typeOfServer,"");  
        }
        /**
         * The onclick handler runs set_default_port() and then returns false, so in the browser
         * the click does not submit the form.
         */
        public String defaultPortBTN(){
            return UtilBean.getSubmitButtonJS(ctx,ctx.getMap(ResourceList.AUSTINBEANS_MAP_USE_DEFAULT_PORT),"onclick='set_default_port(); return false'",true);
        }
        
    
}
