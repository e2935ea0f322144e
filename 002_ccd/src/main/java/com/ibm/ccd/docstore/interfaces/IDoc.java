package com.ibm.ccd.docstore.interfaces;

import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.HashMap;

/** A document of the document store: its path, attributes (name -> text) and content. */
public interface IDoc {

    public abstract int getId();

    /**
     * The document's path in the store, e.g. "/scripts/catalog/my_script".
     */
    public abstract String getPath();

    public abstract int getObjectGroupId();

    /**
     * True for a document the system writes (messages, logs), false for one users edit.
     */
    public abstract boolean isSystemDoc();

    /**
     * The attribute's value, null when it is not set.
     */
    public abstract String getAttribute(String sName) throws AustinException;

    public abstract String getAttribute(DocAttrsEnum attr) throws AustinException;

    /**
     * Sets the attribute; null removes it.
     */
    public abstract void setAttribute(String sName, String sValue) throws AustinException;

    public abstract void setAttribute(DocAttrsEnum attr, String sValue) throws AustinException;

    /**
     * A copy of all attributes: name -> value.
     */
    public abstract HashMap getAttributes() throws AustinException;

    /**
     * Sets each attribute of the map (name -> value; a null value removes it).
     */
    public abstract void setAttributes(HashMap hmAttributes) throws AustinException;

    /**
     * The value of the attribute LAST_MODIFIED_TIMESTAMP (DateContext's date time with seconds),
     * null for a document never written.
     */
    public abstract String getLastModifiedTimeStamp() throws AustinException;

    /**
     * The content as text in the document's charset (attribute CHARSET, else the default one).
     */
    public abstract String getContent() throws AustinException;

    public abstract void getContent(OutputStream os) throws AustinException;

    /**
     * Writes the content's bytes to the stream; with bLogRead the read is audited.
     */
    public abstract void getContent(OutputStream os, boolean bLogRead) throws AustinException;

    public abstract Reader getContentReader() throws AustinException;

    public abstract Reader getContentReader(boolean bLogRead) throws AustinException;

    public abstract Reader getContentReader(boolean bLogRead, String encoding) throws AustinException;

    /**
     * Number of bytes of the content, uncompressed.
     */
    public abstract long getContentSize() throws AustinException;

    /**
     * A file holding the content (for a document of a file-system mount: its own file).
     */
    public abstract File getTmpFile() throws AustinException;

    /**
     * A writer of new content in the document's charset; the content is stored when the writer
     * is closed.
     */
    public abstract PrintWriter getWriter() throws AustinException;

    public abstract void setContent(String sContent) throws AustinException;

    public abstract void setContent(InputStream is) throws AustinException;
}
