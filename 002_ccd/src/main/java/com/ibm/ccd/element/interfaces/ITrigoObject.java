package com.ibm.ccd.element.interfaces;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ScriptContextEnum;
import com.ibm.ccd.serialized.common.EntryNode;

import java.util.Comparator;

/**
 * A unique object of the content model (an item, a category...) that scripts can work on.
 */
public interface ITrigoObject extends IUnique
{
    ScriptContextEnum getScriptContextType();

    int getCompanyId();

    AustinContext getContext();

    EntryNode getMasterNode();

    /**
     * Orders trigo objects by id, then by name.
     */
    public static class CompareITrigoObject implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            ITrigoObject t1 = (ITrigoObject) o1;
            ITrigoObject t2 = (ITrigoObject) o2;
            if (t1.getId() != t2.getId())
            {
                return t1.getId() < t2.getId() ? -1 : 1;
            }
            String n1 = t1.getName() == null ? "" : t1.getName();
            String n2 = t2.getName() == null ? "" : t2.getName();
            return n1.compareTo(n2);
        }
    }
}
