/*
 * Copies a company's data sources to XML and back. On export it reads the company's data source
 * list and loads each source into a DataSourceBean. It then writes every non-null DataSourceEnum
 * column except the id as an Attribute element keyed by column name. exportNamed receives the
 * count, a name lookup by index and this per-item writer. On import it rebuilds a column-to-value
 * map from those Attribute elements and skips any source whose name already exists in the company.
 * Each remaining source is inserted through a fresh bean inside importInTransaction.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.austinBeans.DataSourceBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgDsoDataSource;
import com.ibm.ccd.common.gendb.GenCtgDsoDataSourceTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;

/**
 * Exports and imports the data sources (where feeds fetch their files from): name, type and the
 * other DataSourceEnum attributes. A data source that already exists by name in the importing
 * company is kept as it is.
 */
public class SourcesExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(SourcesExporterImporter.class.getName());

    private static final String XML_SOURCES = "DataSources";
    private static final String XML_SOURCE = "DataSource";
    private static final String XML_ATTRIBUTE = "Attribute";

    protected String getExportImportType()
    {
        return XML_SOURCES;
    }

    protected String getEntityType()
    {
        return XML_SOURCE;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        // A null list is allowed here; the count passed below then becomes zero, so the lambdas
        // never index into it.
        GenCtgDsoDataSource[] sources = GenCtgDsoDataSourceTable.getDataSourcesList(ctx, ctx.getCompanyId());
        DataSourceEnum[] attrs = DataSourceEnum.getEnums();
        exportNamed(ctx, writer, colNames, expLogger, "Data Source", "name", logger,
            sources == null ? 0 : sources.length, i -> sources[i].getName(), (i, sName) -> {
                // Each source is reloaded by id into a bean so that bean.get can read every column
                // named by DataSourceEnum, keyed by its db name.
                DataSourceBean bean = new DataSourceBean(ctx, ctx.getCompanyId());
                bean.getById(sources[i].getId());
                for (int a = 0; a < attrs.length; a++)
                {
                    // The id is never written, so the map built on import holds no id and the
                    // inserted bean does not receive the exporting company's id.
                    if (attrs[a] == DataSourceEnum.SOURCE_ID_ENUM)
                        continue;
                    String sValue = bean.get(attrs[a].db);
                    // Null columns get no element, so on import they are absent from the map
                    // rather than set to an empty value.
                    if (sValue != null)
                        writeEntityAttribute(writer, XML_ATTRIBUTE, "name", attrs[a].db, sValue);
                }
            });
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_SOURCE, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Data Sources. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            HashMap hmAttributes = new HashMap();
            AustinNode[] attrs = aan[i].getNodes(XML_ATTRIBUTE, false);
            // A DataSource with no Attribute children leaves the map empty, so sName below is
            // null.
            for (int a = 0; attrs != null && a < attrs.length; a++)
                hmAttributes.put(attrs[a].getValue("@name"), attrs[a].getValue());
            String sName = (String) hmAttributes.get(DataSourceEnum.SOURCE_NAME_ENUM.db);
            GenCtgDsoDataSource[] existing = GenCtgDsoDataSourceTable.getByName(ctx, ctx.getCompanyId(), sName);
            // Matching is by name only; an existing source is left unchanged, not updated from the
            // file.
            if (existing != null && existing.length > 0)
            {
                impLogger.logInfo(ctx, "Data Source [" + sName + "] exists already");
                continue;
            }
            // nCount is fed back from the result of importInTransaction, with aan.length as the
            // total; sources skipped above never pass through it.
            nCount = importInTransaction(ctx, impLogger, logger, "data source", sName, nCount, aan.length, () -> {
                DataSourceBean bean = new DataSourceBean(ctx, ctx.getCompanyId());
                bean.setAll(hmAttributes);
                bean.insert();
            });
        }
    }
}
