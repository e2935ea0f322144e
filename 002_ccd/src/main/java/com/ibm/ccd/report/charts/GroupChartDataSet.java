package com.ibm.ccd.report.charts;

import java.awt.Color;

/**
 * A data set of a group chart: its items, the chart type drawing it ("bar") and its color.
 */
public class GroupChartDataSet extends ChartDataSet
{
    private String chartType;
    private Color color;

    public GroupChartDataSet(String chartType, Color color) {
        super();
        this.chartType = chartType;
        this.color = color;
    }

    public String getChartType() {
        return chartType;
    }

    public Color getColor() {
        return color;
    }

    public ChartDataItem getChartDataItemAt(int index) {
        return (ChartDataItem) getChartDataItems().get(index);
    }
}
