/*
 * Collects validation errors for entries and sorts each one as either global or tied to a
 * location, which is identified by a container id and a category id. Callers feed errors in
 * through addValidationError or addAll, and each error is routed to addGlobal or addLocal. Both of
 * those update a shared total and a set of the entry nodes that failed. Readers get counts, the
 * per-location lists, exact-path lookups among the global errors, or an iterator that walks the
 * global errors first and then each location's list.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.serialized.common.EntryNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Collection of ValidationErrors, divided into those errors pertaining
 * to the entity (global) or pertaining to a location.
 */
public class EntryValidationErrors {
	public static final String copyright = "Licensed Material - Property of Acme Software , "
		+ "5724-I68. (C) Copyright Acme Software 2000, 2004 - All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Acme Software.";
	/**
	 * Global errors, kept in the order they were added.
	 */
	final private ArrayList m_globalErrors;
	/**
	 * Maps a CatIdCtrId key to the list of errors for that location. A list is created only when
	 * the first error for that location arrives.
	 */
	final private Map m_locationErrors;
   /**
    * Created lazily by getValidationErrorEntryNodes, so always read it through that method.
    */
   private Set m_validationErrorEntryNodes;
	/**
	 * Counts every error, global or local, and is raised only by addGlobal and addLocal.
	 */
	private int m_numberOfErrors = 0;
   
	public EntryValidationErrors() {
		m_globalErrors = new ArrayList();
		m_locationErrors = new HashMap();
	}
	
	
	private void addGlobal(ValidationError err) {
		getGlobalErrors().add(err); 
		// The entry node may be null here, and HashSet accepts a null element.
		getValidationErrorEntryNodes().add(err.getEntryNode());
      m_numberOfErrors++;
	}
	
	/** Adds given error to appropriate place (global or local)
    * and keeps track of the entry nodes of all errors as they are added.
    * Errors without an entry node or without a location are global.
    */
	public void addValidationError(ValidationError err){
      EntryNode entryNode = err.getEntryNode();
      if (entryNode != null) {
         int locId = entryNode.getLocationCategoryId();
         // A category id of -1 means the entry has no location, so the error is treated as global.
         if (locId == -1) {
            addGlobal(err);
         } else {
            // Assumes the entry path is non-null whenever the entry has a location category.
            int ctrId = entryNode.getEntryPath().getLocationCategoryTreeId();
            addLocal(ctrId, locId, err);
         }
      } else {
         addGlobal(err);
      }
      // Adding the node again has no effect, because both add methods have already put it into the
      // set.
      getValidationErrorEntryNodes().add(err.getEntryNode());
	}
	
	public ArrayList getGlobals() {
		return getGlobalErrors();
	}

	public Map getLocals() {
		return getLocationErrors();
	}
   
   public boolean hasErrors() {
      return ((getGlobalErrors().size() > 0) || 
              (getLocationErrors().size() >0));
   }
   
   /**
    * Counts errors, not locations: 3 global errors plus 2 errors at one location give 5.
    */
   public int size() {
      return m_numberOfErrors;
   }
    
	/** Returns the errors whose entry node has the exact path of the given one.
	 * Only global errors are searched.
    * @param en should not be a generalized path
	 */
	public List getErrorsFor(EntryNode en) {
      List errs = new ArrayList();
		List list = getGlobalErrors();
		// The argument must be non-null. If its exact path is null, equals never matches and the
		// result is empty.
		String exactPath = en.getExactPath();
		Iterator it = list.iterator();
      while (it.hasNext()) {
         ValidationError err = (ValidationError)it.next();
         EntryNode entryNode = err.getEntryNode();
         // Errors without a node or without an exact path are skipped.
         if (entryNode != null && 
                 entryNode.getExactPath() != null && 
                 entryNode.getExactPath().equals(exactPath)) {
            errs.add(err);
         }
      }
		return errs;
	}
	
	/** Add a local validation error to the set of locationErrors (locals) */
	private void addLocal(int ctrId, int catId, ValidationError err) {		
		// Passing true makes sure a list exists for a location that has no errors yet.
		List errsForLoc = getErrsForLocation(ctrId, catId, true);
		errsForLoc.add(err);
      
      getValidationErrorEntryNodes().add(err.getEntryNode());
      m_numberOfErrors++;
	}
   
	/**
	 * With 2 locations and 3 global errors this gives "2 invalid locations; 3 invalid global
	 * attributes".
	 */
	public String toString() {
		return new StringBuffer()
		.append(getInvalidLocationCnt())
		.append(" invalid locations; ")
		.append(getGlobals().size())
		.append(" invalid global attributes")
		.toString();
	}
	
