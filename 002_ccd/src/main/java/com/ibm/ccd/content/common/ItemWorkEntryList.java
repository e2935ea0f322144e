package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DatabaseActionEnum;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractWorkEntryList;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.common.WorkEntry;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.IEntryProcessingFormatter;
import com.ibm.ccd.element.interfaces.IEntrySelection;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.IWorkEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ItemWorkEntryList extends AbstractWorkEntryList  {
	public static final String copyright = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private static Logger logger = Logger.getLogger(ItemWorkEntryList.class.getName());

	public ItemWorkEntryList( AustinContext ctx ) {
		super( ctx );
	}

	public ItemWorkEntryList( AustinContext ctx, IContainer container ) {
		super( ctx, container );
	}

	public ItemWorkEntryList(AustinContext ctx, IEntrySelection selection) throws AustinException {
		super( ctx, selection );
	}

	public ItemWorkEntryList(AustinContext ctx, IContainer container, IEntryIdSource idSrc ) throws AustinException {
		super( ctx, container, idSrc );
	}

  public boolean areMarkedClonable(int nStart, int nEnd) throws AustinException {
  	return true; // every item can be cloned
  }

  public String areMarkedDeletable(int nStart, int nEnd) throws AustinException {
  	return null; // default to all markd entries can be deleted. For selective delete override this method
  }

  public void deleteMarked(int nStart, int nEnd, EntryValidationErrors validationErrors, boolean bStopOnFirstError) throws AustinException {
    // Walks backwards so that remove(i) only shifts entries that were already visited. nEnd is
    // exclusive and nStart is inclusive.
    for (int i = nEnd-1; i >= nStart ; i--) {
    	IWorkEntry workEntry = this.shallowGet(i);
      if (workEntry.isMarked()) {
        // An entry that is still marked new has no database row, so it is only dropped from the
        // list.
        if (!workEntry.isMarkedNew()){
          sync(i);
          IEntry entry = workEntry.getEntry();
          EntryValidationErrors entryErrors = new EntryValidationErrors();
          ((IItem)entry).toDB(DatabaseActionEnum.DELETE_ENUM, entryErrors, SaveEventTypeEnum.DELETE_ENUM);
          // If deletion failed, the entry stays in the list and is told about its errors, which
          // are added to those of the whole run. Only a clean delete removes it.
          if (entryErrors.hasErrors()) {
            entry.notifyValidated(entryErrors);
            for (Iterator it = entryErrors.iterator(); it.hasNext(); )
              validationErrors.addValidationError((ValidationError) it.next());
          }
          else {
            this.remove(i);
          }
        }
        else {
          this.remove(i);
        }
      }
    }
  }

  /**
   * add N new entries to this list of work entries and set the parent catgory of all new items being added to
   * this list
   * 
   * @param cToAdd  number of new entries to add to this list.
   * @param parentEntry  parent category to set for new entry
   * @return none
   * 
   * @exception AustinException - unexpected databse or other errors trying to access db
   */
  public void addNewEntries(int cToAdd, IEntry parentEntry) throws AustinException
  {
    // A null parent becomes an empty list, so the new items get no category at all.
    ArrayList alParentEntries = new ArrayList();

    if (parentEntry != null) alParentEntries.add(parentEntry);
    addNewEntries(cToAdd, alParentEntries);
  }

  /**
   * add N new entries to this list of work entries and set the parent catgory of all new items being added to
   * this list
   * 
   * @param cToAdd  number of new entries to add to this list.
   * @param alParentEntries  parent categories to set for the new entries
   * @return none
   * 
   * @exception AustinException - unexpected databse or other errors trying to access db
   */
  public void addNewEntries(int cToAdd, ArrayList alParentEntries) throws AustinException
  {
  	// New entries go after the existing ones, in creation order. For example, with 5 entries and
  	// cToAdd 3 they land at indexes 5, 6 and 7.
  	int cSizeBefore = this.size();
  	IItem item = null;
  	boolean canAddEntries = false;
  	
	// A cToAdd of zero or less adds nothing.
	for( int i = 0 ; i < cToAdd ; i++ ) {
		// The container must be an ICatalog, or this cast fails.
		item = ((ICatalog)this.getContainer()).newItem();
		
        for (int j = 0; j < alParentEntries.size(); j++) {
            // Every element must be an ICategory. Each new item is mapped to all of them.
            ICategory parentCat = (ICategory) alParentEntries.get(j);
      	    item.addToCategoryMapAndCCMCategories(parentCat);
        }
	
		// apply default values to new items
		EntryPopulator entryPopulator = new EntryPopulator( m_ctx, false, false, false, false, true, true );
		// Defaults and non-persisted values are applied before the entry joins the list.
		entryPopulator.populateEntry( item, null );
		item.getMasterNode().populateNonPersisted(null);
		this.add(cSizeBefore+i, new WorkEntry( item, true, true));

	}
  }
  
  /**
   * Only categories that can take items are applied. The returned set holds the ones that were
   * refused: categories with children, in a tree that allows items only on leaves.
   */
  public HashSet cutCopyCategoriesForMarked(int nStart, int nEnd, ICategoryTree ctr, ArrayList alSelectedCategoriesIds, boolean bCut) throws AustinException {
        
  	HashSet hsSpecIds = new HashSet(); // spec id that  will be added to the destionation categories
  	HashSet hsInvalidCategories = new HashSet();
  	ArrayList alSelectedCategories = new ArrayList();
  	ICategory cat;
	
	EntryPopulator entryPopulator = new EntryPopulator( m_ctx, false, false, false, false, false, true );

  	// convert from array or ids to array of category objects and extract their spec ids
  	for (int i=0; i < alSelectedCategoriesIds.size(); i++) {
  		
  		// Ids arrive as strings and are validated here before the lookup.
  		int catId = Checks.checkCategoryId((String)alSelectedCategoriesIds.get(i));
  		
  		cat = ctr.getCategory(catId);

		if (ctr.itemsOnlyOnLeaves() && (cat.hasChildren()))
		   hsInvalidCategories.add(cat);
		else {
		
  		alSelectedCategories.add(cat);
  		// Spec ids are gathered only from categories that were accepted.
  		hsSpecIds.addAll(cat.getItemSpecIds());

		}
  	}
        
    // Checks marked entries in [nStart, nEnd). The full entry is fetched with get(i) only for the
    // marked ones.
    for (int i = nStart; i < nEnd ; i++) {
    	IWorkEntry workEntry = this.shallowGet(i);
      	if (workEntry.isMarked()) {
            workEntry = this.get(i);
        	IItem item = (IItem) workEntry.getEntry();
        	// Items that cannot be recategorized are left untouched and are not reported.
        	if (item.canRecategorize()) {
        		MultiTypeList lNewSpecIds = new MultiTypeList();
        		lNewSpecIds.addAll(hsSpecIds);
        		lNewSpecIds.removeAll( item.getCategorySpecIdsList() );
        		// A cut always changes the mapping, even with no target categories. A copy changes
        		// it only when there is at least one category to add.
        		if (bCut || alSelectedCategories.size() > 0)
        		   this.shallowGet(i).markEntryDirty();
        		// A cut replaces the item's categories within this tree. A copy only adds to them.
        		if (bCut) 
        		   item.recategorizeToCategoriesWithinCtr(ctr, alSelectedCategories);
        		else 
        		   item.addToCategoryMapAndCCMCategories(alSelectedCategories);
            }
        }
    }
    return hsInvalidCategories;
  }
	
  public void cutCopyStandAloneSpecsForMarked(int nStart, int nEnd, ArrayList alSelectedSpecsIds, boolean bCut) throws AustinException {
  }

  public void cutCopySubEntrySpecsForMarked(int nStart, int nEnd, ArrayList alSelectedSpecsIds, 
                                    boolean bCut, boolean bCurrent, boolean bFuture, ArrayList alContainerIds) throws AustinException {
  }	
  
	/*
	 * over riding methods from AbstractWorkEntryList
	 */
	public IEntryProcessingFormatter newProcessingFormatter() throws AustinException {
		return new XmlItemProcessingFormatter(m_ctx, this.getCatalog());
	}

	protected IEntrySet getEntrySet(int[] aIds) throws AustinException
	{
		return m_ctx.getCatalogMgr().getItemSet( this.getCatalog(), aIds, false );
	}
	
	/**
	 * Returns null when the item set cannot be built. Callers must handle a null set.
	 */
	protected IEntrySet buildEntrySet(ArrayList alEntries) {
		IEntrySet set = null;
		try {
			set = m_ctx.getCatalogMgr().getItemSet( this.getCatalog(),  (IItem[]) alEntries.toArray(new IItem[0]) , false);
		} catch (AustinException ae) {
			// ignored; null is returned
		}
		return set;
	}

	protected IEntry getEntryFromDb(int id) throws AustinException {
		return this.getCatalog().getItemById(id);
	}

	private ICatalog getCatalog() {
		return (ICatalog)m_container;
	}
}
