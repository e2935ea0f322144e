package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.QueryExec;
import com.ibm.ccd.common.enum_.gen.SpecMapType;
import com.ibm.ccd.content.impexp.SpecMapBridge;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * Exports spec maps (of every SpecMapType), each as the TrigoXML document of SpecMapBridge.
 */
public class MapsExporter extends AbstractBridgeExporterImporter
{
    /** the version the spec map list query takes for both of its version bounds: the latest */
    private static final int LATEST_VERSION = 999999999;

    protected String getObjectLabel()
    {
        return "Spec Maps";
    }

    protected String[][] getObjectIdsAndNames(AustinContext ctx, String sType)
    {
        SpecMapType[] types = SpecMapType.getEnums();
        ArrayList alRows = new ArrayList();
        for (int i = 0; i < types.length; i++)
        {
            String[][] res = QueryExec.getSpecMapListByType(ctx, ctx.getCompanyId(), types[i].db, LATEST_VERSION, LATEST_VERSION);
            for (int j = 0; res != null && j < res.length; j++)
                alRows.add(res[j]);
        }
        return (String[][]) alRows.toArray(new String[alRows.size()][]);
    }

    protected Document toXML(AustinContext ctx, int iSpecMapId)
    {
        return new SpecMapBridge(ctx, ctx.getCatalogMgr().getSpecMapById(iSpecMapId)).toXML();
    }
}
