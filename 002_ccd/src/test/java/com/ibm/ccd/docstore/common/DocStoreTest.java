/*
 * Checks the document store reached through a login context. Content written through one manager
 * is read, listed and deleted through a second login's manager. The reported content size is the
 * encoded length in bytes. A path below /public_html becomes a real file under Const.TOP. The last
 * test runs the FetchDocStore scheduler job three times on a feed whose source is a doc-store
 * file: first it copies, then nothing is left to copy, then the source is missing. Each test works
 * under a name from ContentFixture.unique, so listings hold only its own documents.
 */
package com.ibm.ccd.docstore.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.connectivity.common.Aggregation;
import com.ibm.ccd.connectivity.common.FetchJobsTest;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.docstore.interfaces.IDocStoreMgr;

/** Documents put, read, listed and deleted through the context's document store, in the database and in a mount. */
public class DocStoreTest
{
    @Test
    public void documentRoundTrip()
    {
        AustinContext ctx = ContentFixture.login();
        IDocStoreMgr ds = ctx.getDocStoreMgr();
        String dir = "/" + ContentFixture.unique("ds");
        ds.create(dir + "/a/note.txt").setContent("hello \u00e9");
        ds.create(dir + "/b.txt").setContent("b");

        // A second login reads back, so the checks run through a different manager from the one
        // that wrote.
        IDocStoreMgr other = ContentFixture.login().getDocStoreMgr();
        IDoc doc = other.get(dir + "/a/note.txt");
        assertEquals("hello \u00e9", doc.getContent());
        // getFilesInDir lists only files directly in the directory, so a/note.txt is absent.
        // getDirsInDir returns subdirectory paths ending in a slash.
        assertArrayEquals(new String[] {dir + "/b.txt"}, other.getFilesInDir(dir));
        assertArrayEquals(new String[] {dir + "/a/"}, other.getDirsInDir(dir));
        other.delete(dir + "/a/note.txt");
        // After a delete, get returns null instead of throwing.
        assertNull(other.get(dir + "/a/note.txt"));
        assertEquals(0, other.getFilesInDir(dir + "/a").length);
    }

    @Test
    public void contentSizeIsTheLengthOfTheContent()
    {
        IDocStoreMgr ds = ContentFixture.login().getDocStoreMgr();
        String path = "/" + ContentFixture.unique("ds") + "/size.txt";
        ds.create(path).setContent("hello \u00e9");
        // "hello é" has 7 characters, but é takes two bytes in UTF-8, so the size is 8. The size
        // counts bytes, not characters.
        assertEquals(8, ds.get(path).getContentSize()); // UTF-8
        ds.delete(path);
    }

    @Test
    public void documentBelowAMountIsAFile()
    {
        IDocStoreMgr ds = ContentFixture.login().getDocStoreMgr();
        String dir = ContentFixture.unique("ds");
        // The on-disk place expected for the /public_html document, checked directly through
        // java.io.File.
        File file = new File(Const.TOP + "/public_html/" + dir + "/f.txt");
        ds.create("/public_html/" + dir + "/f.txt").setContent("on disk");
        assertTrue(file.isFile());
        assertEquals("on disk", ds.get("/public_html/" + dir + "/f.txt").getContent());
        assertArrayEquals(new String[] {"/public_html/" + dir + "/f.txt"}, ds.getFilesInDir("/public_html/" + dir));
        ds.delete("/public_html/" + dir + "/f.txt");
        assertFalse(file.exists());
        // Removes the directory left on disk once its only file is gone.
        file.getParentFile().delete();
    }

    @Test
    public void docStoreFeedCopiesItsSourceOnlyWhenNotCopiedYet() throws Exception
    {
        // FetchDocStore as the scheduler runs it, on a feed whose data source is a doc-store file
        AustinContext ctx = ContentFixture.login();
        String u = ContentFixture.unique("Dsf");
        ctx.getDocStoreMgr().create("/feed_files/" + u + ".csv").setContent("K0,Saw\n");
        // The feed attributes are keyed by the db value of the data-source enum.
        HashMap attrs = new HashMap();
        attrs.put(DataSourceEnum.DOC_STORE_PATH_ENUM.db, "/feed_files/" + u + ".csv");
        int feedId = FetchJobsTest.feed(ctx, u, "DOC_STORE", attrs);
        HashMap params = new HashMap();
        params.put("feed_id", "" + feedId);

        FetchDocStore job = new FetchDocStore();
        // On the first run no copy exists yet. The job copies the source, and the latest file for
        // the feed keeps the source's name.
        assertTrue(job.execute(ctx, params));
        assertEquals("Copy completed.", job.getReturnValue());
        String copy = Aggregation.getLatestFileForFeed(ctx, feedId);
        assertTrue(copy, copy.endsWith(u + ".csv"));
        assertEquals("K0,Saw\n", ctx.getDocStoreMgr().get(copy).getContent());

        job = new FetchDocStore();
        // A second run finds the copy already in place and reports that no copying is needed.
        assertTrue(job.execute(ctx, params));
        assertEquals("NO_DISPLAY_REQUIRED No copying required.", job.getReturnValue());

        ctx.getDocStoreMgr().delete("/feed_files/" + u + ".csv");
        job = new FetchDocStore();
        // With the source deleted, execute still returns true. The missing source is reported in
        // the return value, not by failure.
        assertTrue(job.execute(ctx, params));
        assertEquals("NO_DISPLAY_REQUIRED Source File does not exist", job.getReturnValue());
    }
}
