package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.FileEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgFi2File;
import com.ibm.ccd.common.gendb.GenCtgFi2FileTable;
import com.ibm.ccd.common.gendb.GenCtgFiaFileAttribute;
import com.ibm.ccd.common.gendb.GenCtgFiaFileAttributeTable;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.TestUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Represents a file entry: contains some number of file attributes
 * 
 * @version $Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/connectivity/common/FileEntry.java#6 $
 */
public class FileEntry {

    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. "
        + "(C) Copyright Acme Software 2000, 2004 - All Rights" + " Reserved. US Government Users Restricted Rights - Use, "
        + "duplication or disclosure restricted by GSA" + " ADP Schedule Contract with Acme Software.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/connectivity/common/FileEntry.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    /**
     * Create a new custom file entry with the given attributes: returns seq id of created attribute set
     * 
     * @param hmAttributes
     * @return the id of the new file entry
     */
    public static int create(AustinContext ctx, HashMap hmAttributes) throws AustinException {
        // This value is overwritten by the sequence value below before any use.
        int iFileId = Checks.checkFileId(null);
        String sType = (String) hmAttributes.get(FileEnum.ATTR_TYPE_ENUM.db);

        // The type is removed from the caller's map, so it is stored on the file row and not
        // repeated as an attribute. The caller's map is changed.
        hmAttributes.remove(FileEnum.ATTR_TYPE_ENUM.db);

        // ////////////////////////////////////////////////////////////////
        // ERROR : TYPE not defined
        if (null == sType) {
            throw new AustinException(ctx.getMessage(ResourceList.FILE_ERROR_TYPE_NOT_DEFINED, null));
        }
        // ////////////////////////////////////////////////////////////////

        // get new id for this new file
        iFileId = GenCtgFi2FileTable.getSequence(ctx);

        // The file row is inserted first, and every attribute row below reuses its sequence id.
        GenCtgFi2File genFi2Row = new GenCtgFi2File(iFileId, ctx.getCompanyId(), new Date(), sType);
        GenCtgFi2FileTable.insertAll(ctx, genFi2Row);

        // Each value is cast to String. A non-String value throws after the file row is inserted,
        // and the rows already written remain unless the caller rolls back.
        Object[] aoAttributeNames = hmAttributes.keySet().toArray();

        for (int i = 0; i < aoAttributeNames.length; i++) {
            String sAttributeName = (String) aoAttributeNames[i];
            GenCtgFiaFileAttribute genFiaRow = new GenCtgFiaFileAttribute(iFileId, ctx.getCompanyId(), sAttributeName,
                (String) hmAttributes.get(sAttributeName));
            GenCtgFiaFileAttributeTable.insert(ctx, genFiaRow);
        }
        return iFileId;
    }

    /**
     * Update the attributes associated with this file id: blows away old associated attributes
     * 
     * @param iFileId
     * @param hmAttributes
     * 
     * @exception AustinException
     */
    public static void update(AustinContext ctx, int iFileId, HashMap hmAttributes) throws AustinException {

        // The existence check comes before the delete, so an unknown id throws without touching
        // any attributes.
        GenCtgFi2File genFi2Row = GenCtgFi2FileTable.getById(ctx, ctx.getCompanyId(), iFileId);
        // ////////////////////////////////////////////////////////////////
        // ERROR : file not found
        if (null == genFi2Row) {
            throw new AustinException(ctx.getMessage(ResourceList.FILE_ERROR_NOT_FOUND, new Object[]{"" + iFileId}));
        }
        // ////////////////////////////////////////////////////////////////

        GenCtgFiaFileAttributeTable.delByFile(ctx, ctx.getCompanyId(), iFileId);

        // This replaces rather than merges. All old attributes are already deleted, so an empty
        // map leaves the file with none.
        Object[] aoAttributeNames = hmAttributes.keySet().toArray();

        for (int i = 0; i < aoAttributeNames.length; i++) {
            // Concatenating with "" turns null into "null" and stores other values by toString,
            // unlike create, which casts.
            GenCtgFiaFileAttribute genFiaRow = new GenCtgFiaFileAttribute(iFileId, ctx.getCompanyId(), (String) aoAttributeNames[i], ""
                + hmAttributes.get(aoAttributeNames[i]));
            GenCtgFiaFileAttributeTable.insert(ctx, genFiaRow);
        }
    }

