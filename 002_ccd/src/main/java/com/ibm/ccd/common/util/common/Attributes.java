package com.ibm.ccd.common.util.common;

import com.ibm.ccd.common.util.Separator;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.common.util.interfaces.IAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Bean to hold name and multi-values attributes
*/
public class Attributes implements IAttributes {

    public static final String copyright =
        "Licensed Material - Property of Example Vendor , 5724-I68. "
        + "(C) Copyright Example Vendor Ltd. 2000, 2004 - "
        + "All Rights Reserved. US Government Users Restricted Rights - "
        + "Use, duplication or disclosure restricted by GSA ADP Schedule "
        + "Contract with Example Vendor Ltd.";

    private static final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/util/common/Attributes.java#6 $";

    private static final String cvsTagName = "$Name$";

    /**
     * Single-character delimiters escaped inside names and values by encodeTxt; the separators
     * actually written are the doubled forms below.
     */
    private final static char cDELIM = '|';

    private final static char cINNER_DELIM = ':';

    /**
     * A flattened string has the form name::v1::v2||name2::v3, and a name with an empty list is
     * written alone.
     */
    private final static String sDELIM = "||";

    private final static String sINNER_DELIM = "::";

    /** object holding these attributes */
    Object m_holder = null;

    /** name to holding values */
    HashMap m_hmAttribs = new HashMap();

    /** empty constuctor */
    public Attributes() {
        this(null);
    }

    /** constuctor including the holder object (who holds these attributes) */
    public Attributes(Object holder) {
        setHolder(holder);
    }

    /**
      * set the object holding these attributes
        */
    public void setHolder(Object holder) {
        m_holder = holder;
    }

    /**
      * return the object holding these attributes
        */
    public Object getHolder() {
        return m_holder;
    }

    /**
      * set a single value on an attribute
        * attribute is added if not set before.
        * values previously set are removed and replaced
        * nothing is done if either name or value is null
      */
    public void setValue(
        String sName,
        String sValue) {

        if (null != sName) {
            if (null != sValue) {
                ArrayList al = new ArrayList();
                al.add(sValue);
                m_hmAttribs.put(sName, al);
            }
        }
    }

    public void addToValues(String sName, int sValue) {
        addToValues(sName, "" + sValue);
    }

    /**
    * add value to list of values for this name
    * if same value exists, it is not added
    */
    public void addToValues(String sName, String sValue) {
        if (null != sName) {
            if (null != sValue) {
                // A missing attribute is created with this one value; an existing list is appended
                // to in place, so duplicates are never added.
                ArrayList al = (ArrayList) m_hmAttribs.get(sName);
                if (al == null) {
                    setValue(sName, sValue);
                } else if (!al.contains(sValue)) {
                    al.add(sValue);
                    // Re-stores the same list; with no null entries setValues puts it back
                    // unchanged.
                    setValues(sName, al);
                }
            }
        }
    }

    /**
        * set attribute values
        * replaced previously set values
        * all values desire to be stored need to be set
        * null entries in the list are dropped
        * nothing is done if either name or list is null
      */
    public void setValues(
        String sName,
        ArrayList alValues) {

        if (null != sName) {
            if (null != alValues) {
                // Only when nulls are present is a filtered copy stored; otherwise the caller's
                // list itself is kept, so later changes to it show here.
                if (alValues.contains(null)) {
                    ArrayList alNew = new ArrayList(alValues.size());
                    for (int i = 0;
                        i < alValues.size();
                        i++) {
                        String sValue =
                            (String) alValues.get(i);
                        if (null != sValue) {
                            alNew.add(sValue);
                        }
                    }
                    m_hmAttribs.put(sName, alNew);
                }
                else
                    m_hmAttribs.put(sName, alValues);
            }
        }
    }

    /**
    * delete attribute and its values
    *
    * @param sName attribute name
    * @return Array List deleted, or null if attribute was not
    * found
    */
    public ArrayList deleteAttribute(String sName) {
        if (sName == null) {
            return null;
        }
        // Removes the name as well, so getValue then returns null rather than "".
        return (ArrayList) m_hmAttribs.remove(sName);
    }

