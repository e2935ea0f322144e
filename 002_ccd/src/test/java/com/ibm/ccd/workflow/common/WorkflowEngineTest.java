/*
 * Drives the workflow engine against the database. bindEngine builds one WorkflowEngine for the
 * whole class, setting the service properties only while its constructor runs. processEvents does
 * the engine's work inline: it takes NEW events one at a time and runs each one to completion on a
 * WorkflowProcessorThread. That lets each test post events, drain them, and then check which step
 * entries are in and whether items are still checked out. The tests cover the engine's own loop
 * and heartbeat, concurrent path lookups, approve and reject exits, deadlines, a busy wait on a
 * failing event, and AND, OR and role approvals.
 */
package com.ibm.ccd.workflow.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.rmi.server.UnicastRemoteObject;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ccd.admin.common.SvcFixture;
import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.LockObjectEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowDeadlineTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowEventStatusEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowPerformerTypeEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepExitValueEnum;
import com.ibm.ccd.common.enum_.gen.WorkflowStepTypeEnum;
import com.ibm.ccd.common.gendb.GenWflWfeWorkflowEvent;
import com.ibm.ccd.common.security.SecurityUtils;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.workflow.common.events.CheckinEvent;
import com.ibm.ccd.workflow.common.events.CheckoutEvent;
import com.ibm.ccd.workflow.common.events.LeaveStepEvent;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;
import com.ibm.ccd.workflow.interfaces.IWorkflow;
import com.ibm.ccd.workflow.interfaces.IWorkflowStep;

/**
 * Entries of a collaboration area moved through a two-step workflow by the workflow engine's own
 * work behind its licence check: it takes each NEW event from the database under the event's lock
 * and marks it PROCESSING, and a WorkflowRunnable on a WorkflowProcessorThread (what the engine's
 * pool runs) processes it and marks it DONE or ERROR.
 */
public class WorkflowEngineTest
{
    /**
     * The single engine shared by every test. It is created before the first test, and unbound and
     * unexported after the last.
     */
    private static WorkflowEngine s_engine;

    @BeforeClass
    public static void bindEngine() throws Exception
    {
        // Keeps the previous svc_type so it can be restored once the constructor has read the
        // properties.
        String type = System.getProperty("svc_type");
        System.setProperty("svc_type", "workflowengine");
        // A heartbeat interval read while the engine is built. The first test expects the
        // heartbeat to move while it runs.
        System.setProperty("pulse_update_interval", "300");
        try {
            s_engine = new WorkflowEngine();
        } finally {
            System.setProperty("svc_type", type);
            System.clearProperty("pulse_update_interval");
        }
    }

    @AfterClass
    public static void unbindEngine() throws Exception
    {
        // Removes the engine's service binding and force-unexports it, so the RMI runtime keeps
        // nothing exported for it after the class finishes.
        RMIUtils.unbindSvc(s_engine);
        UnicastRemoteObject.unexportObject(s_engine, true);
    }

    /** Runs the NEW events as the engine does until none is left; returns their types, each with its final status. */
    private static List processEvents() throws Exception
    {
        // Entries have the form event type, a colon, then the final status value.
        List done = new ArrayList();
        GenWflWfeWorkflowEvent evt;
        // Returns null once no NEW event is left, which ends the loop. Events posted while earlier
        // ones are processed, such as the checkin that follows a leave-step to success, are picked
        // up in later rounds of the same call.
        while (null != (evt = s_engine.getNextWorkflowEventAndMarkEventHandled())) {
            assertEquals(WorkflowEventStatusEnum.PROCESSING_ENUM.db, evt.getEventStatus());
            // start followed by join runs each event to the end before the next one is taken.
            // Events are therefore processed one after another, not side by side as in the
            // engine's pool.
            Thread t = new WorkflowProcessorThread(new WorkflowRunnable(evt));
            t.start();
            t.join();
            // Read after join, so the status is the one the runnable set, DONE or ERROR.
            done.add(evt.getEventType() + ":" + evt.getEventStatus());
        }
        return done;
    }

