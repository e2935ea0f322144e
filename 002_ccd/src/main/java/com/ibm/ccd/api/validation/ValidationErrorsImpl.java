/*
 * Answers queries about an entry's validation failures by reading one EntryValidationErrors, which
 * splits them into global errors and errors tied to a location given as tree and category ids.
 * Counts and flags pass straight through to it. The lookup methods walk its lists, match entry
 * nodes by exact path, and wrap the results in GlobalValidationErrorImpl or
 * LocationValidationErrorImpl. The context resolves location ids into objects and supplies the
 * localized message when an AustinException is wrapped as a PIMInternalException.
 */
package com.ibm.ccd.api.validation;

import com.ibm.ccd.api.context.DefaultContextImpl;
import com.ibm.ccd.api.manager.HierarchyManagerImpl;
import com.ibm.ccd.api.object.CategoryImpl;
import com.ibm.ccd.api.object.HierarchyImpl;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.element.common.CatIdCtrId;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.serialized.common.EntryNode;
import com.ibm.pim.exceptions.PIMInternalException;
import com.ibm.pim.interfaces.category.Category;
import com.ibm.pim.interfaces.validation.GlobalValidationError;
import com.ibm.pim.interfaces.validation.LocationValidationError;
import com.ibm.pim.interfaces.validation.ValidationErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the implementation of ValidationErrors.
 */
public class ValidationErrorsImpl implements ValidationErrors
{
  public static final String copyright                                = "Licensed Material - Property of Example Corp , 5724-I68. " + "(C) Copyright Example Corp. 2005 - All Rights Reserved. " + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " + "GSA ADP Schedule Contract with Example Corp.";  

  /**
   * Must be non-null, since every method calls it directly.
   */
  private EntryValidationErrors m_errors  = null;
  private final DefaultContextImpl m_context;

  public ValidationErrorsImpl(DefaultContextImpl context, EntryValidationErrors errors)
  {
    this.m_context = context;
    this.m_errors = errors;
  }

  public boolean hasErrors() throws PIMInternalException
  {
    return this.m_errors.hasErrors();
  }

  public boolean hasLocationErrors() throws PIMInternalException
  {
    return this.m_errors.getInvalidLocationCnt() > 0;
  }

  public boolean hasGlobalErrors() throws PIMInternalException
  {
    return this.m_errors.getInvalidGlobalCnt() > 0;
  }

  public int getTotalErrorCount() throws PIMInternalException
  {
    return this.m_errors.size();
  }

  public int getGlobalErrorCount() throws PIMInternalException
  {
    return this.m_errors.getInvalidGlobalCnt();
  }

  public int getLocationErrorCount() throws PIMInternalException
  {
    return this.m_errors.getInvalidLocationCnt();
  }

