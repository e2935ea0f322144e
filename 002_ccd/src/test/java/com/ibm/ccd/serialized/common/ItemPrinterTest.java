/*
 * Checks that ItemPrinter.main prints a stored item's entry tree to standard output, starting with
 * its id. It also checks that a model-free content tree comes back unchanged after serialize and
 * deserialize.
 */
package com.ibm.ccd.serialized.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.content.interfaces.ICatalog;

/** ItemPrinter -itemId: the stored entry tree of an item, read as the system user trigo_root. */
public class ItemPrinterTest
{
    @Test
    public void printsTheStoredTreeOfAnItem()
    {
        AustinContext ctx = ContentFixture.login();
        ICatalog ctg = ContentFixture.catalogWithTwoItems(ctx, ContentFixture.unique("Prt"));
        int id = ctg.getItemIdByPrimaryKey("K1");
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read. The console is put
        // back in finally even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            ItemPrinter.main(new String[] {"-itemId=" + id});
        } finally {
            System.setOut(out);
        }
        String s = buf.toString();
        assertTrue(s, s.startsWith("ITEM [" + id + "]"));
        // These are the title, key and price values of the fixture item K1.
        assertTrue(s, s.contains("= Saw 1") && s.contains("= K1") && s.contains("= 11.5"));
    }

    @Test
    public void aContentTreeReadsBackAsItWasSerialized()
    {
        // After the round trip only the child count, the child's id 7 and its value are compared.
        ModelFreeContentNode root = new ModelFreeContentNode(0, 4);
        ModelFreeContentNode child = new ModelFreeContentNode(7, 0);
        child.setValue("Saw");
        root.addChild(child);
        ModelFreeContentNode back = ModelFreeContentNodeSerializer.deserialize(ModelFreeContentNodeSerializer.serialize(root));
        assertEquals(1, back.getChildrenCount());
        assertEquals(7, back.getChildByPos(0).getId());
        assertEquals("Saw", ((ModelFreeContentNode) back.getChildByPos(0)).getValue());
    }
}
