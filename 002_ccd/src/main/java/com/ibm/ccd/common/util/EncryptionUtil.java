/*
 * Provides hex helpers, an MD5 digest and a signed auto-login URL scheme. getFullLoginString
 * appends a trigo_login parameter holding the user id, a password hash code and an expiry, then
 * appends a keyed MAC of the whole URL. initializeContextUsingLoginInfo parses that URL,
 * recomputes the MAC from the stored password and, if every check passes, validates the security
 * context as that user. Both login methods rely on convertByteArrayToHexString and getLoginMac
 * producing identical text on each side.
 */
package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecCmpCompany;
import com.ibm.ccd.common.gendb.GenSecCmpCompanyTable;
import com.ibm.ccd.common.gendb.GenSecScuUser;
import com.ibm.ccd.common.gendb.GenSecScuUserTable;
import com.ibm.ccd.common.logger.Logger;

import java.util.ArrayList;
import java.util.Date;

public class EncryptionUtil {

    public static final String copyright =
        "Licensed Material - Property of IBM , 5724-" + 
        "I68. " + "(C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** url parameter name carrying the auto-login data */
    public static final String TRIGO_LOGIN = "trigo_login";

    /** delimiter for hex data of fields */
    private static final char TRIGO_LOGIN_DELIMITER = 'h';

    
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/EncryptionUtil.java#6 $";
    private static final String cvsTagName = "$Name:  $";

    /**
     * Used only by the two login methods, which report failures here instead of throwing.
     */
    private static Logger logger = Logger.getLogger( EncryptionUtil.class.getName() );


