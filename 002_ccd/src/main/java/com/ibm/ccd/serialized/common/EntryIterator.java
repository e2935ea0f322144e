/*
 * Iterates over serialized trees selected by an id query, loading them a window at a time instead
 * of all at once. The constructor runs a count query once, and that count fixes size() and the end
 * of iteration. next fetches the next window of ids and turns them into trees through the
 * subclass's getDetailQuery, and reset rewinds so the first window is fetched again.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.serialized.interfaces.IEntryIterator;
import com.ibm.ccd.serialized.interfaces.ISerializedTree;

public abstract class EntryIterator implements IEntryIterator
{
  int WINDOW_SIZE = 1000;
  
  AustinContext m_ctx = null;
  ISerializedTree[] m_entries = null;
  IQuery m_idsQuery = null;
  int m_count = 0; 
  int m_position = 0;
  int m_rangeStart = 0;
  int m_rangeEnd = 0;
  
  public EntryIterator(AustinContext ctx, String idsDynSql)
  {
    m_ctx = ctx;
    m_idsQuery = ctx.getDBContext().newQuery(idsDynSql);
    // The count is read once here, so rows added or removed later do not change size() or
    // hasNext().
    m_count = ((int[]) m_idsQuery.getCountQuery().execute(Int1DProcessor.inst()))[0];
  }

  // {{ IEntryIterator
  public int size()
  {
    return m_count;
  }

  public void reset()
  {
    m_position = 0;
    m_rangeStart = 0;
    m_rangeEnd = 0;
    m_entries = null;
  }

  public boolean hasNext()
  {
    return m_position < m_count;
  }

  public ISerializedTree next()
  {
    if (!hasNext()) return null;
    fetchIfNeeded();
    // m_entries holds only the current window, so the absolute position is turned into an offset
    // from m_rangeStart.
    int index = m_position - m_rangeStart;
    ++m_position;
    return m_entries[index];
  }
  
  void fetchIfNeeded()
  {
    // With 2500 ids and a window of 1000, positions 0 to 999 use the range [0, 1000), position
    // 1000 triggers [1000, 2000), and position 2000 triggers [2000, 2500), which Math.min caps at
    // the count.
    if (m_position < m_rangeEnd) return;
    
    m_rangeStart = m_rangeEnd;
    m_rangeEnd = Math.min(m_rangeStart+WINDOW_SIZE, m_count);
    
    IQuery idsRangeQuery = m_idsQuery.getRangeQuery(m_rangeStart, m_rangeEnd);
    IQuery detailsQuery = getDetailQuery(idsRangeQuery);
    m_entries = (ISerializedTree[]) detailsQuery.execute(ValueTreeRsProcessor.inst());
  }
  // }}
  
  abstract IQuery getDetailQuery(IQuery idsQuery);
}
