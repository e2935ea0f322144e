/*
 * An immutable pair of a label and a numeric value, making one point in a chart data set. Drawing
 * code reads the value, as BarChart does when scaling bar heights.
 */
package com.ibm.ccd.report.charts;

/**
 * ChartDataItem is the data structure used as input for all charts
 * 
 *
 */
public class ChartDataItem
{
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/report/charts/ChartDataItem.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    private String name;
    private double value;

    public ChartDataItem(String itemName, double itemValue) {
        name = itemName;
        value = itemValue;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

}
