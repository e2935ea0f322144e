package com.ibm.ccd.common.selectBeans;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.content.interfaces.ICatalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The selections of a catalog a user can choose from.
 */
public class SelectCtgSelection
{

	/**
	 * One selection: its id, name and type, the category tree it applies to and its access
	 * control group.
	 */
	public static class AccessibleCtgSelectionInfo
	{
		public int selId;
		public String selName;
		public SelectionTypeEnum selType;
		public int selCtrId;
		public int selAcgId;

		public AccessibleCtgSelectionInfo(int selId, String selName, SelectionTypeEnum selType, int selCtrId, int selAcgId)
		{
			this.selId = selId;
			this.selName = selName;
			this.selType = selType;
			this.selCtrId = selCtrId;
			this.selAcgId = selAcgId;
		}
	}

	/**
	 * The selections of the catalog that are not hidden and whose access control group lets the
	 * user list them, by name.
	 */
	public static AccessibleCtgSelectionInfo[] getAccessibleCtgSelections(AustinContext ctx, ICatalog ctg) throws AustinException
	{
		List res = new ArrayList();
		GenCtgSelSelection[] sels = GenCtgSelSelectionTable.getByCompany(ctx, ctx.getCompanyId());
		for (int i = 0; sels != null && i < sels.length; i++)
		{
			GenCtgSelSelection sel = sels[i];
			if (sel.getCatalogId() != ctg.getId())
				continue;
			String hidden = sel.getHiddenFlag();
			if ("Y".equalsIgnoreCase(hidden) || "true".equalsIgnoreCase(hidden) || "1".equals(hidden))
				continue;
			SelectionTypeEnum type = SelectionTypeEnum.getEnumFromDbName(sel.getSelectionType());
			if (type == null || type == SelectionTypeEnum.HIDDENSELECTION_ENUM)
				continue;
			if (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.Selection__list, sel.getObjectGroupId()))
				continue;
			res.add(new AccessibleCtgSelectionInfo(sel.getSelectionId(), sel.getSelectionName(), type, sel.getCatTreeId(),
					sel.getObjectGroupId()));
		}
		Collections.sort(res, new Comparator() {
			public int compare(Object o1, Object o2)
			{
				return String.valueOf(((AccessibleCtgSelectionInfo) o1).selName)
							 .compareToIgnoreCase(String.valueOf(((AccessibleCtgSelectionInfo) o2).selName));
			}
		});
		return (AccessibleCtgSelectionInfo[]) res.toArray(new AccessibleCtgSelectionInfo[res.size()]);
	}
}
