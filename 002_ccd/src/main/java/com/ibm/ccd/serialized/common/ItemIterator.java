/*
 * Specializes EntryIterator for items by building the detail query: it joins the itd table with
 * the item ids returned by a given ids range query, keeps rows whose itd_next_version_id equals
 * the fixed value in the query, and orders them by item id.
 */
package com.ibm.ccd.serialized.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;

public class ItemIterator extends EntryIterator {

	public ItemIterator(AustinContext ctx, String idsDynSql) {
		super(ctx, idsDynSql);
	}

	IQuery getDetailQuery(IQuery idsRangeQuery) {
		return m_ctx.getDBContext().newQuery(new StringBuffer()
				.append("select itd_item_id, itd_blob from itd, ")
				.append("( select itm_id from (")
				.append(idsRangeQuery.getSQL())
				.append(") ")
				.append(" ")
				.append(" ")
				.append(") ")
				.append(" ")
				.append(" where itd_item_id = itm_id and itd_next_version_id = 999999999 ")
				.append("order by itd_item_id")
				.toString());
	}
}
