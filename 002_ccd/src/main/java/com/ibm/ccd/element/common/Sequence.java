package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.Int2DProcessor;
import com.ibm.ccd.common.db.Query;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.db.QueryXML;
import com.ibm.ccd.common.enum_.gen.CatalogAttributeEnum;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SchemaFacetEnum;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSeqSequence;
import com.ibm.ccd.common.gendb.GenCtgSeqSequenceTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.Separator;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISequence;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.IUnique;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

    /**
     * Sequence objects are associated with single valued nodes definition and also on lookup definitions.
     * A single sequence object is created for each node/container combination that needs to generate ids,
     * for example, if there is a sequence object for node A for one catalog, then there will be another sequence object for node A in a different catalog 
     * The name of a sequence will be unique for a given node and the object it's associated with. The sequence stores the last allocated id.
     * getSequence will return a sequence object from the map if there is one in memory for that name. Otherwise it
     * creates a new Sequence in memory for the node and object. If a sequence row 
     * does not exist in the db when the next value is requested, it will be started and the 1st ID will be allocated. 
     */
public class Sequence implements ISequence {

    public static final String copyright = "Licensed Material - Property of Example Vendor. (C) Copyright Example Vendor - All Rights Reserved.";

    private static Logger logger = Logger.getLogger(Sequence.class.getName());
    private AustinContext m_ctx = null;
   
    //SequenceName -> Sequence obj
    private static HashMap m_sequenceNameToSequence = new HashMap();

       
    String m_name; //Unique name of the sequence
    int m_objId;  // Catalog id or Catigory Id
    String m_objType; // Catalog object type / Catigory object type
    IUnique m_obj; //The catalog or the category
    INode m_node; // The node the sequence is created for
    // This is the parse of the XSD facet SequenceIncrement
    int m_increment = -1;
    static final int UNSET_OWN_CURRENT_VALUE = -1;
   
    private int m_currentValue = UNSET_OWN_CURRENT_VALUE; // Used to hold the value for the next allocation
    int m_lastAllocatedValue = -1; //Used to keep track of the last value that is allocated to DB, in this case we have value to allocate before updating data base  

    //PUBLIC INTERFACE METHODS (which may suffer from the evils 
    //associated with connection to database)
    public ScriptContextEnum getScriptContextType(){return ScriptContextEnum.CURRENT_SEQUENCE_ENUM;}
    public String getType(){
        return SessionBeanEnum.SEQUENCE_ENUM.db;
    }
    public String getName() { return m_name;}
    
    @Override
    public int getId() { return -1; }


    /**
     * returns Sequence object representing the provided node/container
     * @param _ctx
     * @param node
     * @param obj
     * @return
     * @throws AustinException
     */
    public static synchronized Sequence getSequence(AustinContext _ctx, INode node, IUnique obj) throws AustinException {
        // Synchronized, and the map holds one instance per name. Callers in this JVM therefore
        // share one in-memory batch, and getNextValue's lock serializes them.
        String sequenceHash = getSequenceNameFromNodeObj(node, obj);

        Sequence sequence = (Sequence)m_sequenceNameToSequence.get(sequenceHash);
        if (null == sequence) {
            sequence = new Sequence(_ctx, node, obj);
            m_sequenceNameToSequence.put(sequenceHash, sequence);
        }
        
        return sequence;
    }
    
    public static ISequence getSequenceByName(AustinContext ctx, String seq_name) throws AustinException {
        Object [] nodeContainer = getSequenceNodeUniqueObjByName(ctx, seq_name);
        return getSequence(ctx, (INode)nodeContainer[0], (IUnique)nodeContainer[1]);    
    }

