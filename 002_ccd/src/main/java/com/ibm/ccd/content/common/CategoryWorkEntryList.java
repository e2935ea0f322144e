/*
 * Works on the categories of one category tree, the container, as a list of work entries. Most
 * operations touch only the marked entries in the half-open range nStart to nEnd. Deletion saves
 * each category at once through the tree's toDB, one category per save. Adding, re-parenting and
 * spec changes only edit the categories and mark their entries dirty. Entry lookup, entry sets and
 * the XML processing log are all built from the tree.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.SaveEventTypeEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.util.Checks;
import com.ibm.ccd.common.util.MultiTypeList;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.element.common.AbstractWorkEntryList;
import com.ibm.ccd.element.common.EntryPopulator;
import com.ibm.ccd.element.common.EntryValidationErrors;
import com.ibm.ccd.element.common.ValidationError;
import com.ibm.ccd.element.common.WorkEntry;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.IEntryIdSource;
import com.ibm.ccd.element.interfaces.IEntryProcessingFormatter;
import com.ibm.ccd.element.interfaces.IEntrySet;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.element.interfaces.IWorkEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The work list of the categories of a category tree: the category counterpart of
 * ItemWorkEntryList. Cut and copy to categories move or add the marked categories under the
 * chosen parents; the spec actions set the marked categories' own (secondary) specs and the item
 * specs they give their items.
 */
public class CategoryWorkEntryList extends AbstractWorkEntryList
{
    public CategoryWorkEntryList(AustinContext ctx, IContainer container)
    {
        super(ctx, container);
    }

    public CategoryWorkEntryList(AustinContext ctx, IContainer container, IEntryIdSource idSrc) throws AustinException
    {
        super(ctx, container, idSrc);
    }

    public boolean areMarkedClonable(int nStart, int nEnd) throws AustinException
    {
        return true;
    }

    /** The reason the first marked category that cannot be deleted gives (children, items...). */
    public String areMarkedDeletable(int nStart, int nEnd) throws AustinException
    {
        // nEnd is exclusive. Marked entries still flagged new are skipped. Null means every other
        // marked entry can be deleted.
        for (int i = nStart; i < nEnd; i++) {
            IWorkEntry workEntry = this.shallowGet(i);
            if (workEntry.isMarked() && !workEntry.isMarkedNew()) {
                String reason = ((ICategory) this.get(i).getEntry()).checkCanDelete();
                if (reason != null) {
                    return reason;
                }
            }
        }
        return null;
    }

    public void deleteMarked(int nStart, int nEnd, EntryValidationErrors validationErrors, boolean bStopOnFirstError) throws AustinException
    {
        // Walks backwards so that remove(i) shifts only entries already visited.
        for (int i = nEnd - 1; i >= nStart; i--) {
            IWorkEntry workEntry = this.shallowGet(i);
            if (!workEntry.isMarked()) {
                continue;
            }
            // A new entry is only dropped from the list; delete is never called on it.
            if (workEntry.isMarkedNew()) {
                this.remove(i);
                continue;
            }
            sync(i);
            ICategory category = (ICategory) workEntry.getEntry();
            category.delete();
            // only this category is saved, so that a category whose delete failed before is not
            // tried again here and its errors are not taken for this one's
            HashMap hmToCommit = new HashMap();
            hmToCommit.put(new Integer(category.getId()), category);
            EntryValidationErrors entryErrors = new EntryValidationErrors();
            getCategoryTree().toDB(2, entryErrors, hmToCommit, true, SaveEventTypeEnum.DELETE_ENUM, true);
            // On failure the entry stays in the list and its errors are copied into the caller's
            // container.
            if (entryErrors.hasErrors()) {
                category.notifyValidated(entryErrors);
                for (Iterator it = entryErrors.iterator(); it.hasNext(); )
                    validationErrors.addValidationError((ValidationError) it.next());
            } else {
                this.remove(i);
            }
            // Checks the caller's whole container, so errors it held before the call also stop the
            // loop after the first marked entry that is deleted or fails.
            if (bStopOnFirstError && validationErrors.hasErrors()) {
                return;
            }
        }
    }

    public void addNewEntries(int cToAdd, IEntry parentEntry) throws AustinException
    {
        // A null parent gives an empty list, so the new categories go under the root.
        ArrayList alParentEntries = new ArrayList();
        if (parentEntry != null) {
            alParentEntries.add(parentEntry);
        }
        addNewEntries(cToAdd, alParentEntries);
    }

    /**
     * New categories go at the end of the list, under the first parent given (the root when
     * there is none) and also under the other parents.
     */
    public void addNewEntries(int cToAdd, ArrayList alParentEntries) throws AustinException
    {
        // Positions come from the size before the loop, so entries are appended in order; with
        // size 10 and cToAdd 2 they land at 10 and 11.
        int cSizeBefore = this.size();
        ICategoryTree ctr = getCategoryTree();
        for (int i = 0; i < cToAdd; i++) {
            ICategory parent = alParentEntries.isEmpty() ? null : (ICategory) alParentEntries.get(0);
            ICategory category = ctr.newCategory("", "", false, parent, false);
            // The first parent is passed to newCategory; each later parent adopts the category
            // through addChild.
            for (int j = 1; j < alParentEntries.size(); j++) {
                ((ICategory) alParentEntries.get(j)).addChild(category);
            }
            EntryPopulator entryPopulator = new EntryPopulator(m_ctx, false, false, false, false, true, true);
            entryPopulator.populateEntry(category, null);
            category.getMasterNode().populateNonPersisted(null);
            this.add(cSizeBefore + i, new WorkEntry(category, true, true));
        }
    }

