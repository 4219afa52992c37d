/*
 * A glyph that fills a fixed rectangle with one colour.
 */
package app.player.graphics;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A filled rectangle; its colour's own alpha and the glyph's alpha both apply.
 */
public class RectangleGlyph extends Glyph {
    private final int x, y, width, height, alpha;
    private final Color color;

    public RectangleGlyph(Screen screen, int x, int y, int width, int height, Color color,
                          int alpha, int index) {
        super(screen, index);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.color = color;
        this.alpha = alpha;
    }

    public void paint(Graphics2D g) {
        // The glyph's alpha, clamped to 0 to 255, goes into the composite and multiplies with the
        // colour's own alpha: 128 and 128 give about a quarter opacity.
        setAlpha(g, alpha);
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }
}