  public GlobalValidationError getGlobalErrorForAttribute(String path) throws PIMInternalException
  {
    EntryNode workingNode = null;
    try
    {
      List listOfErrors = this.m_errors.getGlobals();
      Iterator it = listOfErrors.iterator();

      while(it.hasNext())
      {
        ValidationError err = (ValidationError) it.next();
        EntryNode entryNode = err.getEntryNode();
        // Errors without an entry node are skipped because they have no path to compare.
        if (entryNode != null)
        {
          // The loop keeps going after a match, so the last matching node wins: with globals at
          // paths a, b, a and path a, workingNode ends as the third node.
          if (entryNode.getExactPath().equals(path) )
          {
            workingNode = entryNode;
          }
        }
      }
    }
    catch (AustinException ae)
    {
      // AustinException is rewrapped with a localized unexpected-internal-error message from the
      // base context, and the original is kept as the cause.
      throw new PIMInternalException(this.m_context.getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
    }
    // When no global error has that exact path, the result is null rather than an empty error.
    if (null == workingNode)
    {
      return null;
    }
    // The messages come from every error m_errors reports for the matched node, not only the one
    // found in the loop.
    return new GlobalValidationErrorImpl(workingNode.getExactPath(), this.m_errors.getErrorsFor(workingNode));
  }

  public GlobalValidationError[] getGlobalErrors() throws PIMInternalException
  {
    List globalValidationErrors = new ArrayList();
    try
    {
      // With no global errors this skips straight to returning null, so callers get null rather
      // than an empty array.
      if(this.hasGlobalErrors())
      {
        List listOfErrors = this.m_errors.getGlobals();
        Iterator it = listOfErrors.iterator();

        while(it.hasNext())
        {
          ValidationError err = (ValidationError) it.next();
          EntryNode entryNode = err.getEntryNode();
          // One element is added per global error, each built from getErrorsFor on its node, so
          // two errors on the same node give two elements built from that node.
          globalValidationErrors.add (new GlobalValidationErrorImpl(entryNode.getExactPath(), this.m_errors.getErrorsFor(entryNode)));
        }
        return (GlobalValidationError[]) globalValidationErrors.toArray(new GlobalValidationError[globalValidationErrors.size()]);
      }
    }
    catch (AustinException ae)
    {
      throw new PIMInternalException(this.m_context.getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
    }
    return null;
  }

  /**
   * location must be a CategoryImpl, or the cast throws ClassCastException. Matching follows the
   * same rules as getGlobalErrorForAttribute: the last match wins, and null is returned when
   * nothing matches. The result carries every error recorded at that path in the location.
   */
  public LocationValidationError getLocationErrorForAttribute(Category location, String path) throws PIMInternalException
  {
    EntryNode workingNode = null;
    List workingErrors = new ArrayList();
    try
    {
      // Tree and category ids are read from the base category and used as the key into the
      // location errors.
      int catId = ((CategoryImpl) location).getBaseCategory().getId();
      int ctrId = ((CategoryImpl) location).getBaseCategory().getCategoryTreeId();

        // A location with no recorded errors gives null here, and so does one whose errors never
        // match the path.
        List locationErrors = this.m_errors.getErrsForLocation(ctrId, catId);
        if (null == locationErrors)
        {
          return null;
        }
        Iterator it = locationErrors.iterator();
        while(it.hasNext())
        {
          ValidationError err = (ValidationError) it.next();
          EntryNode entryNode = err.getEntryNode();

          if (entryNode != null)
          {
            if (entryNode.getExactPath().equals(path))
            {
              workingNode = entryNode;
              // Errors are gathered here from the location's own list rather than through
              // getErrorsFor as in the global lookup.
              workingErrors.add(err);
            }
          }

        }
    }
    catch (AustinException ae)
    {
      throw new PIMInternalException(this.m_context.getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
    }
    if (null == workingNode)
    {
      return null;
    }
    return new LocationValidationErrorImpl(location, workingNode.getExactPath(), workingErrors);
  }

  public LocationValidationError[] getLocationErrors() throws PIMInternalException
  {
    EntryNode workingNode = null;
    List localValidationErrors = new ArrayList();
    // Turns each tree id into a hierarchy, which then turns the category id into a category
    // object.
    HierarchyManagerImpl hMI = new HierarchyManagerImpl(this.m_context);

    try
    {
      // A map of CatIdCtrId keys.
      Map locationErrors = this.m_errors.getLocals();
      // Only the key set is used; each location's errors are fetched again below by its ids.
      Set lEKS = locationErrors.keySet();

      // itterate through all the locations
      Iterator it = lEKS.iterator();
      while(it.hasNext())
      {
        CatIdCtrId location = (CatIdCtrId) it.next();

        // Get the locational errors for that location.
        List locationSpecificErrors = this.m_errors.getErrsForLocation(location.ctrId, location.catId);

        // Get the impl objects.
        HierarchyImpl hI = (HierarchyImpl) hMI.getByID(location.ctrId);
        // The casts require HierarchyImpl and CategoryImpl, and getLocationErrorForAttribute casts
        // the category back to CategoryImpl.
        Category category = (CategoryImpl) hI.getByID(location.catId);

        // itterate through the location specifices.
        Iterator itLSE = locationSpecificErrors.iterator();
        while(itLSE.hasNext())
        {
          ValidationError err = (ValidationError) itLSE.next();
          EntryNode entryNode = err.getEntryNode();
          // Each error triggers a full path lookup, so a path with two errors at one location adds
          // two elements, each holding both errors.
          localValidationErrors.add(getLocationErrorForAttribute(category, entryNode.getExactPath()));
        }
      }
    }
    catch (AustinException ae)
    {
      throw new PIMInternalException(this.m_context.getBaseContext().getMessage(ResourceList.JAVAAPI_ERROR_UNEXPECTED_INTERNAL_ERROR).toString(), ae);
    }
    // If there are no location errors at all, the result is null rather than an empty array, as in
    // getGlobalErrors.
    return localValidationErrors.isEmpty() ? null : (LocationValidationError[]) localValidationErrors.toArray(new LocationValidationError[localValidationErrors.size()]);
  }

  public String toString()
  {
    return this.m_errors.toString();
  }
}
