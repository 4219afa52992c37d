/*
 * Holds an image and a source rectangle within it; Glyph.drawItem draws just that rectangle of the
 * image.
 */
package app.player;

import java.awt.Image;

/**
 * A named region of an image.
 */
public class Item {
    public final Image image;
    public final String name;
    /**
     * In image pixels: drawItem copies from x, y to x + width, y + height.
     */
    public final int x, y, width, height;

    public Item(Image image, String name, int x, int y, int width, int height) {
        this.image = image;
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