    /**
     * Return the attributes of a given file
     * 
     * @param iFileId
     * @return the attributes, including company id, creation date and type
     * @exception AustinException
     */
    public static HashMap get(AustinContext ctx, int iFileId) throws AustinException {
        HashMap hmAttributes = new HashMap();

        GenCtgFi2File genFi2Row = GenCtgFi2FileTable.getById(ctx, ctx.getCompanyId(), iFileId);
        // ////////////////////////////////////////////////////////////////
        // ERROR : a file not found
        if (null == genFi2Row) {
            throw new AustinException(ctx.getMessage(ResourceList.FILE_ERROR_NOT_FOUND, new Object[]{"" + iFileId}));
        }
        // ////////////////////////////////////////////////////////////////

        GenCtgFiaFileAttribute[] genFiaRows = GenCtgFiaFileAttributeTable.getByFile(ctx, ctx.getCompanyId(), iFileId);

        // These reserved keys are put first, so an attribute row with the same name overwrites
        // them in the returned map.
        hmAttributes.put(FileEnum.ATTR_COMPANY_ID_ENUM.db, "" + ctx.getCompanyId());
        hmAttributes.put(FileEnum.ATTR_DATE_CREATED_ENUM.db, genFi2Row.getDateCreated());
        hmAttributes.put(FileEnum.ATTR_TYPE_ENUM.db, genFi2Row.getType());

        for (int i = 0; i < genFiaRows.length; i++) {
            hmAttributes.put(genFiaRows[i].getAttributeName(), genFiaRows[i].getAttributeValue());
        }

        return hmAttributes;
    }

    /**
     * Drop a file and its attributes
     * 
     * @param iFileId
     *          id of the file record
     * @return number of rows dropped (from Gen_Ctg_FI2) - 1 if success, 0 if failure
     */
    public static int delete(AustinContext ctx, int iFileId) throws AustinException {
        // The count comes from the file table only. Attribute rows are deleted even when no file
        // row matched.
        int cDeleted = GenCtgFi2FileTable.delById(ctx, ctx.getCompanyId(), iFileId);
        GenCtgFiaFileAttributeTable.delByFile(ctx, ctx.getCompanyId(), iFileId);
        return cDeleted;
    }

    /**
     * Return matching file entries as an array list of hash tables that encode the attributes
     * 
     * @param nSpecId
     * @param sType
     * @param sDateFrom
     * @param sDateTo
     * @return the matching entries; entries that cannot be read are skipped
     */
    public static ArrayList getEntries(AustinContext ctx, int nSpecId, String sType, String sDateFrom, String sDateTo)
        throws AustinException {
        String[][] aasRes = null;
        ArrayList alEntries = new ArrayList();

        // The "true"/"false" flags tell the query whether to filter. An empty type or a spec id of
        // -1 means no filter on that field.
        aasRes = QueryExec.listFiles(ctx, ctx.getCompanyId(), ("".equals(sType)) ? "false" : "true", sType, sDateFrom, sDateTo,
            (-1 == nSpecId) ? "false" : "true", nSpecId);

        if (null != aasRes) {
            for (int i = 0; i < aasRes.length; i++) {
                try {
                    // The second column is parsed as the file id. A row that fails to parse or
                    // load is skipped silently.
                    alEntries.add(FileEntry.get(ctx, Integer.parseInt(aasRes[i][1])));
                } catch (Exception e) {
                }
            }

            return alEntries;
        } else {
            return alEntries;
        }
    }

    /**
     * Return the timestamp for the last file entry of the given type and given attributeName and attributeValue.
     * 
     * @param sType
     * @return the date - 1/1/1970 if no files found
     */
    public static Date getLastFileOfTypeTimestamp(AustinContext ctx, String sType, String sAttrName, String sAttrValue)
        throws AustinException {
        // Only the first row is used. With no rows the result is the epoch, so any real timestamp
        // compares later.
        String[][] aaRes = QueryExec.getLastFileOfTypeTimestamp(ctx, ctx.getCompanyId(), ctx.getCompanyId(), sType, sAttrName, sAttrValue);

        // if we selected the timestamp of a file take it otherwise take the epoch
        return (aaRes.length > 0) ? ctx.getDateContext().dateFromDB(aaRes[0][0]) : new Date(0);
    }

