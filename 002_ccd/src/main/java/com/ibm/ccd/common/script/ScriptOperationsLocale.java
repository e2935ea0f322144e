package com.ibm.ccd.common.script;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.interpreter.util.ScriptUtils;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.web.webobjects.controls.SelectCountryCtrl;
import com.ibm.ccd.common.web.webobjects.controls.SelectLanguageCtrl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * This class encapsulates the library functions required by Austin Scripts with regard to locales.
 * This class is called by modules designated to execute Austin Scripts. 
 */
public class ScriptOperationsLocale {
    static Class scriptOperationsLocaleClass;
	/**
	 * The logger's name comes from the class object cached in this field, which classForName fills
	 * in once during class initialization.
	 */
	private static Logger logger = Logger.getLogger((scriptOperationsLocaleClass == null ? (scriptOperationsLocaleClass = classForName("com.ibm.ccd.common.script.ScriptOperationsLocale")) : scriptOperationsLocaleClass).getName());
   
   /**
	* Makes a new java.lang.Locale object with the given country code and language code
	* @param hmContext context where the script is running.
	* @param language_code the language code from ISO 639-1
	* @param country_code the country code from ISO 3166-1 alpha 2
	* @return the live java.lang.Locale object
	*/
	public static Object newLocale(HashMap hmContext, String language_code, String country_code){
		//country check
		if (country_code == null) {
			throw new AustinException("Country Code not found");
		}
		// The length must be exactly 2, so both shorter and longer codes are rejected.
		if (country_code.length() != 2) {
			throw new AustinException("Country Code: [" + country_code + "] cannot be greater than 2 characters.");
		}
		int i;
		// This is a case-insensitive linear search. The index reaching the array length means no
		// match was found.
		for (i = 0; i < SelectCountryCtrl.AVAILABLE_COUNTRIES_VALUES.length; i++) {
			if (SelectCountryCtrl.AVAILABLE_COUNTRIES_VALUES[i].equalsIgnoreCase(country_code)) {
						break;
			}
		}
		if (i == SelectCountryCtrl.AVAILABLE_COUNTRIES_VALUES.length) {
			throw new AustinException("Invalid Country Code: [" + country_code + "]");
		}

		//language check
		if (language_code == null) {
			// The country is checked first, so when both codes are bad only the country error is
			// reported.
			throw new AustinException("Language Code not found");
		}
		if (language_code.length() != 2) {
			throw new AustinException("Language Code: [" + language_code + "] cannot be greater than 2 characters.");
		}

		for (i = 0; i < SelectLanguageCtrl.AVAILABLE_LANGUAGES_VALUES.length; i++) {
			if (SelectLanguageCtrl.AVAILABLE_LANGUAGES_VALUES[i].equalsIgnoreCase(language_code)) {
						break;
			}
		}
		if (i == SelectLanguageCtrl.AVAILABLE_LANGUAGES_VALUES.length) {
			throw new AustinException("Invalid Language Code: [" + language_code + "]");
		}
		
		//all ok.
		return new Locale(language_code, country_code);
	}
	
	
	/**
	* Adds the locales from the given HashMap to the set of company locales
	* @param hmContext context where the script is running.
	* @param companyLocales the HashMap Containing the locales
	* @param ctx Austin Context
	* @return null
	*/
	public static Object addToCompanyLocales(HashMap hmContext, HashMap companyLocales, AustinContext ctx){
		// Only the keys "0" to "size-1" are read. Example: {"0":a,"5":b} has size 2, so "0" and
		// "1" are checked and b is dropped.
		int size = companyLocales.size();
		// The locales are added to the set returned by the security context, not to a new set.
		Set companyLocalesSet = ctx.getSecurityContext().getCompanyLocales();
		for(int i = 0; i < size; i++){
		    //this api uses the string form of the integer as key
		    Object loc = companyLocales.get("" + i); 
			if(loc != null){
				companyLocalesSet.add(loc);
			}
		}
		// The whole updated set is sent to the localization table, not just the added locales.
		String allCompanyLocales = LocaleUtils.getCSVLocaleStringForLocales(companyLocalesSet);
		LocaleUtils.handleLocalizationTable(ctx, allCompanyLocales);
		return null;
	}
	
	/**
	* removes the locales from the given HashMap from the set of company locales
	* @param hmContext context where the script is running.
	* @param companyLocales the HashMap Containing the locales
	* @param ctx Austin Context
	* @return null
	*/
	public static Object removeFromCompanyLocales(HashMap hmContext, HashMap companyLocales, AustinContext ctx){
		int size = companyLocales.size();
		Set companyLocalesSet = ctx.getSecurityContext().getCompanyLocales();
		for(int i = 0; i < size; i++){
		    //this api uses the string form of the integer as key
		    companyLocalesSet.remove(companyLocales.get("" + i));
		}
		String allCompanyLocales = LocaleUtils.getCSVLocaleStringForLocales(companyLocalesSet);
		LocaleUtils.handleLocalizationTable(ctx, allCompanyLocales);
		return null;
	}
	
	/**
	* replaces the existing set of locales of the company with the given HashMap
	* @param hmContext context where the script is running.
	* @param companyLocales the HashMap Containing the locales
	* @param ctx Austin Context
	* @return null
	*/
	public static Object replaceCompanyLocales(HashMap hmContext, HashMap companyLocales, AustinContext ctx){
		int size = companyLocales.size();
		// A fresh set is built here, so the result holds only the map's locales and the current
		// company locales are not carried over.
		Set companyLocalesSet = new HashSet(size);
		for(int i = 0; i < size; i++){
		    //this api uses the string form of the integer as key
		    Object loc = companyLocales.get("" + i); 
			if(loc != null){
				companyLocalesSet.add(loc);
			}
		}
		String allCompanyLocales = LocaleUtils.getCSVLocaleStringForLocales(companyLocalesSet);
		LocaleUtils.handleLocalizationTable(ctx, allCompanyLocales);
		return null;
	}
	
	
	/**
	 * This function returns all specification names which are localized.
	 * @param hmContext context where the script is running.
	 * @param ctx austin context.
	 * @return A hashmap containing the names of all the specifications which are localized.
	 */
	public static Object getLocalizedSpecNames(HashMap hmContext, AustinContext ctx) {
		return ScriptUtils.buildHashMapFromArray(LocaleUtils.getLocalizedSpecNames(ctx));
	}
	
	/**
	 * This function returns the current locale of the calling user
	 * @param hmContext context where the script is running.
	 * @param ctx austin context.
	 */	
	public static Object getUserLocale(HashMap hmContext, AustinContext ctx){
		return UtilBean.getEntryDisplayLocale(ctx);
	}
	
	/**
	 * Returns the locale code eg. en_US.
	 * @param hmContext context where the script is running.
	 * @param loc locale to be converted.
	 */	
	public static Object getLocaleCode(HashMap hmContext, Locale loc){
	    // A null locale gives null rather than an exception.
	    if (null == loc) {
	    	return null;
	    }
		// The result is the language and country joined by an underscore, e.g. en_US.
		return loc.toString();
	}
	
	/**
	 * Returns the name to be displayed to the user
	 * @param hmContext context where the script is running.
	 * @param loc locale whose name needs to be found out.
	 */	
	public static Object getLocaleDisplayName(HashMap hmContext, Locale loc){
	    if (null == loc) {
	    	return null;
	    }
		// The name is rendered in the JVM's default display locale, not in the calling user's
		// locale.
		return loc.getDisplayName();
	}
	 /**
	  * A missing class becomes NoClassDefFoundError, so the class fails to initialize instead of
	  * throwing a checked exception.
	  */
	 static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