    /**
    * delete a single value
    *
    * @param sName attribute name
    * @param sValue attribute value
    * @return position value deleted, or -1 if not deleted
    */
    public int deleteValue(String sName, String sValue) {
        if (sName == null) {
            return -1;
        }

        ArrayList al = (ArrayList) m_hmAttribs.get(sName);
        if (al == null || al.size() == 0) {
            return -1;
        }

        // indexOf also matches a null value; only the first equal entry is removed.
        int index = al.indexOf(sValue);
        if (index != -1) {
            al.remove(index);
        }

        return index;
    }

    /**
      * set the hashmap to be col for all name values pairs
      */
    public void setAll(HashMap hmAttribs) {
        // The given map replaces the current one by reference and is not checked for String keys
        // or ArrayList values.
        m_hmAttribs = hmAttribs;
    }

    /**
            * returns the hashmap held within this object
            * containing Strings as name and corresponding
            * ArrayLists of string values
            */
    public HashMap getAll() {
        return m_hmAttribs;
    }

    /**
        * return set of all name of attributes
        */
    public Set getAllNames() {
        // A view of the live map's keys, so removing a name here removes the attribute.
        return m_hmAttribs.keySet();
    }

    /**
      * returns some named attribute values
      * if multiple, return first of them
      * return null if no such attribute, empty string if no values
      */
    public String getValue(String sName) {
        ArrayList al = getValues(sName);
        if (null == al)
            return null;
        // An attribute present with an empty list, e.g. after setValues(name, new ArrayList()),
        // yields "" to tell it apart from a missing one.
        if (al.size() <= 0)
            return "";
        return (String) al.get(0);

    }

    /**
      * returns some named attribute values
      * or null if no such attribute
      */
    public ArrayList getValues(String sName) {
        if (null == sName)
            return null;
        return (ArrayList) m_hmAttribs.get(sName);
    }

    /**
      * return all names and values in the form of:
      * "name" -> {"val1", "val2", "val3"}
      */
    public String toString() {
        // 5000 is only the initial capacity; the buffer grows as needed.
        StringBuffer sb = new StringBuffer(5000);
        sb.append("<== attributes");
        if (m_holder != null)
            sb.append(
                " for '" + m_holder.toString() + "'");
        sb.append("\n");
        Iterator itName = m_hmAttribs.keySet().iterator();
        while (itName.hasNext()) {
            String sName = (String) itName.next();
            sb.append("\"" + sName + "\" -> {");
            ArrayList al = (ArrayList) m_hmAttribs.get(sName);
            if (null == al) {
                sb.append("null");
            } else {
                int iSize = al.size();
                if (iSize == 0)
                    sb.append("empty");
                else
                    for (int i = 0; i < iSize; i++) {
                        String sValue = (String) al.get(i);
                        if (0 != i) {
                            sb.append(", ");
                        }
                        if (null == sValue)
                            sb.append("null");
                        else
                            sb.append("\"" + sValue + "\"");
                    }
            }
            sb.append("}\n");
        }
        sb.append("==>\n");
        return sb.toString();
    }

    /**
      * return a string representation of the attributes
      * that can be parsed and re-build into an IAttributes object
      * using the unflatten function
      * attributes without values are stored
        */
    public String flatten() {
        return flatten(false);
    }