    /**
     * Command-line driver. Arguments are parsed into a name/value map, and every action runs
     * inside one transaction.
     */
    static public void main(String[] argv) {
        AustinContext ctx = null;
        HashMap hmParameters = null, hmOutAttributes = null, hmInAttributes = null;
        String sAction, sType, sDateFrom, sDateTo;
        int iCmpId, iFileId;

        if (0 == argv.length) {
            // printUsage exits the JVM, so running with no arguments ends here with code 0.
            FileEntry.printUsage(0);
        }

        hmParameters = TestUtils.parseInputParameters(argv);

        ctx = new AustinContext();

        // Use one transaction for all operations in here
        ctx.getDBContext().useTransaction();

        try {
            hmOutAttributes = null;
            hmInAttributes = new HashMap();

            sAction = (String) hmParameters.get("action");
            // A missing or non-numeric company_id throws here, and the catch rolls back.
            iCmpId = Integer.parseInt((String) hmParameters.get("company_id"));
            iFileId = Checks.checkFileId((String) hmParameters.get("file_id"));
            sType = (String) hmParameters.get("type");
            sDateFrom = (String) hmParameters.get("date_from");
            sDateTo = (String) hmParameters.get("date_to");

            // remove these from attributes map
            hmParameters.remove("action");
            hmParameters.remove("company_id");
            hmParameters.remove("file_id");

            ctx.getSecurityContext().setCompanyId(iCmpId);

            // The keys left in the map, including type and the date keys, become the attribute map
            // passed to update or create.
            hmInAttributes = hmParameters;

            if ("get".equals(sAction)) {
                if (!Checks.isFileIdValid(iFileId)) {
                    FileEntry.printUsage(0);
                }

                hmOutAttributes = FileEntry.get(ctx, iFileId);

                System.out.println("Attributes for file entry id [" + iFileId + "]: " + hmOutAttributes);
            } else if ("update".equals(sAction)) {
                if (!Checks.isFileIdValid(iFileId)) {
                    FileEntry.printUsage(0);
                }

                FileEntry.update(ctx, iFileId, hmInAttributes);

                System.out.println("Updated attributes for file entry id [" + iFileId + "] with: " + hmInAttributes);
            } else if ("create".equals(sAction)) {
                iFileId = FileEntry.create(ctx, hmInAttributes);

                System.out.println("Created file entry id [" + iFileId + "] with: " + hmInAttributes);
            } else if ("delete".equals(sAction)) {
                if (!Checks.isFileIdValid(iFileId)) {
                    FileEntry.printUsage(0);
                }

                FileEntry.delete(ctx, iFileId);

                System.out.println("Deleted file entry id [" + iFileId + "]");
            } else if ("getEntries".equals(sAction)) {
                sType = StringUtils.checkString(sType, "");
                sDateFrom = StringUtils.checkString(sDateFrom, "");
                sDateTo = StringUtils.checkString(sDateTo, "");

                System.out.println("Files\n" + FileEntry.getEntries(ctx, -1, sType, sDateFrom, sDateTo));
            } else {
                FileEntry.printUsage(0);
            }

            // A single commit covers whichever action ran, and any exception rolls it all back.
            ctx.getDBContext().commit();
        } catch (Exception e) {
            ctx.getDBContext().rollback();
            e.printStackTrace(System.out);
        } finally {
            ctx.getDBContext().cleanUp();
        }

        // Exits with 0 whether the action succeeded or was rolled back.
        System.exit(0);
    }

    /**
     * Print usage information and exit
     * 
     * @param nReturnCode exit code
     */
    public static void printUsage(int nReturnCode) {
        System.out.println("Usage:\n\t" + "FileEntry -action=get    -company_id=xx -file_id=yy\n\t"
            + "FileEntry -action=update -company_id=xx -file_id=yy -name_a=value_a -name_b=value_b etc\n\t"
            + "FileEntry -action=create -company_id=xx -type=yy    -name_a=value_a -name_b=value_b etc\n\t"
            + "FileEntry -action=delete -company_id=xx -file_id=yy\n\t"
            + "FileEntry -action=getEntries -company_id=xx -type=yy -date_from=zz -date_to=aa");
        // Never returns, so in main any code after a printUsage call is not reached on that path.
        System.exit(nReturnCode);
    }
}
