package com.ibm.ccd.common.security;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.gendb.GenSecOacObjectAction;
import com.ibm.ccd.common.gendb.GenSecObtObjectType;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/**
 * Object types of the security model, the kinds of objects object actions are about: an action
 * "Catalog__view_items" belongs to the type "Catalog". Like ObjectActionInfo, each id starts as
 * the constant below and is replaced at class load by the id stored in tsec_obt_object_type for
 * the row whose name equals the field name (the fields are not final for that reason).
 */
public class ObjectTypeInfo {


    private static Logger logger = Logger.getLogger(ObjectTypeInfo.class.getName());

    public static int Catalog = 0;
    public static int Hierarchy = 1;
    public static int Selection = 2;
    public static int Spec = 3;
    public static int Import = 4;
    public static int SelectionMembers = 5;
    public static int Screen = 6;
    public static int DocStore = 7;
    public static int Script = 8;
    public static int Scheduler = 9;
    public static int Security = 10;
    public static int Admin = 11;
    public static int Workflow = 12;
    public static int CollaborationArea = 13;

    /** Integer id -> GenSecObtObjectType, filled at class load from the table or the fields. */
    public static Hashtable object_types = new Hashtable();

    static {
        String[][] res = null;
        try {
            res = DbUtils.query(new AustinContext(),
                "SELECT obt_id, obt_name FROM tsec_obt_object_type ORDER BY obt_id", null);
        } catch (Throwable t) {
            logger.warn("Object types cannot be read, the built-in ids are used: " + t);
        }
        if (null != res && res.length > 0) {
            for (int i = 0; i < res.length; i++) {
                int id = StringUtils.checkInt(res[i][0], -1);
                String sName = res[i][1];
                if (id == -1 || null == sName) continue;
                setObjectTypeId(sName, id);
                addType(id, sName);
            }
        } else {
            Field[] fields = ObjectTypeInfo.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers()) || !Modifier.isPublic(f.getModifiers())) {
                    continue;
                }
                try {
                    addType(f.getInt(null), f.getName());
                } catch (IllegalAccessException e) {
                    // public field: cannot happen
                }
            }
        }
    }

    private static void addType(int id, String sName) {
        GenSecObtObjectType obt = new GenSecObtObjectType();
        obt.setId(id);
        obt.setName(sName);
        object_types.put(new Integer(id), obt);
    }

    private static void setObjectTypeId(String sName, int id) {
        try {
            Field f = ObjectTypeInfo.class.getDeclaredField(sName);
            if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
                f.setInt(null, id);
            }
        } catch (Exception e) {
            // a type with no field of its name keeps only its row
        }
    }

    /**
     * The current value of the named field, -1 when there is none.
     */
    public static int getObjectTypeId(String sObjectTypeName) {
        try {
            Field f = ObjectTypeInfo.class.getDeclaredField(sObjectTypeName);
            if (f.getType() != int.class) return -1;
            return f.getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The ids (Integer) of all object types, ascending.
     */
    public static ArrayList getObjectTypeIds() {
        ArrayList al = new ArrayList(object_types.keySet());
        Collections.sort(al);
        return al;
    }

    /**
     * Null for an unknown id.
     */
    public static GenSecObtObjectType getObjectType(int obtId) {
        return (GenSecObtObjectType) object_types.get(new Integer(obtId));
    }

    /**
     * The ids (Integer) of the object actions of the type, ascending.
     */
    public static ArrayList getObjectActionsForObjectType(int obtId) {
        ArrayList al = new ArrayList();
        GenSecOacObjectAction[] oacs = ObjectActionInfo.getObjectActions();
        for (int i = 0; i < oacs.length; i++) {
            if (oacs[i].getObjectTypeId() == obtId) {
                al.add(new Integer(oacs[i].getId()));
            }
        }
        return al;
    }
}
