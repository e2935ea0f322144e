package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.jspTools.TableBean;
import com.ibm.ccd.common.locale.MessageBundle;

/**
 * Legend
 * Displays a table in which each line holds a number of images,
 * each followed by its text.
 * 
 */
public class Legend {

    public static final String copyright =
        "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. " +
        "2000, 2004 - All Rights Reserved. US Government Users Restricted Rights " +
        "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
        "with Example Corp.";

    private static final String cvsHeader =  "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/Legend.java#6 $"; //$NON-NLS-1$
    private static final String cvsTagName = "$Name:  $"; //$NON-NLS-1$

    
    private  AustinContext ctx;
    
    String[] aTxt;
    MessageBundle.Image[] aImg;
    int iNbImgsPerLine;
    int iSubMenu;
    /**
     * Constructor for the Legend object
     * 	
     * @param ctx ctx
     * @param aTxt aTxt
     * @param aImg aImg
     * @param iNbImgsPerLine iNbImgsPerLine
     * @param iSubMenu iSubMenu
     */
    public Legend(
		AustinContext ctx,
		String[] aTxt, 
		MessageBundle.Image[] aImg, 
		int iNbImgsPerLine,
		int iSubMenu
    ) {
		this.ctx = ctx ;
		this.aTxt = aTxt ;
		this.aImg = aImg ;
		this.iNbImgsPerLine = iNbImgsPerLine ;
		this.iSubMenu = iSubMenu ;
    }

    /**
     * Cells default to empty strings, so a short last line still has iNbImgsPerLine cells.
     */
    private String[] createEmptyRow() {
		/* build empty text array for empty row */
		String[] row = new String[iNbImgsPerLine];
		for (int j = 0; j < iNbImgsPerLine; j++) {
		    row[j] = ""; //$NON-NLS-1$
		}
		return row;
    }
    
    /**
     * 
     * @return the legend to be displayed
     */
    public String toString() {
	int iIndex;
	int iLineIndex;
	iIndex = 0;
	iLineIndex = 0;
	TableBean legend =
	    new TableBean(
		null,
		ctx,
		iSubMenu,
		"", 2, //$NON-NLS-1$
		null,
		null,
		"" //$NON-NLS-1$
		);
	String[] row = createEmptyRow();
	// aImg is indexed alongside aTxt, so it needs at least aTxt.length entries, and iNbImgsPerLine
	// must be at least 1 whenever aTxt is non-empty. Example: 5 entries at 2 per line give lines
	// [0,1], [2,3], [4,""].
	for (int i = 0; i < aTxt.length; i++) {
	    String sCell; 
	    sCell = "<table border=0 cellpadding=0 cellspacing=0><tr>"
		+ "<td>" + aImg[i].toString() + "</td>"
		+ "<td>&nbsp;</td>"
		+ "<td>" + aTxt[i] + "</td>"
		+ "</tr></table>";
	    row[iLineIndex++] = sCell;
	    // A full line goes to the table and a fresh array is used for the next one, so the line
	    // just added is never overwritten.
	    if (iNbImgsPerLine == iLineIndex) {
		iLineIndex = 0;
		legend.addRow(row);
		/* build empty text array for empty row */
		row = createEmptyRow();
	    }
	}
	
	// Flush the partly filled last line. With an empty aTxt no rows are added at all.
	if (0 != iLineIndex) {
	    // there are recorded values in row
	    legend.addRow(row);
	}
	return legend.displayTable();
    }
    
    
    /** Command line entry point; does nothing.
     * 
     * @param argv String[]
     */
    public static void main(String[] argv) {
	
    }

}