    /**
     * @param ctx
     * @param name
     * @return array where [0]-> node, [1] -> container (catigory or catalog)
     */
    static Object[] getSequenceNodeUniqueObjByName(AustinContext ctx, String name) {

        boolean isCtg = true;
        
        String ctgFlag = "_" + SessionBeanEnum.CTG_ENUM.db + "_"; 
        String ctrFlag = null;
        
        int indexOfType = name.indexOf(ctgFlag);

        // The catalog flag is tried first. The category tree flag is used only when the catalog
        // flag is absent.
        if (indexOfType < 0) {
            isCtg = false;
            ctrFlag = "_" + SessionBeanEnum.CATTREE_ENUM.db + "_";
            indexOfType = name.indexOf(ctrFlag);
        }
        
        if (indexOfType < 0) {
            throw new AustinException("Invalid sequence name: Gets the sequence object with the corresponding name where name is defined by the name of the catalog/category tree + \"_\" + \"CTG\" / \"CATTREE\" + \"_\" + the path of the node the sequence is defined for");
        }
        
        String containerFlag = isCtg? ctgFlag: ctrFlag;
        // A second occurrence of the flag would make the split point ambiguous, so such names are
        // rejected. The container name may hold other underscores.
        int secondIndex = name.indexOf(containerFlag, indexOfType + 1);
        
        if (secondIndex >= 0) {
            throw new AustinException("Found second instance of flag " + containerFlag + " in name " + name + ". Cannot parse name");
        }
        
        int nodePathIndex = indexOfType + containerFlag.length();
        
        String containerName = name.substring(0, indexOfType);
        String nodePath = name.substring(nodePathIndex);

        AbstractContainer container;

        if (isCtg) {
            container = (AbstractContainer)ctx.getCatalogMgr().getCatalogByName(containerName);
        }
        else {
            container = (AbstractContainer)ctx.getCatalogMgr().getCategoryTreeByName(containerName);
        }
         
        if (container == null) {
            throw new AustinException("Could not container by name " + containerName);
        }

        INode node = container.getCachedNodeByPath(nodePath);
        if (node == null) {
            throw new AustinException("Could not find node by path " + nodePath + " inside of container " + container.getName());
        }
        
        return  new Object [] {node, container};
    }
    
    /**
     * @return the catalog or category the sequence is associated with if either the catalog or the category tree it is associated with has been created already or 
     * null if neither the catalog nor the category tree have been created yet
     */
    public IUnique getObject(){
        // Instances built from a db row start with no object. The object is resolved lazily from
        // the stored type and id, and the result stays null when the type matches none of the
        // three.
        if(null==m_obj){
            if(CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db.equals(m_objType)){
                m_obj = m_ctx.getLkpMgr().getById(m_objId);
            }
            if(SessionBeanEnum.CTG_ENUM.db.equals(m_objType)){
                m_obj = m_ctx.getCatalogMgr().getCatalogById(m_objId);
            }
            if(SessionBeanEnum.CATTREE_ENUM.db.equals(m_objType)){
                m_obj = m_ctx.getCatalogMgr().getCategoryTreeById(m_objId);
            }
        }
        return m_obj;
    }

    public int getDbLastAllocatedValue() throws AustinException {
        GenCtgSeqSequence db_seq = GenCtgSeqSequenceTable.getByNameObjectIdType(m_ctx, m_ctx.getCompanyId(), m_name, m_objId, m_objType);

        if (null != db_seq) {
            long seqValue = db_seq.getValue();
            if (seqValue > Integer.MAX_VALUE) {
                throw new AustinException("Sequence value " + seqValue + " is too large for int");
            } 
            return (int)seqValue;
        }
        else {
            // When no row exists, the row is created, and the first value of the new batch is
            // returned.
            return startSequence(m_ctx, m_node, m_obj);
        }     
    }
    
    /**
     * Returns the next value of the sequence, fetching a new batch from the db when the current batch is used up
     * @return
     */ 
    public synchronized int getNextValue() {
        // The batch is used up when the current value reaches the last value reserved in the db.
        // Both fields start at -1, so the first call on a new instance always goes to the db. This
        // equality works only because the last value is always current + k * increment, so
        // stepping by m_increment lands on it exactly.
        if (m_currentValue == m_lastAllocatedValue) { // We allocated next batch
            return getNextBatchFromDB();     
        }

        m_currentValue = m_currentValue + m_increment;
        return m_currentValue; 
    }
    
