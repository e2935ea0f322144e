package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;

//////////////////////////////////////////////////////////////////////////
// austin's Bit Map Utility class
// contains facilities for converting bytes arrays to and from hex strings.
//////////////////////////////////////////////////////////////////////////
public class BitMapUtils
{
  // declare standard copyright info
  public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/BitMapUtils.java#6 $";
  private static final String cvsTagName = "$Name:  $";

  // convert a byte array to a hex string
  public static String convertByteArrayToHexString( byte ba[] )
  {
    // Produces lower-case hex, two characters per byte; byte 0xAF gives "af".
    int len = ba.length;
    StringBuffer sb = new StringBuffer( len * 2 );
    for( int i = 0; i < len; i++ )
    {
      byte b = ba[i];
      // Masking before the shift drops the sign bits a negative byte gains on promotion to int, so
      // b1 stays between 0 and 15.
      int b1 = (b & 0xF0) >> 4;
      int b2 = b & 0x0F;
      // Adding 0x30 maps 0-9 to '0'-'9', and adding 0x57 maps 10-15 to 'a'-'f', since 0x57 + 10 =
      // 0x61.
      sb.append( (char) (b1 < 10 ? b1 + 0x30 : b1 + 0x57) );
      sb.append( (char) (b2 < 10 ? b2 + 0x30 : b2 + 0x57) );
    }
    return sb.toString();
  }

  // convert a hex string to a byte array
  public static byte[] convertHexStringToByteArray( String str )
  {
    int strLen = str.length();
    // Accepts upper- or lower-case digits, and an empty string gives an empty array. An odd length
    // throws IllegalArgumentException. For example, "aF" gives (10 << 4) | 15 = 0xAF.
    if( strLen % 2 == 0 )
    {
      int arrLen = strLen / 2;
      byte[] ba = new byte[arrLen];
      for( int i=0; i < arrLen; i++ )
      {
        int strIdx = i * 2;
        char upper = str.charAt( strIdx );
        char lower = str.charAt( strIdx + 1 );
        // The cast keeps the bit pattern, so a high nibble of 8 or more gives a negative byte as
        // expected.
        byte b = (byte)(((upper <= '9') ? (upper - '0') : (10+(upper >= 'a' ? (upper - 'a') : (upper - 'A')))) << 4);
        b |= (lower <= '9') ? (byte)(lower - '0') : (byte)((10+(lower >= 'a' ? lower - 'a' : lower - 'A')));
        ba[i] = b;
      }
      return ba;
    }
    else
    {
      throw new IllegalArgumentException( "got invalid hex string length:"+strLen );
    }
  }

  // return a string where each char that is not in the range of
  // startRange through endRange is replaced with qualifier concated with
  // a hex representation of the char encoded in the given encoding.
  public static String replaceCharsNotInDecRangeWithHex( AustinContext ctx,
                                                         String str,
                                                         int startDecRange,
                                                         int endDecRange,
                                                         String encoding,
                                                         String qualifier )
    throws AustinException
  {
    // A null str or qualifier is treated as empty.
    str = (str == null) ? "" : str;
    qualifier = (qualifier == null) ? "" : qualifier;
    StringBuffer sb = new StringBuffer( str.length() );
    for( int i = 0; i < str.length(); i++ )
    {
      int ch = str.charAt( i );
      // Both bounds are inclusive char codes. Each char outside the range is encoded on its own,
      // so one char can give several hex pairs after a single qualifier; with UTF-8 and "%", é
      // becomes "%C3A9". The two halves of a surrogate pair are encoded separately.
      if( ch >= startDecRange && ch <= endDecRange )
      {
        sb.append( (char)ch );
      }
      else
      {
        sb.append( qualifier );
        sb.append( convertStringToHexString( ctx, ""+(char)ch, encoding ) );
      }
    }
    return sb.toString();
  }

  // convert a string to a hex string
  public static String convertStringToHexString( AustinContext ctx, String str )
    throws AustinException
  {
    return convertStringToHexString( ctx, str, null );
  }
  // convert a string, encoded in the given encoding, to a hex string
  public static String convertStringToHexString( AustinContext ctx,
                                                 String str,
                                                 String encoding )
    throws AustinException
  {
    return convertByteArrayToHexStringAlt( convertStringToByteArray( ctx, str, encoding ) );
  }

  // convert a string to a byte array in the given encoding
  // (the default charset value if encoding is null)
  public static byte[] convertStringToByteArray( AustinContext ctx,
                                                 String str,
                                                 String encoding)
    throws AustinException
  {
    byte ba[] = null;
    try
    {
      // A null encoding falls back to Const.CHARSET_VALUE. Any exception, including an unsupported
      // encoding or a null str, is rethrown wrapped in AustinException.
      ba = (encoding == null)
            ? str.getBytes( Const.CHARSET_VALUE )
            : str.getBytes( encoding );
    }
    catch( Exception e )
    {
      throw new AustinException( e );
    }
    return ba;
  }