    /**
     * Returns the MD5 digest of the text's platform-default bytes as 32 lowercase hex characters;
     * a null message fails inside the try and surfaces as an AustinException.
     */
    public static String encrypt( String msg ) throws com.ibm.ccd.common.error.AustinException 
    {
        String res = null;
        try
        {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] ba_msg = msg.getBytes(); 
            md.update( ba_msg );
            byte[] hash = md.digest(); 
            res = convertByteArrayToHexString( hash );
        }
        catch( Exception e )
        {
            throw new com.ibm.ccd.common.error.AustinException( "Failed to generate an encrypted msg.", e );
        }
        return res;
    }

    /**
     * Cannot invert the digest: it hashes actual_msg again and returns actual_msg when that
     * matches cryptic_msg, otherwise the empty string.
     */
    public static String decrypt( String cryptic_msg, String actual_msg ) throws AustinException 
    {
        try
        {
            String tmp_cryptic_msg = encrypt( actual_msg );
            if ( tmp_cryptic_msg.equals( cryptic_msg ) ) return actual_msg;
            else return "";
        }
        catch( Exception e )
        {
            throw new com.ibm.ccd.common.error.AustinException( "Failed to decrypt the crypted msg.", e );
        }
    }

    /**
     * Uses the platform default charset, so the same text can give different hex on differently
     * configured machines.
     */
    public static String convertStringToHex(String sTxt)
    {
        byte []buf = sTxt.getBytes();
        return convertByteArrayToHexString( buf );
    }

    /**
     * Always emits two hex digits per byte, so leading zeros survive: 0x0A gives "0a" and -1
     * (0xFF) gives "ff".
     */
    public static String convertByteArrayToHexString( byte[] ba ) 
    {
        StringBuffer sb = new StringBuffer("");
        for (int i=0; i<ba.length; i++)
        {
            // Masking before the shift stops the sign of negative bytes from spreading into the
            // high nibble.
            int b1 = ba[i] & 0xF0;
            int b2 = ba[i] & 0x0F;
            b1 = b1 >> 4;
            sb.append( Integer.toHexString( b1 ) );
            sb.append( Integer.toHexString( b2 ) );
        }
        return sb.toString();
    }

    /**
     * The check field of an auto-login link: the hex HMAC-SHA256 of the link text, keyed by the
     * user's stored password, which only the server holds.
     */
    private static String getLoginMac( String sKey, String sText ) throws Exception
    {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance( "HmacSHA256" );
        mac.init( new javax.crypto.spec.SecretKeySpec( sKey.getBytes( "UTF-8" ), "HmacSHA256" ) );
        return convertByteArrayToHexString( mac.doFinal( sText.getBytes( "UTF-8" ) ) );
    }

    /**
     * Returns null if the user is not in the context's company or if anything fails; a null
     * expiration becomes 0, which the reader treats as never expiring.
     */
    public static String getFullLoginString( AustinContext ctx, String sUrl, Date dExpiration, String sUserName )
    {
        try
        {
            GenSecScuUser user = GenSecScuUserTable.getByUserCompany( ctx, sUserName, ctx.getCompanyId() );

            if ( null == user )
            {
                return null;
            }

            int iUserId = user.getUserId();
            int iPasswordHashCode = Math.abs( user.getPassword().hashCode() );
            long lDate = ( ( dExpiration == null ) ? 0 : dExpiration.getTime() );

            // create a hex string of all data fields with delimiters in between
            String sLogin = new StringBuffer()
                                .append( Integer.toHexString( iUserId ) )
                                .append( TRIGO_LOGIN_DELIMITER )
                                .append( Integer.toHexString( iPasswordHashCode ) )
                                .append( TRIGO_LOGIN_DELIMITER )
                                .append( Long.toHexString( lDate ) )
                                .toString();

            // Example: "/a?b=1" with id 26, hash code 255 and no expiry becomes
            // "/a?b=1&trigo_login=1ahffh0".
            sUrl += ( ( sUrl.indexOf( "?" ) == -1 ) ? "?" : "&" ) +
                    TRIGO_LOGIN + "=" + sLogin;

            // The MAC covers the URL including the new parameter, so changing any earlier
            // character invalidates it.
            String sFullHashCode = getLoginMac( user.getPassword(), sUrl );

            // The extra 'h' makes the MAC a fourth field; hex digits never contain 'h', so the
            // separator cannot clash with field data.
            String sFinalUrl = new StringBuffer()
                                    .append( sUrl )
                                    .append( TRIGO_LOGIN_DELIMITER )
                                    .append( sFullHashCode )
                                    .toString();

            return sFinalUrl;
        }
        catch( Throwable t ) // error on user lookup or url building
        {
            logger.error( "failed to build login url for [" + sUserName + "]: " + t );
            return null;
        }
    }

    /**
     * Returns true only when the context validates; every early return is logged as a failure by
     * the finally block.
     */
    public static boolean initializeContextUsingLoginInfo( AustinContext ctx, String sUrl )
    {
        boolean bRes = false;
        String sDebug = "autologin to [" + sUrl + "]";
        
        try
        {
            // Uses lastIndexOf so the login data appended at the end is found even if the same
            // text occurs earlier.
            int iIndexLoginInfo1 = sUrl.lastIndexOf( "&" + TRIGO_LOGIN + "=" );
            int iIndexLoginInfo2 = sUrl.lastIndexOf( "?" + TRIGO_LOGIN + "=" );
            if ( iIndexLoginInfo1 == -1 && iIndexLoginInfo2 == -1 )
            {
                return false; // url without login info
            }

            if ( iIndexLoginInfo1 != -1 && iIndexLoginInfo2 != -1 )
            {
                return false; // ambiguous url
            }

            int iIndexLoginInfo = ( ( iIndexLoginInfo1 != -1 ) ? iIndexLoginInfo1 : iIndexLoginInfo2 );
            // The +2 skips the leading ? or & and the '='; for "/a?trigo_login=1ahffh0h..." the
            // index is 2, and 2+11+2 = 15 lands on "1a".
            String sLoginInfo = sUrl.substring( iIndexLoginInfo + TRIGO_LOGIN.length() + 2 );
            String sSimpleUrl = sUrl.substring( 0, iIndexLoginInfo );
            // get all data fields

            if ( null == sLoginInfo || 0 == sLoginInfo.length() )
            {
                return false; // empty login
            }

            // Expected fields, in order: user id, password hash code, expiry millis, MAC.
            ArrayList alData = Separator.split( sLoginInfo, String.valueOf( TRIGO_LOGIN_DELIMITER ) );

            if ( alData.size() != 4 )
            {
                return false; // got [alData.size()] items out of 4
            }

            int iUserId = Integer.parseInt( (String)alData.get( 0 ), 16 );
            int iPasswordHashCode = Integer.parseInt( (String)alData.get( 1 ), 16 );
            long lDate = Long.parseLong( (String)alData.get( 2 ), 16 );

            String sFullHashCode = (String)alData.get( 3 );

            GenSecScuUser user = GenSecScuUserTable.getById( ctx, iUserId );

            if ( null == user )
            {
                return false; // user not found
            }

            GenSecCmpCompany cmp = GenSecCmpCompanyTable.getById( ctx, user.getCompanyId() );

            if ( null == cmp )
            {
                return false; // company not found
            }

            // From here on, failure logs name the user, company and expiry instead of the raw URL.
            sDebug = "autologin to [" + sSimpleUrl + "] " +
                     "as [" + user.getUsername() + "/" + cmp.getCompanyCode() + "], " +
                     "exp [" + ( ( 0 == lDate ) ? "no expiration" : "" + new Date( lDate ) ) + "]";

            // check the hash codes
            String sHashable = sUrl.substring( 0, sUrl.length() - sFullHashCode.length() - 1 );
            // The line above strips the MAC and its preceding delimiter, recovering exactly the
            // text getFullLoginString signed, so the MAC can be recomputed here from the stored
            // password.
            String sExpectedHashCode = getLoginMac( user.getPassword(), sHashable );

            if ( iPasswordHashCode != Math.abs( user.getPassword().hashCode() ) )
            {
                return false; // password mismatch!
            }

            // MessageDigest.isEqual compares the MACs without stopping early at the first
            // differing byte.
            if ( !java.security.MessageDigest.isEqual( sExpectedHashCode.getBytes(), sFullHashCode.getBytes() ) )
            {
                return false; // corrupted url
            }

            // Expiry is checked against the current time in milliseconds; 0 skips the check.
            if ( 0 != lDate ) // expiration date specified
            {
                if ( new Date().getTime() > lDate ) // check expiration
                {
                    return false; // url expired!
                }
            }

            // initialize the context
            bRes = ctx.getSecurityContext().validate( user.getUsername(), user.getPassword(), cmp.getCompanyCode(), true );
            return bRes;
        }
        catch( Throwable t ) // on error
        {
            sDebug += ", error [" + t + "]";
            return false;
        }
        finally
        {
            // log what we did
            if ( bRes )
            {
                logger.debug( "success: " + sDebug );
            }
            else
            {
                // Logs every false result, including early returns from inside the try.
                logger.error( "failure: " + sDebug );
            }
        }
    }


}
