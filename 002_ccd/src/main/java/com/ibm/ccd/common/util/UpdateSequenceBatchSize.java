package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IDBContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.db.String2DProcessor;
import com.ibm.ccd.common.generate.schema.GenSchema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UpdateSequenceBatchSize {
    /**
     * A last number equal to this marker is replaced by the sequence's value fetched through
     * nextval.
     */
    final static int DB2_NO_VALUE = -999;

    public static void main(String[] args) throws IOException {
	HashMap hmParameters = TestUtils.parseInputParameters(args);
	AustinContext ctx = getContext(hmParameters);

	updateSequenceBatchSizes(ctx);

    }

    public static void updateSequenceBatchSizes(AustinContext ctx) {
	long startTime = System.currentTimeMillis();

	// -------------------------------------------------------------
	// get query that we'll use to make sure the sequences are
	// all synchronized
	String sQuery = null;
	try {
	    sQuery = getSequenceQuery();
	} catch (IOException e) {
	    System.out.println("e = " + e);
	    e.printStackTrace();

	    //	no way to order update sequence increment, give up.
	    return;
	}

	// -------------------------------------------------------------
	// Get a nice array list of sequence and last number
	IDBContext dbContext = ctx.getDBContext();
	IQuery querySeqName = dbContext.newQuery(sQuery);
	String[][] sequenceNamesLastNumbers = (String[][]) querySeqName.execute(String2DProcessor.inst());

	// -------------------------------------------------------------
	// Confirm the batch sizes or alter sequence synching or
	//	the next value in the sequence
	if (sequenceNamesLastNumbers == null || sequenceNamesLastNumbers.length <= 0) {
	    long finshTime = System.currentTimeMillis();
	    System.out.println("Confirmed Sequence Batch Sizes Synchronized. Elapsed time = " + (finshTime - startTime)
		    + "ms.");
	} else {
	    // All ALTER statements share one transaction, which is committed only after the loop.
	    dbContext.useTransaction();
	    System.out.println("******Updating " + sequenceNamesLastNumbers.length + " sequences to batch size "
		    + Const.SEQUENCE_BATCH_SIZE + "*****");
	    for (int i = 0; i < sequenceNamesLastNumbers.length; i++) {
		String[] tuple = sequenceNamesLastNumbers[i];
		String sequenceName = tuple[0];
		// Column 0 holds the sequence name and column 1 its last number. parseInt throws on
		// non-numeric text or values beyond the int range.
		int lastNumber = Integer.parseInt(tuple[1]);
		if (lastNumber == DB2_NO_VALUE) {//	get current value of sequence from db
		    // nextval advances the sequence, so this consumes one value.
		    String sql = "select nextval for " + sequenceName + " from dual";
		    IQuery querySeqNextValue = dbContext.newQuery(sql);
		    String[] seqNextVal = (String[]) querySeqNextValue.execute(String1DProcessor.inst());
		    if (seqNextVal.length != 1) {
			System.out.println("Could not get current value of sequence "+sequenceName);
			// Returning here skips the commit below for the ALTERs already issued in this
			// transaction.
			return;
		    }
		    lastNumber = Integer.parseInt(seqNextVal[0]);
		}
		// lastNumber is only printed. The ALTER does not use it.
		System.out.println(sequenceName+": "+lastNumber);
		
		//	update batch size for this sequence
		String update = "ALTER SEQUENCE " + sequenceName + " INCREMENT BY " + Const.SEQUENCE_BATCH_SIZE;
		dbContext.executeUpdate(update, "Error updating sequence batch size: "+update);
	    }
	    long finshTime = System.currentTimeMillis();
	    System.out.println("Finshed updating sequence batch sizes. Elapsed time = " + (finshTime - startTime) + "ms.");
	    
	    dbContext.commit();
		
	}
    }

    /**
     * Returns the query that be used to make sure all the sequences
     * are synchronizing with the same batch size
     * @return the sequence list query
     */
    private static String getSequenceQuery() throws IOException {

	String sequenceNames = getSequenceNamesToUpdateBatchSize();
	String dbUser = Configuration.getValue(
		"db_userName", "");
	String sQuery = DBConst.getSequenceListQueryByNameAndIncrement(sequenceNames, dbUser); 
	return sQuery;
    }
    
    public static String getSequenceNamesToUpdateBatchSize() throws IOException {
	File sequenceFile = new File(GenSchema.GEN_SEQUENCE_LIST_FILE_NAME);
	BufferedReader reader = null;
	
	// The file is opened outside the try, so a missing file propagates as an IOException with no
	// reader to close.
	reader = new BufferedReader( new FileReader (sequenceFile));
	try {
	
	int buffSize = 10000;
	char[] buffer = new char[buffSize];
	int charsRead = 0;
	
	    // A single read of up to 10000 chars. On an empty file read returns -1, which is treated
	    // as zero chars.
	    charsRead = Math.max(reader.read(buffer), 0);
	    
	    // A completely filled buffer counts as overflow because more text may follow, so at most
	    // 9999 chars are accepted.
	    if (charsRead >= buffSize)
		throw new RuntimeException("size of buffer for sequences is too small: "+buffSize);
	 
	   return new String(buffer, 0, charsRead);
	} finally {
	    reader.close();
	}
    }

    /**
     * @param hmParameters
     */
    static AustinContext getContext(Map hmParameters) {
	// Parameters come from "--companycode=..." and "--username=..." arguments. When they are
	// absent, "trigo" and "Admin" are used.
	String sCompanyCode = StringUtils.checkString((String) hmParameters.get("companycode"), "trigo");
	String sUserName = StringUtils.checkString((String) hmParameters.get("username"), "Admin");
	try {
	    AustinContext ctx = AustinContext.getInitializedContext(sCompanyCode, sUserName);
	    return ctx;
	} catch (Exception e) {
	    e.printStackTrace();
	    System.err.println("--- Unable to create context for company <" + sCompanyCode + ">" + " and user " + sUserName);
	    // System.exit does not return, so the null below is never reached.
	    System.exit(1);
	}
	return null;
    }
}
