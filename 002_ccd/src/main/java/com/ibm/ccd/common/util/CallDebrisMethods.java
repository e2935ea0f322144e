/*
 * Static pass-through methods that forward their arguments to QueryExec, plus two helpers that
 * bind a date parameter on a PreparedStatement. Methods returning String[][] or int[] hand back
 * results at once. Most methods ending in Q return an IQuery that the caller runs later with a row
 * processor. getDocStoreDirsInDirQ is the exception: it builds and runs its query itself. The
 * class keeps no state; several wrappers repeat one argument in several slots of the QueryExec
 * call, so callers give each value only once.
 */
package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.db.String1DProcessor;
import com.ibm.ccd.common.error.AustinException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Static wrappers around QueryExec queries and PreparedStatement date setters
 *
 */
public class CallDebrisMethods
{
    public static final String copyright =
        "Licensed Material - Property of Acme , 5724-I68. " +
        "(C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
        "Schedule Contract with Acme Corp.";

    /**
     * Forwards all eight arguments in the same order and returns whatever rows QueryExec produces;
     * an AustinException from the query propagates unchanged.
     */
    public static String[][] getCcmByDstCtrId(AustinContext ctx,
                                 int cmp, int ctr, int cat, int v0, int v1, int cmpCol, int ctrCol) throws AustinException
    {
        return QueryExec.getCcmByDstCtrId(ctx,cmp,ctr,cat,v0,v1,cmpCol,ctrCol);
    }

    /**
     * Here the two version values v0 and v1 come first in the argument list, unlike
     * getCcmByDstCtrId where they follow cat, so take care with argument order when calling
     * either.
     */
    public static String[][] chiCheckParentChild(AustinContext ctx,int v0, int v1, int ctr, int cat, int cmpCol, int ctrCol) throws AustinException
    {
        return QueryExec.chiCheckParentChild(ctx,v0,v1,ctr,cat,cmpCol,ctrCol);
    }

    /**
     * Ten-argument pass-through; childCatCol and parCatCol come last, after the company and
     * container column values.
     */
    public static String[][] getChiBelowCatId(AustinContext ctx, int v0, int v1, int cmp, int ctr, int cat, int cmpCol, int ctrCol, int childCatCol, int parCatCol) throws AustinException
    {
        return QueryExec.getChiBelowCatId(ctx,v0,v1,cmp,ctr,cat,cmpCol,ctrCol,childCatCol,parCatCol);
    }

    /**
     * attName and visibility are handed on exactly as given, with no null or empty check at this
     * level.
     */
    public static String[][] getDocStoreSubtreeWithAttrib(AustinContext ctx,int dirNode,String attName,int attCol,String visibility) throws AustinException
    {
        return QueryExec.getDocStoreSubtreeWithAttrib(ctx,dirNode,attName,attCol,visibility);
    }

    /**
     * Despite the Q suffix, this method runs the query immediately: it builds the IQuery, executes
     * it with the shared String1DProcessor instance and returns a one-dimensional String array.
     */
    public static String[] getDocStoreDirsInDirQ(AustinContext ctx, String fileName, int pCol, String qstr) throws AustinException
    {
        String retval[] = null;
        try
        {
            // The cast assumes the processor yields a String[]; any other result type raises
            // ClassCastException, which the catch below turns into AustinException.
            retval = (String[])QueryExec.getDocStoreDirsInDirQ(ctx, fileName, pCol, qstr).execute(String1DProcessor.inst());
        }
        catch(Exception e)
        {
            // Every exception is wrapped in a new AustinException, including an AustinException
            // raised by QueryExec, so callers see one exception type but the original sits one
            // cause deeper.
            throw new AustinException(e);
        }
        // Returns null only when execute itself returned null; a failure never reaches this line.
        return retval;
    }

    /**
     * Pass-through that returns rows directly; groupAttrib and visibility are forwarded unchanged.
     */
    public static String[][] getDocStoreFilesInDirWithPriv(AustinContext ctx, int dirNodeId, String groupAttrib, String visibility) throws AustinException
    {
        return QueryExec.getDocStoreFilesInDirWithPriv(ctx, dirNodeId, groupAttrib, visibility);
    }

    /**
     * Binds SQL NULL to date parameter col, which is the 1-based JDBC parameter index, by passing
     * a null Date. It returns the same statement so that calls can be chained, as in
     * setStmtDate(setNullDate(ps,1),2,t).
     */
    public static PreparedStatement setNullDate(PreparedStatement _ipStmt,
                                                int col)throws AustinException {
		try
		{
		    _ipStmt.setDate(col,null);
		}
		catch(SQLException se){throw new AustinException("SQL Exception in CallDebrisMethods::setNullDate",se);}
		return _ipStmt;
	}
	
