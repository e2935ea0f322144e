package com.ibm.ccd.report.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/** A bar chart drawn to PNG and JPEG bytes that decode back to an image of the asked size. */
public class GroupChartTest
{
    @Test
    public void barChartDecodesAtTheAskedSize() throws Exception
    {
        GroupChartDataSet set = new GroupChartDataSet(GroupChart.CHART_TYPE_BAR, Color.BLUE);
        set.addChartDataItem(new ChartDataItem("north", 12));
        set.addChartDataItem(new ChartDataItem("south", 30.5));
        GroupChart chart = new GroupChart(new ChartDataSeries(set), 320, 200);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        chart.generatePNG(png);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
        assertNotNull(image);
        assertEquals(320, image.getWidth());
        assertEquals(200, image.getHeight());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        chart.generateJPEG(jpeg);
        assertEquals(jpeg.size(), chart.getImageFileSize());
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(jpeg.toByteArray()));
        assertEquals(320, decoded.getWidth());
        assertEquals(200, decoded.getHeight());
        // the JPEG is the sharpened image: the light grey grid line of the first step (y 132),
        // between the bars, darkens once sharpened
        int grid = new Color(decoded.getRGB(170, 132)).getRed();
        assertTrue("grid line " + grid, grid < 128);
    }
}
