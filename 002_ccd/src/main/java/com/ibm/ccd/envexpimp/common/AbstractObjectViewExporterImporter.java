package com.ibm.ccd.envexpimp.common;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.content.common.CtgTab;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.ICtgView;
import com.ibm.ccd.element.common.AttrGroupDataGatherer;
import com.ibm.ccd.element.common.AttrGroupHolder;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Base of the exporters/importers of objects that carry container views (such as workflow step
 * views). It writes a view as its attribute collections with their access, the location hierarchy
 * of an item location view, and its tabs.
 */
public abstract class AbstractObjectViewExporterImporter extends AbstractExporterImporter
{
    /** CatalogViewEnum int value of the item location view */
    private static final int ITEM_LOCATION_VIEW = 8;

    /**
     * Writes the view inside a &lt;type&gt; element; a view without attribute collections and
     * tabs is not written.
     */
    protected void buildXML(AustinContext ctx, Writer writer, ICtgView ctgView, String type) throws IOException
    {
        if (ctgView.getHmAttrGroupHolder().size() == 0 && ctgView.getTabs().size() == 0)
            return;
        writeGroupHeader(writer, type);
        writeViewToXML(ctx, writer, ctgView);
        writeGroupFooter(writer, type);
    }

    /**
     * Writes &lt;AttributeCollection name=".." access="V|E|R"/&gt; for each attribute collection of
     * the view, &lt;LocationName&gt; for an item location view, and a &lt;TabGroup&gt; with one
     * &lt;Tab name=".."&gt; per tab listing its attribute collections by name, in tab order.
     */
    protected void writeViewToXML(AustinContext ctx, Writer writer, ICtgView ctgView) throws IOException
    {
        AttrGroupDataGatherer gatherer = new AttrGroupDataGatherer(ctx);

        // ordered by holder order, then id, so the output is stable
        TreeMap tmHolders = new TreeMap();
        for (Iterator it = ctgView.getHmAttrGroupHolder().values().iterator(); it.hasNext();)
        {
            AttrGroupHolder holder = (AttrGroupHolder) it.next();
            if (holder != null)
                tmHolders.put(Long.valueOf(((long) holder.getOrder() << 32) | (holder.getAttrGroupId() & 0xffffffffL)),
                    holder);
        }
        for (Iterator it = tmHolders.values().iterator(); it.hasNext();)
        {
            AttrGroupHolder holder = (AttrGroupHolder) it.next();
            String sName = gatherer.getNameById(holder.getAttrGroupId());
            writer.write("<AttributeCollection name=\"" + escapeXML(sName) + "\" access=\""
                + holder.getViewable() + "\"/>\n");
        }

        if (ctgView.getSubView() != null && ctgView.getSubView().getType() != null
            && ctgView.getSubView().getType().num == ITEM_LOCATION_VIEW)
        {
            ICategoryTree ctr = ctx.getCatalogMgr().getCategoryTreeById(ctgView.getSubView().getId());
            writeEntityAttribute(writer, "LocationName", ctr == null ? "" : ctr.getName());
        }

        ArrayList alTabs = ctgView.getTabs();
        if (alTabs != null && alTabs.size() > 0)
        {
            writeGroupHeader(writer, "TabGroup");
            for (int i = 0; i < alTabs.size(); i++)
            {
                CtgTab tab = (CtgTab) alTabs.get(i);
                if (tab.isDeleted())
                    continue;
                writeGroupHeader(writer, "Tab", tab.getTabName());
                int[] ids = tab.getOrderedAttrGroupIds();
                for (int j = 0; j < ids.length; j++)
                    writeEntityAttribute(writer, "AttributeCollection", gatherer.getNameById(ids[j]));
                writeGroupFooter(writer, "Tab");
            }
            writeGroupFooter(writer, "TabGroup");
        }
    }
}
