/*
 * Writes each distribution of the current company with its type, its optional destination type and
 * its type attributes, and on import creates each one that is missing by name from a parameter
 * map. Existing distributions are logged and left unchanged. Distributions depend on no other
 * exported object, so nothing here is kept pending.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.Distribution;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Exports and imports distributions: name, type, destination type and the attributes of the type.
 * A distribution that already exists by name in the importing company is kept as it is.
 */
public class DistributionsExporterImporter extends AbstractExporterImporter
{
    private static Logger logger = Logger.getLogger(DistributionsExporterImporter.class.getName());

    private static final String XML_DISTRIBUTIONS = "Distributions";
    private static final String XML_DISTRIBUTION = "Distribution";
    private static final String XML_NAME = "Name";
    private static final String XML_TYPE = "Type";
    private static final String XML_DESTINATION_TYPE = "DestinationType";
    private static final String XML_ATTRIBUTE = "Attribute";

    protected String getExportImportType()
    {
        return XML_DISTRIBUTIONS;
    }

    protected String getEntityType()
    {
        return XML_DISTRIBUTION;
    }

    protected void _export(AustinContext ctx, Writer writer, Collection colNames, ExportImportLogger expLogger)
        throws AustinException
    {
        Distribution[] dists = Distribution.getByCompany(ctx, ctx.getCompanyId());
        exportNamed(ctx, writer, colNames, expLogger, "Distribution", "name", logger,
            dists.length, i -> dists[i].getName(), (i, sName) -> {
                writeEntityAttribute(writer, XML_NAME, sName);
                // Type is always written, while the destination type element is left out when it
                // is null; import treats it as optional in the same way.
                writeEntityAttribute(writer, XML_TYPE, dists[i].getDistributionType());
                if (dists[i].getDestinationType() != null)
                    writeEntityAttribute(writer, XML_DESTINATION_TYPE, dists[i].getDestinationType());
                for (Iterator it = dists[i].getAttributes().entrySet().iterator(); it.hasNext();)
                {
                    Map.Entry e = (Map.Entry) it.next();
                    // Each attribute becomes one Attribute element whose key is carried in its
                    // "name" XML attribute, which import reads back as "@name".
                    writeEntityAttribute(writer, XML_ATTRIBUTE, "name", (String) e.getKey(), (String) e.getValue());
                }
            });
    }

    protected void _import(AustinContext ctx, AustinNode anRoot, ExportImportLogger impLogger) throws AustinException
    {
        AustinNode[] aan = anRoot.getNodes(XML_DISTRIBUTION, false);
        if (aan == null)
        {
            impLogger.logError(ctx, "importing Distributions. Invalid XML file [" + m_sFileName + "]");
            return;
        }
        int nCount = 1;
        for (int i = 0; i < aan.length; i++)
        {
            String sName = aan[i].getValue(XML_NAME);
            if (Distribution.getByName(ctx, sName) != null)
            {
                impLogger.logInfo(ctx, "Distribution [" + sName + "] exists already");
                continue;
            }
            // Attribute values go in first and the name, type and destination type are put after
            // them, so these three values from the XML elements win over any attribute that uses
            // the same parameter key.
            HashMap parameters = new HashMap();
            AustinNode[] attrs = aan[i].getNodes(XML_ATTRIBUTE, false);
            for (int a = 0; attrs != null && a < attrs.length; a++)
                parameters.put(attrs[a].getValue("@name"), StringUtils.checkString(attrs[a].getValue(), ""));
            parameters.put(Distribution.PARAM_NAME, sName);
            parameters.put(Distribution.PARAM_TYPE, aan[i].getValue(XML_TYPE));
            // The lookup may return null when the element is absent, as the check below expects;
            // in that case no destination type parameter is set.
            String sDestinationType = aan[i].getValue(XML_DESTINATION_TYPE, false);
            if (sDestinationType != null)
                parameters.put(Distribution.PARAM_DESTINATION_TYPE, sDestinationType);
            // The running count goes into importInTransaction and is taken back from it, together
            // with the node total, to report progress for each distribution.
            nCount = importInTransaction(ctx, impLogger, logger, "distribution", sName, nCount, aan.length, () -> {
                Distribution.createDistribution(ctx, parameters);
            });
        }
    }
}