    /**
     * Reads the last allocated value of this sequence from the db, or -1 if there is none
     * @return
     */
    int getLastAllocatedValueFromDB() {
        IQuery query = QueryExec.getSeqValQ(m_ctx, m_ctx.getCompanyId(), m_name, m_objId, m_objType);
        int [] result = (int [])query.execute(Int1DProcessor.inst());
        
        if(result.length > 0){
            return result[0];
        }
        else{
            // -1 means no row. This is also the value of UNSET_OWN_CURRENT_VALUE.
            return -1;
        }
    }
    
    
    private int getNextBatchFromDB() {
        Connection _con = m_ctx.getDBContext().getNewConnection();

        try {

            int res = 0;
            boolean rowExists=false;
            Exception ae = null;
            PreparedStatement prep;
            int savedCurrentValue = m_currentValue;
            int savedLastAllocatedValue = m_lastAllocatedValue;

            try {
                int[] aiParams;
                String[] asParams;

                _con.setAutoCommit(false);

                //we need to lock the row before its read
                aiParams = new int[2];
                aiParams[0] = m_ctx.getCompanyId();
                aiParams[1] = m_objId;

                asParams = new String[2];
                asParams[0] = m_name;
                asParams[1] = m_objType;

                // Read the last allocated value and the increment stored in the db
                prep = Query.getStatement(QueryXML.GET_SEQ_VAL_FOR_UPDATE, _con);
                Query.populateStmt(prep, aiParams, asParams, null, QueryXML.GET_SEQ_VAL_FOR_UPDATE);
                ResultSet rs = prep.executeQuery();

                rowExists=rs.next();
                if (rowExists) {
                    long seqValueAsLong = rs.getLong(1);
                    if (seqValueAsLong > Integer.MAX_VALUE) {
                        throw new AustinException("Sequence value " + seqValueAsLong + " is too large for int");
                    } 
                    int previousLastAllocatedValue = (int)seqValueAsLong;

                    // wasNull refers to column 1, the last column read. A SQL NULL there has
                    // already been read as 0.
                    if(rs.wasNull()) throw new AustinException("Got null for sequence value");
                    
                    int seqIncrement = (int)rs.getLong(2);
                    rs.close();
                    
                    if (seqIncrement > Integer.MAX_VALUE) {
                        throw new AustinException("Sequence increment " + seqIncrement + " is too large for int");
                    } 
                    
                    m_increment = seqIncrement;
                    // The new batch starts one increment past the value stored in the db. The
                    // increment stored in the row replaces the one parsed from the node facet in
                    // the constructor.
                    m_currentValue = previousLastAllocatedValue + seqIncrement;

                    m_lastAllocatedValue = computeLastAllocatedValue(m_currentValue, m_increment);

                    // Update the batch
                    asParams = new String[3];
                    // The end of the batch is written back before any value of it is handed out.
                    // Every other instance, in this or another JVM, therefore starts after it.
                    asParams[0] = m_lastAllocatedValue + "";
                    asParams[1] = m_objType;
                    asParams[2] = m_name;

                    aiParams = new int[2];
                    aiParams[0] = m_ctx.getCompanyId();
                    aiParams[1] = m_objId;

                    prep.close();
                    prep = Query.getStatement(QueryXML.GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE,_con);
                    Query.populateStmt(prep, aiParams, asParams, null, QueryXML.GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE);

                    res = prep.executeUpdate();

                    if (res != 1) {
                        throw new AustinException("Could not update next value for sequence in DB. name = "+m_name);
                    }

                    // Commit update.
                    _con.commit();

                    if (prep != null) {
                        prep.close();
                    }
                } else {
                    prep.close();
                }
            } catch (Exception e) {
                ae = e;
            }

            // Any failure rolls back, which releases the row lock and leaves the db value as it
            // was, and then rethrows.
            if (ae != null) {
                m_currentValue = savedCurrentValue;
                m_lastAllocatedValue = savedLastAllocatedValue;
                try {
                    _con.rollback();
                } catch (SQLException e1) {
                    //what can we do here?
                    logger.error("Unexpected SQL Exception",e1);
                }
                throw new AustinException("Error!!! Could not get the next sequence value. "+ae.getMessage(), ae);
            }
            if(rowExists){
                return m_currentValue;
            }
            
        } finally {            
            if (_con != null) {
                try {
                    // Auto commit is restored before the connection goes back to the pool, so its
                    // next user gets the default mode.
                    _con.setAutoCommit(true);
                }
                catch (SQLException e1) {
                    logger.error("Unexpected SQL Exception", e1);
                }
                finally {
                    m_ctx.getDBContext().releaseNewConnection(_con);
                }
                _con = null;
            }
        }

        // Reached only when no row exists for this name, object id and type. The locking
        // connection has been released by this point. Starting the sequence needs the node and the
        // object, which only the node/object constructor sets.
        if (null != m_node && null != m_obj) {
            //Start the sequence from scratch in database, this allocates the first value
            return startSequence(m_ctx, m_node, m_obj);
        }
        else {
            throw new AustinException("Illegal call to getNextValue() for sequence created without node or object");
        }
    }
    
    
    
