package com.ibm.ccd.element.common;

import com.ibm.ccd.serialized.common.EntryNodeManager;

/**
 * Immutable holder of an inherited value and the category and category tree it came from.
 */
public class InheritanceValue {
    public static final String copyright =
        "Licensed Material - Property of Sample Vendor , 5724-I68. " +
        "(C) Copyright Sample Vendor 2000, 2004 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with Sample Vendor.";
    private final Object value;
    private final int categoryId;
    private final int containerId;
    
    /**
     * value: stored as a raw value. getValue() returns it processed,
     * getValue(false) returns it unprocessed.
     * 
     * @param value the raw value, must not be null
     * @param categoryId the category id
     * @param categoryTreeId the category tree id
     */
    public InheritanceValue(Object value, int categoryId, int categoryTreeId) {
        // Null is rejected here, so value is never null.
        if (value == null) {
            throw new IllegalArgumentException("Got null value for value");
        }
        
        this.value = value;
        this.categoryId = categoryId;
        // The category tree id is exposed as the container id.
        this.containerId = categoryTreeId;
    }
    
    public int getCategoryId() {
        return categoryId;
    }
    
    public int getContainerId() {
        return containerId;
    }
    
    public Object getValue() {
        return getValue(true);
    }
    
    public Object getValue(boolean processRawValue){
        // Processing runs on every call and the result is not cached.
        return processRawValue ? EntryNodeManager.processRawValue(value) : value;
    }
    
    public String toString() {
        // Uses the processed value.
        return getValue().toString(); 
    }
}
