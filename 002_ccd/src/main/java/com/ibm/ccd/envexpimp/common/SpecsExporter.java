package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.SpecAttributeEnum;
import com.ibm.ccd.common.enum_.gen.SpecTypeEnum;
import com.ibm.ccd.content.impexp.SpecBridge;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Exports specs, each as the TrigoXML document of SpecBridge. An export type whose db name is a
 * SpecTypeEnum db name exports the specs of that type; any other spec export type exports the
 * specs of every type.
 */
public class SpecsExporter extends AbstractBridgeExporterImporter
{
    protected String getObjectLabel()
    {
        return "Specs";
    }

    protected String[][] getObjectIdsAndNames(AustinContext ctx, String sType)
    {
        SpecTypeEnum specType = SpecTypeEnum.getEnumFromDbName(sType);
        SpecTypeEnum[] types = specType != null ? new SpecTypeEnum[] { specType } : SpecTypeEnum.getEnums();
        ArrayList alRows = new ArrayList();
        for (int i = 0; i < types.length; i++)
        {
            String[][] res = QueryExec.getSpecsByCompanyAndType(ctx, ctx.getCompanyId(), ctx.getCompanyId(),
                SpecAttributeEnum.TYPE_ENUM.db, types[i].db);
            for (int j = 0; res != null && j < res.length; j++)
                alRows.add(res[j]);
        }
        return (String[][]) alRows.toArray(new String[alRows.size()][]);
    }

    protected Document toXML(AustinContext ctx, int iSpecId)
    {
        return new SpecBridge(ctx, ctx.getCatalogMgr().getMutableSpecById(iSpecId)).toXML();
    }
}
