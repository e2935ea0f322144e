package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.QueryXML;

/**
 * Hands out numbers from chunks of CHUNK_SIZE reserved through a DB sequence. The state is static,
 * so all instances share one counter.
 */
public final class DBDrivenSequenceGenerator implements ISequenceGenerator {
    
    /** Chunk size to assume when getting the next sequence number from DB.
     * Prime.
     */
    public static final int CHUNK_SIZE = 99991;

    private static int m_sequence = 0;
    private static int m_upperLimit = 0;    
    private AustinContext m_ctx;
    
    
    /** Creates a new DBDrivenSequenceGenerator
     * @param austinContext
     */
    public DBDrivenSequenceGenerator(AustinContext austinContext) {
		super();
		m_ctx = austinContext;
	}

    /**
     * Lazily resolved class object, used as the lock for the shared static sequence state.
     */
    static Class dbDrivenSequenceGeneratorClass;

    /* (non-Javadoc)
     * @see com.ibm.ccd.serialized.common.ISequenceGenerator#getNext()
     */
    public int getNext() {
    // Locks on this class's Class object. Every caller resolves the same object, so all instances
    // share one monitor.
    synchronized(dbDrivenSequenceGeneratorClass == null ? 
                    (dbDrivenSequenceGeneratorClass = classForName("com.ibm.ccd.serialized.common.DBDrivenSequenceGenerator")) : 
                    	dbDrivenSequenceGeneratorClass ) {        
        // Both limits start at 0, so the first call always reads the DB.
        if (m_sequence >= m_upperLimit)
            resetFromDB();
        return m_sequence++;
    }
    }

    /**
     * Reserves the next chunk of sequence numbers based on the DB sequence.
     */
    private void resetFromDB() {
        IQuery query = m_ctx.getDBContext().newQuery(QueryXML.GEN_CTG_MSQ_MULTI_SEQUENCE_GETSEQUENCE,null,null);
        // The modulo keeps the chunk start within int range. 21475 * 99991 = 2147306725, plus
        // 99991 gives 2147406716.
        int nextSeq = (((int[]) query.execute(Int1DProcessor.inst()))[0])%21476;
        // For example, DB value 3 gives numbers 299973 up to 399963 inclusive.
        m_sequence  = nextSeq * CHUNK_SIZE;
        m_upperLimit = m_sequence + CHUNK_SIZE;
    }

    /**
     * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
