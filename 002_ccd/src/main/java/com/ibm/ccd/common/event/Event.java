/*
 * Holds an event record in memory: its ids, message, user, company and timestamp, plus a map of
 * named parameters, each with a type, a value and a viewable flag. Parameters are added with
 * addParam and read with getters that return "" or false for unknown names. copy builds a new
 * Event with the same header fields and new parameter entries. The nested UnitTest01 exercises
 * copy and the lookups.
 */
package com.ibm.ccd.common.event;

import java.util.Date;
import java.util.HashMap;

public class Event {

    public static final String copyright =
        "Licensed Material - Property of Acme Software " +
        ", 5724-I68. " +
        "(C) Copyright Acme Software 2000, 2004 " +
        "- All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA " +
        "ADP Schedule Contract with Acme Software.";


    private static final String cvsHeader =
        "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/common/event/Event.java#6 $";

    private static final String cvsTagName = "$Name:  $";

    /**
     * Stored from the constructor's first argument, separately from id.
     */
    public int _db_id;

    public int id;
    public String message;
    public int userId;
    public int cmpId;
    public Date timeStamp;

    /**
     * Maps parameter name to EventParams; as a HashMap it has no fixed iteration order, so the
     * order of getParamNames and getNameValueString is unspecified.
     */
    public HashMap vars;

    /**
     * Non-static inner class, so each instance is tied to an enclosing Event.
     */
    public class EventParams {
        public String type;
        public String value;
        public boolean view;

        public EventParams(String t, String v, String viewable) {
            type = t;
            value = v;
            // Only the exact string "true" sets view, so "TRUE" gives false, and a null argument
            // throws NullPointerException.
            if (viewable.equals("true")) {
                view = true;
            } else {
                view =  false;
            }
        }
    };

    public Event(int dbid, int id, String message, int userId, int cmpId,
                 Date timeStamp) {
        _db_id = dbid;
        this.id = id;
        this.message = message;
        this.userId = userId;
        this.cmpId = cmpId;
        this.timeStamp = timeStamp;
        this.vars = new HashMap();
    }

    /**
     * Header fields are passed by reference, so the copy shares the same timeStamp Date object,
     * but each parameter gets a new EventParams through addParam. Changing a parameter on the copy
     * therefore leaves the original's parameters unchanged.
     */
    public Event copy() {
        Event x = new Event(_db_id, id, message, userId, cmpId,
                            timeStamp);
        Object[] keys = vars.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            // Concatenating with "" turns the key into a String for the lookup.
            EventParams ep = (EventParams) vars.get("" +
                keys[i]);
            x.addParam("" + keys[i], ep.type, ep.value, ep.view ? "true" : "false");
        }
        return x;
    }


    public String[] getParamNames() {
        Object[] names = vars.keySet().toArray();
        String[] s = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // The cast assumes every key is a String; a non-String key put directly into the
            // public vars map would throw ClassCastException.
            s[i] = (String)names[i];
        }
        return s;
    }

    /**
     * Joins each name and value with "|", so {a→1, b→2} gives "a|1|b|2" in map order, and an empty
     * map gives "".
     */
    public String getNameValueString() {
        Object[]  names = vars.keySet().toArray();
        String v = "";
        for (int i = 0; i < names.length; i++) {
            // Adds a separator before every pair except the first.
            v += "" + (i > 0 ? "|" : "");
            v +=  (String)names[i] + "|" + ((EventParams) vars.get(names[i])).value;
        }
        return v;
    }

    public boolean containsName(String n) {
        return vars.containsKey(n);
    }

    public void addParam(String n, String t, String v, String viewable) {
        // An existing parameter with the same name is replaced.
        vars.put(n, new EventParams(t, v, viewable));
    }

    public String getParamValue(String n) {
        Object o = vars.get(n);
        if (o == null) {
            return "";
        }
        return ((EventParams) o).value;
    }

    public String getParamType(String n) {
        Object o = vars.get(n);
        if (o == null) {
            return "";
        }
        return ((EventParams) o).type;
    }

    public boolean isParamViewable(String n) {
        Object o = vars.get(n);
        if (o == null) {
            return false;
        }
        return ((EventParams) o).view;
    }

    /**
     * Fills 20 parameters, prints a copy made by copy(), then exits with status 1.
     */
    public static class UnitTest01 {
        public static void main(String[] args) {
            final int TOTAL = 10;
            System.out.println("Starting");
            Event x = new Event(1, 1,
                    "This is just a friendly (userfriendly.org) test",
                    2220011, 2220001, new Date());
            for (int i = 0; i < TOTAL; i++) {
                x.addParam("foo" + i, "int", "" + i, "true");
            }
            for (int i = 0; i < TOTAL; i++) {
                x.addParam("bar" + i, "string", "number" + i, "true");
            }

            Event y = x.copy();
            // Dropping the original leaves only the copy reachable, so everything printed comes
            // from y.
            x = null;

            System.out.println(y.message + " " +
                               y.timeStamp + " " +
                               y.userId + " " +
                               y.cmpId);
            String[] n = y.getParamNames();
            for (int i = 0; i < n.length; i++) {
                System.out.println(n[i] +
                                   " " + y.getParamType(n[i]) +
                                   " " + y.getParamValue(n[i]));
            }
            System.exit(1);
        }
    }
}
