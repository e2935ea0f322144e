/*
 * Collects events in memory and writes them to the event queue table later. insertEvent builds a
 * queue record with the current user, company and time and appends it to a list; flush writes the
 * list in insertion order and dump drops it. initContext must run first because it creates the
 * list, and insertEvent and flush do nothing when the class-level flag is off.
 */
package com.ibm.ccd.common.context.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.interfaces.IEventContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenEvtQueQueue;
import com.ibm.ccd.common.gendb.GenEvtQueQueueTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class EventContext implements IEventContext {

  private static final String cvsHeader   = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/context/common/EventContext.java#7 $";
  private static final String cvsTagName = "$Name$";
  /**
   * Read once when the class loads, so a later change to the setting does not affect this flag.
   */
  private static final boolean FIRE_EVENT_PROCESSOR_EVENTS = "true".equals(StringUtils.checkString(Configuration.getValue("fire_event_processor_events"),"true"));

  private static Logger logger = Logger.getLogger(EventContext.class.getName()); // log4j logger
  AustinContext ctx;
  private ArrayList stack;

  public void initContext(AustinContext ctx) {
     this.ctx = ctx;
     stack = new ArrayList();
  }

   /**
   * String message - label key for en_US table
   * String event_name - event name to send.
   * String[] message parameters - posted like a long string  p1|p2|p3|p4|p5
   */
  public void insertEvent(String message, String eventName, String []params) throws AustinException {
    if (FIRE_EVENT_PROCESSOR_EVENTS){
      int cmpId = this.ctx.getCompanyId();
      int userId = this.ctx.getSecurityContext().getUserId();
      StringBuffer sb = new StringBuffer(1000);
      // Each parameter is followed by a separator, so {"a","b"} is stored as "a|b|" and an empty
      // array as an empty string.
      for(int i=0;i<params.length;i++){
          sb.append(params[i]+"|");
      }
      GenEvtQueQueue evt = new GenEvtQueQueue(-1,
                                              userId,
                                              cmpId,
                                              eventName,
                                              new Date(),
                                              message,
                                              sb.toString());
    // Nothing reaches the database here; the event waits in the list until flush.
    stack.add(evt);
    logger.debug(sb.toString());
    }

  }

  public void flush(){
      if (FIRE_EVENT_PROCESSOR_EVENTS){
        try{
            // If an insert throws, only the events not yet inserted are kept, and the next flush
            // starts again from the first of them.
            while(!stack.isEmpty()){
                GenEvtQueQueue evt = (GenEvtQueQueue)stack.get(0);
                GenEvtQueQueueTable.insert(ctx,evt);
                stack.remove(0);
            }
            stack.clear();
        } catch(Exception e){
            logger.warn("Could not enter event into the queue");
        }
      }
  }

  /**
   * Discards all buffered events without writing any of them.
   */
  public void dump(){
     stack.clear();
  }
}
