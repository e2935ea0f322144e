/*
 * Stand-in for the JPEG codec that left the JDK in Java 7 (report/charts/Chart calls it): the
 * settings of one encoding, handed on to javax.imageio by JPEGImageEncoder.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

  float quality = 0.75f;

  public void setQuality(float quality, boolean forceBaseline) {
    this.quality = quality;
  }
}
