package com.ibm.ccd.report.charts;

import java.awt.image.BufferedImage;

/**
 * Something drawn into an image: render() (re)draws it, getImage() gives the image drawn.
 */
public abstract class Renderable {
    protected BufferedImage image = null;

    /**
     * The image drawn by the last render(), or null before the first.
     */
    public BufferedImage getImage() {
        return image;
    }

    /**
     * Draws into a new image.
     */
    public abstract void render();
}
