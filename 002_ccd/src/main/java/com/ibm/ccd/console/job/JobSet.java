/*
 * Wraps a fixed array of scheduler job ids and turns each requested range into Job objects. Each
 * row is looked up through GenSchScjJobTable, and an id without a row becomes a null slot.
 */
package com.ibm.ccd.console.job;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSchScjJob;
import com.ibm.ccd.common.gendb.GenSchScjJobTable;
import com.ibm.ccd.element.common.AbstractTrigoObjectSet;
import com.ibm.ccd.element.common.ArrayIdSource;
import com.ibm.ccd.scheduler.common.Job;

/**
 * The scheduler jobs of the job console, read by id as Jobs (null for an id without job).
 */
public class JobSet extends AbstractTrigoObjectSet
{

  public JobSet(AustinContext ctx, int[] aJobIds, boolean bReadOnly)
  {
    m_ctx = ctx;
    setReadOnly(bReadOnly);
    // The id array is the only source of ids; fetchTrigoObjects reads ranges of it through
    // m_idSource.
    m_idSource = new ArrayIdSource(aJobIds);
  }

  protected void fetchTrigoObjects(int iStart, int iEnd) throws AustinException
  {
    int[] aIds = m_idSource.getIds(iStart, iEnd);
    // Each fetch replaces the whole array with just the requested range, so index 0 holds the job
    // of the first id that getIds returns, not the job at position 0.
    m_trigoObjectArray = new Job[aIds.length];
    for (int i = 0; i < aIds.length; i++)
    {
      GenSchScjJob job = GenSchScjJobTable.getByJobId(m_ctx, aIds[i]);
      m_trigoObjectArray[i] = (job == null) ? null : new Job(m_ctx, job);
    }
  }
}
