/*
 * Checks a service type's entry in an XML license file and ends the process through
 * displayKeyError when any check fails. validateLicenseForSvc opens the file and finds the license
 * element whose service_type matches. It then checks, in order, the signature, the expiration date
 * and the local host name against the entry's ip list. The signature must equal
 * EncryptionUtil.encrypt of the text built by getKeyString, so whatever writes the file must sign
 * the same expiration|ip|service string. Any exception during the checks also leads to an exit, so
 * a normal return means every check passed.
 */
package com.ibm.ccd.license.common;

import com.ibm.ccd.admin.util.RMIUtils;
import com.ibm.ccd.admin.util.SvcUtils;
import com.ibm.ccd.common.enum_.gen.AdminSvcTypeEnum;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.EncryptionUtil;
import com.ibm.ccd.common.util.Separator;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;

import java.io.FileReader;
import java.io.Reader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;

/**
 * KeyValidator.java
 * <p>
 * Validates the license key of a service type against the license file
 * and exits the process if the key is missing or invalid.
 *
 */
public class KeyValidator {
	
	public static  final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Parses the expirationDate attribute; the parsed date is midnight at the start of that day,
	 * so a key counts as expired once its day begins.
	 */
	public static final SimpleDateFormat KEY_DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Element name and attribute keys read from each license entry through AustinNode.
	 */
	static final String LICENSE = "license";
	static final String SERVICE_TYPE = "@service_type";
	static final String EXPIRATIONDATE = "@expirationDate";
    static final String IP = "@ip";
    static final String SIGNATURE = "@signature";
    
	
	/**
	 * Finds ccd_license.xml with SvcUtils.findFileInEtc and validates against that file.
	 */
	public static boolean validateLicenseForSvc(String sSvcType){
		return validateLicenseForSvc(sSvcType, SvcUtils.findFileInEtc("ccd_license.xml"));
	}
		

		public static boolean validateLicenseForSvc(String sSvcType, String sLicenseFile) {
            boolean bOk = false;
            System.err.print("Validating license for service type '" + sSvcType + "'... ");
            // A null service type ends the process here, before sSvcType.equals below can be
            // reached.
            if (null == sSvcType)
                displayKeyError(sLicenseFile, "Unknown service type '" + sSvcType + "'.");
            try {
                Reader reader = null;
                try {
                    reader = new FileReader(sLicenseFile);
                }catch (Throwable t) {
                    // If the file cannot be opened the process exits here, so XMLUtils.read is
                    // never handed a null reader.
                    displayKeyError(sLicenseFile, "Error reading license file.");
                }
                Document doc = XMLUtils.read(reader, false); 
                AustinNode anRoot = new AustinNode(doc);
                // If getNodes returns null no check runs and bOk stays false, which leads to the
                // invalid-key exit at the end.
                AustinNode[] ans = anRoot.getNodes(LICENSE);
                if (null != ans) {
                    boolean bFound = false;
                    for (int i = 0; i < ans.length; i++) {
                        AustinNode an = ans[i];
                        String sSvcInLicense = an.getValue(SERVICE_TYPE);
                        // Only the first entry whose service_type matches is checked; the break
                        // after bOk is set skips any later duplicates.
                        if (sSvcType.equals(sSvcInLicense)) {
                            bFound = true;
                            String sExpirationDate = an.getValue(EXPIRATIONDATE);
                            String sIP = an.getValue(IP);
                            String sSignature = an.getValue(SIGNATURE);
                            String sNonEncrypted = getKeyString(sExpirationDate, sIP, sSvcType);
                            String sEncrypted = EncryptionUtil.encrypt(sNonEncrypted);
                            // A missing signature attribute makes this throw a
                            // NullPointerException, which the outer catch turns into the
                            // invalid-key exit.
                            if (!sSignature.equals(sEncrypted))
                                displayKeyError(sLicenseFile, "invalid signature for service type '" + sSvcType + "'.");

                            Date dExpiration = KEY_DATEFORMAT.parse(sExpirationDate);
                            Date dCurrent = new Date();
                            if (dExpiration.compareTo(dCurrent) < 0)
                                displayKeyError(sLicenseFile, "license key for service type '" + sSvcType + "' has expired.");

                            // Resolves the local address back to a host name, upper-cased, and the
                            // ip entries are matched against it as suffixes.
                            InetAddress origAddress = InetAddress.getLocalHost();
                            InetAddress address = InetAddress.getByName(origAddress.getHostAddress());
                            String sHost = StringUtils.checkString(address.getHostName(), "").toUpperCase();
                            ArrayList alIP = Separator.split(sIP, ",");
                            boolean bFoundIP = false;
                            for (int j = 0; j < alIP.size(); j++) {
                                String sOneIP = ((String) alIP.get(j)).trim();
                                // A bare "*" entry accepts any host.
                                if ("*".equals(sOneIP)) {
                                    bFoundIP = true;
                                    break;
                                }
                                // Other entries drop every "*" and match as an upper-case suffix:
                                // "*.lab" becomes ".LAB" and accepts host "BUILD01.LAB".
                                sOneIP = StringUtils.checkString(StringUtils.replaceString(sOneIP, "*", ""), "").toUpperCase();
                                if (null != sHost && sHost.endsWith(sOneIP)) {
                                    bFoundIP = true;
                                    break;
                                }
                            }
                            if (!bFoundIP)
                                displayKeyError(sLicenseFile, "invalid ip for service type '" + sSvcType + "' (expected address: '" + sIP + "', local address: '" + sHost + "')");
                            bOk = true;
                            break;
                        }
                    }
                    if (!bFound)
                        displayKeyError(sLicenseFile, "license key for service type '" + sSvcType + "' not found.");
                }
            } catch (Throwable e) {
                bOk = false;
            }
            if (!bOk)
                displayKeyError(sLicenseFile, "license key for service type '" + sSvcType + "' invalid.");
            // Reached only when no check called displayKeyError, so the method returns true.
            System.err.println("ok");
            return true;
		}

	/**
	 * Prints the error banner with the message and file path, then ends the JVM with
	 * System.exit(0), so callers never continue past it.
	 */
	private static void displayKeyError(String sLicenseFile, String sMessage) {
		System.err.println("error");
		System.err.println();
		System.err.println("****************");
		System.err.println("");
		System.err.println("WebSphere Product Center license error: "  + sMessage);
		System.err.println("License file: '" + sLicenseFile + "'");
		System.err.println("");
		System.err.println("****************");
		System.exit(0);
	}

    /**
     * Joins the three values with "|": "E", "I" and "S" give "E|I|S". The encryption of this text
     * must equal the signature attribute.
     */
    public static String getKeyString(String sExpirationDate, String sIP, String sSvcType) {
        return sExpirationDate + "|" + sIP + "|" + sSvcType;
    }

    /**
     * Prints a test banner and passes the scheduler enum to RMIUtils.setSvcTypeAndName.
     */
    public static void main(String[] args) throws Exception {
		System.err.println("testing license key for service type scheduler");
		System.err.println("-----------------------------------------------------------");

        RMIUtils.setSvcTypeAndName(AdminSvcTypeEnum.SCHEDULER_ENUM);
	}
	
}
