package com.ibm.ccd.common.jspTools;

/**
 * Class to simplify creation of Bar Charts in reports.
 */

public final class HTMLBarChart
{
    public final static String copyright = "Licensed Material - Property of Acme Software , 5724-I68."
                                         + " (C) Copyright Acme Software 2000, 2004 - All Rights Reserved."
                                         + " US Government Users Restricted Rights - Use, duplication or disclosure"
                                         + " restricted by GSA ADP Schedule Contract with Acme Software.";

    // CVS Header, for revision history information...
    private final static String cvsHeader   = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/jspTools/HTMLBarChart.java#6 $";
    private final static String cvsTagName  = "$Name$";

    /**
     * Draw vertical bars and the associated labels.
     * The bars represent the values in the input vector.
     * Each bar has its own label defined in the labels vector.
     * It is important that the vectors have the same number of elements in them.
     *
     * @param  anLengths  Lengths of the bars.
     * @param  nWidth  Chart Width.
     * @param  nHeight  Chart Height.
     * @param  asLabels  Label for each bar.
     * @return  result HTML code to create the Bar Chart.
     */
    public static String drawVerticalBars(int[] anLengths, int nWidth, int nHeight, String[] asLabels)
    {
        // Find maximum value in numeric values...
        int nMaxLength = 0;
        for (int i = 0; i < anLengths.length; i++)
        {
            nMaxLength = (anLengths[i] > nMaxLength)?anLengths[i]:nMaxLength;
        }
        nMaxLength++; // Always increase max to prevent overflow...

        // Now prepare HTML code around the numeric data...
        StringBuffer    sbResult = new StringBuffer();
        sbResult.append("<table border=1 style='border-style:solid;border-collapse:collapse' cellspacing=0 cellpadding=0><tr>");

        // Loop through each bar...
        for (int i = 0; i < anLengths.length; i++)
        {
            int nLength = ((anLengths[i] * nHeight) / nMaxLength);

            sbResult.append("<td><table border=0 cellspacing=0 cellpadding=0>");
            sbResult.append("<tr><td valign=bottom>");
            sbResult.append("<img src='/locales/en_US/images/newlook/spacer.gif' height=" + (nHeight - nLength) + " width=" + nWidth + ">");
            sbResult.append("</td></tr>");
            sbResult.append("<tr><td bgcolor=red valign=bottom>");
            sbResult.append("<img src='/locales/en_US/images/newlook/spacer.gif' height=" + nLength);
            sbResult.append(" width=" + nWidth + " alt=\"" + asLabels[i] + "\">");
            sbResult.append("</td></tr>");
            sbResult.append("</table></td>");
        }

        sbResult.append("</tr></table>");

        return(sbResult.toString());
    }

    /**
     * Draw horizontal bars and the associated labels.
     * The bars represent the values in the input vector.
     * Each bar has its own label defined in the labels vector.
     * It is important that the vectors have the same number of elements in them.
     *
     * @param  anLengths  Lengths of the bars.
     * @param  nWidth  Chart Width.
     * @param  nHeight  Chart Height.
     * @param  asLabels  Label for each bar.
     * @return  result HTML code to create the Bar Chart.
     */
    public static String drawHorizontalBars(int[] anLengths, int nWidth, int nHeight, String[] asLabels)
    {
        // Find maximim value in numeric values...
        int nMaxLength = 0;
        for (int i = 0; i < anLengths.length; i++)
        {
            nMaxLength = (anLengths[i] > nMaxLength)?anLengths[i]:nMaxLength;
        }

        // Now prepare HTML code around the numeric data...
        StringBuffer sbResult = new StringBuffer();
        sbResult.append("<table border=1 style='border-style:solid;border-collapse:collapse' cellspacing=0 cellpadding=0>");

        nMaxLength++; // Always increase max to prevent overflow...

        // Loop through each bar...
        for (int i = 0; i < anLengths.length; i++)
        {
            int nLength = ((anLengths[i] * nWidth) / nMaxLength);

            sbResult.append("<tr><td>");
            sbResult.append("<table border=0 cellspacing=0 cellpadding=0><tr>");
            sbResult.append("<td bgcolor=red valign=bottom>");
            sbResult.append("<img src='/locales/en_US/images/newlook/spacer.gif' height=" + nHeight + " width=" + nLength + ">");
            sbResult.append("</td>");
            sbResult.append("<td valign=bottom>");
            sbResult.append("<img src='/locales/en_US/images/newlook/spacer.gif' height=" + nHeight);
            sbResult.append(" width=" + (nWidth - nLength) + " alt=\"" + asLabels[i] + "\">");
            sbResult.append("</td>");
            sbResult.append("</tr></table>");
            sbResult.append("</td></tr>");
        }

        sbResult.append("</table>");

        return(sbResult.toString());
    }

}
