/*
 * Pairs a category id with a container id. Equality and hashing use catId alone, so two instances
 * with the same catId count as equal whatever their ctrId.
 */
package com.ibm.ccd.element.common;

public class CatIdCtrId {
    public final int catId;
    public final int ctrId;

    public CatIdCtrId(int catId, int ctrId) {
        this.catId = catId;
        this.ctrId = ctrId;
    }

    public int hashCode() {
        return catId;
    }

    public boolean equals(Object obj) {
        if (obj instanceof CatIdCtrId) {
            CatIdCtrId that = (CatIdCtrId) obj;
            return that.catId == this.catId;
        }
        return false;
    }
}