    /**
     * Gets all sequences in system
     * @param ctx
     * @return
     */
    public static ArrayList getAllSequences(AustinContext ctx){
        GenCtgSeqSequence[] dbSeqs = GenCtgSeqSequenceTable.getAll(ctx, ctx.getCompanyId());
        ArrayList seqs = new ArrayList(dbSeqs.length);
        for(int i=0; i<dbSeqs.length; i++){
            ISequence seq =  new Sequence(ctx, dbSeqs[i]);
            if(null!=seq){
                seqs.add(seq);
            }
        }
        return seqs;
    }

    //MIGRATION HELPER
    public void setSequenceValueForMigration(long newValue){
        Connection _con = m_ctx.getDBContext().getNewConnection();
        try {
            Exception ae = null;
            PreparedStatement prep;

            try {
                int[] aiParams;
                String[] asParams;

                _con.setAutoCommit(false);

                //we need to lock the row before its read
                aiParams = new int[2];
                aiParams[0] = m_ctx.getCompanyId();
                aiParams[1] = m_objId;

                asParams = new String[2];
                asParams[0] = m_name;
                asParams[1] = m_objType;

                // Lock the sequence row in the db
                prep = Query.getStatement(QueryXML.GET_SEQ_VAL_FOR_UPDATE,_con);
                Query.populateStmt(prep, aiParams, asParams, null, QueryXML.GET_SEQ_VAL_FOR_UPDATE);
                ResultSet rs = prep.executeQuery();

                // Locks the row before overwriting it. Only the db value changes; this instance's
                // m_currentValue and m_lastAllocatedValue are left as they are.
                if (!rs.next()) throw new AustinException("Could not find sequence row for " + m_name);
                rs.getLong(1);
                if(rs.wasNull()) throw new AustinException("Got null for sequence value");
                rs.close();
                prep.close();
                long seq_value = newValue; 

                // Update the batch
                asParams = new String[3];
                asParams[0] = seq_value + "";
                asParams[1] = m_objType;
                asParams[2] = m_name;

                aiParams = new int[2];
                aiParams[0] = m_ctx.getCompanyId();
                aiParams[1] = m_objId;

                prep = Query.getStatement(QueryXML.GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE, _con);
                Query.populateStmt(prep, aiParams, asParams, null, QueryXML.GEN_CTG_SEQ_SEQUENCE_UPDVALUEBYNAMEIDTYPE);
                prep.executeUpdate();
                
                // Commit update.
                _con.commit();

                if (prep != null) {
                    prep.close();
                }
            } catch (Exception e) {
                ae = e;
            }

            if (ae != null) {
                try {
                    _con.rollback();
                }
                catch (SQLException e1) {
                    //what can we do here?
                    logger.error("Unexpected SQL Exception",e1);
                }
                throw new AustinException("Error!!! Could not get the next sequence value, "+ae.getMessage(), ae);
            }
           
        } finally {
            if (_con != null) {
                try {
                    _con.setAutoCommit(true);
                }
                catch (SQLException e1) {
                    logger.error("Unexpected SQL Exception", e1);
                }
                finally {
                    m_ctx.getDBContext().releaseNewConnection(_con);
                }

                _con = null;
            }
        }
    }
    
