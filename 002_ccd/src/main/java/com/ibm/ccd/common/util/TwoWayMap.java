package com.ibm.ccd.common.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class is a wrapper that extends a
 * <code>Map</code> as it's implementation (...eg
 * <code>HashMap</code>) that also maps the reverse mapping.
 * 
 */
public class TwoWayMap extends HashMap {
    // ----------------------------------------------------------------
    // CVS Header
    public static final String copyright = "Licensed Material - Property of Samplesoft , 5724-I68. (C) Copyright Samplesoft 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft.";

    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/TwoWayMap.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    // ----------------------------------------------------------------

    private Map reverseMap;

    /**
     * The reverse map is a cache rebuilt on demand. Every mutation clears this flag, and the next
     * reverse lookup rebuilds it from scratch.
     */
    private boolean isReverseMapValid = true;

    /**
     * Constructs an empty <tt>TwoWayMap</tt> with default load factor and
     * default initial capacity (16).
     */
    public TwoWayMap() {
        super();
        // Field initializers run after super() returns, so the "true" initializer would otherwise
        // win. Starting invalid also guarantees reverseMap is built before first use.
        isReverseMapValid = false;
    }

    /**
     * Constructs a new <tt>TwoWayMap</tt> with the same mappings as the
     * specified <tt>Map</tt>.
     * 
     * @param t
     *            the map whose mappings are to be placed in this map.
     */
    public TwoWayMap(Map t) {
        super(t);
        // Needed for the same reason as the no-argument constructor: the initializer has already
        // set the flag to true after super(t) returned.
        isReverseMapValid = false;
    }

    /**
     * Retrieves all the keys to a mapped item
     * 
     * @param key
     *            the mapped item.
     * @return <code>Object[]</code> of keys mapped to the item
     */
    public Object[] reverseGet(Object key) {
        if (!isReverseMapValid)
            recomputeReverseMap();
        // Returns null for a value that no key maps to. The array returned is the cached one
        // itself.
        return (Object[]) reverseMap.get(key);
    }

    /**
     * Returns a reverse <code>Set</code> view of the keys contained in this
     * map.
     * 
     * @return a reverse <code>Set</code> view of the keys contained in this
     *         map.
     * @see java.util.Map
     * @see Map#keySet()
     */
    public Set reverseKeySet() {
        if (!isReverseMapValid)
            recomputeReverseMap();
        // This is a view of the cache, so it goes stale after later puts or removes until the next
        // rebuild.
        return reverseMap.keySet();
    }

    /**
     * Proxy method to HashMap
     * 
     * @see java.util.HashMap#clear()
     */
    public void clear() {
        super.clear();
        // Both maps end up empty, so the flag can stay as it is. reverseMap is null only before
        // the first rebuild, and the flag is false then.
        if (reverseMap != null)
            reverseMap.clear();
    }

    /**
     * Proxy method to HashMap
     * 
     * @see java.util.HashMap#put(Object key, Object value)
     */
    public Object put(Object key, Object value) {
        isReverseMapValid = false;
        return super.put(key, value);
    }

    public void putAll(Map t) {
        isReverseMapValid = false;
        super.putAll(t);
    }

    public Object remove(Object key) {
        isReverseMapValid = false;
        return super.remove(key);
    }

    private void recomputeReverseMap() {
        reverseMap = new HashMap();
        // Keys are grouped by their value, in keySet iteration order, so their order within a
        // group is not fixed. A null value becomes a reverse key. A value shared by k keys costs
        // O(k²) element copies.
        for (Iterator it = keySet().iterator(); it.hasNext();) {
            Object key = it.next();
            Object value = get(key);
            Object[] hs = (Object[]) reverseMap.get(value);
            if (null == hs) {
                hs = new Object[1];
                hs[0] = key;
                reverseMap.put(value, hs);
            } else {
                // Example: value "a" with keys "1" and then "4" turns {"1"} into a length-2 array,
                // with "4" at index 1.
                int newLength = hs.length + 1;
                hs = growArray(hs, newLength);
                hs[newLength - 1] = key;
                reverseMap.put(value, hs);
            }
        }
        isReverseMapValid = true;
    }

    private static Object[] growArray(Object[] array, int size) {
        Object[] newArray = new Object[size];
        System.arraycopy(array, 0, newArray, 0, array.length);
        return newArray;
    }

    public static class UnitTest01 {
        public static void main(String[] argv) {
            TwoWayMap hm = new TwoWayMap();
            hm.put("1", "a");
            hm.put("2", "b");
            hm.put("3", "c");
            hm.put("4", "a");
            System.out.println("hm is [" + hm + "]");
            Iterator it = hm.reverseKeySet().iterator();
            System.out.print("hmRev is [");
            while (it.hasNext()) {
                Object key = it.next();
                System.out.print(key + "=>");
                Object[] values = hm.reverseGet(key);
                System.out.print("{");
                for (int i = 0; i < values.length; i++) {
                    System.out.print((i == 0 ? "" : ",") + values[i]);
                }
                System.out.print("}");
                System.out.print(",");
            }
            System.err.println("]");
        }
    }

}
