/*
 * Wraps a file in the document store together with the spec that describes it. setFilePath fetches
 * the document, downloads a copy to a local path and looks up the spec named by the document's
 * spec-id attribute. The getters then read either the document's attributes or the spec's
 * attribute values. setFilePath must run before any getter that reads the document.
 */
package com.ibm.ccd.common.austinBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.UUID;

public class FileBean implements INamed
{
    public static final String copyright =
        "Licensed Material - Property of Examplesoft , 5724-I68. (C) Copyright Examplesoft Corp. 2000, 2004"
            + " - All Rights Reserved. US Government Users Restricted Rights - Use, duplication"
            + " or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/austinBeans/FileBean.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    public AustinContext ctx;
    public ISpec m_spec;
    private String filePath;
    private String fs_fullname;
    private IDoc doc;
    
    
    public String getType()
    {
        return "File";
    }
    
    public String getName() 
	{
		try
		{
		    // Any AustinException raised while reading the attribute is turned into a null name.
		    return doc.getAttribute("fileName");
		}
		catch (AustinException e)
		{
			return null;
		}
	}
	
    public String getFileType() throws AustinException
    {
    	
    	// Read from the spec, not from the document, so a later setSpec changes this result and
    	// the delimiter.
    	return m_spec.getAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db);
    }
    
    public String getDelimiter() throws AustinException
    {
    	return m_spec.getAttributeValue(SpecAttributeEnum.DELIMITER_ENUM.db);
    }
    
    public String getIgnoreHeader() throws AustinException
    {
        return doc.getAttribute(DocAttrsEnum.IGNORE_HEADER_ENUM.db);
    }
    
    public String getFileSemantics() throws AustinException
    {
        return doc.getAttribute(DocAttrsEnum.FILE_SEMANTICS_ENUM.db);
    }
    public String getFullName() throws AustinException
    {
    	return filePath;
    }
    
    public String getFSFullName() throws AustinException
    {
    	return fs_fullname;
    }
    
    public FileBean(AustinContext ctx)
    {
    	this.ctx = ctx;
    }
    
    public void setFilePath(String filePath) throws AustinException
    {    	
    	this.filePath = filePath;		    	
    	// The local copy is named from a random prefix and the name part of the path, so each load
    	// gets its own local path under /tmp.
    	this.fs_fullname = "/tmp/"+UUID.randomUUID()+"_"+StringUtils.getNameFromPath(this.filePath);
    	// Each step uses the result of the one before: the document is fetched, then copied to the
    	// local path, then its spec-id attribute selects the spec.
    	doc = ctx.getDocStoreMgr().get(this.filePath);
    	ctx.getDocStoreMgr().download(doc,this.fs_fullname);
        // The spec-id attribute must hold an integer string such as "17"; otherwise
        // Integer.parseInt throws NumberFormatException after the download has already happened.
        m_spec = ctx.getCatalogMgr().getSpecById(Integer.parseInt(doc.getAttribute(DocAttrsEnum.SPEC_ID_ENUM.db)));
    }
    

    
	public ISpec getSpec() throws AustinException
	{
		return m_spec;
	}
	
	public void setSpec(ISpec spc) throws AustinException
	{
		m_spec = spc;
	}
}