    /** A collaboration area of the catalog whose workflow's step Review exits APPROVE to success, REJECT to failure. */
    private static ICollaborationArea reviewArea(AustinContext ctx, String name, ICatalog ctg) throws Exception
    {
        IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(name);
        IWorkflowStep review = wfl.createStep(WorkflowStepTypeEnum.GENERAL_ENUM, "Review");
        // The initial step's DONE exit leads to Review, so a checkout puts entries straight into
        // Review.
        wfl.getInitialStep().addNextStep("DONE", "Review", true);
        review.addNextStep("APPROVE", wfl.getSuccessStep().getName(), true);
        review.addNextStep("REJECT", wfl.getFailureStep().getName(), true);
        // The workflow is inserted before the collaboration area refers to it.
        wfl.toDB(DatabaseActionEnum.INSERT);
        ICollaborationArea ca = ctx.getWorkflowMgr().newCollaborationArea(name + "CA", wfl, ctg);
        ca.toDB(DatabaseActionEnum.INSERT);
        return ca;
    }

    /** The ids of the area's entries in the step, by their items' keys. */
    private static Map entries(ICollaborationArea ca, IStepAtPath step) throws Exception
    {
        Map ids = new HashMap();
        for (Iterator it = ca.getAllEntriesInStep(step).getIterator(); it.hasNext();) {
            IEntry e = (IEntry) it.next();
            // Keyed by primary key, so tests can find an entry id from its item's key, for example
            // A3.
            ids.put(e.getPrimaryKeyWithoutThrowingException(), e.getId());
        }
        return ids;
    }