    /**
      * return a string representation of the attributes
      * that can be parsed and re-build into an IAttributes object
      * using the unflatten function
      * attributes without values are skipped if skipEmpty is true
        */
    public String flatten(boolean skipEmpty) {
        StringBuffer sb = new StringBuffer(1000);
        boolean bFirst = true;
        // HashMap order is unspecified, so the order of attributes in the output may differ
        // between runs.
        Iterator itName = m_hmAttribs.keySet().iterator();
        while (itName.hasNext()) {
            String sName = (String) itName.next();
            ArrayList al = (ArrayList) m_hmAttribs.get(sName);
            // A null list is skipped even when skipEmpty is false.
            if (null != al) {
                if (!skipEmpty || (0 < al.size())) {
                    if (!bFirst)
                        sb.append(sDELIM);
                    sb.append(encodeTxt(sName));
                    bFirst = false;
                    int iSize = al.size();
                    for (int i = 0; i < iSize; i++) {
                        String sValue = (String) al.get(i);
                        // Every value, including the first, is preceded by the inner separator.
                        sb.append(sINNER_DELIM);
                        // A null value is written as an empty string, so it comes back as "" after
                        // unflatten.
                        sb.append(encodeTxt(sValue));
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
      * take a flat string and unflatten it into an
      * IAttributes object
        */
    public static IAttributes unflatten(String sFlat) {
        IAttributes at = new Attributes();
        if (null != sFlat) {
            ArrayList alVars = Separator.split(sFlat, sDELIM);
            for (int i = 0; i < (alVars.size()); i++) {
                String sVar = (String) alVars.get(i);
                ArrayList alNameValues =
                    Separator.split(
                        sVar,
                        sINNER_DELIM);
                String sName =
                    decodeTxt(
                        (String) alNameValues.get(0));
                // The first part is the name and the rest are values; a part holding only a name
                // gives an empty value list.
                int iSize = alNameValues.size();
                ArrayList alValues = new ArrayList(iSize);
                for (int j = 1; j < iSize; j++) {
                    alValues.add(
                        decodeTxt(
                            (String) alNameValues.get(
                                j)));
                }
                // Decoded values are never null, so setValues stores this list as is.
                at.setValues(sName, alValues);
            }
        }
        return at;
    }

    /**
      * encode the string
        */
    private static String encodeTxt(String sTxt) {
        String sRes;
        // Null is treated as empty, so both encode to "".
        if (null == sTxt)
            sTxt = "";
        if (0 == sTxt.length())
            return sTxt;
        else {
            // Backslashes are escaped first so the backslashes added for delimiters below are not
            // doubled; e.g. a\b becomes a\\b and a|b becomes a\|b.
            sRes =
                StringUtils.replaceString(
                    sTxt,
                    "\\",
                    "\\\\");
            sRes =
                StringUtils.replaceString(
                    sRes,
                    "" + cDELIM,
                    "\\" + cDELIM);
            sRes =
                StringUtils.replaceString(
                    sRes,
                    "" + cINNER_DELIM,
                    "\\" + cINNER_DELIM);
        }
        return sRes;
    }

    /**
      * decode the string
        */
    private static String decodeTxt(String sTxt) {
        String sRes;
        if (null == sTxt)
            sTxt = "";
        if (0 == sTxt.length())
            return sTxt;
        else {
            // Undoes encodeTxt in reverse order, with backslashes last; e.g. a\\\: decodes to a\:.
            sRes =
                StringUtils.replaceString(
                    sTxt,
                    "\\" + cINNER_DELIM,
                    "" + cINNER_DELIM);
            sRes =
                StringUtils.replaceString(
                    sRes,
                    "\\" + cDELIM,
                    "" + cDELIM);
            sRes =
                StringUtils.replaceString(
                    sRes,
                    "\\\\",
                    "\\");
        }
        return sRes;
    }

    /**
      * static main to test various method above
        */
    public static void main(String[] argv) {
        IAttributes at = new Attributes();

        at.setHolder("my object");
        // The value is replaced, then addToValues appends a second, escaped one.
        at.setValue("name", "jordan");

        at.addToValues("name", "hacker" + cDELIM);

        ArrayList alTitles = new ArrayList();
        alTitles.add("me:" + cDELIM + "::||");
        alTitles.add("myself");
        alTitles.add("and robin");
        alTitles.add(null);
        // The trailing null is dropped, leaving three titles.
        at.setValues("titles", alTitles);

        // Both "address" calls are no-ops because the value or list is null.
        at.setValues("address", null);

        at.setValue("address2", null);

        ArrayList alRoomates = new ArrayList();
        alRoomates.add(null);
        alRoomates.add(null);
        alRoomates.add(null);
        // All entries are null, so "roomates" is stored as an empty list.
        at.setValues("roomates", alRoomates);

        ArrayList alCars = new ArrayList();
        at.setValues("cars", alCars);

        // The name holds delimiters to test escaping of names as well as values.
        at.setValue("bik::||e", "");

        System.out.println(at.toString());

        String sFlat = at.flatten();
        System.out.println(sFlat);
        IAttributes afx = unflatten(sFlat);
        System.out.println(afx.toString());
    }

}
