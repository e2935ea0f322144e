/*
 * Holds the key strings that content widgets use as keyboard shortcuts: digits pick an edit pane,
 * single letters name actions, and F-key names drive paging, refresh, and workflow reserve and
 * release.
 */
package com.ibm.ccd.content.interfaces;

/**
 * shortcut keys for Austin Content widgets.
 *
 */
public interface IContentShortcuts
{
    /**
     * Interface fields are implicitly public, static and final, so this notice is a constant
     * reachable through every implementor.
     */
    final static String copyright =
        "Licensed Material - Property of IBM , 5724-I68. " +
        "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
        "by GSA ADP Schedule Contract with IBM Corp.";

    String SHORTCUT_RICHSEARCHPANE = "0";
    String SHORTCUT_SINGLEDITPANE = "1";
    String SHORTCUT_MULTIEDITPANE = "2";
    
    String SHORTCUT_PAGER_NEXT = "F9";
    String SHORTCUT_PAGER_PREVIOUS = "F8";
    String SHORTCUT_PAGER_GO = "F10";

    String SHORTCUT_SELECTVIEW = "V";
    String SHORTCUT_SELECTVIEW_GO = "I";
    
    String SHORTCUT_SORTBYSTATE = "O";

    String SHORTCUT_PREVIEW = "W";
    String SHORTCUT_REVERT = "U";
    String SHORTCUT_SAVE = "S";
    String SHORTCUT_ADD = "A";
    String SHORTCUT_CLONE = "N";
    String SHORTCUT_DELETE = "D";
    String SHORTCUT_DROP = "R";
    String SHORTCUT_EXIT = "X";
    String SHORTCUT_REFRESH = "F5";
    String SHORTCUT_MACRO = "M";

    String SHORTCUT_CHECKOUT = "C";
    String SHORTCUT_SPECS = "P";
    String SHORTCUT_HIERARCHIES = "Y";
    String SHORTCUT_USERDEFINEDLOGS = "L";
    String SHORTCUT_RELATIONS = "T";
    String SHORTCUT_VERSIONSUMMARY = "E";
    String SHORTCUT_SYNCHRONIZE = "Z";
    
    String SHORTCUT_MULTIEDITCHECKROW = "K";
    
    String SHORTCUT_COLPAGER_PREVIOUS = "F11";
    String SHORTCUT_COLPAGER_NEXT = "F12";
    
    //Search Attribute PopUp
    String SHORTCUT_SORTATTRIB = "O";
    /**
     * These popup keys reuse letters already bound above, such as W for preview and R for drop, so
     * a letter is distinct only within the widget that reads it.
     */
    String SHORTCUT_SHOWRESULTS = "W";
    String SHORTCUT_SEARCH = "H";
    String SHORTCUT_CLEAR = "R";
    String SHORTCUT_SORTDIRECTION = "D";
    // search context widget
    String SHORTCUT_SEARCHCONTEXT = "N";

    // workflow
    String SHORTCUT_RESERVE = "F1";
    String SHORTCUT_RELEASE = "F2";
    
}
