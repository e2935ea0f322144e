/*
 * Runs one immediate search schedule through the scheduler's own threads against the database. A
 * SEARCH job over a new two-item catalog is stored together with its schedule. A MasterThread and
 * a CompletionThread then share a pool of two, and the test polls the schedule's status rows until
 * one appears. Both threads are then asked to stop. The test checks that the run ended COMPLETED,
 * that the search counted both items, and that the schedule was disabled after its single run.
 */
package com.ibm.ccd.scheduler.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ExecutableEnum;
import com.ibm.ccd.common.enum_.gen.ScheduleStatusEnum;
import com.ibm.ccd.common.enum_.gen.ScheduleTypeEnum;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.scheduler.common.Job;
import com.ibm.ccd.scheduler.common.Schedule;
import com.ibm.ccd.scheduler.common.ScheduleStatus;
import com.ibm.ccd.workflow.common.WflFixture;

/**
 * The scheduler's work behind its licence check: its MasterThread takes the next runnable schedule
 * of this service, runs the schedule's job on a SchedulerThread of the pool, and the
 * CompletionThread records how it ended.
 */
public class SchedulerJobTest
{
    @Test
    public void anImmediateScheduleIsPickedRunOnceAndItsCompletionRecorded() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = WflFixture.unique("sch");
        // Two items, S1 and S2, so the job's return value should contain items returned: 2.
        ICatalog ctg = WflFixture.catalog(ctx, name, new String[] {"S1", "S2"});
        Attributes params = new Attributes();
        params.addToValues("query_str", "");
        // Selects every item of the new catalog by its container id; the query string itself is
        // empty.
        params.addToValues("selection_sql", "select itm_id from tctg_itm_item where itm_container_id = " + ctg.getId());
        params.addToValues("catalog_id", "" + ctg.getId());
        params.addToValues("new_selection_name", name);
        Job job = new Job(ctx, ExecutableEnum.SEARCH_ENUM, name, ctx.getSecurityContext().getUserId(), ctx.getCompanyId(), params, 'N');
        Schedule schedule = new Schedule(ctx, job.getJobId(), name, ScheduleTypeEnum.IMMEDIATE_ENUM);
        // Tags the schedule with the current service's short name, which is also the name the pool
        // below is built for.
        schedule.setSvcName(SvcUtils.getCurrentSvcShortName());
        job.addSchedule(schedule);
        // The job is inserted together with the schedule added to it, so the master thread can
        // find a runnable schedule in the database.
        job.insertToDb();

        // Two worker threads for the current service.
        SchedulerThreadPool pool = new SchedulerThreadPool(SvcUtils.getCurrentSvcShortName(), 2, null);
        MasterThread master = new MasterThread(pool, 200, 0);
        CompletionThread completion = new CompletionThread(pool);
        master.start();
        completion.start();
        ScheduleStatus[] done = null;
        try {
            // Polls every 200 ms, at most 100 times (about 20 seconds), and stops as soon as the
            // schedule has a status row.
            for (int i = 0; i < 100 && (null == done || 0 == done.length); i++) {
                Thread.sleep(200);
                done = ScheduleStatus.getById(ctx, schedule.getScheduleId());
            }
        } finally {
            // Both threads are asked to stop in finally, so they do not keep running after a
            // failed or timed-out poll.
            master.pleaseStop();
            completion.pleaseStop();
        }
        // Gives the completion thread up to 5 seconds (50 checks at 100 ms) to notice the stop
        // request.
        for (int i = 0; i < 50 && completion.isRunning(); i++)
            Thread.sleep(100);
        assertFalse("the completion thread ends once asked to stop", completion.isRunning());
        assertNotNull(done);
        assertEquals(1, done.length);
        // The return value is used as the failure message, so a failed run shows its output.
        assertEquals(done[0].getReturnValue(), ScheduleStatusEnum.COMPLETED_ENUM, done[0].getStatusEnum());
        assertTrue(done[0].getReturnValue(), done[0].getReturnValue().indexOf("items returned: 2") > 0);
        assertFalse("an immediate schedule runs once", Schedule.getById(ctx, schedule.getScheduleId()).isEnabled());
    }
}
