/*
 * Moves the company's locale list between the database and XML. Export gets the company locales as
 * an array and writes one entity per chosen locale, holding its language_country value plus the
 * display language and country. It then reports any requested name that matched no locale. Import
 * reads each entity's Value and joins them into one comma-separated list, which it saves in a
 * single transaction that is rolled back on any exception. Both entry points set the shared logger
 * field before calling their helper, because the helpers log through it.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Exports and imports the company attributes (the company locales).
 * 
 */
public class CmpAttrExporterImporter extends AbstractExporterImporter
{
	public static final String copyright = "Licensed Material - Property of Example Vendor , 5724-I68. " 
                                           + "(C) Copyright Example Vendor 2000, 2004 - " 
                                           + "All Rights Reserved. " 
                                           + "US Government Users Restricted Rights - "
                                           + "Use, duplication or disclosure restricted by GSA ADP " 
                                           + "Schedule Contract with Example Vendor.";
    
    private static Logger logger = Logger.getLogger( CmpAttrExporterImporter.class.getName() );
    
	//XML details for Company attribute tag
	private static final String XML_CMPATTRS = "CompanyAttributes";
	/**
	 * The same enum value names both the entity element and the entity type.
	 */
	private static final String XML_CMPATTR = ExportTypeEnum.COMPANYATTR_ENUM.db;
    
	private static final String XML_VALUE = "Value";
	private static final String XML_LANGUAGE = "Language";
	private static final String XML_COUNTRY = "Country";
    
	protected String getExportImportType()
	{
		return XML_CMPATTRS;
	}
	protected String getEntityType()
	{
		return XML_CMPATTR;
	}
    
