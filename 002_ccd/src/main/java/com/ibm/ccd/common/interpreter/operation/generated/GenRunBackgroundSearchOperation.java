/*
 * Exposes ScriptOperationsSearch.runBackgroundSearch to the interpreter, taking a catalog, a
 * search query string and a selection name from three child operations. _init records the children
 * by position, _invoke evaluates each one against the script context map in that order, and
 * execute looks up the database context and forwards all values. getJava produces the matching
 * call as source text, so emitted and interpreted runs end in the same execute.
 */
package com.ibm.ccd.common.interpreter.operation.generated;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.interfaces.IOperation;
import com.ibm.ccd.common.interpreter.operation.COperation;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.script.ScriptOperationsSearch;
import com.ibm.ccd.content.interfaces.ICatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class GenRunBackgroundSearchOperation extends COperation {

    private static Logger logger = Logger.getLogger(GenRunBackgroundSearchOperation.class.getName());

    protected IOperation m_iopCtg = null;

    protected IOperation m_iopSearchQuery = null;

    protected IOperation m_iopSelectionName = null;

    /* Initialize all inputs */
    protected void _init(ArrayList al) throws AustinException 
    {
        // Order is catalog, query, selection name; a list shorter than three makes ArrayList.get
        // throw IndexOutOfBoundsException, while null entries just leave the matching argument
        // null.
        m_iopCtg = (IOperation) al.get(0);
        m_iopSearchQuery = (IOperation) al.get(1);
        m_iopSelectionName = (IOperation) al.get(2);
    }

    /* Fetch all arguments, and run the static method */
    protected Object _invoke(HashMap hmContext)  throws AustinException
    {
        ICatalog ctg = null;
        if (m_iopCtg != null)
        {
            ctg = (ICatalog) m_iopCtg.invoke(hmContext);
        }
        String searchQuery = null;
        if (m_iopSearchQuery != null)
        {
            searchQuery = (String) m_iopSearchQuery.invoke(hmContext);
        }
        String selectionName = null;
        if (m_iopSelectionName != null)
        {
            selectionName = (String) m_iopSelectionName.invoke(hmContext);
        }
        return GenRunBackgroundSearchOperation.execute(hmContext, ctg, searchQuery, selectionName);
    }

    public static Object execute(HashMap hmContext, ICatalog ctg, String searchQuery, String selectionName) throws AustinException
    {
        // The db entry may be absent, in which case the search receives a null context.
        AustinContext ctx = (AustinContext) hmContext.get(ScriptContextEnum.CTX_ENUM.db);
        return ScriptOperationsSearch.runBackgroundSearch(ctx, ctg, searchQuery, selectionName);
    }

    public String getReturnType()
    {
        return null;
    }

    public String getJava() {
        String ctg = (m_iopCtg == null)? "null" : m_iopCtg.getJava();
        String searchQuery = (m_iopSearchQuery == null)? "null" : m_iopSearchQuery.getJava();
        String selectionName = (m_iopSelectionName == null)? "null" : m_iopSelectionName.getJava();
        // Null children appear as the literal null, so a query child q alone gives
        // execute(hmContext , (ICatalog) null, (String) q, (String) null).
        StringBuffer sb = new StringBuffer();
        sb.append("GenRunBackgroundSearchOperation.execute(hmContext , ");
        // ICatalog is written unqualified, which is why getImports adds the content.interfaces
        // wildcard.
        sb.append("(ICatalog) " + ctg );
        sb.append(", (String) " + searchQuery );
        sb.append(", (String) " + selectionName );
        sb.append(")");
        return sb.toString();
    }

    public HashSet getImports()
    {
        HashSet hs = super.getImports();
        hs.add("com.ibm.ccd.content.interfaces.*");
        hs.add("java.util.*");
        return hs;
    }
}