    /**
     * Binds ld, read as milliseconds since the epoch in the way the java.sql.Date constructor
     * takes it, to parameter col and returns the same statement for chaining.
     */
    public static PreparedStatement setStmtDate(PreparedStatement _ipStmt,
                                                int col,long ld)throws AustinException {
		try
		{
		    // A new Date object is created on each call; a SQLException from the driver is
		    // rethrown as AustinException, with a message that names this method.
		    _ipStmt.setDate(col,new Date(ld));
		}
		catch(SQLException se){throw new AustinException("SQL Exception in CallDebrisMethods::setStmtDate",se);}
        return _ipStmt;
	}

    /**
     * Builds the ordered item-id query without running it; all twelve arguments go through in
     * order, and orderAttrib is the only string among them.
     */
    public static IQuery getCatalogCategoryItemIdsWithOrderingQ(AustinContext ctx,
            int graph0Version, 
            int graph1Version,
            int cs,
            int cmpCol,
            int ctgCol,
            int itemCol,
            int catItemCol,
            int verCol,
            String orderAttrib,
            int startCol,
            int pageCol) throws AustinException
    {
        return QueryExec.getCatalogCategoryItemIdsWithOrderingQ(ctx,graph0Version,graph1Version,cs,cmpCol,ctgCol,itemCol,catItemCol,verCol,orderAttrib,startCol,pageCol);
    }

    /**
     * Builds the query without running it, forwarding all fourteen integers in the order given.
     */
    public static IQuery getCatalogCategoryFruitfulChildrenQ(AustinContext ctx, int version0, int version1, int catalogId, int companyId, int categoryIdCol, int categoryParentCol, int versionCol, int childCatalogCol, int childCompanyCol, int childCategoryCol, int childParentCatalogCol, int childParentCompanyCol, int childParentCategoryCol, int childItemCol) throws AustinException
    {
        return QueryExec.getCatalogCategoryFruitfulChildrenQ(ctx,version0,version1,catalogId,companyId,categoryIdCol,categoryParentCol,versionCol,childCatalogCol,childCompanyCol,childCategoryCol,childParentCatalogCol,childParentCompanyCol,childParentCategoryCol,childItemCol);
    }

    /**
     * Same leading fourteen integers as getCatalogCategoryFruitfulChildrenQ, followed by paging
     * and ordering values, all forwarded unchanged.
     */
    public static IQuery getCatalogCategoryFruitfulChildrenWithOrderingQ(AustinContext ctx, int version0, int version1, int catalogId, int companyId, int categoryIdCol, int categoryParentCol, int versionCol, int childCatalogCol, int childCompanyCol, int childCategoryCol, int childParentCatalogCol, int childParentCompanyCol, int childParentCategoryCol, int childItemCol, int childVersionCol, int attribValPage, int startPageIdx, int endPageIdx, String orderAttribName, int startIdx, int endIdx) throws AustinException
    {
        return QueryExec.getCatalogCategoryFruitfulChildrenWithOrderingQ(ctx,version0,version1,catalogId,companyId,categoryIdCol,categoryParentCol,versionCol,childCatalogCol,childCompanyCol,childCategoryCol,childParentCatalogCol,childParentCompanyCol,childParentCategoryCol,childItemCol,childVersionCol,attribValPage,startPageIdx,endPageIdx,orderAttribName,startIdx,endIdx);
    }

    /**
     * Builds the ordered child-category query; startIdx and endIdx are handed on as given, with no
     * range check here.
     */
    public static IQuery getCatalogCategoryChildrenWithOrderingQ(AustinContext ctx, int version0, int version1, int currentCategory, int categoryIdCol, int categoryParentCol, int versionCol, int companyCol, int attribVal, String orderAttribName, int startIdx, int endIdx) throws AustinException
    {
        return QueryExec.getCatalogCategoryChildrenWithOrderingQ(ctx,version0,version1,currentCategory,categoryIdCol,categoryParentCol,versionCol,companyCol,attribVal,orderAttribName,startIdx,endIdx);
    }

    /**
     * Returns the category ids directly as an int array; compare getDescendentCatIdsQ below, which
     * takes only column values and returns an unexecuted query.
     */
    public static int[] getDescendentCatIds(AustinContext ctx, int version0, int version1, int rootComp,int rootCat, int anchorCat, int compCol,int catCol,int attribVal, int versionCol) throws AustinException
    {
        return QueryExec.getDescendentCatIds(ctx,version0,version1,rootComp,rootCat,anchorCat,compCol,catCol,attribVal,versionCol);
    }

    // the version range is passed again for each place the query filters on it
    public static IQuery treeExplorerGetItemsInCategoryWithOrderingQ(AustinContext ctx, int verId, int nextVerId, int ctgId, int ctrId, int catParentId, int ordId, String ordType) throws AustinException
    {
        // verId and nextVerId fill three pairs of slots: after ctx, after catParentId and after
        // ordType.
        return QueryExec.treeExplorerGetItemsInCategoryWithOrderingQ(ctx,verId,nextVerId,ctgId,ctrId,catParentId,verId,nextVerId,ordId,ordType,verId,nextVerId);
    }
    
