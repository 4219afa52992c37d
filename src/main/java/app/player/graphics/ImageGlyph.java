/*
 * A glyph that draws one image region scaled into a fixed rectangle at a fixed alpha; nothing
 * changes after construction.
 */
package app.player.graphics;

import app.player.Item;

import java.awt.Graphics2D;

/**
 * An image region drawn into a rectangle with an alpha value.
 */
public class ImageGlyph extends Glyph {
    private final Item region;
    private final int x, y, width, height, alpha;

    public ImageGlyph(Screen screen, Item region, int x, int y, int width, int height, int alpha,
                      int index) {
        super(screen, index);
        this.region = region;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.alpha = alpha;
    }

    public void paint(Graphics2D g) {
        // Draws nothing if the region or its image is null; alpha is clamped to 0 to 255.
        drawItem(g, region, x, y, width, height, alpha);
    }
}
