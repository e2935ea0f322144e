/*
 * Stand-in for the JPEG codec that left the JDK in Java 7 (report/charts/Chart calls it): makes the
 * encoder and its settings; the encoding is javax.imageio's.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

public class JPEGCodec {

  public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
    return new JPEGEncodeParam();
  }

  public static JPEGImageEncoder createJPEGEncoder(OutputStream out, JPEGEncodeParam param) {
    return new JPEGImageEncoder(out, param);
  }
}
