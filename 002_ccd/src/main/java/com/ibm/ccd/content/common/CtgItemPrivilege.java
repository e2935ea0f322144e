/*
 * Gives a fixed snapshot of the five item permissions a user has on one catalog, built only
 * through getCtgItemPrivileges, which asks the security context once per action; an instance
 * already made does not follow later access changes.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.content.interfaces.ICatalog;

/**
 * What the user may do with the items of a catalog, read from the object group of the catalog.
 * Lookup table rows may always be added and changed.
 */
public class CtgItemPrivilege
{
    public final boolean bView;
    public final boolean bAdd;
    public final boolean bModify;
    public final boolean bDelete;
    public final boolean bRecategorize;

    private CtgItemPrivilege(boolean view, boolean add, boolean modify, boolean delete, boolean recategorize)
    {
        bView = view;
        bAdd = add;
        bModify = modify;
        bDelete = delete;
        bRecategorize = recategorize;
    }

    public static CtgItemPrivilege getCtgItemPrivileges(AustinContext ctx, ICatalog ctg) throws AustinException
    {
        if (ctg.isLookupTable()) {
            // Lookup tables skip the security check: view, add, modify and delete are true, and
            // recategorize is false.
            return new CtgItemPrivilege(true, true, true, true, false);
        }
        int obgId = ctg.getObjectGroupId();
        // The arguments must keep the constructor's order (view, add, modify, delete,
        // recategorize); all five are plain booleans, so a swap would still compile.
        return new CtgItemPrivilege(
            ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__view_items, obgId),
            ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__add_items, obgId),
            ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__modify_items, obgId),
            ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__delete_items, obgId),
            ctx.getSecurityContext().hasAccess(ObjectActionInfo.Catalog__recategorize_items, obgId));
    }

    public String toString()
    {
        return "CtgItemPrivilege[view=" + bView + ", add=" + bAdd + ", modify=" + bModify + ", delete=" + bDelete
            + ", recategorize=" + bRecategorize + "]";
    }
}
