package com.ibm.ccd.docstore.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DocAuditTypeEnum;
import com.ibm.ccd.common.error.AustinException;

/** The document store of a company: documents by path, created, read, listed, copied and deleted. */
public interface IDocStoreMgr {

    public abstract void initContext(AustinContext ctx);

    /**
     * The document at the path, null when there is none.
     */
    public abstract IDoc get(String sPath) throws AustinException;

    /**
     * The document at the path, null when there is none; with bLoadAttributes its attributes are
     * read at once.
     */
    public abstract IDoc get(String sPath, boolean bLoadAttributes) throws AustinException;

    /**
     * The document at the path, made (empty, in the Default access control group) when there is
     * none yet.
     */
    public abstract IDoc create(String sPath) throws AustinException;

    public abstract IDoc create(String sPath, boolean bSystemDoc) throws AustinException;

    public abstract IDoc create(String sPath, boolean bSystemDoc, int iObjectGroupId) throws AustinException;

    /**
     * Deletes the document at the path; nothing when there is none.
     */
    public abstract void delete(String sPath) throws AustinException;

    /**
     * With bRecursive, a path naming a directory deletes every document below it.
     */
    public abstract void delete(String sPath, boolean bRecursive) throws AustinException;

    /**
     * A new document at the destination with the source's content and attributes.
     */
    public abstract IDoc copy(IDoc doc, String sDstPath) throws AustinException;

    public abstract IDoc move(IDoc doc, String sDstPath) throws AustinException;

    /**
     * Writes the document's content into the local file.
     */
    public abstract void download(IDoc doc, String sLocalPath) throws AustinException;

    /**
     * The document at the store path with the local file's content (attribute CHARSET: the
     * encoding given).
     */
    public abstract IDoc upload(String sLocalPath, String sDocStorePath, String sEncoding) throws AustinException;

    public abstract IDoc upload(String sLocalPath, String sDocStorePath, String sEncoding, int iObjectGroupId)
        throws AustinException;

    /**
     * Paths of all documents below the directory.
     */
    public abstract String[] getSubTree(String sDir) throws AustinException;

    /**
     * Paths of the documents directly in the directory.
     */
    public abstract String[] getFilesInDir(String sDir) throws AustinException;

    /**
     * Paths (ending with "/") of the directories directly in the directory.
     */
    public abstract String[] getDirsInDir(String sDir) throws AustinException;

    /**
     * Paths of the documents below the directory whose attributes have the values given.
     */
    public abstract String[] getDocsWithAttributes(String sDir, String[] asAttrNames, String[] asAttrValues)
        throws AustinException;

    /**
     * As above; where abEqual[i] is false, attribute i must NOT have the value.
     */
    public abstract String[] getDocsWithAttributes(String sDir, String[] asAttrNames, String[] asAttrValues,
                                                   boolean[] abEqual) throws AustinException;

    /**
     * The suggested path, or, when a document has it, the first free one of "name_1.ext",
     * "name_2.ext", ...
     */
    public abstract String getUniquePath(String sSuggestedPath) throws AustinException;

    /**
     * Records that the document was read or written.
     */
    public abstract void auditEvent(IDoc doc, DocAuditTypeEnum type) throws AustinException;
}
