/*
 * Reads the head of the event queue and turns that database row into an Event, and deletes a
 * handled event by its database id. getTop parses fixed row columns: id, user, company, event
 * name, timestamp, message and a pipe-separated parameter string. Each parameter value is matched
 * with three tokens from the event's entry in EventXML.eventParamNameType. If parameter parsing
 * fails, the problem is logged and the event is still returned with the parameters read so far. A
 * cmpid parameter is added whenever parsing did not supply one.
 */
package com.ibm.ccd.common.event.queue;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.event.Event;
import com.ibm.ccd.common.event.EventXML;
import com.ibm.ccd.common.gendb.GenEvtQueQueueTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;

import java.util.Date;
import java.util.StringTokenizer;

public class DeQueue
 {

   private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/event/queue/DeQueue.java#6 $";
   private static final String cvsTagName = "$Name:  $";

   private static Logger logger = Logger.getLogger(DeQueue.class.getName());

   public static final String copyright =
         "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";



    /**
     * Gets the first event in the event queue.
     *
     * @param ctx AustinContext
     * @return Event
     * @throws AustinException
     */
    static public Event getTop(AustinContext ctx) throws AustinException {

        // A null or empty result means the queue has no event, and null is returned.
        String[][] dbRow = QueryExec.evtGetSingleRow(ctx);
        if (dbRow == null || dbRow.length == 0)
            return null;

        // Non-numeric id or company columns make parseInt throw out of getTop, since these parses
        // are outside the try below.
        int id = Integer.parseInt(dbRow[0][0]);
        int userId = Checks.checkUserId(dbRow[0][1]);
        int cmpId = Integer.parseInt(dbRow[0][2]);
        String eventName = dbRow[0][3];
        Date timeStamp = ctx.getDateContext().dateFromDB(dbRow[0][4]);
        String mesg = dbRow[0][5];
        // A null parameter column becomes an empty string, so the tokenizer yields no values and
        // the loop is skipped.
        String params = (dbRow[0][6] == null) ? "" : dbRow[0][6];
        // The numeric event id taken from the name selects the parameter descriptor string used
        // below.
        int eventId = EventXML.getEventId(eventName);
        Event evt = new Event(id, eventId, mesg, userId, cmpId, timeStamp);

        StringTokenizer st = new StringTokenizer(params, "|");
        StringTokenizer info = new StringTokenizer(EventXML.eventParamNameType[eventId], "|");

        try {
            // The loop runs once per value token. Java evaluates arguments left to right, so each
            // pass reads the name and type tokens, then the value, then a fourth descriptor token.
            // For example, two values consume six descriptor tokens.
            while (st.hasMoreTokens()) {
                 evt.addParam(info.nextToken(),
                             info.nextToken(),
                             st.nextToken(),
                             info.nextToken());
            }
        } catch (Exception e) {
            // A descriptor with too few tokens, or a failure in addParam, ends parsing here.
            // Parameters already added stay on the event.
            logger.error("Could not read all parameters of queued event " + id + " (" + eventName + "): " + params, e);
        }
        // at this point, everybody should have a cmpid to start with
        // so it's broken if we don't find it.
        if (!evt.containsName("cmpid"))
           evt.addParam("cmpid", "int", cmpId + "", "false");

        // The returned event always has a cmpid parameter, taken from the row's company column if
        // the stored parameters lacked one.
        return evt;

    }

    /**
     * Deletes the event based on id.
     *
     * @param ctx AustinContext
     * @param evt Event
     * @throws AustinException
     */
    static public void deleteById(AustinContext ctx, Event evt) throws AustinException {

        // A null event is ignored. Otherwise the queue row is removed by evt._db_id, not by
        // evt.id.
        if (evt != null) {
            GenEvtQueQueueTable.delById(ctx, evt._db_id);
        }

    }

   public static class UnitTest01 {
      public static void main(String [] args) {
        ;
      }
   }


}