    /**
     * Runs the same query as the Q variant at once; the two argument lists match slot for slot.
     */
    public static String[][] treeExplorerGetItemsInCategoryWithOrdering(AustinContext ctx, int verId, int nextVerId, int ctgId, int ctrId, int catParentId, int ordId, String ordType) throws AustinException
    {
        return QueryExec.treeExplorerGetItemsInCategoryWithOrdering(ctx,verId,nextVerId,ctgId,ctrId,catParentId,verId,nextVerId,ordId,ordType,verId,nextVerId);
    }

    public static IQuery treeExplorerExpandNodeWithOrderingQ(AustinContext ctx, int ctgId, int verId, int nextVerId, int ctrId, int catParentId, int ordId, String ordType) throws AustinException
    {
        // The QueryExec call takes 16 values built from 7 inputs. verId and nextVerId appear as
        // five pairs, and ctrId appears twice: after the second pair and again just before the
        // fourth pair.
        return QueryExec.treeExplorerExpandNodeWithOrderingQ(ctx,ctgId,verId,nextVerId,verId,nextVerId,ctrId,catParentId,verId,nextVerId,ctrId,verId,nextVerId,ordId,ordType,verId,nextVerId);
    }

    public static String[][] treeExplorerExpandNodeWithOrdering(AustinContext ctx, int ctgId, int verId, int nextVerId, int ctrId, int catParentId, int ordId, String ordType) throws AustinException
    {
        // Uses the same 16-slot layout as treeExplorerExpandNodeWithOrderingQ but returns the rows
        // themselves.
        return QueryExec.treeExplorerExpandNodeWithOrdering(ctx,ctgId,verId,nextVerId,verId,nextVerId,ctrId,catParentId,verId,nextVerId,ctrId,verId,nextVerId,ordId,ordType,verId,nextVerId);
    }

    /**
     * Forwards all 22 integer arguments unchanged and in order; unlike the tree-explorer wrappers
     * above, the caller supplies every repeated version value itself.
     */
    public static IQuery treeExplorerFruitfullyExpandNodeQ(AustinContext ctx, int version0, int version1, int version2, int categoryId, int parentCategoryId, int version3, int version4, int categoryIdCol, int version5, int version6, int companyFilter, int version7, int integer, int version8, int version9, int version10, int two, int three, int four, int catalogId, int companyId, int rootCategoryId) throws AustinException
    {
        return QueryExec.treeExplorerFruitfullyExpandNodeQ(ctx,version0,version1,version2,categoryId,parentCategoryId,version3,version4,categoryIdCol,version5,version6,companyFilter,version7,integer,version8,version9,version10,two,three,four,catalogId,companyId,rootCategoryId);
    }

    /**
     * Takes the same 22 leading arguments as treeExplorerFruitfullyExpandNodeQ, followed by
     * orderCol, orderAttribName, v0 and v1, all forwarded unchanged.
     */
    public static IQuery treeExplorerFruitfullyExpandNodeWithOrderingQ(AustinContext ctx, int version0, int version1, int version2, int categoryId, int parentCategoryId, int version3, int version4, int categoryIdCol, int version5, int version6, int companyFilter, int version7, int integer, int version8, int version9, int version10, int two, int three, int four, int catalogId, int companyId, int rootCategoryId, int orderCol, String orderAttribName, int v0, int v1) throws AustinException
    {
        return QueryExec.treeExplorerFruitfullyExpandNodeWithOrderingQ(ctx,version0,version1,version2,categoryId,parentCategoryId,version3,version4,categoryIdCol,version5,version6,companyFilter,version7,integer,version8,version9,version10,two,three,four,catalogId,companyId,rootCategoryId,orderCol,orderAttribName,v0,v1);
    }

    /**
     * Pass-through; equalSignal is handed on as given.
     */
    public static IQuery getSelfAndParentCategoryIdsQ(AustinContext ctx, int version0, int version1, int rootCatalog, int anchorCat, int compCol, int rootCol, int anchorCol, int equalSignal) throws AustinException
    {
        return QueryExec.getSelfAndParentCategoryIdsQ(ctx,version0,version1,rootCatalog,anchorCat,compCol,rootCol,anchorCol,equalSignal);
    }

    /**
     * Unlike most wrappers here, this method declares no AustinException.
     */
    public static final IQuery getParentCategoriesWithLevelQ(AustinContext ctx, int versionId, int ctrId, int catId) 
    {
        // versionId fills both of the first two version slots of the QueryExec call.
        return QueryExec.getParentCategoriesWithLevelQ(ctx,versionId,versionId,ctrId,catId);
    }

    public static final IQuery getDescendentCatIdsQ(AustinContext ctx, int compCol, int catCol, int ctgCol, int verCol) 
    {
        // Only column values are taken. compCol and catCol are each passed twice, verCol four
        // times in two adjacent pairs, and ctgCol once, in seventh position. ctgCol's place in
        // this call therefore differs from its place in the method signature.
        return QueryExec.getDescendentCatIdsQ(ctx,compCol,catCol,verCol,verCol,compCol,catCol,ctgCol,verCol,verCol);
    }

}
