package com.ibm.ccd.common.util;

///////////////////////////////////////////////////////////////////////
// Purpose: This class supplies a tokenizer that, unlike the standard
//          StringTokenizer, also returns empty tokens.
//          It behaves very much like a StringTokenizer whereby when
//          you give the tokenizer a string, you can chop it up by
//          a specific delimiter and parse through each token returned.
//          The difference is that an empty field, including one at the
//          beginning or at the end of the string, is returned as a token.
//          An example:  Csv string:  |1|2|3|4|5|5|
//            Using this tokenizer, the call will be returned 8 tokens:
//              a leading empty token, 1, 2, 3, 4, 5, 5 and a trailing
//              empty token.
//          Contrast this with the standard StringTokenizer:
//          only the 6 non-empty tokens 1, 2, 3, 4, 5, 5 are returned,
//          as the empty fields between the delimiters are not returned
//          as tokens.
//
//          So, with this tokenizer, any one of the fields that are
//          "empty" will be counted and passed back to the caller.
//
//          This is especially useful for CSV parsing and the counting
//          of columns because if the first column is blank, it will count
//          as a column and  be accessible in the list.
//
///////////////////////////////////////////////////////////////////////

public class AustinTokenizer 
{
  ////////////////////////////////////////////////
  // Declare the standard copyright information //
  ////////////////////////////////////////////////
  public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/AustinTokenizer.java#6 $";
  private static final String cvsTagName = "$Name$";


  String 			string;
  char   			delim;
  int    			currentIndex;
  int    			length;

  public AustinTokenizer( String s, char d )
  {
    delim = d;
    string = s;
    currentIndex = 0;
    length = string.length();
  }
  /**
   * Only a one-character delimiter is accepted; any other length, including an empty string,
   * throws.
   */
  public AustinTokenizer( String s, String sDelim ) throws Exception
  {
    if ( sDelim.length() != 1 )
     throw new Exception("AustinTokenizer: Delimiter can only be one character long");
    delim = sDelim.charAt( 0 );
    string = s;
    currentIndex = 0;
    length = string.length();
  }

  /**
   * A token remains while currentIndex <= length, so a string ending in the delimiter still yields
   * a final empty token, and an empty string yields one empty token.
   */
  public boolean hasMoreTokens()
  {
    return ( currentIndex <= length );
  }

  public boolean hasMoreElements()
  {
    return ( hasMoreTokens() );
  }

  /**
   * Count the tokens that are present based on the delimiter passed.  The
   * current index will not be reset.
   */
  public int countTokens()
  {
    int retCount=1;
    int tempIndex = currentIndex;

    // Returns 0 once currentIndex is past length. Otherwise the
    // count is one more than the delimiters from currentIndex on; for "|a|" read from the start
    // that gives 3.
    if ( currentIndex > length )
      return( 0 );

    while ( (tempIndex=string.indexOf( delim, tempIndex )) != -1 && tempIndex < length )
    {
      tempIndex++;
      retCount++;
    }
    return ( retCount );
  }

  /**
   * Callers must check hasMoreTokens first, because once currentIndex is past length, substring
   * throws StringIndexOutOfBoundsException.
   */
  public String nextToken()
  {
    String sToken = "";
    int tempIndex;
    tempIndex = string.indexOf( delim, currentIndex );
    if ( tempIndex == -1 )
      tempIndex = length;
    sToken = string.substring( currentIndex, tempIndex );
    // Steps past the delimiter. After the last token this lands on length + 1, which is what ends
    // hasMoreTokens.
    currentIndex = tempIndex + 1;
    return( sToken );
  }

  public Object nextElement()
  {
    return( nextToken() );
  }

  public static void main( String s[] )
  {
    String theString = "|a|a|a|a||a|||";
    AustinTokenizer atok = new AustinTokenizer( theString, '|' );
    while ( atok.hasMoreTokens() )
      System.out.println( "token  = " + atok.nextToken() );

    System.out.println( "ACount = " + atok.countTokens() );

    atok = new AustinTokenizer( theString, '|' );
    int count = atok.countTokens();
    for ( int i=0; i<count; i++ )
     System.out.println( "token  = " + atok.nextToken() );

    System.out.println( "ACount = " + atok.countTokens() );
  }

}