    //BEGIN NON ACCESSOR/MUTATOR INTERNAL HELPER METHODS
    
    //START HELPER METHODS
    //Constructs a sequence object form db initialized data
    private Sequence(AustinContext ctx, GenCtgSeqSequence db_seq){
        // No node or object is set here. getNextValue therefore cannot create a missing row, and
        // m_increment stays -1 until the first batch is read.
        m_ctx = ctx;
        m_name = db_seq.getName();
        m_objId= db_seq.getObjectId();
        m_objType= db_seq.getObjectType();
    }

    
    public static String[] getNameIncrementStart(INode node, IUnique obj) throws AustinException {
        // Create sequence 
        String seq_name = getSequenceNameFromNodeObj(node, obj);

        long seq_increment = -1;
        long seq_start = -1;

        String obj_seq_start = null;

        if (obj instanceof ICatalog) {
            obj_seq_start = ((ICatalog)obj).getAttributeValue(ContainerAttributeEnum.SEQUENCE_START_ENUM.db);
        }
        else if (obj instanceof ICategoryTree) {
            obj_seq_start = ((ICategoryTree)obj).getAttributeValue(ContainerAttributeEnum.SEQUENCE_START_ENUM.db);
        }

        long spec_seq_increment = StringUtils.checkLong(node.getAttributeValue(SchemaFacetEnum.SEQUENCE_INCREMENT_ENUM.db), 1);
        long spec_seq_start = StringUtils.checkLong(node.getAttributeValue(SchemaFacetEnum.SEQUENCE_START_ENUM.db), 1);

        seq_increment = spec_seq_increment;
        // The container's sequence start attribute takes precedence over the node's start facet.
        // The node's value, itself defaulting to 1, is the fallback passed to checkLong. The
        // increment comes only from the node facet.
        seq_start = StringUtils.checkLong(obj_seq_start, spec_seq_start);

        return new String[] {seq_name, seq_increment + "", seq_start + ""};
    }

    private static String getSequenceNameFromNodeObj(INode node, IUnique obj) {
        // The name is the object name, "_", the object type, "_", and the node path.
        // getSequenceNodeUniqueObjByName splits it back apart on the "_<type>_" part.
        return obj.getName(
                ) + "_" + obj.getType() + "_" + node.getPath();
    }

