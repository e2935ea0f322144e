/*
 * Abstract chart that renders itself and exports the image as JPEG or PNG. JPEG bytes are built
 * lazily by encode on the first call to getImageFileSize or generateJPEG, then cached in bout.
 * Later calls reuse those bytes without rendering again. generatePNG renders and encodes again on
 * every call and caches nothing.
 */
package com.ibm.ccd.report.charts;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.ImageObserver;
import java.awt.image.Kernel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class Chart extends Renderable implements ImageObserver {
    private static final String cvsHeader = "$Header: //depot/dev/release/5_0_1/main/src/java/com/ibm/ccd/report/charts/Chart.java#6 $";
    private static final String cvsTagName = "$Name:  $";
    
    private ByteArrayOutputStream bout = null;
    
    /**
     * Returning false tells AWT that this observer needs no further updates about the image.
     */
    public boolean imageUpdate(Image image, int infoflags,  int x, int y, int width, int height) {
        return false;
    }
    
    /**
     * Returns the byte count of the cached JPEG, so it matches exactly what generateJPEG writes.
     */
    public int getImageFileSize() throws IOException {
        if (bout==null) encode();
        return bout.size();
    }
    
    public void generateJPEG(OutputStream outputStream)  throws IOException {
        if (bout==null) encode();
        bout.writeTo(outputStream);
    }
    
    public void generatePNG(OutputStream outputStream)  throws IOException {
        render();
        
        PngEncoder png = new PngEncoder(super.getImage());
        byte[] pngbytes=png.pngEncode();
        // When the encoder returns null, only a message is printed and nothing is written to the
        // stream.
        if(pngbytes==null){
            System.out.println("Empty Image");
        }
        else{
            outputStream.write(pngbytes);
        }
    }
    
    private void encode() throws IOException {
        render();
        
        bout = new ByteArrayOutputStream();
        BufferedImage bufferedImage = super.getImage();
        
        // The centre weight 5 minus four neighbours of 1 sums to 1, so flat areas keep their
        // brightness while edges get sharper.
        float[] sharpKernel = {
            0.f, -1.f,  0.f,
            -1.f,  5.f,-1.f,
            0.f, -1.f,  0.f
        };
        
        // EDGE_NO_OP copies the one-pixel border through unfiltered, because the 3x3 kernel cannot
        // cover it.
        BufferedImageOp sharpen = new ConvolveOp(new Kernel(3, 3, sharpKernel),
        ConvolveOp.EDGE_NO_OP,
        null);
        
        BufferedImage sharp = sharpen.filter(bufferedImage, null);
        
        JPEGEncodeParam jpegParam =
        JPEGCodec.getDefaultJPEGEncodeParam(sharp);
        
        // Quality 1.0 is the highest setting. The false leaves baseline quantization tables
        // unforced.
        jpegParam.setQuality(1.f, false);
        
        JPEGImageEncoder jpeg = JPEGCodec.createJPEGEncoder(bout, jpegParam);
        // Writing into bout is what fills the cache used by later size and JPEG calls.
        jpeg.encode(sharp);        
    }

}
