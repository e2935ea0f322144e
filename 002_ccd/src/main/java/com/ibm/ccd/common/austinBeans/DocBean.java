/*
 * Holds one document-store document in memory as a directory, a name, a text content and a map of
 * attributes, and moves it to and from the store. The store path is the directory followed
 * directly by the name. fromDb reads the document at that path into the bean, and toDB creates the
 * document there and writes the attributes and content back. Callers set the directory and name
 * before either call. Subclasses add typed accessors that read and write entries of the attribute
 * map.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.INamed;

import java.util.HashMap;

public class DocBean implements INamed
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
            + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/DocBean.java#6 $";
    private static final String cvsTagName = "$Name$";

    // class variables
    private String _dir = "/";
    /**
     * Empty until setName is called, so a bean built with the public constructor has a path equal
     * to its directory.
     */
    private String _name = "";

    /**
     * Raw map from attribute name to value; getAttribute and isEditable cast values to String, so
     * only String values belong here.
     */
    private HashMap _attributes = new HashMap();
    private String _content = "";
    
    private String _type = "document";

    protected DocBean()
    {
    }

    /**
     * Only the type and directory are set here; the name stays empty.
     */
    public DocBean(AustinContext ctx, String dir, String type)
    {
        _type = type;
        _dir = dir;
    }
    
    public void setType (String type) { _type = type; }
    public String getType () {return _type; }   
    
    public String getName () { return _name; }
    public void setName (String name) { _name = name;} 
    
    public void fromDb(AustinContext ctx) throws AustinException
    {
        // If no document exists at the path, the else branch resets the bean to empty content and
        // an empty map, so data from an earlier load does not remain.
        IDoc doc = ctx.getDocStoreMgr().get(getPath(), false);
        if(null != doc)
        {
            _content = doc.getContent(); 
            _attributes = doc.getAttributes();
        }
        else
        {
            _content = "";            
            _attributes = new HashMap();
        }
    }

    public void toDB(AustinContext ctx) throws AustinException
    {
        // If create returns null, nothing is written and no error is raised.
        IDoc doc = ctx.getDocStoreMgr().create(getPath(), false);
        if(null != doc)
        {
            // default the charset attribute if none was set
            if(null ==_attributes.get(DocAttrsEnum.CHARSET_ENUM.db))
            {
                 _attributes.put(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
            }
            // Attributes are written before content, and the charset default added above went into
            // this bean's own map, so it is still there after the call.
            doc.setAttributes(_attributes);
            doc.setContent(_content);
        }
    }

    public void setDir(String dir)
    {
        _dir = dir;
    }

    public String getDir()
    {
        return _dir;
    }

    public String getPath()
    {
        // No separator is inserted, so the directory must end with "/": dir "/scripts/" and name
        // "a.txt" give "/scripts/a.txt", while dir "/scripts" would give "/scriptsa.txt".
        return new StringBuffer().append(getDir()).append(getName()).toString();
    }

    /**
     * Returns this class's _content string with all '<' characters replaced with
     * '&lt;' for use w/ web browsers.
     */
    public String getHTMLSafeContent()
    {
        // Only '<' is replaced, so "a<b>&c" becomes "a&lt;b>&c".
        return StringUtils.replaceString(_content, "<", "&lt;");
    }

    public String getContent()
    {
        return _content;
    }

    public void setContent(String content) throws AustinException
    {
        _content = content;
    }

    public HashMap getAttributes()
    {
        // Returns the map the bean holds, so entries a caller changes are the ones toDB later
        // writes.
        return _attributes;
    }

    /**
     * Returns the value of the attribute specified by name in the DocBean's attributes,
     * checked against defaultValue.
     */
    public String getAttribute(String name, String defaultValue)
    {
    	return StringUtils.checkString((String) _attributes.get(name),defaultValue);
    }
    
    public boolean isEditable(AustinContext ctx)
    {
    	// Editing is refused only when the generated attribute equals exactly "yes"; a missing
    	// value, or any other string such as "YES", counts as not generated.
    	String attr_gen = StringUtils.checkString((String) _attributes.get(DocAttrsEnum.GENERATED_ENUM.db), null);
    	boolean attr_gen_def_rights = ("yes".equals(attr_gen) == false);
    	
    	// Both conditions must hold: the document is not generated and the user has the script
    	// create-or-modify right.
    	boolean attr_app_level_rights = ctx.getSecurityContext().hasAccess(ObjectActionInfo.Script__create_modify_scripts); 
    	return attr_gen_def_rights && attr_app_level_rights;
    }

    public void setAttribute(String name, String value)
    {
        _attributes.put(name, value);
    }

    public void setAttributes(HashMap attributes)
    {
        // The given map is stored as is, so later changes the caller makes to it are seen by the
        // bean and by toDB.
        _attributes = attributes;
    }

    /**
     * Returns a plain text toString of this object. Used mostly for debugging.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("DocBean [\n");
        buf.append("m_sDir: " + _dir + "\n");
        buf.append("m_sName: " + _name + "\n");
        buf.append("m_sContent: " + _content + "\n");
        buf.append("m_hmAttributes: " + _attributes + "\n");
        buf.append("]");
        return buf.toString();
    }
}