	/**
	 * The error details come from the default string forms of the list and the map.
	 */
	public String detailedToString() {
		return new StringBuffer()
		.append(getInvalidLocationCnt())
		.append(" invalid locations; ")
		.append(getGlobals().size())
		.append(" invalid global attributes\n")
		.append(getGlobalErrors())
		.append(", ")
		.append(getLocationErrors())
		.toString();
	}
	
	/** Return errors for a given location by categoryId/containerId */
	public List getErrsForLocation(int ctrId, int catId) {
		// Returns null, not an empty list, when the location has no errors, so callers must check
		// for null.
		return getErrsForLocation(ctrId, catId, false);
	}
	
	private List getErrsForLocation(int ctrId, int catId, boolean createIfNull) {
		Map locals = getLocals();
		CatIdCtrId location = null;
		// The key takes catId first, although this method takes ctrId first.
		location =  new CatIdCtrId(catId, ctrId);
		List errsForLoc = (List)locals.get(location);
		if (errsForLoc == null && createIfNull) {
			errsForLoc = new ArrayList();
			locals.put(location, errsForLoc);
		}
		return errsForLoc;
	}
	
	public int getInvalidGlobalCnt() {
		return (getGlobalErrors()==null)? 0:getGlobalErrors().size();
	}
	
	public int getInvalidLocationCnt() {
		// Counts distinct locations, not the errors within them.
		return (getLocationErrors()==null) ? 0:getLocationErrors().size();
	}
	
	private ArrayList getGlobalErrors() {
		return m_globalErrors;
	}
	
	private Map getLocationErrors() {
		return m_locationErrors;
	}

   /**
    * Returns the live set, so changes made by callers affect this object.
    */
   public final Set getValidationErrorEntryNodes() {
      if(m_validationErrorEntryNodes == null)
         m_validationErrorEntryNodes = new HashSet();
      return m_validationErrorEntryNodes;
   }


   public void addAll(Collection invalidAttrs) {
      // Every element must be a ValidationError, or the cast throws ClassCastException.
      Iterator iterator = invalidAttrs.iterator();
      while (iterator.hasNext()) {
         ValidationError err = (ValidationError) iterator.next();
         addValidationError(err);
      }
   }
   
   /**
    * Null or empty input gives "". Location lists follow the HashMap's order, which is
    * unspecified.
    */
   public static String formatErrors(EntryValidationErrors errors) {
      if (errors != null && errors.size() > 0) {
         StringBuffer buf = new StringBuffer();
         Iterator it = errors.iterator();
         while (it.hasNext()) {
            Object err = it.next();
            buf.append(err);
            buf.append("\n");
         }
         return buf.toString();
      } else {
         return "";
      }
   }
   

   /** Iterates over the global errors followed by the errors of each location. */
   private class EntryValidationErrorsIterator implements Iterator {
      ArrayList collectionOfListsOfErrors = new ArrayList();
      Iterator iteratorOverListsOfErrors = null;
      List currentListOfErrors = null;
      Iterator iteratorOverCurrentListOfErrors = null;

      public EntryValidationErrorsIterator() {
         // The global list always comes first, even when empty, so the first call to next() in the
         // constructor is always safe. Location lists are captured now, so lists for locations
         // added later are not visited.
         collectionOfListsOfErrors.add(m_globalErrors);
	      Iterator iterator = m_locationErrors.values().iterator();
         while (iterator.hasNext()) {
			 List locationErrorList = (List) iterator.next();
			 collectionOfListsOfErrors.add(locationErrorList);
         }
         iteratorOverListsOfErrors = collectionOfListsOfErrors.iterator();
         currentListOfErrors = (List) iteratorOverListsOfErrors.next();
         iteratorOverCurrentListOfErrors = currentListOfErrors.iterator();
      }
      
      /**
       * Removes the last returned error from the list it came from.
       */
      public void remove() {
         iteratorOverCurrentListOfErrors.remove();
      }

      public boolean hasNext() {
         if (iteratorOverCurrentListOfErrors.hasNext()) {
            return true;
         }
         // Skips empty lists until one has an element or all lists are used up.
         while (iteratorOverListsOfErrors.hasNext()) {
            currentListOfErrors = (List) iteratorOverListsOfErrors.next();
            iteratorOverCurrentListOfErrors = currentListOfErrors.iterator();
            if (iteratorOverCurrentListOfErrors.hasNext()) {
               return true;
            }
         }
         return false;
      }

      public Object next() {
         if (hasNext()) {
            // The hasNext call has already moved to a list that has a next element.
            return iteratorOverCurrentListOfErrors.next();
         } else { 
            throw new NoSuchElementException();
         }
      }
   }
   
   public Iterator iterator() {
      return new EntryValidationErrorsIterator();
   }
}
