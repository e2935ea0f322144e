package com.ibm.ccd.connectivity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.db.DbUtils;
import com.ibm.ccd.common.enum_.gen.DataSourceEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.script.ScriptOperationsDistribution;
import com.ibm.ccd.common.util.common.Attributes;
import com.ibm.ccd.content.common.ContentFixture;
import com.ibm.ccd.envexpimp.common.FeedsExporterImporter;

/**
 * The feed fetch jobs as the scheduler runs them: FetchFtpFile against an FTP server started here
 * on localhost, FetchDbFile's checks of its database parameters.
 */
public class FetchJobsTest
{
    /**
     * A data source (made by the script function createDataSource) and a feed on it (imported by
     * FeedsExporterImporter, as an environment import does); returns the feed's id.
     */
    public static int feed(AustinContext ctx, String name, String sourceType, HashMap sourceAttrs) throws Exception
    {
        // The helper expects the function to return Done. The lookup after it takes the first row
        // that matches the company and name.
        assertEquals("Done", ScriptOperationsDistribution.createDataSource(new HashMap(), name, sourceType, sourceAttrs, ctx));
        String[][] src = DbUtils.query(ctx, "select dso_id from tctg_dso_data_source where dso_company_id = ? and dso_name = ?",
            new Object[] {Integer.valueOf(ctx.getCompanyId()), name});
        Attributes extra = new Attributes();
        // The feed refers to its source through the flattened SOURCE_ID_ENUM attribute, placed in
        // CDATA so the delimiters that flatten writes need no XML escaping.
        extra.setValue(DataSourceEnum.SOURCE_ID_ENUM.db, src[0][0]);
        ContentFixture.importEnv(ctx, new FeedsExporterImporter(), "FEEDS", "<Feeds version=\"1\"><Feed><Name>" + name
            + "</Name><Charset>UTF-8</Charset><ExtraAttribs><![CDATA[" + extra.flatten() + "]]></ExtraAttribs></Feed></Feeds>");
        return Integer.parseInt(DbUtils.query(ctx, "select fee_feed_id from tctg_fee_feed where fee_company_id = ? and fee_name = ?",
            new Object[] {Integer.valueOf(ctx.getCompanyId()), name})[0][0]);
    }

    @Test
    public void ftpFeedFetchesTheFileIntoTheDocStore() throws Exception
    {
        File home = Files.createTempDirectory("ftphome").toFile();
        new File(home, "in").mkdir();
        try (FileWriter w = new FileWriter(new File(home, "in/prices.csv"))) {
            w.write("K0,10.5\n");
        }
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        // Port 0 lets the operating system choose a free port; the port actually bound is read
        // back from the listener after the server starts.
        lf.setPort(0);
        sf.addListener("default", lf.createListener());
        BaseUser user = new BaseUser();
        user.setName("feeder");
        user.setPassword("s3cret");
        user.setHomeDirectory(home.getPath());
        user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
        sf.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        // The user is saved into the user manager before the server is created, so logins can find
        // it.
        sf.getUserManager().save(user);
        FtpServer server = sf.createServer();
        server.start();
        try {
            AustinContext ctx = ContentFixture.login();
            String u = ContentFixture.unique("Ftp");
            HashMap attrs = new HashMap();
            attrs.put(DataSourceEnum.SERVER_ADDRESS_ENUM.db, "127.0.0.1");
            attrs.put(DataSourceEnum.SERVER_PORT_ENUM.db, "" + sf.getListener("default").getPort());
            attrs.put(DataSourceEnum.USERNAME_ENUM.db, "feeder");
            attrs.put(DataSourceEnum.PASSWORD_ENUM.db, "s3cret");
            // The directory and file name are relative to the FTP user's home, so together they
            // name in/prices.csv under the temporary home.
            attrs.put(DataSourceEnum.DIRECTORY_ENUM.db, "in");
            attrs.put(DataSourceEnum.FILENAME_ENUM.db, "prices.csv");
            int feedId = feed(ctx, u, "PULL_FTP", attrs);

            FetchFtpFile job = new FetchFtpFile();
            HashMap params = new HashMap();
            params.put("feed_id", "" + feedId);
            assertTrue(job.execute(ctx, params));
            assertTrue(job.getReturnValue(), job.getReturnValue().indexOf("File has been successfully retrieved") >= 0);
            // getLatestFileForFeed gives the doc store path of the fetched file; the
            // wrong-password case below shows it is null when no file was stored.
            String path = Aggregation.getLatestFileForFeed(ctx, feedId);
            assertTrue(path, path.endsWith("prices.csv"));
            assertEquals("K0,10.5\n", ctx.getDocStoreMgr().get(path).getContent());

            // a wrong password: the job ends, the feed gets no file
            attrs.put(DataSourceEnum.PASSWORD_ENUM.db, "wrong");
            feedId = feed(ctx, u + "W", "PULL_FTP", attrs);
            params.put("feed_id", "" + feedId);
            job = new FetchFtpFile();
            // A failed login still makes execute return true; the failure shows only in the
            // message and in the feed having no file.
            assertTrue(job.execute(ctx, params));
            assertTrue(job.getReturnValue(), job.getReturnValue().endsWith("Unable to save the file locally.\n"));
            assertEquals(null, Aggregation.getLatestFileForFeed(ctx, feedId));
        } finally {
            server.stop();
        }
    }

    @Test
    public void dbFetchNeedsAllItsParametersAndAKnownServerType() throws Exception
    {
        AustinContext ctx = ContentFixture.login();
        FetchDbFile job = new FetchDbFile();
        HashMap params = new HashMap();
        // The source type does not matter here, because execute is expected to stop at the
        // parameter count with only feedid given.
        params.put("feedid", "" + feed(ctx, ContentFixture.unique("Dbf"), "PULL_FTP", new HashMap()));
        try {
            job.execute(ctx, params);
            fail("ran with one parameter");
        } catch (AustinException e) {
            assertEquals("Not enough hmParameters", e.getMessage());
        }
        // Each required parameter not yet present is filled with a dummy value, so the count check
        // passes and the job reaches the server type.
        String[] names = job.getRequiredParams();
        for (int i = 0; i < names.length; i++) {
            if (!params.containsKey(names[i])) {
                params.put(names[i], "x");
            }
        }
        // The type is set after the fill so that h2 replaces any dummy value. The job then reports
        // failure and still sets its progress to 100.
        params.put("type", "h2");
        assertFalse(job.execute(ctx, params));
        assertEquals("Upload failed.", job.getReturnValue());
        assertEquals(100, job.getProgress());
    }
}
