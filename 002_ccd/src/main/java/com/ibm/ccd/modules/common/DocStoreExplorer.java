/*
 * Returns the subdirectories and files of one document store directory as XML inside a
 * docStoreService root. doPost maps the method parameter to an enum, and only ordinal 0 leads to
 * list. list builds the whole listing in a StringBuffer, directories first and then files with
 * their attribute maps, and doPost prints it only after list returns. Failures and unknown methods
 * are written as an error element with a fixed message.
 */
package com.ibm.ccd.modules.common;

import com.ibm.ccd.common.appsvr.current.context.FuzaoRequest;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocStoreExplorerEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.docstore.interfaces.IDocStoreMgr;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Provides a unix fs like browser interface to the document store
 *
 */
public class DocStoreExplorer extends HttpServlet 
{
    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C)"
        + " Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government"
        + " Users Restricted Rights - Use, duplication or disclosure restricted"
        + " by GSA ADP Schedule Contract with Example Corp.";

    public void doGet( HttpServletRequest request, HttpServletResponse response )
        throws IOException 
    {
        doPost( request, response );
    }    // doGet
  
    public void doPost( HttpServletRequest request, HttpServletResponse response )
        throws IOException 
    {
        // The prologue and root tag are written before the try, and the closing tag after it, so
        // the root element is closed on the success, error and exception paths alike.
        response.setContentType( "text/xml;charset=UTF-8" );
        PrintWriter out = response.getWriter();
        out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" ); 

        out.println( "<docStoreService>" );

        try
        {
            FuzaoThread.registerJSP( "DocStoreExplorer" );

            request = new FuzaoRequest( request );

            String mtdStr = request.getParameter( "method" );
            DocStoreExplorerEnum method
                = DocStoreExplorerEnum.getEnumFromDbName( mtdStr );

            StringBuffer buf = new StringBuffer();
            // If the method lookup yields null, this dereference throws and the request is
            // reported as "Exception Occurred" rather than "Unknown Method".
            switch (method.num)
            {
                case 0:
                {
                    list( request, response, buf );
                    out.println( buf.toString() );
                    break;
                }
                default:
                {
                    reportError( request, response, "Unknown Method" );
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // The exception is printed to standard error only; the client receives just the fixed
            // message.
            e.printStackTrace();
            reportError( request, response, "Exception Occurred" );
        }
        finally
        {
            FuzaoThread.unregisterThread();
        }

        out.println( "</docStoreService>" );
    }    // doPost
  
    /**
     * Writes to the response writer, which is the same one doPost writes to, so the error element
     * lands inside the root. The message is not escaped; every caller passes a fixed literal.
     */
    private static final void reportError
        (HttpServletRequest request, HttpServletResponse response,
         String error)
        throws IOException
    {
        PrintWriter out = response.getWriter();
        out.println( "  <error str=\"" + error + "\"/>" );
    }    // reportError

    /**
     * path is required, and a null path throws AustinException. Because output is buffered in buf,
     * a failure part-way leaves no half-written list element in the response.
     */
    private static final void list
        (HttpServletRequest request, HttpServletResponse response,
         StringBuffer buf
        )
        throws AustinException, IOException
    {
        String path = request.getParameter("path");
        if (path == null)
        {
            throw new AustinException();
        }

        AustinContext ctx
            = (AustinContext)request.getSession().getAttribute ( "ctx" );

        IDocStoreMgr docStoreMgr = ctx.getDocStoreMgr();
        response.getWriter();

        buf.append( "  <list>\n" );

        // A null directory array is treated as empty, and null names inside it are skipped.
        String[] dirs = docStoreMgr.getDirsInDir( path );

        if (dirs != null) 
        {
            for (int i = 0; i < dirs.length; i++)
            {
                String dirName = dirs[i];
                if (dirName != null)
                {
                    // Removing a trailing slash first means the last path segment is taken. For
                    // example, "/a/b/" becomes "/a/b" and then "b".
                    if (dirName.endsWith( "/" ))
                    {
                        dirName = dirName.substring( 0, dirName.length() - 1 );
                    }
                    dirName = dirName.substring
                        ( dirName.lastIndexOf( (byte)'/' ) + 1
                        );
                    buf.append( "    <entry type=\"d\" name=\""
                        + StringUtils.escapeForHTML( dirName )
                        + "\"/>\n"
                        );
                }
            }
        }

        // Each file name is cut to the part after its last slash. Each file's attributes are read
        // from a document fetched through docStoreMgr.get.
        String[] files = docStoreMgr.getFilesInDir( path );
        for (int i = 0; i < files.length; i++)
        {
            String fileName = files[i].substring( files[i].lastIndexOf( (byte)'/' ) + 1 );

            IDoc doc = docStoreMgr.get( files[i] );
            HashMap attributes = doc.getAttributes();
            buf.append ( "    <entry type=\"f\" name=\""
                + StringUtils.escapeForHTML( fileName )
                + "\">\n"
                );

            // Keys and values go through String.valueOf before escaping, so a null becomes the
            // text "null". Attributes appear in the HashMap's iteration order.
            Iterator attribsIt = attributes.entrySet().iterator();
            while (attribsIt.hasNext ())
            {
                Map.Entry entry = (Map.Entry)attribsIt.next ();
                buf.append( "     <attrib name=\""
                    + StringUtils.escapeForHTML( String.valueOf( entry.getKey () ) )
                    + "\" value=\""
                    + StringUtils.escapeForHTML( String.valueOf( entry.getValue () ) )
                    + "\"/>\n"
                    );
            }

            buf.append( "    </entry>\n" );
        }

        buf.append( "  </list>\n" );
    }    // list
}
