/*
 * Holds an ordered list of chart data sets, with one supplied to the constructor so index 0 always
 * exists. getFirstDataSet and getAllDataSetsOfChartType cast entries to GroupChartDataSet, so
 * other set types cause a ClassCastException there. getChartDataSets returns the internal list
 * itself, not a copy.
 */
package com.ibm.ccd.report.charts;

import java.util.ArrayList;

/**
 * ChartDataSeries is the datastructure used as input to the charts
 *  it contains 1 mandatory chart dataset and optionally can contain
 *  further chart datasets of various chart types
 *
 */
public class ChartDataSeries
{
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/report/charts/ChartDataSeries.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    private ArrayList dataSets;

    public ChartDataSeries(ChartDataSet dataSet) {
        dataSets = new ArrayList();
        addChartDataSet(dataSet);
    }

    public void addChartDataSet(ChartDataSet dataSet) {
        dataSets.add(dataSet);
    }
    
    public ArrayList getChartDataSets() {
        return dataSets;
    }

    public GroupChartDataSet getFirstDataSet() {
        return (GroupChartDataSet) dataSets.get(0);
    }
    
    public int getNumberOfDataSets() {
        return dataSets.size();
    }
    
    /**
     * The match ignores case, so "bar" selects "BAR". Matches keep their insertion order, and the
     * result is empty when none match.
     */
    public ArrayList getAllDataSetsOfChartType(String chartType) {
        ArrayList dataSetsList = new ArrayList();
        for (int dataSetCount =0;dataSetCount<getNumberOfDataSets();dataSetCount++) {
            GroupChartDataSet dataSet = (GroupChartDataSet) dataSets.get(dataSetCount);
            if (dataSet.getChartType().equalsIgnoreCase(chartType)) {
                dataSetsList.add(dataSet);
            }
        }
        return dataSetsList;
    }
}
