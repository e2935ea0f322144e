/*
 * Holds a set of objects addressed through an IIdSource and hands them out through an iterator
 * that either walks an in-memory array or loads them in windows. A subclass implements
 * fetchTrigoObjects(start, end) to fill m_trigoObjectArray; each iterator calls it when it starts
 * or has used up its window, and keeps a clone of the result. The size always comes from
 * m_idSource, so the id source must be set before getSize, isEmpty or iteration.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.interfaces.IIdSource;
import com.ibm.ccd.element.interfaces.ITrigoObject;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AbstractTrigoObjectSet implements ITrigoObjectSet
{
    public final static String copyright = "Licensed Material - Property of ExampleCo "
            + ", 5724-I68. " + "(C) Copyright ExampleCo 2000, 2004" + " - All Rights Reserved. "
            + "US Government Users Restricted " + "Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule " + "Contract with ExampleCo.";
    private final static String cvsHeader   = "$Header: //depot/dev/main/src/java/com.ibm.ccd.element/common/AbstractTrigoObjectSet.java#20 $";
    private final static String cvsTagName  = "$Name$";

    private static Logger logger = Logger.getLogger( AbstractTrigoObjectSet.class.getName() );
    
    protected AustinContext m_ctx;
    protected Object[] m_trigoObjectArray;
    boolean m_iterator_gotten = false;
    private boolean m_local = false;
    protected IIdSource m_idSource;
    protected ITrigoObject[] m_trigoObjects;
    // version id that marks the latest version
    protected int m_version_id = Const.MAX_VERSION;
    /**
     * Read once per set from the "max_fetch_value" setting, with 100 given to StringUtils.checkInt
     * as the default.
     */
    protected int m_fetchSize = StringUtils.checkInt( Configuration.getValue( "max_fetch_value" ), 100 );
    private boolean m_readOnly = false;

    protected void setLocalTrigoObjectsAndPopulateTrigoObjectIds(
        ITrigoObject[] trigoObjects)
    {
        // Setting m_local makes sortTrigoObjectIds do nothing, so local arrays keep the order they
        // were given in.
        m_local = true;
        m_trigoObjects = trigoObjects;
        // Size and ids then come from the same array the iterator returns elements from.
        m_idSource = new ArrayIdSource(trigoObjects);
    }

    /**
     * Gets the source of the ids.
     */
    public IIdSource getIdSource()
    {
        return m_idSource;
    }

    public String getName()
    {
        return "AbstractTrigoObjectSet";
    }
    
    public String getType()
    {
        return "AbstractTrigoObjectSet";
    }
    
    public int getSize()
    {
        try
        {
            return m_idSource.size();
        }
        catch (AustinException e)
        {
            // The AustinException is dropped without message or cause; hasNext calls getSize on
            // every call, so a failing id source surfaces as this exception during iteration.
            throw new RuntimeException();
        }
    }

    public boolean isEmpty()
    {
        return getSize() == 0;
    }
    /**
     * Sets the read only flag.
     */
    protected void setReadOnly(boolean readOnly)
    {
    	m_readOnly = readOnly;
    }
    /**
     * Returns the read only flag.
     */
    public boolean isReadOnly()
    {
        return m_readOnly;
    }
    
    public Iterator getIterator()
    {
        return new AbstractTrigoObjectSetIterator();
    }

    public int getFetchSize()
    {
        return m_fetchSize;
    }

    public void setFetchSize(int fetchSize)
    {
        m_fetchSize = fetchSize;
    }

    public class AbstractTrigoObjectSetIterator implements Iterator
    {
        int fetchCnt = 0;

        int start = 0;

        int index = 0;

        /**
         * Copied when the iterator is created, so a later setFetchSize does not affect iterators
         * already handed out.
         */
        int fetchSize = m_fetchSize;

        Object nextTrigoObject = null;

        /**
         * This iterator's own copy of the window it last fetched.
         */
        Object[] window = null;

        public boolean hasNext()
        {
            return fetchCnt < getSize();
        }

        public Object next()
        {
            if (hasNext())
            {

                // Whenever m_trigoObjects is set, the array is read directly and no fetch happens.
                if (m_trigoObjects != null)
                    return m_trigoObjects[fetchCnt++];

                // For example, with size 250 and fetchSize 100 the fetches are (0,100), (100,200)
                // and (200,250): when fetchCnt is 100, index is also 100, which equals the first
                // window's length.
                if (window == null
                        || index == window.length || fetchCnt == 0)
                {
                    // Starting the first time or reached the last element in
                    // the fetched array
                    try
                    {
                        fetchTrigoObjects(fetchCnt,
                                Math.min(fetchCnt + fetchSize, getSize()));
                        // The clone means that a later fetch replacing or changing the shared
                        // m_trigoObjectArray, such as one made by another iterator, does not alter
                        // this iterator's window.
                        window = m_trigoObjectArray == null ? null
                                : m_trigoObjectArray.clone();
                        index = 0;
                    }
                    catch (AustinException e)
                    {
                        e.printStackTrace();
                        throw new RuntimeException();
                    }
                }

                nextTrigoObject = null;

                // If the fetch produced a null or empty array, next returns null but still
                // advances, so hasNext still ends after getSize calls.
                if (window != null && window.length > 0)
                    nextTrigoObject = window[index];

                fetchCnt++;
                index++;
                return nextTrigoObject;

            }
            else
            {
                throw new NoSuchElementException();
            }
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

    }

    /**
     * Fetches the objects from start to end into the fetched array.
     */
    protected abstract void fetchTrigoObjects(int start, int end)
            throws AustinException;

    /**
     * Runs at most once and only for sets that are not local: m_iterator_gotten is set on the
     * first call, and m_trigoObjects must be non-null by then.
     */
    protected void sortTrigoObjectIds()
    {
        if (!m_local)
        {
            if (m_iterator_gotten == false)
            {
                m_iterator_gotten = true;

                // Sorts a copy of the array with CompareITrigoObject and then replaces
                // m_trigoObjects with the sorted result.
                ArrayList trigoObjectList = new ArrayList(Arrays
                        .asList(m_trigoObjects));
                Collections.sort(trigoObjectList,
                        new ITrigoObject.CompareITrigoObject());
                m_trigoObjects = (ITrigoObject[]) trigoObjectList
                        .toArray(new ITrigoObject[0]);

            }
        }
    }


}
