package app.player;

import app.log.Logger;

import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Loads images whole before they are drawn; a missing or unreadable image gives null.
 */
public class ImageLoader {
    public static Image loadImage(URL url) {
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (Exception e) {
            Logger.logException(1, "Image not loaded: " + url, e);
            return null;
        }
    }

    public static void releaseImage(Image image) {
        if (image != null) {
            image.flush();
        }
    }
}