    /**
     * Puts the marked categories under the chosen categories of their tree: a cut takes them out
     * of their present parents, a copy keeps those. A chosen category that is a marked category
     * itself or lies below it is refused and returned.
     */
    public HashSet cutCopyCategoriesForMarked(int nStart, int nEnd, ICategoryTree ctr, ArrayList alSelectedCategoriesIds, boolean bCut) throws AustinException
    {
        HashSet hsInvalidCategories = new HashSet();
        ArrayList alSelectedCategories = new ArrayList();
        for (int i = 0; i < alSelectedCategoriesIds.size(); i++) {
            // Ids that the tree does not resolve are dropped without an error.
            int catId = Checks.checkCategoryId((String) alSelectedCategoriesIds.get(i));
            ICategory cat = ctr.getCategory(catId);
            if (cat != null) {
                alSelectedCategories.add(cat);
            }
        }

        for (int i = nStart; i < nEnd; i++) {
            IWorkEntry workEntry = this.shallowGet(i);
            if (!workEntry.isMarked()) {
                continue;
            }
            ICategory category = (ICategory) this.get(i).getEntry();
            // Marked categories of another tree are left alone.
            if (category.getCategoryTreeId() != ctr.getId()) {
                continue;
            }
            ArrayList alNewParents = new ArrayList();
            for (int j = 0; j < alSelectedCategories.size(); j++) {
                ICategory newParent = (ICategory) alSelectedCategories.get(j);
                // A category cannot be placed under itself or its own descendant. If A has a child
                // B and B is chosen, B is refused for A, but it can still be valid for another
                // marked category. The returned set gathers every refusal.
                if (newParent.getId() == category.getId() || category.hasDescendant(newParent.getId())) {
                    hsInvalidCategories.add(newParent);
                } else {
                    alNewParents.add(newParent);
                }
            }
            // With no valid parent the entry is not dirtied and a cut removes no old parents.
            if (alNewParents.isEmpty()) {
                continue;
            }
            this.shallowGet(i).markEntryDirty();
            MultiTypeList newParentIds = new MultiTypeList();
            for (int j = 0; j < alNewParents.size(); j++) {
                ICategory newParent = (ICategory) alNewParents.get(j);
                newParentIds.addInt(newParent.getId());
                // A chosen category that is already a parent gets no second addChild.
                if (!category.getParentIds().containsInt(newParent.getId())) {
                    newParent.addChild(category);
                }
            }
            if (bCut) {
                // The parents are copied to an array before any removeChild call, so the loop
                // walks a fixed list.
                Object[] oldParents = category.getParents().values().toArray();
                for (int j = 0; j < oldParents.length; j++) {
                    ICategory oldParent = (ICategory) oldParents[j];
                    // Old parents that were also chosen are kept: with parents P and Q and chosen
                    // Q and R, a cut leaves Q and R.
                    if (!newParentIds.containsInt(oldParent.getId())) {
                        oldParent.removeChild(category);
                    }
                }
            }
        }
        return hsInvalidCategories;
    }

    /**
     * Gives the marked categories the chosen specs as their own (secondary) specs; a cut also
     * removes the secondary specs not chosen.
     */
    public void cutCopyStandAloneSpecsForMarked(int nStart, int nEnd, ArrayList alSelectedSpecsIds, boolean bCut) throws AustinException
    {
        // Invalid ids are dropped, so an empty or all-invalid selection with a cut removes every
        // secondary spec.
        MultiTypeList selectedIds = toSpecIds(alSelectedSpecsIds);
        for (int i = nStart; i < nEnd; i++) {
            if (!this.shallowGet(i).isMarked()) {
                continue;
            }
            ICategory category = (ICategory) this.get(i).getEntry();
            // Marked dirty even when the specs end up unchanged.
            this.shallowGet(i).markEntryDirty();
            if (bCut) {
                MultiTypeList current = category.getSecondarySpecIdsDefiningMyAttrs();
                for (int j = 0; j < current.size(); j++) {
                    int specId = current.getInt(j);
                    if (!selectedIds.containsInt(specId)) {
                        category.removeSecondarySpecDefiningMyAttrsById(specId);
                    }
                }
            }
            // Re-read after the cut's removals, so only the chosen specs the category still lacks
            // are added.
            MultiTypeList current = category.getSecondarySpecIdsDefiningMyAttrs();
            for (int j = 0; j < selectedIds.size(); j++) {
                if (!current.containsInt(selectedIds.getInt(j))) {
                    category.addSecondarySpecDefiningMyAttrById(selectedIds.getInt(j));
                }
            }
        }
    }

