/* Stand-in for the BD-J player platform: an off-screen ARGB image that can be drawn on and drawn. */
package org.dvb.ui;

import java.awt.image.BufferedImage;

public class DVBBufferedImage extends BufferedImage {
    public DVBBufferedImage(int width, int height) {
        super(width, height, TYPE_INT_ARGB);
    }

    public void dispose() {
        flush();
    }
}
