/*
 * Combines two selections into one: its SQL is built from both selections' SQL, and its size is
 * counted through an ItemIdSource built over this object. The container comes from the first
 * selection alone. The second selection contributes only through toSql.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.SQLConstJava;
import com.ibm.ccd.content.interfaces.IItemSet;
import com.ibm.ccd.content.interfaces.ISelection;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IIdSource;

public class CompositeSelection implements ISelection {
  public static final String copyright = "Licensed Material - Property of Example Corp , 5724-I68. (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  private ISelection m_first;
  private ISelection m_second;
  private AustinContext m_ctx;
  private IContainer m_container;
  private String m_name;
  public CompositeSelection(AustinContext ctx, ISelection first, ISelection second) {
      m_ctx = ctx;
      // The first selection must be non-null; its container stands for the whole composite, and
      // the second's container is never consulted.
      m_container = first.getContainer();
      m_first = first;
      m_second = second;
  }
  
  public IItemSet getItemSet(boolean readOnly) throws AustinException {
	  throw new RuntimeException("not yet implemented");
  }
  
  public int size() {
	  // A new ItemIdSource is built on every call, so no count is kept here.
	  return getIdSource().size();
  }

  public IIdSource getIdSource() {
	  return new ItemIdSource(m_ctx, this);
  }
  
  public ISelection getSelection() {
	  return this;
  }
  
  public String toSql() throws AustinException {

	  String retSql; 
	  // Both parts generate their SQL on each call, so a composite nested as either part recurses
	  // through its own toSql.
	  retSql=SQLConstJava.getCompositeSelectStr(m_first.toSql(),m_second.toSql() );
	  return retSql;
  }
  
  public String getType() {
      return "COMPOSITE_SELECTION";
  }

  public String getName() {
	  // Null until setName is called, since the constructor sets no name.
	  return m_name;
  }

  public String getHiddenFlag() {
	  throw new RuntimeException("not yet implemented");
  }


  public IContainer getContainer() {
	  return m_container;
  }

  public void setName(String name) {
	  m_name = name;
  }

  public void setObjectGroupId(int obgId) {
  }

  public int getObjectGroupId() throws AustinException {
	  // Always -1, because setObjectGroupId stores nothing.
	  return -1;
  }

  public int getId() {
	  throw new RuntimeException("not yet implemented");
  }
  
  public void setId(int newId) {
	  throw new RuntimeException("not yet implemented");
  }

  public int delete(boolean checkReference) throws AustinException {
	  throw new RuntimeException("Selection not stored in DB");
  }

  public void toDB() throws AustinException {
	  throw new RuntimeException("Selection not stored in DB");
  }


}
