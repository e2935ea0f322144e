package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.AustinWriter;
import com.ibm.ccd.common.util.FileUtils;
import com.ibm.ccd.common.util.IExecutable;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.SynchProgress;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;

/**
 * Fetch a file from a remote DB server
 * 
 * @version $Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/connectivity/common/FetchDbFile.java#6 $
 */
public class FetchDbFile implements IExecutable {

    public static final String copyright = "Licensed Material - Property of Acme Software , 5724-I68. "
        + "(C) Copyright Acme Software 2000, 2004 - All Rights" + " Reserved. US Government Users Restricted Rights - Use, "
        + "duplication or disclosure restricted by GSA" + " ADP Schedule Contract with Acme Software.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/connectivity/common/FetchDbFile.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    // server specific variables
    String m_username;

    String m_password;

    String m_address;

    String m_port;

    String m_dbType;

    String m_instance;

    String m_query;

    String m_feedId;

    String m_docStorePath;

    String m_fileName = "";

    /**
     * Holds the progress message until execute replaces it, so getReturnValue reports
     * "processing..." before and during a run.
     */
    String m_returnValue = "processing...\n";

    /**
     * Stays null until execute runs, and getProgress reports 0 until then.
     */
    protected IProgress m_progress = null;

    /**
     * Return the current progress of a Pausable
     * 
     * @return progress (0-100)
     */
    public int getProgress() {
        if (m_progress == null) {
            return 0;
        }
        // Reads under the progress object's own monitor, so a reader on another thread waits while
        // any other holder of that same lock is inside it.
        synchronized (m_progress) {
            return m_progress.getPercentCompleted();
        }
    }

    /**
     * 
     * Attempts to stop a job while it's in progress.
     * 
     * @return false - job cant be killed
     * 
     * 
     */
    public boolean _kill() {
        // This job cannot be stopped once started, so the answer is always false.
        return false;
    }

    /**
     * Return an array of Strings that are the names of required parameters in the Pausable's execute()
     * 
     * @return array of Strings
     */
    public String[] getRequiredParams() {
        // These names must match the keys execute reads, and execute also requires the map to hold
        // exactly this many entries. Adding a name here changes that count.
        String array[] = new String[9];

        array[0] = "username";
        array[1] = "password";
        array[2] = "address";
        array[3] = "port";
        array[4] = "type";
        array[5] = "instance";
        array[6] = "query";
        array[7] = "feedid";
        array[8] = "docstorepath";
        return array;
    }

    /**
     * Return an array of Strings that are the names of extra parameter pairs in the Pausable's execute() these are for parameters that will
     * be in the same pairs as in [name1 value1 name2 value2...] format but are defined by the job , not a predifined list
     * 
     * @return array of Strings
     */
    public String[] getAddedParams() {
        // No free-form name/value pairs are accepted. An extra entry in the map fails the size
        // check in execute.
        String array[] = new String[0];
        return array;
    }

    /**
     * Return a String describing the Pausable
     * 
     * @return description
     */
    public String getDescription() {
        return "Retrieve data from a remote database and store it in Austin.";
    }

    /**
     * Run the Pausable
     * 
     * @param ctx
     * @param hmParameters
     * 
     */
    public boolean execute(AustinContext ctx, HashMap hmParameters) throws AustinException {
        // The progress object is created before the parameter check, so getProgress already
        // reports 10 if that check throws.
        m_progress = new SynchProgress(ctx);
        m_progress.setPercentCompleted(10);

        boolean bSuccess = true;

        // Only the entry count is checked, not the names. A required key absent from the map
        // leaves its field null.
        if (hmParameters.size() != getRequiredParams().length) {
            throw new AustinException("Not enough hmParameters");
        }

        // Read parameters
        m_username = (String) hmParameters.get("username");

        m_password = (String) hmParameters.get("password");

        m_address = (String) hmParameters.get("address");

        m_port = (String) hmParameters.get("port");

        m_dbType = (String) hmParameters.get("type");

        m_instance = (String) hmParameters.get("instance");

        m_query = (String) hmParameters.get("query");

        m_feedId = (String) hmParameters.get("feedid");

        m_docStorePath = (String) hmParameters.get("docstorepath");

        /*
         * Get the file, store it, setup message
         */

        // Read the query result into a local file
        try {
            String fileName = "";
            readDbtoFile(ctx, fileName);
            fileName = m_fileName;
            m_returnValue = (bSuccess) ? "Upload of " + fileName + "successful!" : "Upload failed.";
        } catch (AustinException e) {
            e.printStackTrace();
            bSuccess = false;
            m_returnValue = "Upload failed.";
        }

        m_progress.setPercentCompleted(100);
        return bSuccess;
    }

    /**
     * Return a String that is the Pausable's results in non-HTML form; "processing..." until the execution has set it
     * 
     * @return result in non-HTML form
     */

    public String getReturnValue() {
        return m_returnValue;
    }

