package com.ibm.ccd.report.charts;

import java.util.ArrayList;

/**
 * ChartDataSet is the data structure used to describe each set of data 
 * in a chart item.
 *  
 *
 */
public class ChartDataSet
{
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/report/charts/ChartDataSet.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Items keep insertion order, which BarChart uses as left-to-right drawing order.
     */
    private ArrayList chartDataItems;

    public ChartDataSet() {
        chartDataItems = new ArrayList();
    }

    public void addChartDataItem(ChartDataItem dataItem) {
        chartDataItems.add(dataItem);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getChartDataItems() {
        return chartDataItems;
    }

    public int getNumberOfChartDataItems()
    {
       return chartDataItems.size();
    }

}
