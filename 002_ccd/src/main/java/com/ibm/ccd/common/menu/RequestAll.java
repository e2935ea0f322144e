package com.ibm.ccd.common.menu;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.AustinLayoutPage;
import com.ibm.ccd.common.locale.AustinPage;
import com.ibm.ccd.common.locale.ResourceList;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 *    Requests every non-layout page URL from the webserver
 *    so that JSP precompilation occurs.
 */
public class RequestAll
{
   public static final String copyright = "Licensed Material - Property of IBM , 5724-I68. (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/menu/RequestAll.java#6 $";
   private static final String cvsTagName = "$Name$";

   public static void main(String[] args)
   {
      AustinContext        ctx;
	   URL				      url;
      // LAST_PAGE is only the initial capacity, since no more than that many pages can be kept.
      Vector			      vURLObjs = new Vector(ResourceList.LAST_PAGE);
      String			      webserverURL = "";

      // build the url list for precompilation
      ctx = new AustinContext();
      // The page list is built before the argument check, so a run without an argument still
      // creates the context first.
      for (int i = 0; i < ResourceList.LAST_PAGE; i++)
      {
         AustinPage ap = ctx.getPage(i);
         if (ap instanceof AustinLayoutPage)
            continue;
         vURLObjs.addElement(ctx.getPage(i));
      }

      // read in the webserverURL
      if (args.length > 0)
         webserverURL = "http://" + args[0];
      else
      {
         System.out.println("Usage: java RequestAll <webserver address> (ex: java RequestAll \"10.20.1.56:9100\"");
         System.exit(1);
      }

		// process through the list of webserver urls to load/compile the jsps
		for (int i=vURLObjs.size() - 1; i >= 0; i--)
		{
         AustinPage     urlObj;
			
         urlObj = (AustinPage) vURLObjs.elementAt(i);
			System.out.print("Caching " + webserverURL + urlObj.getURL() + "...");

         try
         {
            // The address and the page URL are joined with no separator, so the page URL supplies
            // any leading slash.
            url = new URL(webserverURL + urlObj.getURL());

            // request the page
			   Object content = url.getContent();
            // getContent can return an InputStream over the response body; closing it releases the
            // connection, and other content types are left as returned.
            if (content instanceof InputStream)
               ((InputStream) content).close();

            System.out.println("done");
         }
         catch (Exception e)
         {
            System.out.print("failed ");
            System.out.println("[" + e.toString() + "]");
         }
      }

      System.exit(0);
   }
}