  // convert a byte array to an upper case hex string
  public static String convertByteArrayToHexStringAlt( byte ba[] )
  {
    // This gives upper-case hex, unlike convertByteArrayToHexString. The buffer starts at
    // ba.length and grows to twice that.
    StringBuffer sb = new StringBuffer( ba.length );
    for( int i=0; i < ba.length; i++ )
    {
      sb.append( byteToHex( ba[i] ) );
    }
    return sb.toString();
  }

  private static String byteToHex( byte b )
  {
    final char[] hexDigit = {'0', '1', '2', '3', '4', '5', '6', '7',
                             '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    // >>> on a byte works on its sign-extended int, so the & 0x0F is needed. 0xAF is -81, which
    // shifts to 0x0FFFFFFA before masking to 0xA.
    char hi = hexDigit[(b >>> 4) & 0x0F];
    char lo = hexDigit[b & 0x0F];
    return "" + hi + lo;
  }

  //Sets the nth bit (n starts from 1) in the current byte array. if (n > length in bits) ignored
  public static void setBit( byte[] ba, int n )
  {
    // n counts from 1 and must be at least 1; bit 1 is the lowest bit of ba[0]. n = 100 gives byte
    // 12, bit 3, mask 0x08.
    int l = ba.length;
    int b = (n-1) / 8;
    int o = (n-1) % 8;

    //Bit doesnot exist. So, ignore the operation
    if( l <= b )
    {
      return;
    }
    ba[b] |= (1 << o);
  }

  //Unsets the nth bit (n starts from 1) in the current byte array.  if (n > length in bits) ignored
  public static void unsetBit( byte[] ba, int n )
  {
    int l = ba.length;
    int b = (n-1) / 8;
    int o = (n-1) % 8;

    //Bit doesnot exist. So, ignore the operation
    if( l <= b )
    {
      return;
    }

    // 255 - 2^o clears only bit o; o = 3 gives 247 (0xF7). The compound assignment casts back to
    // byte, so the mask's higher bits do not matter.
    ba[b] &= (255-(int)Math.pow( 2, o ) );
  }

  //Returns the boolean value of the nth bit (n starts from 1) in the current byte array. if (n > length in bits) returns false
  public static boolean isBitSet( byte[] ba, int n )
  {
    int l = ba.length;
    int b = (n-1) / 8;
    int o = (n-1) % 8;

    //Bit doesnot exist.
    if( l <= b )
    {
      return( false );
    }

    // The cast keeps bit 7 nonzero: o = 7 gives 128, which becomes -128 and is still not 0.
    byte e = (byte)(ba[b] & ((int)Math.pow( 2, o )));

    if( e == 0 )
    {
      return( false );
    }
    return( true );
  }


  public static void main( String[] args )
  {
  	String msg = "hello";
  	byte[] ba = msg.getBytes();
  	String hexstr = convertByteArrayToHexString( ba );
  	System.err.println( "1:"+hexstr );
      byte[] ba2 = convertHexStringToByteArray( hexstr );
      String hexstr2 = convertByteArrayToHexString( ba2 );
      System.err.println( "2:"+hexstr2 );
      byte[] ba3 = convertHexStringToByteArray( hexstr2 );
      String hexstr3 = convertByteArrayToHexString( ba3 );
      System.err.println( "3:"+hexstr3 );

      byte[] ba4 = new byte[200];
      for( int i = 0; i < ba4.length; i++ ) ba4[i] = 0;
      setBit( ba4, 100 );
      boolean isBitSet = isBitSet( ba4, 100 );
      hexstr = convertByteArrayToHexString( ba4 );
      System.err.println( "bit set = " + isBitSet );
      System.err.println( "4:"+hexstr + " length = " + hexstr.length() );
      unsetBit( ba4, 100 );
      isBitSet = isBitSet( ba4, 100 );
      System.err.println( "bit set = " + isBitSet );
      hexstr = convertByteArrayToHexString( ba4 );
      System.err.println( "5:"+hexstr + " length = " + hexstr.length() );

      String str1 = "";
      System.err.println( "str1: " + str1 );
      AustinContext ctx = new AustinContext();
      String encoding = "Cp1252";  //Windows code page is different from ISO code page 8859-1 (iso-8859-1)
      System.err.println( "encoding: " + encoding );
      byte[] ba1 = new byte[0];
      String str4 = "";
      try
      {
        ba1 = convertStringToByteArray( ctx, str1, encoding );
        str4 = replaceCharsNotInDecRangeWithHex( ctx, str1, 0x20, 0x7F, encoding, "%" );
      }
      catch( AustinException ae )
      {
        System.err.println( "bad encoding ... exception thrown" );
      }
      for( int i=0; i < ba1.length; i++ )
      {
        System.err.println( "ba1[" + i +"]: " + ba1[i] );
      }
      String str2 = convertByteArrayToHexStringAlt( ba1 );
      System.err.println( "str2: " + str2 );
      System.err.println( "str4: " + str4 );

      //Sample code
      System.err.println( System.getProperty( "file.encoding" ) );
      ba1 = str1.getBytes();
      for( int i=0; i < ba1.length; i++ )
      {
        System.err.println( "ba1[" + i +"]: " + ba1[i] );
      }
      String str3 = convertByteArrayToHexString( ba1 );
      System.err.println( "str3: " + str3 );

  }
}