    // Doubles single quotes so the value can be placed inside an SQL string literal
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * This methods seeds sequence info missing in db for legacy sequences
     * @param ctx
     * @param sequenceName
     * @param objectName
     * @param objectType
     * @throws AustinException 
     */
	public static void startSequenceForMigration(AustinContext ctx, String sequenceName, String objectName, String objectType) {
		IUnique obj = null;
		String delim = "_";
		String nodePath = null;

		//Traverse sequence name to find spec_id fitting in, and temporarily store object it is associated with
        Separator sepDelim = new Separator(sequenceName, delim);
        // The node path is taken as everything after the second "_". This holds only when the
        // object name and type contain no "_", so it is replaced below when the name starts with
        // the exact prefix.
        Separator sepDelim2 = new Separator(sepDelim.sAfter, delim);
        nodePath = sepDelim2.sAfter;

		if (CatalogAttributeEnum.LOOKUP_SINGLE_STRING_ENUM.db.equals(objectType)) {
			obj = ctx.getLkpMgr().getByName(objectName);
		} else if (SessionBeanEnum.CTG_ENUM.db.equals(objectType)) {
			obj = ctx.getCatalogMgr().getCatalogByName(objectName);
		} else if (SessionBeanEnum.CATTREE_ENUM.db.equals(objectType)) {
			obj = ctx.getCatalogMgr().getCategoryTreeByName(objectName);
		}

        String prefix = objectName + delim + objectType + delim;
        boolean bGeneratedName = sequenceName.startsWith(prefix);
        if (bGeneratedName) {
    		nodePath = sequenceName.substring(prefix.length());
        }
        // The path's root part is the spec name, and the rest is the node name. Both are empty
        // when no path was found.
        String nodeName = ( null==nodePath? "" :  StringUtils.getRidOfRootNameInPath(nodePath, "/"));
        String spcName = ( null==nodePath? "" :  StringUtils.getRootNameFromPath(nodePath, "/"));
        
        // Matches either a node whose sequence name facet equals this name, or the node named by
        // the spec/node path. UNION drops duplicate rows, so a node found both ways counts once.
        IQuery q = ctx.getDBContext().newQuery(
    	    "   SELECT noa_spec_id, " +
    	    "          noa_node_id " +
    	    "     FROM tctg_noa_node_attributes " +
    	    "    WHERE noa_next_version_id = " + Const.MAX_VERSION + 
    	    "      AND noa_name = '" + SchemaFacetEnum.SEQUENCE_NAME_ENUM.db + "'" +  
    	    "      AND noa_value = '" + escapeSqlLiteral(sequenceName) + "'" + 
    	    "    UNION " + 
    	    "   SELECT nod_spec_id, " +
    	    "          nod_id " +
    	    "     FROM tctg_nod_node, " +
    	    "          tctg_spc_specification " + 
    	    "    WHERE nod_name = '" + escapeSqlLiteral(nodeName) + "'" + 
    	    "      AND spc_name = '" + escapeSqlLiteral(spcName) + "'" + 
    	    "      AND nod_spec_id = spc_id " +
    	    "      AND nod_next_version_id = " + Const.MAX_VERSION);

        int[][] specIdAndNodeId = (int[][])q.execute(Int2DProcessor.inst());
        
        // find spec_id and node_id the sequence is associated with
        if (null==specIdAndNodeId) {
        	throw new AustinException("Could not find node the sequence "+sequenceName+" has been defined for");
        }
        if (specIdAndNodeId.length!=1) {
        	throw new AustinException("Too many nodes match the sequence name "+sequenceName);
        }
    	int specId = specIdAndNodeId[0][0];
    	int nodeId = specIdAndNodeId[0][1];
    	
    	// find spec the sequence is associated with
    	ISpec spc = ctx.getCatalogMgr().getSpecById(specId);
    	
    	if (null==spc) {
    		throw new AustinException("Did not find spec for sequence "+sequenceName);
    	}
    	
    	// find node the sequence is associated with
    	INode nod = spc.getINode(nodeId);
    	
    	//start the sequence in memory and db for the node and the object identified in the name
    	if (null!=nod && null != obj) {
    		Sequence sequence = Sequence.getSequence(ctx, nod, obj);
    		sequence.startSequence(ctx, nod, obj);
    	}

	}

