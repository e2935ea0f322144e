package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.selectBeans.BackLink;

import java.util.ArrayList;
import java.util.Iterator;

//Class to store and display the list of buttons on a page.

//In an application when we have list of buttons, we will use this class to
//store and then print them.  Let's say we have 10 buttons & some hidden field
// & some JavaScript event code.  We can use an object of this class
// to store all these objects and the JavaScript code. Later we can invoke "display"
// method to actually create html code & display on the screen

public class ButtonList
{
  ////////////////////////////////////////////////
  // Declare the standard copyright information //
  ////////////////////////////////////////////////
  public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/ButtonList.java#6 $";
  private static final String cvsTagName = "$Name$";

  // ArrayList of all the buttons we intend to display on the screen
  // To add button to this list, use addbutton.
  private ArrayList alButton = new ArrayList();

  //Arraylist specifying where to display the "new line", this is used later to
  //print "new lines"
  private ArrayList alNewLine = new ArrayList();

  // List of JAVAScript, hidden fields, etc.
  private StringBuffer sbTxt = new StringBuffer( 100 );

  // Tells ButtonList whether or not to arrange the buttons
  // vertically side-by-side or not.
  private boolean m_bVertical = false;


  public void addButton( AustinContext ctx, BackLink backLink ) throws AustinException
  {
    addButton( backLink.displayBackButton( ctx ) );
  }

  //To add a button simple put the button specific code for a button
  public void addButton( String sButton )
  {
    // Empty strings are dropped, so they never produce an empty cell.
    if ( ! "".equals( sButton ) )
      alButton.add( sButton );
  }

  // Adds a blank entry in place of a button
  public void addSpace()
  {
    alButton.add( "&nbsp" );
  }

  public void addSeparator( AustinContext ctx )
  {
    alButton.add( "<table height=100% border=0 cellspacing=0 cellpadding=0><tr><td width=1>"
                     + ctx.getImageString( ResourceList.NEWLOOK_IMAGE_SPACER, 1, 22, "" )
                     + "</td><td width=1 bgcolor='#545454'>"
                     + ctx.getImageString( ResourceList.NEWLOOK_IMAGE_SPACER, 1, 1, "" )
                     + "</td><td width=1 bgcolor='#ffffff'>"
                     + ctx.getImageString( ResourceList.NEWLOOK_IMAGE_SPACER, 1, 22, "" )
                     + "</td><td width=1>"
                     + ctx.getImageString( ResourceList.NEWLOOK_IMAGE_SPACER, 1, 1, "" )
                     + "</td></tr></table>"
                );
  }


  //When we add buttons to the list the list of buttons will be put in a line 1 by 1
  // us the following method to put some button of the next line.
  public void newLine()
  {
    // Records the index of the last button added so far, and display breaks the line after that
    // button. Called before any button, it records -1, which never matches. Indices are fixed when
    // recorded, so buttons inserted later by index shift the buttons but not the breaks.
    alNewLine.add( Integer.toString( alButton.size()-1 ) );
  }

  //To Add some button in between two buttons use add button method by specifying the index of position
  //we want to include the new button IN FRONT OF.  So index 0 is in front of the first button.
  public void addButton( String sButton, int iIndex )
  {
    if ( ! "".equals( sButton ) )
      alButton.add( iIndex, sButton );
  }

  //Simple method to add the button to beginning of arraylist
  public void addFirstButton( String sButton )
  {
    addButton( sButton, 0 );
  }

  //Some of the code like form elements, javascripts, hidden fields  etc, we want to include after the buttons
  // on the screen. So, we show the buttons & then we print the content of this method
  // we will pass the form element through this method..
  public void addFormOrJsAfterButtons( String txt )
  {
    sbTxt.append( txt );
  }

  // Once we are ready to print the list of buttons along with form /js elements on the screen,
  // we will call this method to print it out in  html format.
  public StringBuffer display()
  {
    StringBuffer sb = new StringBuffer( 5000 );
    String sButton;
    Iterator nl = null;
    int nextLine = -1;


    // Sets up the list of where the new lines should be inserted
    nl = alNewLine.iterator();
    // Before you call nl.next(), check whether it exists.
    // If you don't the behavior is undefined and can throw an exception
    if ( alNewLine.size() > 0 )
      nextLine = Integer.parseInt( (String)nl.next() );

    sb.append( "<table border='0' cellspacing='0' cellpadding='0'>" );

    // In horizontal layout all buttons share one row; in vertical layout each button gets its own
    // row.
    if ( !m_bVertical ) sb.append("<tr>");

    for ( int i = 0; i < alButton.size(); i++ )
    {
      sButton = (String)alButton.get( i );
      // Prints the start of the tr tag if it is selected
      // that the buttons appear vertically.  This is in place
      // of the print command before each button.
      // It saves space in the opening trs and prevents empty cells
      if ( m_bVertical )
        sb.append( "<tr>" );

      // Prints the opening of the td tag
      sb.append( "<td valign='top'>" );
      sb.append( sButton );
      // Places the closing </td> in one place
      // Regardless to how it is being shown
      sb.append( "</td>" );
      // Prints the closing of the tr tag
      if ( m_bVertical )
        sb.append( "</tr>" );
      // Need to close previous, and start next
      if ( i == nextLine  )
      {
        // The break closes the current table and starts a new one. Breaks are matched in recorded
        // order, one at a time, so an index equal to or lower than the one before it is never
        // reached, and no later break is applied.
        sb.append("</tr></table><table border='0' cellspacing='0' cellpadding='0'><tr valign='top'><script>vertDockHeight = 58</script>");
        if ( nl.hasNext() )
          nextLine = Integer.parseInt( (String)nl.next() );
      }
    }
    if ( !m_bVertical ) sb.append("</tr>");
    sb.append( "</table>" );
    // Text from addFormOrJsAfterButtons goes after the closing table, outside every cell.
    sb.append( sbTxt );
    return( sb );
  }


  /**
   * The HTML is rebuilt on every call.
   */
  public String toString()
  {
    return( this.display().toString() );
  }


  // Tells the ButtonList to arrange the buttons vertically side-byside
  public void setVerticalButtons()
  {
    m_bVertical = true;
  }

  // Returns the number of buttons in the list
  public int size()
  {
    // Counts every entry, spaces and separators included.
    return( alButton.size() );
  }
}
