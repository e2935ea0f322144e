package com.ibm.ccd.common.util.interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/** A set of named attributes, each holding a list of string values, owned by a holder object. */
public interface IAttributes
{
    void setHolder(Object holder);

    Object getHolder();

    void setValue(String sName, String sValue);

    void addToValues(String sName, int sValue);

    void addToValues(String sName, String sValue);

    void setValues(String sName, ArrayList alValues);

    ArrayList deleteAttribute(String sName);

    int deleteValue(String sName, String sValue);

    void setAll(HashMap hmAttribs);

    HashMap getAll();

    Set getAllNames();

    String getValue(String sName);

    ArrayList getValues(String sName);

    String flatten();

    String flatten(boolean skipEmpty);
}
