/*
 * Maps an export object type's database name to an exporter instance. getEnvExporter resolves the
 * name to an ExportTypeEnum value and switches on its numeric code to pick the class. Several
 * codes share one class: SpecsExporter, ContentExporter, CatalogsExporterImporter and
 * ContainerViewExporterImporter each serve more than one. A new instance is created on every call,
 * so callers do not share exporter state.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.envexpimp.interfaces.IEnvExporter;

public class ExportEnvFactory
{
  public static final String copyright =   "Licensed Material - Property of Acme , 5724-I68. (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

  public static IEnvExporter getEnvExporter(String sType)
    throws AustinException
  {
    try
    {
      IEnvExporter envExporter = null;

      // A null type name skips the lookup and yields null.
      if (sType != null) {
        ExportTypeEnum enumFromDbName = ExportTypeEnum.getEnumFromDbName(sType);

        // A name with no matching enum value yields null rather than an exception.
        if (enumFromDbName == null) {
          return null;
        }
        // Codes with no case, such as 23, leave envExporter null, so callers must handle a null
        // result for known types too.
        switch (enumFromDbName.num) {
        case 0:
          envExporter = new CmpAttrExporterImporter();
          break;
        case 1:
        case 2:
          envExporter = new SpecsExporter();
          break;
        case 17:
          envExporter = new DocStoreExporter();
          break;
        case 4:
          envExporter = new CatalogsExporterImporter();
          break;
        case 13:
          envExporter = new AttrColsExporterImporter();
          break;
        case 10:
          envExporter = new ACGExporterImporter();
          break;
        case 16:
          envExporter = new CAPExporterImporter();
          break;
        case 11:
          envExporter = new RolesExporterImporter();
          break;
        case 12:
          envExporter = new UsersExporterImporter();
          break;
        // These codes and the separate cases for 3, 5 and 8 all map to SpecsExporter, as do codes
        // 1 and 2 above.
        case 6:
        case 7:
        case 9:
          envExporter = new SpecsExporter();
          break;
        case 5:
        case 8:
          envExporter = new SpecsExporter();
          break;
        case 3:
          envExporter = new SpecsExporter();
          break;
        case 22:
          envExporter = new FeedsExporterImporter();
          break;
        case 21:
          envExporter = new SourcesExporterImporter();
          break;
        case 20:
          envExporter = new MapsExporter();
          break;
        case 14:
          envExporter = new HierarchiesExporterImporter();
          break;
        case 15:
          envExporter = new CatalogsExporterImporter();
          break;
        // Codes 24 to 26, 28 and 29 all produce a ContentExporter; 27, between them, maps to a
        // different class.
        case 24:
        case 25:
          envExporter = new ContentExporter();
          break;
        case 26:
          envExporter = new ContentExporter();
          break;
        case 28:
          envExporter = new ContentExporter();
          break;
        case 29:
          envExporter = new ContentExporter();
          break;
        case 27:
          envExporter = new HierarchyMapsExporterImporter();
          break;
        case 18:
          envExporter = new WorkflowsExporterImporter();
          break;
        case 30:
          envExporter = new JobsExporterImporter();
          break;
        case 19:
          envExporter = new CollabAreaExporterImporter();
          break;
        case 31:
          envExporter = new DistributionsExporterImporter();
          break;
        case 32:
          envExporter = new SyndicationExporterImporter();
          break;
        case 33:
          envExporter = new ReportsExporterImporter();
          break;
        case 36:
          envExporter = new UserSettingsExporterImporter();
          break;
        case 37:
          envExporter = new WebServicesExporterImporter();
          break;
        case 35:
        case 34:
          envExporter = new ContainerViewExporterImporter();
          break;
        case 39:
          envExporter = new DistributionGroupExporterImporter();
          break;
        case 38:
          envExporter = new SelectionsExporterImporter();
          break;
        case 40:
          envExporter = new AlertsExporterImporter();
          break;
        case 41:
          envExporter = new QueuesExporterImporter();
          break;
        case 42:
          envExporter = new SearchTemplatesExporterImporter();
          break;
        }
      }
      return envExporter;
    } catch (Exception e) {
      throw new AustinException(new StringBuffer().append("Invalid object type ").append(sType).append("\n").append(e).toString());
    }
  }
}
