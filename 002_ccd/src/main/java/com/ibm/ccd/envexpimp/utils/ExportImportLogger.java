package com.ibm.ccd.envexpimp.utils;

import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;
import com.ibm.ccd.common.util.IProgress;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.SynchProgress;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.perf.interfaces.IPerfLog;
import com.ibm.ccd.perf.interfaces.ISchedulePerfLog;

import java.util.Date;

/**
 * Handles the progress of import/export operations and logs messages/progress of the action as they occur.
 *
 */
public class ExportImportLogger {
    public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
	/**
	 * Under the scheduler service, messages go to the schedule perf log and the local buffer is
	 * never created, so m_sbDebugLog stays null in that mode.
	 */
	private boolean m_bUseSchedLog;
    private int totalObjTypes;
    private int expimpObjCount;
    private IProgress progress;
    private AustinTimer timer = new AustinTimer();
    
    // Record of all logged messages when not running in the scheduler
    protected StringBuffer m_sbDebugLog;
    
    /**
     * Default Constructor
     */
    public ExportImportLogger() {
        // Initialize the debug log
        m_bUseSchedLog = false;
        
        if (AdminSvcTypeEnum.SCHEDULER_ENUM.str.equals(SvcUtils.getCurrentSvcType())) {
            m_bUseSchedLog = true;
        }
        else{
            m_sbDebugLog = new StringBuffer();
        }
        
        // Initialize the counters
        totalObjTypes = 0;
        expimpObjCount = 0;
    }
    
    /**
     * @param ctx
     */
    public ExportImportLogger(AustinContext ctx) {
        this(new SynchProgress(ctx));
    }
    
    /**
     * @param im_progress
     */
    public ExportImportLogger(IProgress im_progress) {
        // this() runs first so the scheduler check is made before progress is stored. With the
        // default constructor progress stays null, which turns off all percentage updates.
        this();
        progress = im_progress;
    }
    
    /**
     * Set the total object types written for this export/import
     * @param total_objtypes - total objects types being exported/imported
     */
    public void setTotalObjType(int total_objtypes) {
        totalObjTypes = total_objtypes;
    }
    
    /**
     * Log the given message to the scheduler debug log, or to the local debug log outside the scheduler
     * @param message - message to be logged
     */
    public void logMessage(AustinContext ctx, String message) {
        StringBuffer sb = new StringBuffer();
        sb.append(ctx.getDateContext().formatJava4HtmlDateTime3(new Date()));
        sb.append("   ");
        sb.append(message);
        
       	if (m_bUseSchedLog) {
            IPerfLog iperfLog = ctx.getPerfLog();
            ISchedulePerfLog schperfLog = iperfLog.getSchedulePerfLog();
            schperfLog.logDebug(sb.toString());
        }else{
        	// non-scheduler usage
            m_sbDebugLog.append(sb); // Append to Debug Log
            m_sbDebugLog.append("\n");
        }
    }
    
    
    /**
     * return debug log
     */
    public String getDebugLog(AustinContext ctx) {
    	if (m_bUseSchedLog) {
        	IPerfLog iperfLog = ctx.getPerfLog();
            return iperfLog.getSchedulePerfLog().getDebugLog();
    	}
    	else{
    		return m_sbDebugLog.toString();	
    	}
    	
    }
    
    /**
     * Logs the given message and currentCount/totalCount to the Scheduler debug log
     * @param ctx
     * @param sMessage - String message string to log end of a count line
     * @param currentCount  
     * @param totalCount
     */
    public void logMessage(AustinContext ctx, String sMessage, int currentCount, int totalCount) {
        if (m_bUseSchedLog && progress != null) {
            // This counts the whole finished types plus the fraction of the current one, scaled to
            // 100. Example: 4 types, 2 done and 50 of 200 in the third gives (0.25 + 2) * 100 / 4
            // = 56. Float division turns a zero total into infinity or NaN rather than an
            // exception, and the cast and clamp then give 100 or 0.
            int percentCompleted = (int) ((((float) currentCount / totalCount) + expimpObjCount)* (float) 100.0 / totalObjTypes);
            if (percentCompleted > 100) {
                percentCompleted = 100;
            }
            progress.setPercentCompleted(percentCompleted);
        }
        logMessage(ctx,
                   ""
                   + StringUtils.padLeft("" + currentCount, 8, ' ')
                   + " of "
                   + StringUtils.padLeft("" + totalCount, 8, ' ')
                   + "     "
                   + sMessage);
    }
    
    /**
     * Logs the start action type message to the log and sets the AustinTimer
     *  for measuring the action duration
     * @param ctx
     * @param sActionType - name of the action type that is starting
     */
    public void logStartAction(AustinContext ctx, String sActionType) {
        // Progress is reset to 0 only before the first action type. Later starts leave the running
        // percentage in place.
        if (m_bUseSchedLog && expimpObjCount == 0 && progress != null) {
            progress.setPercentCompleted(0);
        }
        logMessage(ctx, "++++++++++ STARTED   " + sActionType);
        timer.start();
    }
    
    /**
     * Logs the successful end action type message to the log
     * @param ctx
     * @param sActionType - name of the action type that is finishing
     */
    public void logSuccessEndAction(AustinContext ctx, String sActionType) {
        // Counting before the percentage lets the finished type count itself, so 3 of 4 types
        // gives 75.
        expimpObjCount++;
        if (m_bUseSchedLog && progress != null) {
            int percentCompleted = (int) (((float) expimpObjCount / totalObjTypes)* (float) 100.0);
            if (percentCompleted > 100) {
                percentCompleted = 100;
            }
            progress.setPercentCompleted(percentCompleted);
        }
        // The duration covers the time since the last logStartAction.
        logMessage(ctx, "++++++++++ COMPLETED " + sActionType + " IN " + timer.stop() + " MILLISECONDS");
    }
    
    /**
     * Logs the failed end action type message to the log
     * @param ctx
     * @param sActionType - name of the action type that is finishing
     */
    public void logFailedEndAction(AustinContext ctx, String sActionType) {
        logMessage(ctx, "++++++++++ FAILED    " + sActionType);
        // Failed types still count as processed so later percentages stay in step, but no progress
        // update is sent here.
        expimpObjCount++;
    }
    
    /**
     * Log any actual error messages
     * @param ctx
     * @param sError - error info
     */
    public void logError(AustinContext ctx, String sError) {
        logMessage(ctx, "ERROR " + sError);
    }
    
    /**
     * Logs any information messages to the log.
     * @param ctx
     * @param sInfo - information info
     */
    public void logInfo(AustinContext ctx, String sInfo) {
        logMessage(ctx, "INFO  " + sInfo);
    }
}
