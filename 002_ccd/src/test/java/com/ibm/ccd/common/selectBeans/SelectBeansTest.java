/*
 * Renders two select-bean drop-downs with a logged-in context and checks their HTML by substring.
 * The first builds a catalog whose spec has the attributes sku and title, and it expects title
 * among the inheritance options. The second expects the export-type drop-down of a new bean to
 * mark CONTENT_ALL as selected. The renderer writes no space before "selected", and the check
 * depends on that.
 */
package com.ibm.ccd.common.selectBeans;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ibm.ccd.common.austinBeans.CatalogCatalogExportTypeBean;
import com.ibm.ccd.common.austinBeans.SpecAttributeBean;
import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.content.interfaces.ICatalog;

/** The drop-downs of the select beans as their pages render them. */
public class SelectBeansTest
{
    @Test
    public void inheritanceDropDownOfACatalogListsItsSpecsAttributes() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String name = ContentFixture.unique("Inh");
        ICatalog ctg = ctx.getCatalogMgr().newCatalog();
        ctg.setSpec(ContentFixture.spec(ctx, name, "PRIMARY_SPEC", new String[][] {{"sku", "STRING", "1"}, {"title", "STRING", "0"}}));
        String html = new SelectAttributeForInheritance(ctx, new SpecAttributeBean(ctx, null), ctg, null, true).getCurrent(null).toString();
        assertTrue(html, html.contains(">title</option>"));
    }

    @Test
    public void exportTypeDropDownPreselectsTheCurrentType() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        String html = new SelectCatalogCatalogExportType(ctx, new CatalogCatalogExportTypeBean()).getCurrent(null).toString();
        assertTrue(html, html.contains("<option value=\"CONTENT_ALL\"selected>"));
    }
}
