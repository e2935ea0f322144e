/*
 * Draws the first bar data set onto a group chart's image, one 10-pixel-wide bar per item, moving
 * right by one X scale width per item. Each height is the item value scaled against the Y axis and
 * drawn upward from the Y origin. Every bar is filled, then given a brighter top and left edge and
 * a darker right and bottom edge for a raised look.
 */
package com.ibm.ccd.report.charts;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * BarChart draws a bar chart
 *
 */
public class BarChart {
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/report/charts/BarChart.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    public static void draw(GroupChart groupChart, ArrayList dataSetsBar) {
        // Only index 0 is drawn. An empty list throws IndexOutOfBoundsException.
        GroupChartDataSet dataSet = (GroupChartDataSet) dataSetsBar.get(0);
        Graphics2D g2d = (Graphics2D) groupChart.getImage().getGraphics();
        // set Stroke for bars to solid line width 1.0
        g2d.setStroke(new BasicStroke(1));
        double barHeight;
        // This centres the 10-pixel bar in its column: origin 50 and width 40 give x1 = 65, so the
        // bar spans 65 to 75 around 70.
        double x1 = groupChart.getXorigin() + (groupChart.getScaleXwidth()/2.0) - 5;
        double y1;
        int Yheight;
        for (int i=0;i<dataSet.getNumberOfChartDataItems();i++) {
            ChartDataItem dataItem = dataSet.getChartDataItemAt(i);
            Yheight = groupChart.getYorigin();
            // For example, value 30, scaleYwidth 20 and increment 10 give 60 pixels. With Y origin
            // 300, y1 = 240.
            barHeight = (dataItem.getValue() * groupChart.getScaleYwidth())/groupChart.getScaleYincrement();
            y1 = Yheight - barHeight;
            // A zero or negative value draws nothing, but x1 still advances, so later bars stay in
            // their own columns.
            if (barHeight > 0) {
                // chart bar
                g2d.setColor(dataSet.getColor());
                g2d.fill(new Rectangle2D.Double(x1,y1,10,barHeight));
                System.out.println("trail 1: x1:"+x1+" y1:"+y1+" barheight:"+barHeight);
                // upper side
                g2d.setColor(dataSet.getColor().brighter());
                g2d.draw(new Line2D.Double(x1,y1,x1+10,y1));
                // left side
                g2d.draw(new Line2D.Double(x1,y1,x1,y1+barHeight-1));
                // right side
                g2d.setColor(dataSet.getColor().darker());
                g2d.draw(new Line2D.Double(x1+10,y1,x1+10,y1+barHeight-1));
                // lower side
                g2d.draw(new Line2D.Double(x1,y1+barHeight-1,x1+10,y1+barHeight-1));
            }
            x1 += groupChart.getScaleXwidth();
        }
        g2d.dispose();
    }
}