    /** 
     * Creates the sequence row in the db and allocates the first batch of values
     * @param ctx
     * @param node
     * @param obj
     * @return the first value of the sequence
     */
    public int startSequence(AustinContext ctx, INode node, IUnique obj) throws AustinException {
        // Create sequence 
        String[] params = getNameIncrementStart(node, obj);
        String seq_name = params[0];
        int sequenceIncrement = StringUtils.checkInt(params[1], 1);
        int currentValue = StringUtils.checkInt(params[2], 1);
        
        // The in-memory batch is set before the insert. The method returns the first value of the
        // batch, and the row stores the batch's last value.
        int savedCurrentValue = m_currentValue;
        int savedLastAllocatedValue = m_lastAllocatedValue;
        m_currentValue = currentValue;
        m_lastAllocatedValue = computeLastAllocatedValue(currentValue, sequenceIncrement);
           
        // Create a record in the tctg_seq_sequence.
        Connection _con = ctx.getDBContext().getNewConnection();

        try {
            String[] asParams = {obj.getType(), seq_name, sequenceIncrement+"", m_lastAllocatedValue+""};
            int [] aiParams = {ctx.getCompanyId(), obj.getId()};

            PreparedStatement prep = Query.getStatement(QueryXML.GEN_CTG_SEQ_SEQUENCE_INSERT, _con);
            Query.populateStmt(prep, aiParams, asParams, null, QueryXML.GEN_CTG_SEQ_SEQUENCE_INSERT);

            int res = prep.executeUpdate();

            if (res != 1) {
                throw new AustinException( "Error in creating sequence object: " + seq_name + ". No rows saved.");
            }
            if (prep != null) {
                prep.close();
            }
        } 
        catch (Exception ae) {
            m_currentValue = savedCurrentValue;
            m_lastAllocatedValue = savedLastAllocatedValue;
            throw new AustinException("Error!!! Could not create sequence for " + seq_name + ", " + ae.getMessage(), ae);
        } 
        finally {
            if (_con != null) {
                ctx.getDBContext().releaseNewConnection(_con);
                _con = null;
            }
        }
        return currentValue;
    }
    private int computeLastAllocatedValue(int currentValue, int sequenceIncrement) {
        // Last value of a batch of SEQUENCE_BATCH_SIZE values that starts at currentValue. With a
        // batch size of 5, start 11 and increment 2, this gives 11 + 4 * 2 = 19, and the batch is
        // 11, 13, 15, 17, 19.
        return currentValue + (Const.SEQUENCE_BATCH_SIZE-1) * sequenceIncrement;
    }
    
    
    public static int getSequenceBatchSize(){
        return Const.SEQUENCE_BATCH_SIZE;
    }
    
    public int getLastAllocatedValue(){
        return m_lastAllocatedValue;
    }
        
    public int getCurrentValue() {
        // Until this instance has taken a batch, the db's last reserved value is reported. It is
        // the end of a batch that another instance may still be handing out.
        if (m_currentValue == UNSET_OWN_CURRENT_VALUE) {
            return getLastAllocatedValueFromDB();
        }
        return m_currentValue;
    }

    
    
    /**
     * It is assumed that all checks for nodes that share this sequence have been done if necessary before invoking method
     * @param ctx
     * @param node
     * @param obj
     * @return
     */
    public static int removeSequenceRowForNodeObject(AustinContext ctx, INode node, IUnique obj) {
        String seqName = getSequenceNameFromNodeObj(node, obj);
        
        // The cache entry is dropped first, so a later getSequence builds a fresh instance.
        // Callers still holding the old instance keep its batch. Returns 0 when no row matched.
        synchronized (Sequence.class) {
            m_sequenceNameToSequence.remove(seqName);
        }
        //if there are no nodes for which a provisionedid will be generated (i.e. no value nodes) this call 
        //will not result in a row been updated
        //check the return value to see if that happened or not;
        
        ctx.getDBContext().useTransaction();
        int numUpdated = GenCtgSeqSequenceTable.delByObjectIdTypeName(ctx, ctx.getCompanyId(), obj.getId(), obj.getType(), seqName);

        ctx.getDBContext().commit();
        return numUpdated;
    }

    /**
     *  Creates a sequence for the given node and container
     **/
    private Sequence(AustinContext ctx, INode node, IUnique obj) {
        m_ctx = ctx;
        m_obj = obj;
        m_node = node;
        
        m_objId = m_obj.getId();
        m_objType = m_obj.getType();

        String[] nameIncrementStart = Sequence.getNameIncrementStart(node, obj);
        m_name = nameIncrementStart[0];
        // The increment comes from the node facet, defaulting to 1. It is replaced by the db
        // increment when a batch is read.
        m_increment = StringUtils.checkInt(nameIncrementStart[1], 1);
    }
}
