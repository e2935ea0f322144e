/*
 * Maps an export-type database name to a new importer instance, by looking up the ExportTypeEnum
 * and switching on its num. Several numbers share one importer class, and a fresh object is
 * returned on every call. A null type, an unknown name or a number with no case gives null.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.envexpimp.interfaces.IEnvImporter;

public class ImportEnvFactory
{

    public static final String copyright = 
        "Licensed Material - Property of Sample Vendor , 5724-I68." +
        " (C) Copyright Sample Vendor 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with " +
        "Sample Vendor.";


    public static IEnvImporter getEnvImporter(String sType) throws AustinException
    {   
        ExportTypeEnum expTypeEnum;
        IEnvImporter envImporter = null;
        try{            
            // A null type skips the lookup and returns null without an exception.
            if(sType != null){
                expTypeEnum = ExportTypeEnum.getEnumFromDbName(sType);
                // A name unknown to getEnumFromDbName returns null directly, without throwing.
                if(expTypeEnum == null){
                    return null;
                }
                // Grouped cases share one importer. For example, 4 and 15 both give
                // CatalogsExporterImporter; 1 to 3 and 5 to 9 give SpecsImporter; 24 to 26, 28 and
                // 29 give ContentImporter; 27 gives HierarchyMapsExporterImporter. Any num without
                // a case, such as 23, leaves envImporter null.
                switch (expTypeEnum.num)
                {
                case 0:
                    envImporter = new CmpAttrExporterImporter();    
                    break;
                case 4:
                case 15:
                    envImporter = new CatalogsExporterImporter();
                    break;
                case 10:
                    envImporter = new ACGExporterImporter();
                    break;
                case 11:
                    envImporter = new RolesExporterImporter();
                    break;
                case 12:
                    envImporter = new UsersExporterImporter();
                    break;
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    envImporter = new SpecsImporter();    
                    break;    
                case 13:
                    envImporter = new AttrColsExporterImporter();
                    break;                        
                case 14:
                    envImporter = new HierarchiesExporterImporter();
                    break;
                case 27:
                    envImporter = new HierarchyMapsExporterImporter();
                    break;
                case 18:
                    envImporter = new WorkflowsExporterImporter();
                    break;
                case 19:
                    envImporter = new CollabAreaExporterImporter();
                    break;
                case 20:
                    envImporter = new MapsImporter();
                    break;
                case 21:
                    envImporter = new SourcesExporterImporter();
                    break;
                case 22:
                    envImporter = new FeedsExporterImporter();
                    break;
                case 16:
                    envImporter = new CAPExporterImporter();
                   break;
                case 17:
                    envImporter = new DocStoreImporter();
                    break;
                case 24:
                case 25:
                case 26:
                case 28:
                case 29:
                    envImporter = new ContentImporter();
                    break;
                case 30:
                    envImporter = new JobsExporterImporter();
                    break;
                case 31:
                    envImporter = new DistributionsExporterImporter();
                    break;
                case 32:
                    envImporter = new SyndicationExporterImporter();
                    break;
                case 33:
                    envImporter = new ReportsExporterImporter();
                    break;
                case 34:
                case 35:
                    envImporter = new ContainerViewExporterImporter();
                    break;
                case 36:
                    envImporter = new UserSettingsExporterImporter();
                    break;
                case 37:
                    envImporter = new WebServicesExporterImporter();
                    break;
                case 38:
                    envImporter = new SelectionsExporterImporter();
                    break;
                case 39:
                    envImporter = new DistributionGroupExporterImporter();
                    break;
                case 40:
                    envImporter = new AlertsExporterImporter();
                    break;
                case 41:
                    envImporter = new QueuesExporterImporter();
                    break;
                case 42:
                    envImporter = new SearchTemplatesExporterImporter();
                    break;

                }
            }
        }catch(Exception e){
            // Any exception from the enum lookup or an importer constructor is rethrown as
            // AustinException. The message carries the requested type name and the original
            // exception's text.
            throw new AustinException("Invalid object type " + sType + "\n" + e );   
        }
        // Each call builds a new instance, so importers that keep state, such as
        // HierarchyMapsExporterImporter's pending list, do not share it across calls.
        return envImporter;
    }
}
