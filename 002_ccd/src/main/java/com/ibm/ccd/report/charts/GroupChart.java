package com.ibm.ccd.report.charts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A chart of the items of its data series over a category axis: one x slot per item of the first
 * data set, a value axis scaled to the largest value with its grid, and the data sets drawn by
 * the chart of their type (BarChart for "bar").
 */
public class GroupChart extends Chart {
    public static final String CHART_TYPE_BAR = "bar";

    private static final int MARGIN_LEFT = 50;
    private static final int MARGIN_RIGHT = 20;
    private static final int MARGIN_TOP = 20;
    private static final int MARGIN_BOTTOM = 40;

    private ChartDataSeries dataSeries;
    private int width;
    private int height;

    private int xOrigin;
    private int yOrigin;
    private int scaleXwidth;
    private int scaleYwidth;
    private double scaleYincrement;

    public GroupChart(ChartDataSeries dataSeries, int width, int height) {
        this.dataSeries = dataSeries;
        this.width = width;
        this.height = height;
        computeScales();
    }

    /** x of the value axis, in pixels. */
    public int getXorigin() {
        return xOrigin;
    }

    /** y of the category axis (value 0), in pixels. */
    public int getYorigin() {
        return yOrigin;
    }

    /** Width of the slot of an item, in pixels. */
    public int getScaleXwidth() {
        return scaleXwidth;
    }

    /** Height of a grid step, in pixels. */
    public int getScaleYwidth() {
        return scaleYwidth;
    }

    /** Value of a grid step. */
    public double getScaleYincrement() {
        return scaleYincrement;
    }

    /**
     * Slots share the plot width; the value axis has 5 grid steps of a rounded value (1, 2 or 5
     * times a power of ten) reaching the largest value.
     */
    private void computeScales() {
        xOrigin = MARGIN_LEFT;
        yOrigin = height - MARGIN_BOTTOM;
        int plotWidth = Math.max(1, width - MARGIN_LEFT - MARGIN_RIGHT);
        int plotHeight = Math.max(1, height - MARGIN_TOP - MARGIN_BOTTOM);

        int items = dataSeries.getFirstDataSet().getNumberOfChartDataItems();
        scaleXwidth = Math.max(1, plotWidth / Math.max(1, items));

        double max = 0;
        for (int i = 0; i < dataSeries.getNumberOfDataSets(); i++) {
            GroupChartDataSet dataSet = (GroupChartDataSet) dataSeries.getChartDataSets().get(i);
            for (int j = 0; j < dataSet.getNumberOfChartDataItems(); j++) {
                max = Math.max(max, dataSet.getChartDataItemAt(j).getValue());
            }
        }
        scaleYincrement = niceStep(max / 5);
        scaleYwidth = Math.max(1, plotHeight / 5);
    }

    private static double niceStep(double raw) {
        if (raw <= 0) {
            return 1;
        }
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / power;
        double nice = (fraction <= 1) ? 1 : (fraction <= 2) ? 2 : (fraction <= 5) ? 5 : 10;
        return nice * power;
    }

    public void render() {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = image.createGraphics();
        try {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setColor(Color.white);
            g2d.fillRect(0, 0, width, height);
            FontMetrics fm = g2d.getFontMetrics();

            // grid and value labels
            g2d.setStroke(new BasicStroke(1));
            for (int step = 0; step <= 5; step++) {
                int y = yOrigin - step * scaleYwidth;
                g2d.setColor(Color.lightGray);
                if (step > 0) {
                    g2d.drawLine(xOrigin, y, width - MARGIN_RIGHT, y);
                }
                g2d.setColor(Color.black);
                String label = formatValue(BigDecimal.valueOf(step).multiply(BigDecimal.valueOf(scaleYincrement)).doubleValue());
                g2d.drawString(label, xOrigin - 4 - fm.stringWidth(label), y + fm.getAscent() / 2);
            }

            // item labels
            GroupChartDataSet first = dataSeries.getFirstDataSet();
            for (int i = 0; i < first.getNumberOfChartDataItems(); i++) {
                String name = first.getChartDataItemAt(i).getName();
                if (name == null) {
                    continue;
                }
                int center = xOrigin + i * scaleXwidth + scaleXwidth / 2;
                g2d.drawString(name, center - fm.stringWidth(name) / 2, yOrigin + 4 + fm.getAscent());
            }

            ArrayList bars = dataSeries.getAllDataSetsOfChartType(CHART_TYPE_BAR);
            if (!bars.isEmpty()) {
                BarChart.draw(this, bars);
            }

            // axes
            g2d.setColor(Color.black);
            g2d.drawLine(xOrigin, MARGIN_TOP, xOrigin, yOrigin);
            g2d.drawLine(xOrigin, yOrigin, width - MARGIN_RIGHT, yOrigin);
        } finally {
            g2d.dispose();
        }
    }

    private static String formatValue(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return Double.toString(value);
    }
}