	/**
	 * Import all company attributes
	 */
	protected void _import( AustinContext ctx,
                            AustinNode anRoot,
                            ExportImportLogger impLogger ) throws AustinException
	{
        // This must be assigned before buildCmpAttrFromXML runs, because that method logs through
        // the field.
        this.expimpLogger = impLogger;
		AustinNode[] aan = anRoot.getNodes( XML_CMPATTR );
		buildCmpAttrFromXML( ctx, aan );
	}
	/**
	 * Export all/selective company attributes
	 */
	protected void _export( AustinContext ctx,
                            Writer writer, Collection colNames,
                            ExportImportLogger expLogger )  throws AustinException
	{
        this.expimpLogger = expLogger;
        
        // A "*" entry selects every locale. Otherwise each entry is matched exactly against
        // language_country keys.
        boolean bExportAll = colNames.contains("*");        
        Set locales = LocaleUtils.getCompanyLocales( ctx );
        Locale[] alSortedLocales = LocaleUtils.convertLocaleSetToSortedArray( locales );
        // When names are selected, the total counts every requested name, valid or not. For
        // example, {en_US, xx_YY} gives a total of 2, while at most one can be exported.
        int nTotalCount = bExportAll ? alSortedLocales.length : colNames.size();
        int nCurrCount = 1;
		ArrayList alValidObjs = new ArrayList();
        String sCmpAttrName = null;
		// This flag is cleared only after a locale is written successfully. It stays true when
		// nothing is exported, including the early return when the company has no locales.
		this.abortXML = true;
        if( alSortedLocales.length == 0 )
        {
            expimpLogger.logInfo( ctx, " No Company Attributes defined" );  
            return;
        }        
		for( int i = 0; i < alSortedLocales.length; i++ )
        {
            // For example, Locale("en","US") gives "en_US". A locale with no country gives "en_".
            sCmpAttrName = alSortedLocales[i].getLanguage() + "_" + alSortedLocales[i].getCountry();
            if( bExportAll || colNames.contains( sCmpAttrName ) )
			{
				// Matched names are recorded only in selective mode, for the unmatched-name check
				// after the loop.
				if( !bExportAll )
					alValidObjs.add( sCmpAttrName );

                ctx.getPerfLog().beginIteration( "CompanyAttribute Export: [" + sCmpAttrName + "]" );

				if( writeCmpAttrToXML( ctx, writer, alSortedLocales[i] ) )
				{
					// The counter advances only on success, so failed writes take no progress
					// number.
					expimpLogger.logMessage( ctx, "exported [" + sCmpAttrName + "]", nCurrCount++, nTotalCount);
                    abortXML = false;
				}
				else
					expimpLogger.logError( ctx, "exporting [" + sCmpAttrName + "]" );
                ctx.getPerfLog().endIteration( "CompanyAttribute Export: [" + sCmpAttrName + "]" );
			}
        }
		// Each requested name not recorded as matched is reported once per occurrence in colNames.
		if( !bExportAll )
		{
			// find out what was NOT exported
            Iterator it = colNames.iterator();
            while( it.hasNext() )
            {
                sCmpAttrName = (String)it.next();
                if( !alValidObjs.contains( sCmpAttrName ) )
                    expimpLogger.logError( ctx, "Invalid Company Attribute name [" + sCmpAttrName + "]" );
            }
		}
	}
    /**
     * Write company attributes to xml
     * @param ctx
     * @param writer
     * @param locale
     * @return boolean
     */
	private boolean writeCmpAttrToXML( AustinContext ctx, Writer writer, Locale locale )
	{
		boolean bSuccess = false;
		try
		{
			// The key is built the same way as the export matching key, so selected names and
			// exported values agree.
			String sCmpAttrValue = locale.getLanguage() + "_" + locale.getCountry();
			String sCmpAttrLanguage = locale.getDisplayLanguage();
			String sCmpAttrCountry = locale.getDisplayCountry();
            
            // write data to XML; the entity is built first so a partial entity is never output
            StringWriter entityWriter = new StringWriter();
            writeEntityHeader( entityWriter );
            writeEntityAttribute( entityWriter, XML_VALUE, sCmpAttrValue );
            writeEntityAttribute( entityWriter, XML_LANGUAGE, sCmpAttrLanguage );
            writeEntityAttribute( entityWriter, XML_COUNTRY, sCmpAttrCountry );
            writeEntityFooter( entityWriter );
            // The whole entity reaches the output in a single write, and only after every part has
            // been built.
            writer.write( entityWriter.toString() );

            bSuccess = true;
		}
		catch( Exception e )
		{
			// Any exception, including a write failure on the output, is turned into false. The
			// caller then logs its own error for the same locale.
			expimpLogger.logError( ctx, "writing company attribute [" + locale + "]: " + e );
			bSuccess = false;
		}
       return bSuccess;
	}
    /**
     * Import company attributes from xml
     * @param ctx
     * @param an
     */    
	private void buildCmpAttrFromXML( AustinContext ctx, AustinNode[] an )
	{
		// start txn for import
        ctx.getDBContext().useTransaction();

        try
		{
			String sCmpAttrValue = null;
			String sCmpAttrLanguage = null;
			String sCmpAttrCountry = null;
            // The leading comma plus a trailing comma per entry gives ",en_US,fr_FR," for two
            // entities.
            StringBuffer sbLocaleBuffer = new StringBuffer(",");
            int nCurrCount = 1;
			
            ctx.getPerfLog().beginIteration( "CompanyAttribute Import: ALL " );
            if( an != null && an.length != 0 )
            {
                // for every company attribute, import
                for( int i = 0; i < an.length; i++ )
                {
                    sCmpAttrValue = an[i].getValue( XML_VALUE );
                    sCmpAttrLanguage = an[i].getValue( XML_LANGUAGE );
                    sCmpAttrCountry = an[i].getValue( XML_COUNTRY );								
                    
                    // collect the locale into the comma separated list
                    sbLocaleBuffer.append( sCmpAttrValue + "," );
                    // Progress is logged while the nodes are read, before anything is saved, so
                    // the messages still appear if the later save fails and is rolled back.
                    expimpLogger.logMessage( ctx, "imported [" + sCmpAttrValue  + "]", nCurrCount++, an.length);
                }
                if( !sbLocaleBuffer.toString().equals( "," ) )
                {
                    // The save and commit run only after every node has been read. A null or empty
                    // node array saves nothing and commits nothing.
                    LocaleUtils.saveCompanyLocales( ctx, sbLocaleBuffer.toString() );
					ctx.getDBContext().commit();
                }
            }
            ctx.getPerfLog().endIteration( "CompanyAttribute Import: ALL " );
		}
        catch( Exception e )
        { 
            // An exception from reading or from saving rolls back the whole import. The perf-log
            // iteration is not ended on that path.
            ctx.getDBContext().rollback();
            expimpLogger.logError( ctx, " An error occured. Rollbacked all imported company attributes" );        
        }
		finally
        {
            // This runs on every path: success, rollback or an empty import.
            ctx.getDBContext().cleanUp();
        }

    }
    /**
     * One field is shared by import and export and is reassigned at the start of each.
     */
    private ExportImportLogger expimpLogger;
}
