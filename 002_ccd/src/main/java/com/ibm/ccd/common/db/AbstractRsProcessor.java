package com.ibm.ccd.common.db;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>
 * Abstract parent for processors which iterate over ResultSets containing rows
 * of roughly constant schema, and depending upon the status of a particular
 * column, compose a return object (or not).
 * </p>
 * <p>
 * This class defines a constructor to let the caller specify the array type
 * in which the objects returned by processRecord are collected.
 * </p>
 * <p>
 * This class defines the outer loop for process, such that subclasses can
 * re-use a utility class, just implementing processRecord.
 * </p>
 * 
 */
public abstract class AbstractRsProcessor
implements IRsProcessor, IRecordProcessor {
    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-I68."
        + " (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved."
        + " US Government Users Restricted Rights - Use, duplication or"
        + " disclosure"
        + " restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com"
        + "/ibm/ccd/common/db/AbstractRsProcessor.java#6 $";

    private static final String cvsTagName = "$Name$";

    /**
     * A zero-length Object[] makes toArray return a new Object[] by default. A prototype makes the
     * array take the prototype's runtime type instead.
     */
    private Object[] _arrayTypeObj = Const.JAVA_LANG_OBJECT_EMPTY_ARRAY;

    /**
     * Constructor used if the caller of executeQuery() wants to specify what
     * the return array type is.
     *
     * @param returnObjectPrototype  prototype for return Arrays
     */
    public AbstractRsProcessor(final Object[] returnObjectPrototype)
    {
        // The prototype is kept as given. Per ArrayList.toArray, a prototype long enough for the
        // results is filled in place, with null after the last result. A null prototype throws
        // NullPointerException at toArray.
        _arrayTypeObj = returnObjectPrototype;
    }

    /**
     * Used if the caller of executeQuery() does not care what the type of
     * array is returned -- an Object array is returned.
     */
    public AbstractRsProcessor()
    {
    }

    /**
     * Drives the iteration over the result set, calling processRecord for
     * each row until there are no rows left. Non-null results are collected
     * into an array.
     * 
     * preProcess is called before the iteration, and postProcess is always
     * called afterwards.
     *
     * @param ctx                             the context for this execution
     * @param rs                              the ResultSet to process
     *
     * @return                                <code>Object[]</code>
     *                                        representing the result of the
     *                                        processing
     *
     * @throws AustinException              if anything else goes wrong
     * @throws SQLException                   if anything goes wrong with the
     *                                        <code>ResultSet</code>
     */
    public Object process(final AustinContext ctx, final ResultSet rs)
    throws AustinException, SQLException
    {
        // postProcess runs in finally, so it is called even when preProcess or processRecord
        // throws. An exception thrown by postProcess replaces any exception already in flight.
        try
        {
            preProcess(ctx);

            ArrayList results = new ArrayList();
            ctx.getPerfLog().beginIteration(
                "AbstractRsProcessor::ReadingResultSet");
            // The cursor is advanced here, once per row.
            while (rs.next())
            {
                Object o = processRecord(ctx, rs);
                // Rows mapped to null are dropped, so the array can be shorter than the row count.
                // An empty result set gives a zero-length array of the prototype's type.
                if (o != null)
                {
                    results.add(o);
                }
            }

            // Convert results using specified array type object
            Object res = results.toArray(this._arrayTypeObj);

            ctx.getPerfLog().endIteration(
                "AbstractRsProcessor::ReadingResultSet");
            return res;
        }
        finally
        {
            postProcess(ctx);
        }
    }

    /**
     * @param ctx The context to be used for this execution.
     * @throws AustinException Optionally throws if the preprocess step saw an
     *                         error.
     * 
     * This callback method is called just before iteration over the result set
     * starts.
     * 
     * The default implementation does nothing.
     */
    public void preProcess(AustinContext ctx) throws AustinException
    {
        
    }

    
    /**
     *
     * @param ctx The context to be used for this execution.
     * @throws AustinException Optionally throws if the postprocess step saw an
     *                         error.
     * 
     * This callback method is called to indicate that iteration over the result
     * set ended.
     * 
     * The default implementation does nothing.
     */
    public void postProcess(AustinContext ctx) throws AustinException
    {
        
    }

    
    /**
     * Processes a single row of information into an element for the resulting
     * Array.
     *
     * @param ctx                             the context for this execution
     * @param rs                              the ResultSet to read from
     *
     * @return                                the processed Object, or null
     *                                        to skip the row
     *
     * @throws AustinException              if anything else goes wrong
     * @throws SQLException                   if anything goes wrong with the
     *                                        <code>ResultSet</code>
     */
    public abstract Object processRecord(
        AustinContext ctx, ResultSet rs)
    throws AustinException, SQLException;
}
