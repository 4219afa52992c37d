/*
 * A glyph that is also a screen: glyphs shown on it go into its own list, and are painted, clipped
 * to its rectangle, whenever the mask is painted.
 */
package app.player.graphics;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;

/**
 * A glyph that is a screen too: the glyphs drawn on it show only inside its rectangle.
 */
public class Mask extends Glyph implements Screen {
    private final ArrayList glyphs = new ArrayList();
    private int x, y, width, height;

    public Mask(Screen screen, int x, int y, int width, int height, int index) {
        super(screen, index);
        setPosition(x, y);
        setSize(width, height);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void add(Glyph glyph) {
        insert(glyphs, glyph);
    }

    public synchronized void remove(Glyph glyph) {
        glyphs.remove(glyph);
    }

    /**
     * The mask has no buffer of its own, so its parent screen redraws everything, this mask
     * included.
     */
    public void refresh() {
        screen.refresh();
    }

    public synchronized void paint(Graphics2D g) {
        Shape clip = g.getClip();
        g.clipRect(x, y, width, height);
        paintAll(glyphs, g);
        // Restores the clip, so glyphs painted after the mask are not cut to its rectangle.
        g.setClip(clip);
    }
}
