package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.CtgVersionEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgVerVersion;
import com.ibm.ccd.content.interfaces.ICatalog;

import java.util.ArrayList;

/**
 * The versions of a catalog a user can choose from.
 */
public class SelectCtgVersion
{

	/**
	 * The versions of the catalog, newest first: { names, ids as strings }. A version without a
	 * name is shown with the label of its type and its date.
	 */
	public static String[][] getCtgVersions(AustinContext ctx, ICatalog ctg) throws AustinException
	{
		ArrayList versions = ctx.getCatalogMgr().getVersionSummaryForObject(ctg);
		String[] names = new String[versions.size()];
		String[] values = new String[versions.size()];
		for (int i = 0; i < versions.size(); i++)
		{
			GenCtgVerVersion ver = (GenCtgVerVersion) versions.get(i);
			String name = ver.getName();
			if (name == null || name.trim().length() == 0)
			{
				CtgVersionEnum type = CtgVersionEnum.getEnumFromDbName(ver.getType());
				name = (type == null ? "" : type.toString(ctx))
					   + (ver.getDate() == null ? "" : " " + ctx.getDateContext().formatJava4DBDateTime(
							   ctx.getDateContext().addDateForDisplay(ver.getDate())));
			}
			names[i] = name;
			values[i] = "" + ver.getId();
		}
		return new String[][] { names, values };
	}
}