    /**
     * Gives the marked categories the chosen item specs for the catalogs in alContainerIds (all
     * catalogs when empty); a cut also removes the item specs not chosen. bCurrent pushes the
     * specs to the categories' children as well, bFuture to their cousins (the categories mapped
     * to them).
     */
    public void cutCopySubEntrySpecsForMarked(int nStart, int nEnd, ArrayList alSelectedSpecsIds,
                                              boolean bCut, boolean bCurrent, boolean bFuture, ArrayList alContainerIds) throws AustinException
    {
        MultiTypeList selectedIds = toSpecIds(alSelectedSpecsIds);
        ArrayList ctgList = new ArrayList();
        // Blank catalog ids are dropped before the list is passed on.
        for (int i = 0; alContainerIds != null && i < alContainerIds.size(); i++) {
            String ctgId = (String) alContainerIds.get(i);
            if (!StringUtils.isEmpty(ctgId)) {
                ctgList.add(ctgId);
            }
        }
        for (int i = nStart; i < nEnd; i++) {
            if (!this.shallowGet(i).isMarked()) {
                continue;
            }
            ICategory category = (ICategory) this.get(i).getEntry();
            this.shallowGet(i).markEntryDirty();
            if (bCut) {
                // As with the secondary specs, a cut with no valid selection removes every item
                // spec.
                MultiTypeList current = category.getItemSpecIds();
                for (int j = 0; j < current.size(); j++) {
                    int specId = current.getInt(j);
                    if (!selectedIds.containsInt(specId)) {
                        category.removeItemSpecById(specId);
                    }
                }
            }
            for (int j = 0; j < selectedIds.size(); j++) {
                int specId = selectedIds.getInt(j);
                // Called for every chosen spec, even one the category already has; unlike the
                // secondary specs, it is not checked first.
                category.addItemSpecById(specId, ctgList);
                if (bCurrent || bFuture) {
                    // The spec is loaded only when it must be pushed, once per chosen spec for
                    // each marked category.
                    ISpec spec = m_ctx.getCatalogMgr().getSpecById(specId);
                    if (bCurrent) {
                        category.onSavePushItemSpecToChildren(spec);
                    }
                    if (bFuture) {
                        category.onSavePushItemSpecToCousins(spec);
                    }
                }
            }
        }
    }

    private static MultiTypeList toSpecIds(ArrayList alSpecIds)
    {
        MultiTypeList ids = new MultiTypeList();
        for (int i = 0; alSpecIds != null && i < alSpecIds.size(); i++) {
            // String.valueOf lets the list hold non-String ids, such as Integers; ids that
            // isSpecIdValid rejects are left out.
            int specId = Checks.checkSpecId(String.valueOf(alSpecIds.get(i)));
            if (Checks.isSpecIdValid(specId)) {
                ids.addInt(specId);
            }
        }
        return ids;
    }

    public IEntryProcessingFormatter newProcessingFormatter() throws AustinException
    {
        return new XmlCategoryProcessingFormatter(getCategoryTree());
    }

    protected IEntrySet getEntrySet(int[] aIds) throws AustinException
    {
        return m_ctx.getCatalogMgr().getCategorySet(getCategoryTree(), aIds);
    }

    protected IEntrySet buildEntrySet(ArrayList alEntries)
    {
        return new CategorySet(m_ctx, getCategoryTree(), (ICategory[]) alEntries.toArray(new ICategory[0]), false);
    }

    protected IEntry getEntryFromDb(int id) throws AustinException
    {
        return getCategoryTree().getCategory(id);
    }

    private ICategoryTree getCategoryTree()
    {
        // The container must be a category tree; any other container fails this cast on first use.
        return (ICategoryTree) m_container;
    }

    /** The log of a category processing run, one Category element per category. */
    private static class XmlCategoryProcessingFormatter implements IEntryProcessingFormatter
    {
        private final ICategoryTree m_ctr;

        XmlCategoryProcessingFormatter(ICategoryTree ctr)
        {
            m_ctr = ctr;
        }

        public String getHeader()
        {
            // A null tree gives an empty name and id -1; the name is escaped so it can sit inside
            // the attribute.
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CategoryProcessing category_tree=\""
                + StringUtils.escapeForHTML(m_ctr == null ? "" : m_ctr.getName()) + "\" category_tree_id=\""
                + (m_ctr == null ? -1 : m_ctr.getId()) + "\">\n";
        }

        public String formatEntry(IEntry entry, EntryValidationErrors errors)
        {
            // A null or empty error container marks the entry processed and writes an empty
            // element.
            boolean failed = errors != null && errors.hasErrors();
            StringBuffer sb = new StringBuffer("  <Category id=\"").append(entry.getId())
                .append("\" status=\"").append(failed ? "failed" : "processed").append('"');
            if (!failed) {
                return sb.append("/>\n").toString();
            }
            // The formatted errors are escaped and become the element's text.
            return sb.append(">").append(StringUtils.escapeForHTML(EntryValidationErrors.formatErrors(errors)))
                .append("</Category>\n").toString();
        }

        public String getFooter()
        {
            return "</CategoryProcessing>\n";
        }
    }
}
