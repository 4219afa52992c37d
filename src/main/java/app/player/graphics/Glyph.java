package app.player.graphics;

import app.player.Item;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Something drawn on a Screen. While visible it sits in its screen's list, which is ordered by
 * index: a lower index is drawn first, so a higher one lies on top.
 */
public abstract class Glyph {
    protected final Screen screen;
    private final int index;
    private boolean visible;

    protected Glyph(Screen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    public void setVisible(boolean visible) {
        if (visible != this.visible) {
            this.visible = visible;
            if (visible) {
                screen.add(this);
            } else {
                screen.remove(this);
            }
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public abstract void paint(Graphics2D g);

    /**
     * Puts the glyph after every glyph of the same or a lower index.
     */
    public static void insert(ArrayList list, Glyph glyph) {
        int i = list.size();
        while (i > 0 && ((Glyph) list.get(i - 1)).index > glyph.index) {
            i--;
        }
        list.add(i, glyph);
    }

    public static void paintAll(ArrayList list, Graphics2D g) {
        for (int i = 0; i < list.size(); i++) {
            g.setComposite(AlphaComposite.SrcOver);
            ((Glyph) list.get(i)).paint(g);
        }
    }

    /**
     * Alpha runs from 0 (not seen) to 255 (opaque).
     */
    protected static void setAlpha(Graphics2D g, int alpha) {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                Math.max(0, Math.min(alpha, 255)) / 255f));
    }

    /**
     * Draws the item's region of its image scaled into the given rectangle.
     */
    protected static void drawItem(Graphics2D g, Item item, int x, int y, int width, int height,
                                   int alpha) {
        if (item == null || item.image == null) {
            return;
        }
        setAlpha(g, alpha);
        g.drawImage(item.image, x, y, x + width, y + height, item.x, item.y,
                item.x + item.width, item.y + item.height, null);
    }
}