    /**
     * Connect to the database and return the connection
     * 
     * @exception AustinException
     */
    protected Connection buildConnection() throws AustinException {
        String sDbURL = null;
        Connection connDb = null;

        try {
            // Get the file, first build the url string
            if ("oracle".equals(m_dbType)) {
                // Loading the driver class by name lets it register with DriverManager before
                // getConnection. A missing driver jar raises ClassNotFoundException, which is
                // wrapped below.
                sDbURL = "jdbc:oracle:thin:@" + m_address + ":" + m_port + ":" + m_instance;

                // Next load the driver string
                Class.forName("oracle.jdbc.driver.OracleDriver");

            } else if ("informix".equals(m_dbType)) {
                sDbURL = "jdbc:" + m_address + ":" + m_port + ":informixserver=" + m_instance;

                // Next load the driver string
                Class.forName("com.informix.jdbc.IfxDriver");

            } else if ("sybase".equals(m_dbType)) {
                sDbURL = "jdbc:jaguar:oracle:thin:@" + m_address + ":" + m_port + ":" + m_instance;

                // Next load the driver string
                Class.forName("com.sybase.jaguar.jdbc.JagDriver");
            } else if ("postgresql".equals(m_dbType)) {
                sDbURL = "jdbc:postgresql://" + m_address + ":" + m_port + "/" + m_instance;

                // Next load the driver string
                Class.forName("org.postgresql.Driver");
            } else {
                // Matching is case-sensitive, and a null type also ends here. This AustinException
                // is not caught by the catches below, so it propagates unchanged.
                throw new AustinException("Unknown database server m_dbType '" + m_dbType + "'");
            }

            // Open a db connection
            connDb = DriverManager.getConnection(sDbURL, m_username, m_password);

            // Tell it to not automatically commit
            connDb.setAutoCommit(false);
        } catch (ClassNotFoundException e) {
            // connDb is non-null only after getConnection has succeeded, so this close matters
            // only when setAutoCommit throws.
            try {
                if (null != connDb) {
                    connDb.close();
                }
            } catch (Exception ee) {
            }
            throw new AustinException("Driver could not be found", e);
        } catch (SQLException e) {
            try {
                if (null != connDb) {
                    connDb.close();
                }
            } catch (Exception ee) {
            }
            throw new AustinException("Connection could not be made", e);
        }

        return connDb;
    }

    /**
     * Run the query and write the resulting rows to a local file; always returns -1
     * 
     * @param ctx
     * @param filename
     * 
     * @exception AustinException
     */
    protected int readDbtoFile(AustinContext ctx, String filename) throws AustinException {

        int nFileId = -1;
        // The connection is opened before the try. If it fails, the finally block never runs and
        // nothing needs closing.
        Connection connDb = buildConnection();

        AustinWriter outFile = null;
        Statement state = null;

        try {
            // Output goes to the aggregated directory of the effective company in the security
            // context.
            String sDir = FileUtils.getDirOffSupplierBase(ctx, ctx.getSecurityContext().getEffCmpId(),
                DirectoriesEnum.AGGREGATED_DIR_ENUM.str);
            // The file name is the formatted current date plus ".DB". Two runs that format to the
            // same name target the same path.
            String sFile = ctx.getDateContext().formatAustinFilename(new Date()) + ".DB";

            // Create a statement object
            state = connDb.createStatement();

            ResultSet rs = null;
            ResultSetMetaData rsmd = null;

            // parseInt throws on a null or non-numeric feed id. The generic catch below wraps
            // that. The feed supplies only the charset for the output file.
            Feed feed = Feed.getById(ctx, Integer.parseInt(m_feedId));

            outFile = new AustinWriter(sDir + sFile, feed.getCharsetName());
            // The caller's variable is unchanged by this, so the name is kept in m_fileName.
            filename = sDir + sFile;
            m_fileName = filename;

            String rowData = "";

            // Executed the created query statement
            state.execute(m_query);
            // getResultSet returns null when the statement produced an update count instead of
            // rows. That case leads to the throw below.
            rs = state.getResultSet();

            if (rs != null) {
                rsmd = rs.getMetaData();

                int cCols = rsmd.getColumnCount(); // number of columns

                while (rs.next()) {
                    rowData = "";
                    // JDBC columns are 1-based. Columns 1 to cCols-1 each get a trailing "|", and
                    // the last one ends the line, so columns a, b, c give "a|b|c\n". A SQL NULL is
                    // written as the text "null".
                    for (int j = 1; j < cCols; ++j) {
                        rowData += rs.getString(j) + "|"; // build the row data
                    }

                    rowData += rs.getString(cCols) + "\n"; // take care of last column and end the line
                    outFile.write(rowData, 0, rowData.length());
                    // Flushing after every row keeps all rows written so far in the file if a
                    // later row fails.
                    outFile.flush();
                }
            } else {
                throw new AustinException("Error selecting data using the provided query.");
            }
        } catch (IOException e) {
            // An AustinException thrown inside the try, such as the null-result case, is not an
            // IOException. It falls to the generic catch and is wrapped again.
            throw new AustinException("Error writing to file", e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AustinException(e);
        } finally {

            // The order is statement, then connection, then file. If one close throws, the later
            // closes still run, and the exception thrown here replaces any exception from the
            // try.
            try {
                try {
                    if (state != null) {
                        state.close();
                    }
                } finally {
                    try {
                        if (null != connDb) {
                            connDb.close();
                        }
                    } finally {
                        if (null != outFile) {
                            outFile.close();
                        }
                    }
                }
            } catch (Exception e1) {
                throw new AustinException(e1);
            }
        }

        return nFileId;

    }
}
