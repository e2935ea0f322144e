/*
 * Lets a set of filter modules both render as parts of a toolbar and wrap a base SQL query.
 * displayToolbar fills a MessageFormat template with the modules, building a default table with
 * one row per module when no template was set. process passes the query through each module's
 * wrapQuery in the order the modules were added, runs it on the request's database context, and
 * returns the rows. The module list and the template are shared by both paths, so setTemplate must
 * be called before displayToolbar for a custom layout to be used.
 */
package com.ibm.ccd.common.jspTools;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class FilterToolbar
{
    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government " +
       "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with " +
       "Acme Software.";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/jspTools/FilterToolbar.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * The position of a module in this list sets both the {n} placeholder it fills in the template
     * and the order in which its wrapQuery is applied.
     */
    private ArrayList _modules = new ArrayList();
    private String _template = null;
    private HttpServletRequest _request;
    private AustinContext _ctx;
    private String _query;

    /**
     * Constructor for the FilterToolbar initializes member variables.
     */
    public FilterToolbar( AustinContext ctx, HttpServletRequest request, String query )
    {
        _ctx = ctx;
        _request = request;
        _query = query;
    }

    public void setTemplate( String newTemplate )
                     throws AustinException
    {
        _template = newTemplate;
    }

    public void addModule( IFilterModule newModule )
                    throws AustinException
    {
        _modules.add( newModule );
    }

    public void addAllModules( ArrayList modulesList )
                        throws AustinException
    {
        _modules.addAll( modulesList );
    }

    public String displayToolbar()
                          throws AustinException
    {
        // With two modules the generated template is
        // <table><tr><td>{0}</td></tr><tr><td>{1}</td></tr></table>; it is stored in _template, so
        // modules added after the first call get no placeholder of their own.
        if(_template == null)
        {
            String template = "<table>";
            for(int x = 0; x < _modules.size(); x++)
                template += "<tr><td>{" + x + "}</td></tr>";
            template += "</table>";

            _template = template;
        }
        // MessageFormat treats single quotes in a custom template as quoting, and any module
        // without a matching {n} is not shown.
        return MessageFormat.format( _template, _modules.toArray( Const.JAVA_LANG_OBJECT_EMPTY_ARRAY ) );
    }

    public String[][] process()
                throws AustinException
    {
        String finalQuery = _query;

        Iterator i = _modules.iterator();
        // Each module wraps the query returned by the one before it, so the first module added
        // ends up innermost.
        while(i.hasNext())
            finalQuery = ((IFilterModule)i.next()).wrapQuery( finalQuery );

        String[][] returnVal = _ctx.getDBContext().executeQuery( finalQuery );
        
        //return an empty result in order to avoid a NullPointerException
        if(null == returnVal)
        {
            // A zero-row array lets callers loop over the result without a null check.
            returnVal = new String[0][];
        }
        return returnVal;
    }

    public static String unitTest()
    {
        return "test complete";
    }
}