    @Test
    public void theEnginesLoopChecksInWhatLeavesForSuccessAndKeepsItsHeartbeat() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        // Runs the engine's own loop on a separate thread. The finally block stops it through
        // stopSystem.
        Thread loop = SvcFixture.start(() -> s_engine.run(new String[0]));
        try {
            // Gives the loop time to register before the first heartbeat value is read.
            Thread.sleep(300);
            Timestamp registered = SvcFixture.heartbeat(ctx);
            String name = WflFixture.unique("wfs");
            // The catalog starts with no items; A3 and N3 are added while the engine is already
            // running.
            ICatalog ctg = WflFixture.catalog(ctx, name, new String[0]);
            ICollaborationArea ca = reviewArea(ctx, name, ctg);
            IItem a = WflFixture.item(ctx, ctg, "A3"), n = WflFixture.item(ctx, ctg, "N3");
            IStepAtPath atReview = StepAtPath.getByTextPath(ctx, ca.getWorkflow().getId(), "Review");
            ctx.getWorkflowMgr().postEvent(new CheckoutEvent(ca, new int[] {a.getId(), n.getId()},
                StepAtPath.getByTextPath(ctx, ca.getWorkflow().getId(), "Initial"), true));
            // Waits up to 10 seconds for the loop itself, not processEvents, to handle the
            // checkout and place both entries in Review.
            for (int i = 0; i < 100 && ca.getStepEntriesCount(atReview) < 2; i++) Thread.sleep(100);
            Map ids = entries(ca, atReview);
            assertFalse("the checkout's item locks go with its event", ctx.getLockMgr().isMasterLocked(LockObjectEnum.ITEM_ENUM, a.getId()));
            // the engine's pool runs them at once; an exit the step lacks takes its default, APPROVE
            ctx.getWorkflowMgr().postEvent(new LeaveStepEvent(ca, new int[] {(Integer) ids.get("A3")}, "fine", atReview, "APPROVE"));
            // NO_SUCH_EXIT is not one of Review's exits. The wait and assertions below still
            // expect N3 to end up checked in.
            ctx.getWorkflowMgr().postEvent(new LeaveStepEvent(ca, new int[] {(Integer) ids.get("N3")}, "?", atReview, "NO_SUCH_EXIT"));
            // Both items are checked in only after both leave-step events, and the checkins they
            // lead to, have been processed. The wait allows up to 15 seconds.
            for (int i = 0; i < 150 && (ctg.getItemById(a.getId()).isCheckedOut() || ctg.getItemById(n.getId()).isCheckedOut()); i++) {
                Thread.sleep(100);
            }
            assertFalse(ctg.getItemById(a.getId()).isCheckedOut());
            assertFalse(ctg.getItemById(n.getId()).isCheckedOut());
            // heartbeatMoves compares against the value read at the start, so the loop must have
            // updated it during the test.
            assertTrue(registered + ", then " + SvcFixture.heartbeat(ctx), SvcFixture.heartbeatMoves(ctx, registered));
        } finally {
            // Stops the loop whatever the outcome, so it does not keep taking events that later
            // tests post.
            SvcFixture.stop(s_engine::stopSystem, loop);
        }
    }

    @Test
    public void eventsEnteringANewStepSideBySideShareItsPath() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = WflFixture.unique("wfp");
        // No entry has been checked out yet, so the two threads below are the first to look up
        // Review's path.
        int wflId = reviewArea(ctx, name, WflFixture.catalog(ctx, name, new String[0])).getWorkflow().getId();
        // Each thread waits here after its lookup, with its transaction still open, so neither
        // commits before the other has looked.
        CyclicBarrier bothLooked = new CyclicBarrier(2);
        int[] ids = new int[2];
        Thread[] events = new Thread[2];
        for (int i = 0; i < 2; i++) {
            final int k = i;
            // each in a transaction of its own, as the engine's threads process events
            events[i] = new Thread(() -> {
                try {
                    AustinContext own = AustinContext.getInitializedContext("trigo", "Admin");
                    own.getDBContext().useTransaction();
                    ids[k] = StepAtPath.getByTextPath(own, wflId, "Review").getId();
                    // Both threads must reach the barrier within 10 seconds. A timeout or broken
                    // barrier is rethrown as a RuntimeException inside that thread.
                    bothLooked.await(10, TimeUnit.SECONDS);
                    own.getDBContext().commit();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            events[i].start();
        }
        events[0].join();
        events[1].join();
        assertTrue(ids[0] > 0);
        // Equal ids mean the two lookups resolved to one path, not one path each.
        assertEquals(ids[0], ids[1]);
    }

    @Test
    public void entriesGoThroughReviewToSuccessOrFailure() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = WflFixture.unique("wfl");
        ICatalog ctg = WflFixture.catalog(ctx, name, new String[0]);
        ICollaborationArea ca = reviewArea(ctx, name, ctg);
        IWorkflow wfl = ca.getWorkflow();

        IItem a1 = WflFixture.item(ctx, ctg, "A2");
        IItem r1 = WflFixture.item(ctx, ctg, "R2");
        IStepAtPath initial = StepAtPath.getByTextPath(ctx, wfl.getId(), "Initial");
        ctx.getWorkflowMgr().postEvent(new CheckoutEvent(ca, new int[] {a1.getId(), r1.getId()}, initial, true));
        // Processes the checkout. Through the Initial step's DONE exit, the entries for A2 and R2
        // land in Review.
        List events = processEvents();
        assertTrue(events.toString(), events.contains("CHECKOUT:" + WorkflowEventStatusEnum.DONE_ENUM.db));

        IStepAtPath atReview = StepAtPath.getByTextPath(ctx, wfl.getId(), "Review");
        assertEquals(2, ca.getStepEntriesCount(atReview));
        assertTrue(ctg.getItemById(a1.getId()).isCheckedOut());

        int approve = -1, reject = -1;
        // Entry ids are found by item key; approve or reject stays -1 if its key is not found.
        for (Iterator it = ca.getAllEntriesInStep(atReview).getIterator(); it.hasNext();) {
            IEntry e = (IEntry) it.next();
            if ("A2".equals(e.getPrimaryKeyWithoutThrowingException())) approve = e.getId();
            if ("R2".equals(e.getPrimaryKeyWithoutThrowingException())) reject = e.getId();
        }
        ctx.getWorkflowMgr().postEvent(new LeaveStepEvent(ca, new int[] {approve}, "fine", atReview, "APPROVE"));
        ctx.getWorkflowMgr().postEvent(new LeaveStepEvent(ca, new int[] {reject}, "no", atReview, "REJECT"));
        // Drains both leave-step events and whatever their processing posts, such as the approved
        // entry's checkin.
        events = processEvents();

        for (Iterator it = events.iterator(); it.hasNext();) {
            assertTrue(events.toString(), ((String) it.next()).endsWith(":" + WorkflowEventStatusEnum.DONE_ENUM.db));
        }
        assertEquals("only the approved entry is checked in", 1,
            Collections.frequency(events, "CHECKIN:" + WorkflowEventStatusEnum.DONE_ENUM.db));
        // No entry remains: the approved one left through success and the rejected one through
        // failure.
        assertEquals(0, ca.getAllEntriesCount());
        assertFalse(ctg.getItemById(a1.getId()).isCheckedOut());
        // The rejected item is no longer checked out either, even though only one CHECKIN was
        // counted.
        assertFalse(ctg.getItemById(r1.getId()).isCheckedOut());
    }

    @Test
    public void theDeadlineThreadTimesAnEntryOutOfItsStep() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = WflFixture.unique("wfd");
        ICatalog ctg = WflFixture.catalog(ctx, name, new String[0]);
        IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(name);
        IWorkflowStep review = wfl.createStep(WorkflowStepTypeEnum.GENERAL_ENUM, "Review");
        IWorkflowStep late = wfl.createStep(WorkflowStepTypeEnum.GENERAL_ENUM, "Late");
        wfl.getInitialStep().addNextStep("DONE", "Review", true);
        review.addNextStep("APPROVE", wfl.getSuccessStep().getName(), true);
        // A timed-out entry leaves Review by its TIMEOUT exit into Late, which then goes on to
        // success.
        review.addNextStep("TIMEOUT", "Late", true);
        late.addNextStep("DONE", wfl.getSuccessStep().getName(), true);
        WorkflowDeadline deadline = new WorkflowDeadline(WorkflowDeadlineTypeEnum.DURATION_ENUM);
        // A duration of 1 is short enough that the entry is past its deadline within the 1.5
        // second wait below.
        deadline.setDuration(1);
        review.setDeadline(deadline);
        wfl.toDB(DatabaseActionEnum.INSERT);
        ICollaborationArea ca = ctx.getWorkflowMgr().newCollaborationArea(name + "CA", wfl, ctg);
        ca.toDB(DatabaseActionEnum.INSERT);
        IItem item = WflFixture.item(ctx, ctg, "D1");
        ctx.getWorkflowMgr().postEvent(new CheckoutEvent(ca, new int[] {item.getId()},
            StepAtPath.getByTextPath(ctx, wfl.getId(), "Initial"), true));
        // The entry must already be in Review when the deadline thread starts polling.
        processEvents();
        assertEquals(1, ca.getStepEntriesCount(StepAtPath.getByTextPath(ctx, wfl.getId(), "Review")));

        // its first poll posts a TimeoutEvent for each entry past its deadline
        WorkflowDeadlineThread deadlines = new WorkflowDeadlineThread();
        deadlines.start();
        // Allows time for a poll after the deadline has passed; then the thread is asked to stop.
        Thread.sleep(1500);
        deadlines.pleaseStop();
        // Processes the TimeoutEvent the thread posted, which moves the entry along Review's
        // TIMEOUT exit into Late.
        List events = processEvents();
        assertTrue(events.toString(), events.contains("TIMEOUT:" + WorkflowEventStatusEnum.DONE_ENUM.db));
        assertEquals(0, ca.getStepEntriesCount(StepAtPath.getByTextPath(ctx, wfl.getId(), "Review")));
        assertEquals(1, ca.getStepEntriesCount(StepAtPath.getByTextPath(ctx, wfl.getId(), "Late")));
    }

    @Test
    public void aBusyWaitForAFailedEventLeavesNoTransactionOpen() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = WflFixture.unique("wfe");
        ICollaborationArea ca = reviewArea(ctx, name, WflFixture.catalog(ctx, name, new String[0]));
        // Drains events on another thread while this one busy-waits. It calls processEvents every
        // 100 ms, up to 100 times, until a call returns at least one event.
        Thread engine = new Thread(() -> {
            try {
                for (int i = 0; i < 100 && processEvents().isEmpty(); i++) Thread.sleep(100);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        engine.start();
        // The checkin names an entry the area does not hold, so its processing fails. The busy
        // wait must still return and leave ctx outside any transaction.
        Map status = new CheckinEvent(ca, new int[] {999999998}, "",
            StepAtPath.getByTextPath(ctx, ca.getWorkflow().getId(), "Success")).processSynchronouslyByBusyWaitAndReturnStatusByPk(ctx, 10, false);
        engine.join();
        // The failed event yields no status map.
        assertEquals(null, status);
        assertFalse(ctx.getDBContext().inTransaction());
    }

    /** A user of the default organization, in the given roles; its context. */
    private static AustinContext user(AustinContext admin, String name, String... roles) throws Exception
    {
        // The default organization's path in its hierarchy: the hierarchy name, a slash, then the
        // organization name.
        String org = Const.DEFAULT_ORGANIZATION_HIERARCHY_NAME + "/" + Const.DEFAULT_ORGANIZATION_NAME;
        // createUser must return non-null. The organization category is looked up by that path
        // with / as the delimiter.
        assertTrue(null != SecurityUtils.createUser(admin, name, "pw", "F", "L", "u@localhost", true,
            admin.getCatalogMgr().getCategoryTreeByName(Const.DEFAULT_ORGANIZATION_HIERARCHY_NAME)
                .getCategoryByPath(org, "/", true, true), new ArrayList(Arrays.asList(roles)), true));
        // Committed, so a context opened under the new user's name can find that user.
        admin.getDBContext().commit();
        return AustinContext.getInitializedContext("trigo", name);
    }

    /** Posts an APPROVED exit of the entry from the step as the given user, and runs it. */
    private static void approve(AustinContext as, ICollaborationArea ca, int entryId, String step) throws Exception
    {
        // The area is read again through the approver's context, so the event is posted as that
        // user.
        ICollaborationArea own = as.getWorkflowMgr().getCollaborationAreaById(ca.getId());
        as.getWorkflowMgr().postEvent(new LeaveStepEvent(own, new int[] {entryId}, "ok",
            StepAtPath.getByTextPath(as, ca.getWorkflow().getId(), step), WorkflowStepExitValueEnum.APPROVED_ENUM.db));
        // Each approval is drained at once, so the step counts checked next already reflect it.
        List events = processEvents();
        assertTrue(events.toString(), events.contains("LEAVESTEP:" + WorkflowEventStatusEnum.DONE_ENUM.db));
    }

    @Test
    public void andApprovalWaitsForEveryPerformerOrApprovalForTheFirst() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = WflFixture.unique("wfa");
        AustinContext u1 = user(ctx, name + "1"), u2 = user(ctx, name + "2");
        ICatalog ctg = WflFixture.catalog(ctx, name, new String[0]);
        IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(name);
        IWorkflowStep both = wfl.createStep(WorkflowStepTypeEnum.AND_APPROVAL_ENUM, "Both");
        IWorkflowStep either = wfl.createStep(WorkflowStepTypeEnum.OR_APPROVAL_ENUM, "Either");
        // Both steps get the same two users as performers and a REJECTED exit to failure.
        for (Iterator it = Arrays.asList(both, either).iterator(); it.hasNext();) {
            IWorkflowStep step = (IWorkflowStep) it.next();
            step.getPerformers().add(new WorkflowPerformer(ctx, u1.getSecurityContext().getUserId(), WorkflowPerformerTypeEnum.USER_ENUM));
            step.getPerformers().add(new WorkflowPerformer(ctx, u2.getSecurityContext().getUserId(), WorkflowPerformerTypeEnum.USER_ENUM));
            step.addNextStep(WorkflowStepExitValueEnum.REJECTED_ENUM.db, wfl.getFailureStep().getName(), true);
        }
        // The route is Initial, then Both, then Either, then success.
        wfl.getInitialStep().addNextStep("DONE", "Both", true);
        both.addNextStep(WorkflowStepExitValueEnum.APPROVED_ENUM.db, "Either", true);
        either.addNextStep(WorkflowStepExitValueEnum.APPROVED_ENUM.db, wfl.getSuccessStep().getName(), true);
        wfl.toDB(DatabaseActionEnum.INSERT);
        ICollaborationArea ca = ctx.getWorkflowMgr().newCollaborationArea(name + "CA", wfl, ctg);
        ca.toDB(DatabaseActionEnum.INSERT);
        IItem item = WflFixture.item(ctx, ctg, "P1");
        ctx.getWorkflowMgr().postEvent(new CheckoutEvent(ca, new int[] {item.getId()},
            StepAtPath.getByTextPath(ctx, wfl.getId(), "Initial"), true));
        processEvents();
        IStepAtPath atBoth = StepAtPath.getByTextPath(ctx, wfl.getId(), "Both");
        int entry = ((IEntry) ca.getAllEntriesInStep(atBoth).getIterator().next()).getId();

        approve(u1, ca, entry, "Both");
        assertEquals("one of two approvals: the entry waits", 1, ca.getStepEntriesCount(atBoth));
        approve(u1, ca, entry, "Both");
        assertEquals("the same approver twice counts once", 1, ca.getStepEntriesCount(atBoth));
        approve(u2, ca, entry, "Both");
        assertEquals(0, ca.getStepEntriesCount(atBoth));
        assertEquals(1, ca.getStepEntriesCount(StepAtPath.getByTextPath(ctx, wfl.getId(), "Either")));

        // Only u2 approves Either; u1 never acts on that step.
        approve(u2, ca, entry, "Either");
        assertEquals("the first approval of an OR step moves it on", 0, ca.getAllEntriesCount());
        assertFalse(ctg.getItemById(item.getId()).isCheckedOut());
    }

    @Test
    public void oneApprovalClearsEveryPendingRoleOfTheApprover() throws Exception
    {
        AustinContext ctx = AustinContext.getInitializedContext("trigo", "Admin");
        String name = WflFixture.unique("wfr");
        // The two roles are created and committed in their own transaction before the user is
        // given both.
        ctx.getDBContext().useTransaction();
        int r1 = ctx.getSecurityContext().addRole(name + "R1", "approver");
        int r2 = ctx.getSecurityContext().addRole(name + "R2", "approver");
        ctx.getDBContext().commit();
        AustinContext u = user(ctx, name + "U", name + "R1", name + "R2");
        ICatalog ctg = WflFixture.catalog(ctx, name, new String[0]);
        IWorkflow wfl = ctx.getWorkflowMgr().newWorkflow(name);
        IWorkflowStep both = wfl.createStep(WorkflowStepTypeEnum.AND_APPROVAL_ENUM, "Both");
        // The performers are roles, not users, and the single user below holds both.
        both.getPerformers().add(new WorkflowPerformer(ctx, r1, WorkflowPerformerTypeEnum.ROLE_ENUM));
        both.getPerformers().add(new WorkflowPerformer(ctx, r2, WorkflowPerformerTypeEnum.ROLE_ENUM));
        wfl.getInitialStep().addNextStep("DONE", "Both", true);
        both.addNextStep(WorkflowStepExitValueEnum.APPROVED_ENUM.db, wfl.getSuccessStep().getName(), true);
        both.addNextStep(WorkflowStepExitValueEnum.REJECTED_ENUM.db, wfl.getFailureStep().getName(), true);
        wfl.toDB(DatabaseActionEnum.INSERT);
        ICollaborationArea ca = ctx.getWorkflowMgr().newCollaborationArea(name + "CA", wfl, ctg);
        ca.toDB(DatabaseActionEnum.INSERT);
        IItem item = WflFixture.item(ctx, ctg, "Q1");
        ctx.getWorkflowMgr().postEvent(new CheckoutEvent(ca, new int[] {item.getId()},
            StepAtPath.getByTextPath(ctx, wfl.getId(), "Initial"), true));
        processEvents();
        IStepAtPath atBoth = StepAtPath.getByTextPath(ctx, wfl.getId(), "Both");
        int entry = ((IEntry) ca.getAllEntriesInStep(atBoth).getIterator().next()).getId();

        // One approval from a user holding both roles clears both pending performers. The AND step
        // then completes and the entry leaves through success.
        approve(u, ca, entry, "Both");
        assertEquals(0, ca.getAllEntriesCount());
        assertFalse(ctg.getItemById(item.getId()).isCheckedOut());
    }
}
