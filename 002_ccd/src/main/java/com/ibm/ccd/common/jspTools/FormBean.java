/*
 * Holds a form's method, name and action, a list of input entries, and a buffer of free HTML
 * content. toString returns only the appended content, not the attributes or inputs, and
 * resetContent empties that buffer while leaving the attributes and inputs as they were.
 */
package com.ibm.ccd.common.jspTools;

import java.util.LinkedList;
import java.util.List;

public class FormBean
{
    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. US Government " +
       "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with " +
       "Acme Software.";
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/jspTools/FormBean.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    private String _method;
    private String _name;
    private String _action;
    private List _inputElements = new LinkedList();
    private StringBuffer _content = new StringBuffer();

    public FormBean( String method, String name, String action )
    {
        _method = method;
        _name = name;
        _action = action;
    }

    public String getMethod()
    {
        return _method;
    }

    public String getName()
    {
        return _name;
    }

    public String getAction()
    {
        return _action;
    }

    public void setMethod( String method )
    {
        _method = method;
    }

    public void setName( String name )
    {
        _name = name;
    }

    public void setAction( String action )
    {
        _action = action;
    }

    public void addInput( String type, String name, String value )
    {
        // Each input is kept as a three-element array in the order type, name, value; duplicates
        // are kept and insertion order is preserved.
        String input[] = new String[3];
        input[0] = type;
        input[1] = name;
        input[2] = value;
        _inputElements.add( input );
    }

    public void addContent( String content )
    {
        _content.append( content );
    }

    public String toString()
    {
        return _content.toString();
    }

    public void resetContent()
    {
        // A new buffer replaces the old one, so text appended earlier is dropped while
        // _inputElements and the form attributes are left unchanged.
        _content = new StringBuffer();
    }
}
