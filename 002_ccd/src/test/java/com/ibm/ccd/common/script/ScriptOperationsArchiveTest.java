/*
 * Tests the script archive functions against real files: each archive case builds
 * dir/sub/notes.txt under a temporary directory, runs the script operations that create a zip
 * archive, add the file and close the archive, then reopens the zip with java.util.zip to check
 * the result. zipOneFile holds that shared sequence, and its steps must run in that order because
 * the zip is read only after closeZipArchive. The file-existence function is tested on its own
 * against a temporary file and a path built from it that does not exist.
 */
package com.ibm.ccd.common.script;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.util.AustinZipArchive;

/** The zip archive functions of the scripts: a new archive, a file added to it, the archive closed. */
public class ScriptOperationsArchiveTest
{
    /** Zips dir/sub/notes.txt with the given upper-case flag; returns the one entry of the archive. */
    private static ZipEntry zipOneFile(boolean bUpperCase, String[] content) throws Exception
    {
        AustinContext ctx = new AustinContext();
        File dir = Files.createTempDirectory("zip").toFile();
        dir.deleteOnExit();
        File in = new File(dir, "sub/notes.txt");
        in.getParentFile().mkdirs();
        // deleteOnExit deletes in reverse order of registration, so the file registered after its
        // parent goes first, and the emptied directories can then be removed.
        in.getParentFile().deleteOnExit();
        in.deleteOnExit();
        try (FileWriter w = new FileWriter(in)) {
            w.write("a,b\n");
        }
        String zip = new File(dir, "out.zip").getPath();
        new File(zip).deleteOnExit();
        AustinZipArchive ata = (AustinZipArchive) ScriptOperationsArchive.newZipArchive(new HashMap(), zip, ctx);
        assertEquals(Boolean.TRUE, ScriptOperationsArchive.addCtgFile(new HashMap(), ata, in.getPath(), Boolean.valueOf(bUpperCase), ctx));
        ScriptOperationsArchive.closeZipArchive(new HashMap(), ata, Boolean.FALSE, ctx);
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(1, z.size());
            ZipEntry e = z.entries().nextElement();
            // The entry's bytes are decoded as UTF-8 into the one-slot array, so the caller gets
            // the text as well as the returned entry.
            content[0] = new String(z.getInputStream(e).readAllBytes(), "UTF-8");
            return e;
        }
    }

    @Test
    public void aScriptZipsAFile() throws Exception
    {
        String[] content = new String[1];
        zipOneFile(false, content);
        assertEquals("a,b\n", content[0]);
    }

    @Test
    public void aScriptAsksWhetherAFileExists() throws Exception
    {
        File f = File.createTempFile("ctg", ".txt");
        f.deleteOnExit();
        assertEquals(Boolean.TRUE, ScriptOperationsArchive.getCtgFileExists(new HashMap(), f.getPath(), new AustinContext()));
        assertEquals(Boolean.FALSE, ScriptOperationsArchive.getCtgFileExists(new HashMap(), f.getPath() + ".none", new AustinContext()));
    }

    @Test
    public void upperCaseFlagNamesTheEntryByTheFileNameInUpperCase() throws Exception
    {
        // With the flag set, the entry name has no sub/ directory part: the file name alone, in
        // upper case.
        assertEquals("NOTES.TXT", zipOneFile(true, new String[1]).getName());
    }
}
