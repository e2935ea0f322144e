/*
 * Holds the attribute set shared by catalogs and category trees, and the spec derived from its
 * SPEC_ID attribute. setAttributeValue, addToAttributeValues and deleteAttribute each call
 * attributeChanged after writing. attributeChanged drops the cached spec and nodes when SPEC_ID
 * changes, and clears scripts when any ContainerAttributeEnum attribute changes. getSpec loads the
 * spec lazily at the container's version and caches its nodes. Subclasses supply getVersionId and
 * fill m_attributes.
 */
package com.ibm.ccd.content.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.enum_.gen.ContainerAttributeEnum;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.element.common.AbstractContainer;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What catalogs and category trees share: their ContainerAttributes, and the spec and display
 * attribute kept among them; their object group, company and current version.
 */
abstract class AttributedContainer extends AbstractContainer
{
    /** the container's attributes, of the subclass's kind */
    protected ContainerAttributes m_attributes;
    /** the container's spec once read, null until then */
    protected ISpec m_spec = null;
    /** the object group the container belongs to, -1 for none */
    protected int m_objectGroupId = -1;

    protected AttributedContainer(AustinContext ctx)
    {
        super(ctx);
    }

    /** The version this object stands for; 999999999 is the latest. */
    public abstract int getVersionId();

    public int getCompanyId()
    {
        return m_ctx.getCompanyId();
    }

    public int getObjectGroupId()
    {
        return m_objectGroupId;
    }

    public void setObjectGroupId(int objectGroupId)
    {
        m_objectGroupId = objectGroupId;
    }

    public int getCurrentVersion() throws AustinException
    {
        return m_ctx.getCatalogMgr().getCurrentVersion();
    }

    public HashMap getAttributes()
    {
        return m_attributes.getAll();
    }

    public String getAttributeValue(String attrName)
    {
        return m_attributes.get(attrName);
    }

    public ArrayList getAttributeValues(String attrName)
    {
        return m_attributes.getValues(attrName);
    }

    public void setAttributeValue(String attrName, String value)
    {
        m_attributes.set(attrName, value);
        // Called after the write, so caches cleared here are rebuilt from the new value on their
        // next read.
        attributeChanged(attrName);
    }

    public void addToAttributeValues(String attrName, String value)
    {
        m_attributes.add(attrName, value);
        attributeChanged(attrName);
    }

    public void deleteAttribute(String attrName)
    {
        m_attributes.delete(attrName);
        attributeChanged(attrName);
    }

    protected void attributeChanged(String attrName)
    {
        // A new spec id makes the cached spec and the nodes taken from it stale; getSpec reloads
        // both on its next call.
        if (ContainerAttributeEnum.SPEC_ID_ENUM.db.equals(attrName)) {
            m_spec = null;
            clearCachedNodes();
        }
        // This also matches SPEC_ID. Attributes unknown to ContainerAttributeEnum, such as
        // user-defined ones, leave the scripts alone.
        if (ContainerAttributeEnum.getEnumFromDbName(attrName) != null) {
            clearScripts();
        }
    }

    public boolean isLatest()
    {
        return getVersionId() == Const.MAX_VERSION;
    }

    public ISpec getSpec()
    {
        if (m_spec == null) {
            // With no SPEC_ID, or one that checkInt turns negative, getSpec returns null without
            // caching, so every call tries again.
            int specId = StringUtils.checkInt(m_attributes.get(ContainerAttributeEnum.SPEC_ID_ENUM.db), -1);
            if (specId < 0) {
                return null;
            }
            // The latest container reads the latest spec; an older one reads the spec as it was at
            // the same version.
            m_spec = isLatest() ? m_ctx.getCatalogMgr().getSpecById(specId)
                                : m_ctx.getCatalogMgr().getSpecByIdVersion(specId, getVersionId());
            if (m_spec != null) {
                // A spec that is not found is not cached, so the lookup is repeated on the next
                // call.
                cacheNodes(m_spec);
            }
        }
        return m_spec;
    }

    public void setSpec(ISpec spec)
    {
        // The given spec is cached directly and SPEC_ID is written to match it; this path does not
        // go through attributeChanged.
        m_spec = spec;
        clearCachedNodes();
        if (spec == null) {
            m_attributes.delete(ContainerAttributeEnum.SPEC_ID_ENUM.db);
        } else {
            m_attributes.set(ContainerAttributeEnum.SPEC_ID_ENUM.db, "" + spec.getId());
        }
    }

    public INode getDisplayAttributeForViewing()
    {
        return getDisplayAttribute();
    }

    public void setDisplayAttribute(INode node)
    {
        if (node == null) {
            m_attributes.delete(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db);
        } else {
            m_attributes.set(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db, "" + node.getId());
        }
    }

    public void setDisplayAttributeId(String displayAttributeId)
    {
        // Null or blank deletes the attribute; other values are stored trimmed, so " 12 " becomes
        // "12".
        if (displayAttributeId == null || displayAttributeId.trim().length() == 0) {
            m_attributes.delete(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db);
        } else {
            m_attributes.set(ContainerAttributeEnum.DISPLAY_ATTRIBUTE_ENUM.db, displayAttributeId.trim());
        }
    }
}
