package com.ibm.ccd.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writer to a new temporary file in the tmp_dir directory, in a given encoding. The file is read
 * back by its path; it is deleted when the JVM exits, unless removed earlier.
 */
public class TmpFileWriter extends OutputStreamWriter {

    private final String m_path;
    private final String m_encoding;

    public TmpFileWriter(String encoding) throws IOException {
        this(createTmpFile(), encoding);
    }

    private TmpFileWriter(File file, String encoding) throws IOException {
        super(new FileOutputStream(file), encoding);
        m_path = file.getPath();
        m_encoding = encoding;
    }

    private static File createTmpFile() throws IOException {
        File dir = new File(Configuration.getValue("tmp_dir", System.getProperty("java.io.tmpdir")));
        dir.mkdirs();
        File file = File.createTempFile("tmpfile", ".txt", dir);
        file.deleteOnExit();
        return file;
    }

    /** Path of the file written. */
    public String getPath() {
        return m_path;
    }

    /** The encoding named at creation. */
    public String getEncoding() {
        return m_encoding;
    }
}
