package com.ibm.ccd.content.interfaces;

import com.ibm.ccd.content.common.ItemSecurity;

import java.io.IOException;

/**
 * Every method here throws only IOException, so other checked failures must be wrapped.
 * postProcess receives no catalog id, unlike preProcess.
 */
public interface IItemProcessor {

	static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public void preProcess(int catalogid) throws IOException;

	/**
	 * routine to process a single item.
	 * @param recNum         integer of item to process (row num in db)
	 * @param recPrimaryKey  item primary key identifier
	 * @param modifyDate     date of last modification (null for all)
	 * @param prunedItem skeletal filled in item data structure
	 * @param forcePublish   whether to force publish regardless of legacy cipr status flag.
	 * @throws IOException
	 */
	public void processItem(int          recNum,
							String       recPrimaryKey,
							String       modifyDate,
							ItemSecurity prunedItem,
							boolean      forcePublish) throws IOException;

	public void postProcess() throws IOException;

}
