package com.ibm.ccd.common.util;

/**
 * Tracks progress of many tasks.
 *
 */
public class MultiTaskProgress 
    implements IProgress
{
    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. " +
        "2000, 2004 - All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
        "with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/MultiTaskProgress.java#6 $"; //$NON-NLS-1$
    private static final String cvsTagName = "$Name:  $"; //$NON-NLS-1$
    private IProgress[] _tasks;
    private int[] _weightOfTasks;

    /**
     * MultiTaskProgress constructor.
     * 
     * @param tasks The array of IProgress objects.
     * @param weightOfTasks The weight of each task; must add up to 100.
     */
    public MultiTaskProgress(IProgress[] tasks, int[] weightOfTasks) {
        if ((tasks == null) || (weightOfTasks == null)) {
            throw new IllegalArgumentException(
                "Tasks or weightOfTasks is null [tasks: " + tasks
                + ", weightOfTasks: " + weightOfTasks + "]");
        }

        if (tasks.length != weightOfTasks.length) {
            throw new IllegalArgumentException(
                "Arrays not of equal length [tasks: " + tasks.length
                + ", weightOfTasks: " + weightOfTasks.length + "]");
        }

        int sum = 0;

        for (int i = 0; i < weightOfTasks.length; i++) {
            sum += weightOfTasks[i];
        }

        // Only the sum is checked, and it must be exactly 100.
        if (sum != 100) {
            throw new IllegalArgumentException("weightOfTasks don't add up to 100");
        }

        // The caller's arrays are stored, not copied, so setTask writes into the caller's tasks
        // array.
        _tasks = tasks;
        _weightOfTasks = weightOfTasks;
    }

    /**
     * Allows tasks to be set up after the progress display is set.
     * This is useful when the progress display has to be set up
     * before the tasks themselves are instantiated.
     *
     * @param i The task id.
     * @param t Sets this IProgress task.
     */
    public void setTask(int i, IProgress t) {
        // i must be a valid index into the tasks array. Null tasks may be filled in later.
        _tasks[i] = t;
    }

    /**
     * Weigh the tasks together.
     * 
     * @return The weighted percentage completed over all tasks.
     */
    public int getPercentCompleted() {
        int progress = 0;

        for (int i = 0; i < _tasks.length; i++) {
            IProgress p = _tasks[i];

            // Tasks still null add nothing. Each share is truncated separately, so weights 33, 33,
            // 34 all at 50% give 16 + 16 + 17 = 49, not 50.
            if (p != null)
                progress += (int) ((p.getPercentCompleted() / 100.) * _weightOfTasks[i]);
        }

        return progress;
    }

    /**
     * No-op, because the total is always derived from the tasks.
     */
    public void setPercentCompleted(int n) {}

}
