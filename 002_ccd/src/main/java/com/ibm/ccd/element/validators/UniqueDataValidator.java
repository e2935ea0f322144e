package com.ibm.ccd.element.validators;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.IQuery;
import com.ibm.ccd.common.db.Int1DProcessor;
import com.ibm.ccd.common.db.Int2DProcessor;
import com.ibm.ccd.common.enum_.gen.BasicTypeEnum;
import com.ibm.ccd.common.enum_.gen.DbTypeEnum;
import com.ibm.ccd.common.enum_.gen.NodeValidationErrEnum;
import com.ibm.ccd.common.enum_.gen.SessionBeanEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.DelimitedStringTools;
import com.ibm.ccd.common.util.SQLCommonConst;
import com.ibm.ccd.console.common.AbstractSearchCriteria;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.DBTypeUtility;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.ccd.serialized.common.NullOverrideObject;
import com.ibm.ccd.serialized.common.SerializedTreeMissingObject;
import com.ibm.ccd.serialized.common.UnsetObject;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UniqueDataValidator {

  public final static String copyright = "Licensed Material - Property of Example Corp , 0000-X00. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  AustinContext m_ctx;
  IEntry m_entry;
  IContainer m_container;

  final Object m_primaryKeyValue;
  final int m_primaryKeyNodeId;

  private Set m_changedEntryNodes;

  /**
   * 
   * Constructor for a UniqueDataValidator.
   * 
   * @param ctx
   * @param entry
   * @param changedEntryNodes
   */
  public UniqueDataValidator(AustinContext ctx, IEntry entry, Set changedEntryNodes) {
    m_ctx = ctx;
    m_entry = entry;
    m_primaryKeyValue = entry.getPrimaryKeyValue();
    m_primaryKeyNodeId = entry.getContainer().getSpec().getPrimaryKeyNodeId();
    m_container = entry.getContainer();
    m_changedEntryNodes = changedEntryNodes;
  }

  /**
   * isValid
   * 
   * @param errors - EntryValidationErrors object
   * @return boolean 
   */
  public boolean isValid(EntryValidationErrors errors) {
    try {
      boolean valid = true;

      int entryId = m_entry.getId();

      // for item - we want find itm_id (or currentId), itm_primary_key
      int[][] entryNodeIds = null;

      // also for category_hierarchy we want to find cat_id., cat_primary_key and cab_primary_key
      if (m_entry instanceof IItem) {
        entryNodeIds = getByUniqueKeysVersionItem();
      } else if (m_entry instanceof ICategory) {
        // check if there is any category with same parentId, and pathAttribute value

        // validate the fields for path-attribute - uniqueness
        ICategory category = (ICategory)m_entry;

        ICategoryTree categoryTree = category.getCategoryTree();
        INode pathNode = categoryTree.getLeafPathAttribute();

        // get path value
        Object pathValue = category.getGlobalAttribute(pathNode.getPath());

        String searchValue = getStringValue(pathValue);
        if (null != searchValue) {
          StringBuffer queryStr = new StringBuffer(1000);
          String sCategoryColumn;

          if (pathNode.isPrimaryKey()) {
            // then it is looking at category table
            String sSqlForCondition = AbstractSearchCriteria.getSQLForCondition(
                0,
                searchValue,
                false,
                false);

            queryStr.append(
                   "\n select count(1) " +
                   "\n   from tctg_cat_category " +
                   "\n  where cat_company_id = " + m_ctx.getCompanyId() +
                   "\n    and cat_container_id = " + categoryTree.getId() +  // not containerId
                   "\n    and cat_version_id <= " + Const.MAX_VERSION +
                   "\n    and cat_next_version_id >= " + Const.MAX_VERSION +
                   "\n    and cat_primary_key " + sSqlForCondition);
            sCategoryColumn = "cat_id";
          } else {
            // then it is looking at category_attribute
            // first need to find Column for this.
            BasicTypeEnum basicType = pathNode.getBasicType();
            String columnName = DBTypeUtility.getCABColumnNameForType(DBTypeUtility.getDbTypeForBasicType(basicType));

            boolean isNumeric;

            DbTypeEnum dbType = DBTypeUtility.getDbTypeForBasicType(basicType);
            switch (dbType.num) {
              case DbTypeEnum.NUMBER:
              case DbTypeEnum.INTEGER:
              case DbTypeEnum.DATE:
                isNumeric = true;
                break;
              case DbTypeEnum.VARCHAR2:
                isNumeric = false;
                break;
              default:
                throw new AustinException(
                  "Invlid db type: " + dbType.num);
            }

            String sSqlForCondition = AbstractSearchCriteria.getSQLForCondition(
                9,
                searchValue,
                false,
                isNumeric);

            // add catId condition on cab
            queryStr.append(
                "\n select count(1) " +
                "\n   from tctg_cab_category_attributes " +
                "\n  where cab_company_id = " + m_ctx.getCompanyId() +
                "\n    and cab_cat_tree_id = " + categoryTree.getId() +  // not containerId
                "\n    and cab_node_id = " + pathNode.getId() +     // node id
                "\n    and cab_version_id <= " + Const.MAX_VERSION +
                "\n    and cab_next_version_id >= " + Const.MAX_VERSION +
                "\n    and " + columnName + " " + sSqlForCondition);

            sCategoryColumn ="cab_category_id";           // refer to cat_id column
          }

          // add condition on tctg_chi_category_hierarchy
          queryStr.append(
                          "\n    and exists" +
                          "\n        ( select 1" +
                          "\n            from tctg_chi_category_hierarchy" +
                          "\n           where chi_version_id <= 999999999" +
                          "\n             and chi_next_version_id >= 999999999" +
                          "\n             and chi_child_id = " + sCategoryColumn);

          List parentIds = category.getParentIds();

          if (parentIds.size() > 0) {
           String chiParents = DelimitedStringTools.fixInStatementMaxExpression("chi_parent_id in", parentIds, false, false);
           queryStr.append("\n             and " + chiParents);
          }

          queryStr.append("\n             and chi_child_id != " + category.getId() + ")");

          IQuery q = m_ctx.getDBContext().newQuery(queryStr.toString());

          int[] matches = (int[])q.execute(Int1DProcessor.inst());

          if (matches.length > 0 && matches[0] > 0) {

            // another category under the same parents has the same path value
            errors.addValidationError( new ValidationError( m_ctx,
                                                            NodeValidationErrEnum.UNIQUENESS_ENUM,
                                                            category.getMasterNode().getEntryNode( category.getCategoryTree().getPathAttribute().getPath() ) ) );
            valid = false;
          }
        }

        entryNodeIds = getByUniqueKeysVersionCategory();
      } else {
        entryNodeIds = getByUniqueKeysVersionCategory();
      }

      if (entryNodeIds == null || entryNodeIds.length == 0) {
        return valid;
      }

      int size = entryNodeIds.length;
      for (int i=0; i<size; i++) {
        int itemId = entryNodeIds[i][0];
        int nodeId = entryNodeIds[i][1];

        if (itemId != entryId) {
          INode node = m_entry.getNode(nodeId);

          // another entry already holds this unique value, add it to validation errors
          errors.addValidationError( new ValidationError( m_ctx,
                                                          NodeValidationErrEnum.UNIQUENESS_ENUM,
                                                          m_entry.getMasterNode().getEntryNode( node.getPath() ) ) );
          valid = false;
        }
      }

      return valid;
    } catch (AustinException e) {
      errors.addValidationError(
        new ValidationError(
          m_ctx,
          "Error Validating Uniqueness: " + e.getMessage()));
      return false;
    }
  }

  /************************
   * use within this class only - converts a node value to its string form,
   * or null for missing, unset and null-override values.
   * 
   * @param pathValue
   * @return string value, or null
   */
  private String getStringValue(Object pathValue) {
    if ((null == pathValue) ||
  		(pathValue instanceof SerializedTreeMissingObject) ||
  		(pathValue instanceof UnsetObject) ||
  		(pathValue instanceof NullOverrideObject) )
  		return null;
  	else {
  		if (pathValue instanceof Date)
  			return ((Date) pathValue).getTime() + "";
  		else
  			return  pathValue.toString();
  	}
  }

  /************************
   * get (itmId, nodeId) for unique attributes and the primary key
   * 
   * @return int [][] { {id, nodeId } }
   * @throws AustinException
   */
  private int[][] getByUniqueKeysVersionItem() throws AustinException {

    StringBuffer queryStr = new StringBuffer(1000);

    // get query for really unique attributes.
    String uniqueKeys = getUniqueKeysQueryString("ita", SessionBeanEnum.CTG_ENUM);
    if (null != uniqueKeys) {
      queryStr.append(SQLCommonConst.getUnqKeysQueryStrItem(
          m_ctx.getCompanyId(),
          m_container.getId(),
          m_container.getVersionId(),
          uniqueKeys));
    }

    // get it for primary-key too
    String searchValue = getStringValue(m_primaryKeyValue);
    if (null != searchValue) {
      String sqlForCondition = AbstractSearchCriteria.getSQLForCondition(9, searchValue, false, false);
      int primaryKeyNodeId = m_primaryKeyNodeId;
      queryStr.append(
             (uniqueKeys != null ? "\n UNION " : "") +      // only UNION when there is a preceding query
             "\n select itm_id, "+ primaryKeyNodeId +
             "\n   from tctg_itm_item " +
             "\n  where itm_company_id = " + m_ctx.getCompanyId() +
             "\n    and itm_container_id = " + m_container.getId() +
             "\n    and itm_version_id <= " + m_container.getVersionId() +
             "\n    and itm_next_version_id >= " + m_container.getVersionId() +
             "\n    and itm_primary_key " + sqlForCondition);
    }

    if (null == uniqueKeys && null == searchValue) {
      return null;
    }

    IQuery query = m_ctx.getDBContext().newQuery(queryStr.toString());

    return (int[][])query.execute(Int2DProcessor.inst());
  }

  /************************
   * get (catId, nodeId) (from cat and cab) for unique attributes and the primary key
   * 
   * @return int [][] { {id, nodeId } }
   * @throws AustinException
   */
  private int[][] getByUniqueKeysVersionCategory() throws AustinException {

    StringBuffer sQuery = new StringBuffer(1000);

    // get query for really unique attributes.
    String uniqueKeys = getUniqueKeysQueryString("cab",SessionBeanEnum.CATTREE_ENUM);
    if (null != uniqueKeys) {
      sQuery.append(SQLCommonConst.getUnqKeysQueryStrCategory(
        m_ctx.getCompanyId(),
        m_container.getId(),
        m_container.getVersionId(),
        uniqueKeys));
    }

    // get it for primary-key too
    String sSearchValue = getStringValue(m_primaryKeyValue);
    if (null != sSearchValue) {
      String sSqlForCondition = AbstractSearchCriteria.getSQLForCondition(9, sSearchValue, false, false);
      int primaryKeyNodeId = m_primaryKeyNodeId;
      sQuery.append(
             (uniqueKeys != null ? "\n UNION " : "") +   // only UNION when there is a preceding query
             "\n select cat_id, "+ primaryKeyNodeId +
             "\n   from tctg_cat_category " +
             "\n  where cat_company_id = " + m_ctx.getCompanyId() +
             "\n    and cat_container_id = " + m_container.getId() +
             "\n    and cat_version_id <= " + m_container.getVersionId() +
             "\n    and cat_next_version_id >= " + m_container.getVersionId() +
             "\n    and cat_primary_key " + sSqlForCondition);
    }

    if (null == uniqueKeys && null == sSearchValue) {
      return null;
    }

    IQuery query = m_ctx.getDBContext().newQuery(sQuery.toString());

    return (int[][])query.execute(Int2DProcessor.inst());
  }

  /*******************
   * get query for really unique attributes (from ita and cab)
   * 
   * @param attributeTableSyn
   * @param containerType
   * @return String is a portion of query, or null if no unique keys were added
   */
  private String getUniqueKeysQueryString(String attributeTableSyn, SessionBeanEnum containerType) throws AustinException {
    StringBuffer sb = new StringBuffer();

    int num_added = 0;

    // iterate over all EntryNode's in the changed-nodes set.
    Iterator it = m_changedEntryNodes.iterator();

    while (it.hasNext()) {
      EntryNode entryNode = (EntryNode)it.next();

      // -1: global (non location-specific) value
      if (entryNode.getLocationCategoryId() == -1) {
        if (entryNode.getNode().isUnique()) {

          INode node = entryNode.getNode();

          BasicTypeEnum type = node.getBasicType();

          if (null != type) {
            DbTypeEnum db = DBTypeUtility.getDbTypeForBasicType(type);

            Object value = entryNode.getValue();

            String strValue = getStringValue(value);

            if (null != db && null != strValue) {
              String valStringRepresentation;
              if (value instanceof Double) {
                //*** the node value in the db is in non scientific format.
                // so to check with this we convert the value to its non sceintific format.
                NumberFormat nf = m_ctx.getDateContext().getNumberFormatDoubleNoScientific();
                Double d = (Double)value;
                valStringRepresentation = nf.format(d);
              } else {
                valStringRepresentation = value.toString();
              }

              // stringToColumnExact converts String to string equivalent for Column
              sb.append((num_added++ == 0 ? "   " : "\n OR") +
                        " ( "  + DBTypeUtility.getColumnNameForType(containerType, db) + " = " +
                        DBTypeUtility.stringToColumnExact(db, valStringRepresentation) +
                        " AND " + attributeTableSyn + "_node_id = " + node.getId() + " ) ");
            }
          }
        }
      }
    }

    return num_added > 0 ? sb.toString() : null;
  }
}
