/*
 * Exports static catalog selections to XML and re-creates them from that XML. On export, the
 * company's selections are filtered by the requested names, or all of them when "*" is given, and
 * only static ones are written out. Each written selection records its type, name, access control
 * group, catalog, catalog version, hierarchy, category paths, item primary keys and an
 * include-unassigned flag. On import, each Selection node is rebuilt by resolving these names in
 * the target environment, then saved and committed; a node that fails is queued as a pending
 * object. importPendingObjects gathers the queued names, rereads the archive file and reruns
 * _import limited to those names through m_alPendingObj.
 */
package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ExportTypeEnum;
import com.ibm.ccd.common.enum_.gen.SelectionTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenCtgSelSelection;
import com.ibm.ccd.common.gendb.GenCtgSelSelectionTable;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroup;
import com.ibm.ccd.common.gendb.GenSecObgObjectGroupTable;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.AustinNode;
import com.ibm.ccd.common.util.AustinReader;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.XMLUtils;
import com.ibm.ccd.content.common.StaticSelection;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategorySet;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.envexpimp.utils.ExportImportLogger;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SelectionsExporterImporter extends AbstractExporterImporter {
	public static final String copyright = "Licensed Material - Property of IBM "
			+ ", 5724-I68. " + "(C) Copyright IBM Corp. 2000, 2004 - All "
			+ "Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	private static Logger logger = Logger
			.getLogger(SelectionsExporterImporter.class.getName());

	private static String XML_SELECTIONS = "Selections";

	/**
	 * The element name for one selection comes from the export type enum's database value, so it
	 * matches the entity type reported by getEntityType.
	 */
	private static String XML_SELECTION = ExportTypeEnum.SELECTION_ENUM.db;

	private static String XML_SELECTION_TYPE = "SelectionType";

	private static String XML_NAME = "Name";

	private static final String XML_CATALOG = "Catalog";

	private static final String XML_CATALOG_VERSION = "CatalogVersion";

	private static final String XML_ACG = "Acg";

	private static final String XML_HIERARCHY = "Hierarchy";

	private static final String XML_CATEGORY_PATHS = "CategoryPaths";

	private static final String XML_CATEGORY_PATH = "CategoryPath";
	
	private static final String XML_ITEMS = "Items";

	private static final String XML_ITEM = "Item";

	private static final String XML_INCLUDE_UNASSIGNED = "IncludeUnassigned";
	
	private static final String XML_RULE_STRING = "RuleString";
	
	/**
	 * Joins the segments of a category path; export writes paths with it, and import puts the
	 * hierarchy name and this delimiter in front of each stored path before the lookup.
	 */
	private static final String CATEGORY_DELIMITER = "~~~~~";

	/**
	 * Assigned at the start of every entry point, because the private helpers log through it and
	 * need it set first.
	 */
	private ExportImportLogger expimpLogger;

	/**
	 * When null, _import processes every node and queues failures; once importPendingObjects sets
	 * it, it holds the names to retry, and _import then processes only those and removes each one
	 * that succeeds.
	 */
	private ArrayList m_alPendingObj = null;

	protected String getEntityType() {
		return XML_SELECTION;
	}

	protected String getExportImportType() {
		return XML_SELECTIONS;
	}

	protected void _export(AustinContext ctx, Writer writer,
			Collection colSelections, ExportImportLogger expLogger)
			throws AustinException {
		expimpLogger = expLogger;

		String sExportType = null;
		try {
			// A "*" entry anywhere in the requested names means export everything; other names
			// must match selection names exactly.
			boolean bExportAll = colSelections.contains("*");
			String sSelName = null;
			// abortXML stays true unless at least one selection is written successfully below.
			abortXML = true;

			// get all of selections in company
			GenCtgSelSelection[] genSels = null;
			genSels = GenCtgSelSelectionTable.getByCompany(ctx, ctx
					.getCompanyId());

			if ((genSels == null) || (genSels != null && genSels.length == 0)) {
				expimpLogger.logInfo(ctx, "No " + XML_SELECTIONS + " defined");
				return;
			}

			// The progress total is every company selection when exporting all, otherwise the
			// number of requested names. For example, with 3 names requested, one of them
			// non-static, the messages read 1 of 3 and 2 of 3.
			int nTotalCount = (bExportAll) ? genSels.length : colSelections
					.size();
			int nCurrCount = 1;

			for (int i = 0; i < genSels.length; i++) {

				sSelName = genSels[i].getSelectionName();

				if (bExportAll || colSelections.contains(sSelName)) {
					ISelection sel = ctx.getCatalogMgr().getSelectionById(
							genSels[i].getSelectionId());

					// need to find the selection type
					if (sel != null) {
						SelectionTypeEnum typeEnum = SelectionTypeEnum
								.getEnumFromDbName(sel.getType());

						// Only static selections are written; selections of any other type are
						// skipped without a log entry.
						if (typeEnum == SelectionTypeEnum.STATICSELECTION_ENUM) {
							ctx
									.getPerfLog()
									.beginIteration(
											XML_SELECTION + " Export: ["
													+ sSelName + "]");

							// need to write out to XML only supports static
							// selections
							if (writeStaticSelectionToXML(ctx, writer, sel)) {
								abortXML = false;
								expimpLogger.logMessage(ctx, "exported ["
										+ sSelName + "]", nCurrCount++,
										nTotalCount);
							}

							sel = null;
							ctx.getPerfLog().endIteration(
									XML_SELECTION + " Export: [" + sSelName
											+ "]");
						}
						sel = null;
					}
				}
			}

			// check for selections in collection that don't really exist
			if (!bExportAll) {
				Iterator it = colSelections.iterator();
				while (it.hasNext()) {
					String strSelectionName = (String) it.next();

					GenCtgSelSelection[] sels = null;
					try {
						sels = GenCtgSelSelectionTable.getByName(ctx, ctx
								.getCompanyId(), strSelectionName);
					} finally {
						if (sels == null) {
							expimpLogger.logError(ctx, "Invalid "
									+ XML_SELECTION + " name ["
									+ strSelectionName + "]");
						}
					}
				}
			}

		} catch (Exception e) {
			expimpLogger.logError(ctx, "Error exporting ["
					+ XML_SELECTIONS + "]");
			logger.error("ERROR exporting ["
					+ XML_SELECTIONS + "]", e);
		}
	}

	protected void _import(AustinContext ctx, AustinNode anRoot,
			ExportImportLogger impLogger) throws AustinException {
		expimpLogger = impLogger;
		int nTotalCount = 0;
		int nCurrCount = 1;

		AustinNode[] aan = anRoot.getNodes(XML_SELECTION, false);

		if (aan == null) {
			logger.error("Error importing " + XML_SELECTIONS
					+ ". Invalid XML file [" + m_sFileName + "]");
			expimpLogger.logError(ctx, "reading Archive file");
			return;
		}

		// On a retry, the total is the number of pending names rather than the number of nodes in
		// the file.
		if (m_alPendingObj != null) {
			nTotalCount = m_alPendingObj.size();
		} else {
			nTotalCount = aan.length;
		}

		for (int i = 0; i < aan.length; i++) {
			String sSelectionName = aan[i].getValue(XML_NAME);

			// The first pass takes every node; a retry takes only nodes whose name is still
			// pending.
			if (m_alPendingObj == null
					|| m_alPendingObj.contains(sSelectionName)) {
				ctx.getPerfLog().beginIteration(
						XML_SELECTION + " Import: [" + sSelectionName + "]");

				// Success on a retry removes the entry from the pending list. Failure on the first
				// pass queues the selection, and failure on a retry leaves it queued.
				if (buildSelectionFromXML(ctx, aan[i], XML_SELECTION)) {
					if (m_alPendingObj != null) {
						m_envPendingObjects.removeObjectFromList(
								XML_SELECTION, new PendingImportObjInfo(
										m_sFileName, sSelectionName));
					}
					expimpLogger.logMessage(ctx, "imported ["
							+ sSelectionName + "]", nCurrCount++, nTotalCount);
				} else if (m_alPendingObj == null)
					m_envPendingObjects.addObject(XML_SELECTION,
							new PendingImportObjInfo(m_sFileName,
									sSelectionName));

				ctx.getPerfLog().endIteration(
						XML_SELECTION + " Import: [" + sSelectionName + "]");
			}
		}
	}

	/**
	 * Writes one Selection element and returns false only on an IOException; other runtime
	 * exceptions reach the catch in _export and end the export.
	 */
	private boolean writeStaticSelectionToXML(AustinContext ctx, Writer writer,
			ISelection sel) {
		try {

			writeEntityHeader(writer);

			// write out Type
			writeEntityAttribute(writer, XML_SELECTION_TYPE, sel.getType());

			// write out Name
			writeEntityAttribute(writer, XML_NAME, sel.getName());

			SelectionTypeEnum typeEnum = SelectionTypeEnum
					.getEnumFromDbName(sel.getType());

			// write out Acg
			String objectGroupName = GenSecObgObjectGroupTable.getById(ctx,
					sel.getObjectGroupId()).getName();
			writeEntityAttribute(writer, XML_ACG, objectGroupName);

			// write out Catalog name
			ICatalog ctg = (ICatalog) sel.getContainer();
			writeEntityAttribute(writer, XML_CATALOG, ctg.getName());

			// write out Catalog Version
			writeEntityAttribute(writer, XML_CATALOG_VERSION, "" + ctg.getVersionId());

			// writeout based on Type of Selection

			if (typeEnum == SelectionTypeEnum.STATICSELECTION_ENUM) {
				StaticSelection staticSel = (StaticSelection) sel;

				// get Category ID's
				MultiTypeList mtlCat = staticSel.getCategoryIds();
				int[] catIds = mtlCat.toArrayInt();

				// get Item ID's
				MultiTypeList mtlItm = staticSel.getItemIds();
				int[] itmIds = mtlItm.toArrayInt();

				// write out hierarchy
				ICategoryTree ctr = staticSel.getCategoryTree();
				writeEntityAttribute(writer, XML_HIERARCHY, ctr.getName());

				// group header
				writeGroupHeader(writer, XML_CATEGORY_PATHS);

				// write out category paths
				String path;

				// get category set
				if (catIds != null && !(catIds.length == 0)) {
					ICategorySet categorySet = ctx.getCatalogMgr()
							.getCategorySet(ctr, catIds);

					Iterator catIter = categorySet.getIterator();
					while (catIter.hasNext()) {
						ICategory cat = (ICategory) catIter.next();

						if (cat != null) {
							// Only the first of the category's full paths is written, with
							// segments joined by CATEGORY_DELIMITER; a null path becomes empty and
							// is then skipped.
							path = StringUtils.checkString((String) (cat
									.getFullPaths(CATEGORY_DELIMITER, false)
									.get(0)), "");
							if (path != "") {
								writeEntityAttributeWithCDATA(writer,
										XML_CATEGORY_PATH, path);
							}
						}
					}
				}
				writeGroupFooter(writer, XML_CATEGORY_PATHS);

				// group header
				writeGroupHeader(writer, XML_ITEMS);

				// get item set
				IItemSet itemSet = ctx.getCatalogMgr().getItemSet(ctg, itmIds,
						true);

				// write out primary keys
				Iterator itmIter = itemSet.getIterator();
				while (itmIter.hasNext()) {
					IItem itm = (IItem) itmIter.next();
					if (null != itm) {
						writeEntityAttributeWithCDATA(writer,
								XML_ITEM, itm.getPrimaryKey());
					}
				}

				writeGroupFooter(writer, XML_ITEMS);

				// write out Include unassigned
				boolean bUnassignedChecked = false;

				// need to check through list of categories for -3
				bUnassignedChecked = staticSel.getCategoryIds().contains("-3");

				writeEntityAttribute(writer, XML_INCLUDE_UNASSIGNED,
						"" + bUnassignedChecked);
			}
			// TODO need to write out filter selections or others that use rule

			writeEntityFooter(writer);

			return true;
		} catch (IOException e) {
			expimpLogger.logError(ctx, "exporting [" + sel.getName()
					+ "]");
			return false;
		}
	}

	/**
	 * Returns true after the commit, and false when a category path or item key cannot be resolved
	 * or any exception occurs. For a non-static type nothing is built, but the commit still runs
	 * and true is returned.
	 */
	private boolean buildSelectionFromXML(AustinContext ctx, AustinNode an,
			String sExportType) {
		// get Selection information for mapping

		String selName = StringUtils.checkString(an.getValue(XML_NAME), "");
		String selType = StringUtils.checkString(an.getValue(XML_SELECTION_TYPE), "");
		String selCatalogName = StringUtils.checkString(an.getValue(XML_CATALOG), "");
		String selCatalogVersion = StringUtils.checkString(an.getValue(XML_CATALOG_VERSION), "");
		String selAcg = StringUtils.checkString(an.getValue(XML_ACG), "");

		try {
			int companyID = ctx.getCompanyId();
			
			// get Catalog and access control group
			ICatalog ctg = ctx.getCatalogMgr().getCatalogByName(selCatalogName);
			GenSecObgObjectGroup acg = GenSecObgObjectGroupTable.getByName(ctx, selAcg, companyID);

			SelectionTypeEnum typeEnum = SelectionTypeEnum
					.getEnumFromDbName(selType);

			if (typeEnum == SelectionTypeEnum.STATICSELECTION_ENUM) {
				String selHierarchyName = StringUtils.checkString(an.getValue(XML_HIERARCHY), "");
				ICategoryTree selTree = ctx.getCatalogMgr().getCategoryTreeByName(selHierarchyName);

				StaticSelection staticSelection = ctx.getCatalogMgr()
						.buildStaticSelection(ctg, selName);
				staticSelection.setObjectGroupId(acg.getId());
				staticSelection.setCategoryTree(selTree);

				// loop thru the categoryPaths and add to selection
				AustinNode[] catPathNodes = null;
				AustinNode catPathsGroupNode = an.getNode(XML_CATEGORY_PATHS);
				catPathNodes = catPathsGroupNode.getNodes(XML_CATEGORY_PATH,
						false);

				if (catPathNodes != null
						&& !(catPathNodes.length == 0)) {

					for (int i = 0; i < catPathNodes.length; i++) {
						AustinNode catPathNode = catPathNodes[i];
						// For example, hierarchy "Web" and stored path "Shoes~~~~~Boots" give
						// "Web~~~~~Shoes~~~~~Boots" for the lookup.
						String fullCategoryPath = selHierarchyName
								+ CATEGORY_DELIMITER + catPathNode.getValue();
						ICategory category = selTree.getLazyCategoryByPath(fullCategoryPath,
								CATEGORY_DELIMITER, false, false);
						if (category == null) {
							// Returning here comes before toDB, so nothing is saved, and the
							// caller queues the selection as pending.
							return false;
						} else {
							int categoryID = category.getId();
							staticSelection.addCategoryId(categoryID);
						}
					}
				}
				
				// loop thru the item primary keys and add to selection
				AustinNode[] itemPKNodes = null;
				AustinNode itemPKGroupNode = an.getNode(XML_ITEMS);
				itemPKNodes = itemPKGroupNode.getNodes(XML_ITEM,
						false);

				if (itemPKNodes != null
						&& !(itemPKNodes.length == 0)) {
					
					for (int i = 0; i < itemPKNodes.length; i++) {
						AustinNode itemPKNode = itemPKNodes[i];
						String itemPK = itemPKNode.getValue();
						// Items are matched by primary key in the catalog named in the XML, not by
						// their exported ids.
						IItem item = (IItem) ctg.getEntryByPrimaryKey(itemPK);
						if (item == null)
							return false;
						else {
							int itemID = item.getId();
							staticSelection.addItemId(itemID);
						}
					}
				}
				
				//include unassigned check
				String strIncludeUnassinged = an.getNode(XML_INCLUDE_UNASSIGNED)
						.getValue();
				// Only the exact text "true", as written by export, adds the -3 category id.
				if (strIncludeUnassinged.equals("true"))
					staticSelection.addCategoryId(-3);
				
				// The selection is saved here, and the commit below makes the change permanent.
				staticSelection.toDB();
			}
			ctx.getDBContext().commit();
			return true;
		} catch (Exception e) {
			expimpLogger.logError(ctx,
					"Error importing Selection [" + selName + "]");
			logger.debug("Error importing Selection [" + selName
					+ "]", e);
			return false;
		}
	}

	/**
	 * Reads the archive path from the first pending entry only, so every queued name is searched
	 * for in that one file.
	 */
	public void importPendingObjects(AustinContext ctx,
			EnvObjectContainer pendingObjects, ExportImportLogger impLogger)
			throws AustinException {
		expimpLogger = impLogger;
		try {
			Iterator it = pendingObjects.getObjIterator(XML_SELECTION);

			// A null iterator means no selections are pending, so nothing is read.
			if (it == null)
				return;

			m_alPendingObj = new ArrayList();
			PendingImportObjInfo pendingObjInfo;
			String sFileName = null;
			int nCount = 0;

			while (it.hasNext()) {
				pendingObjInfo = (PendingImportObjInfo) it.next();
				m_alPendingObj.add(pendingObjInfo.sObjName);
				if (nCount == 0) {
					sFileName = pendingObjInfo.sFilePath;
				}
				nCount++;
			}
			// The file is parsed into a node tree and passed to _import, which now sees
			// m_alPendingObj set.
			AustinReader reader = new AustinReader(sFileName);
			AustinNode anRoot = new AustinNode(
					XMLUtils.read(reader, false).getDocumentElement());
			_import(ctx, anRoot, impLogger);
		} catch (IOException ie) {
			expimpLogger.logError(ctx, "importing Pending "
					+ XML_SELECTIONS);
		}

	}
}
