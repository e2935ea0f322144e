/*
 * Adds no behaviour to ItemIdSource; the constructor only hands the context and selection to the
 * parent.
 */
package com.ibm.ccd.serialized.parser;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.content.common.ItemIdSource;
import com.ibm.ccd.content.interfaces.ISelection;

public class QuerySearchResultIdSource extends ItemIdSource
{
  public QuerySearchResultIdSource(AustinContext ctx, ISelection selection)
  {
    super(ctx,selection);
  }
}
