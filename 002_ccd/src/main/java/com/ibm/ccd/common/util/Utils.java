package com.ibm.ccd.common.util;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.enum_.gen.ContainerTypeEnum;
import com.ibm.ccd.common.enum_.gen.DirectoriesEnum;
import com.ibm.ccd.common.enum_.gen.DocAttrsEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.docstore.interfaces.IDocStoreMgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TreeSet;
import java.util.zip.GZIPInputStream;

/**
 * Stream helpers for the gzip-compressed blobs and the lookup of the scripts bound to a container.
 */
public class Utils {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Copies everything from in to out, then closes both (closing out finishes a compressing
     * stream such as GZIPOutputStream).
     */
    public static void readFromWriteTo(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

    /**
     * Decompresses the gzip data of is into a byte array; a null stream (SQL NULL blob) gives null.
     */
    public static byte[] gunzipInputStream(InputStream is) throws AustinException {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        gunzipInputStream(is, bos);
        return bos.toByteArray();
    }

    /**
     * Decompresses the gzip data of is into os. is is closed; os is flushed but left open.
     */
    public static void gunzipInputStream(InputStream is, OutputStream os) throws AustinException {
        try {
            GZIPInputStream zin;
            try {
                zin = new GZIPInputStream(is);
            } catch (IOException e) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            try {
                byte[] buf = new byte[BUFFER_SIZE];
                int n;
                while ((n = zin.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
                os.flush();
            } finally {
                zin.close();
            }
        } catch (IOException e) {
            throw new AustinException("failed to gunzip blob data", e);
        }
    }

    /**
     * The names (sorted) of the scripts under scriptDir bound to the given container. A script is
     * bound by its CONTAINER_ID attribute (catalog scripts also by CATALOG_ID), and its
     * CONTAINER_TYPE, when set, must be containerType. With bIncludeUnbound, scripts that name no
     * container are listed too.
     */
    public static String[] getScriptsForContainerAndScriptType(AustinContext ctx, ContainerTypeEnum containerType,
            int containerId, DirectoriesEnum scriptDir, boolean bIncludeUnbound) throws AustinException {
        IDocStoreMgr docStore = ctx.getDocStoreMgr();
        String[] paths = docStore.getSubTree(scriptDir.str);
        TreeSet names = new TreeSet();
        for (int i = 0; paths != null && i < paths.length; i++) {
            IDoc doc = docStore.get(paths[i], true);
            if (doc == null) {
                continue;
            }
            String sType = doc.getAttribute(DocAttrsEnum.CONTAINER_TYPE_ENUM.db);
            if (sType != null && sType.length() > 0 && !sType.equals(containerType.db)) {
                continue;
            }
            String sId = doc.getAttribute(DocAttrsEnum.CONTAINER_ID_ENUM.db);
            if ((sId == null || sId.length() == 0) && containerType == ContainerTypeEnum.CATALOG_ENUM) {
                sId = doc.getAttribute(DocAttrsEnum.CATALOG_ID_ENUM.db);
            }
            boolean bBound = sId != null && sId.trim().length() > 0;
            if (bBound ? StringUtils.checkInt(sId.trim(), Integer.MIN_VALUE) == containerId : bIncludeUnbound) {
                names.add(StringUtils.getNameFromPath(paths[i]));
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }
}
