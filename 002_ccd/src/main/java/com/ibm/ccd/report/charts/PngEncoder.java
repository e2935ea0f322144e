/*
 * Turns any AWT Image into PNG bytes. An image that is not a BufferedImage is first drawn onto an
 * ARGB buffer. The output is then written in order: the signature, the IHDR header, one IDAT chunk
 * holding every row deflated together, and an empty IEND. writeChunk frames each chunk with its
 * length, type, data and checksum. The method returns null for a null or unsized image, or when
 * writing fails.
 */
package com.ibm.ccd.report.charts;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Encodes an image as PNG: 8-bit RGBA, rows unfiltered, compressed with java.util.zip.
 */
public class PngEncoder {
    private static final byte[] SIGNATURE = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };

    private Image image;

    public PngEncoder(Image image) {
        this.image = image;
    }

    /**
     * The PNG bytes, or null when there is no image or it has no size yet.
     */
    public byte[] pngEncode() {
        if (image == null) {
            return null;
        }
        // AWT reports -1 when a size is not known yet, which the next check turns into null.
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        if (width <= 0 || height <= 0) {
            return null;
        }
        BufferedImage bi;
        if (image instanceof BufferedImage) {
            bi = (BufferedImage) image;
        } else {
            bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics g = bi.getGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(SIGNATURE);

            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream dh = new DataOutputStream(header);
            // The header is 13 bytes: two 4-byte big-endian sizes, then five 1-byte fields.
            dh.writeInt(width);
            dh.writeInt(height);
            dh.writeByte(8);  // bit depth
            dh.writeByte(6);  // colour type: RGBA
            dh.writeByte(0);  // deflate
            dh.writeByte(0);  // adaptive filtering
            dh.writeByte(0);  // no interlace
            writeChunk(out, "IHDR", header.toByteArray());

            ByteArrayOutputStream data = new ByteArrayOutputStream();
            Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
            DeflaterOutputStream zip = new DeflaterOutputStream(data, deflater);
            // One row of pixels is read per pass. Each output row is one filter byte plus four
            // bytes per pixel; a 3-pixel-wide image gives 13 bytes.
            int[] argb = new int[width];
            byte[] row = new byte[1 + width * 4];
            for (int y = 0; y < height; y++) {
                bi.getRGB(0, y, width, 1, argb, 0, width);
                row[0] = 0;  // filter: none
                for (int x = 0; x < width; x++) {
                    // Each ARGB int is reordered to R, G, B, A, and each cast keeps the low 8
                    // bits. For example, 0x80FF0000 becomes FF, 00, 00, 80. The unsigned shift
                    // takes the alpha from the top byte.
                    int p = argb[x];
                    row[1 + x * 4] = (byte) (p >> 16);
                    row[2 + x * 4] = (byte) (p >> 8);
                    row[3 + x * 4] = (byte) p;
                    row[4 + x * 4] = (byte) (p >>> 24);
                }
                zip.write(row);
            }
            // finish writes the remaining compressed data before the buffer is read. end releases
            // the deflater, which was made here and is not closed by the stream.
            zip.finish();
            deflater.end();
            writeChunk(out, "IDAT", data.toByteArray());
            writeChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The checksum covers the type and the data but not the length. The length counts only the
     * data bytes, so the empty IEND chunk has length 0.
     */
    private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream dout = new DataOutputStream(out);
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        dout.writeInt(data.length);
        dout.write(typeBytes);
        dout.write(data);
        // The CRC32 value is unsigned; the cast keeps its low 32 bits, which writeInt writes
        // big-endian.
        dout.writeInt((int) crc.getValue());
        dout.flush();
    }
}
