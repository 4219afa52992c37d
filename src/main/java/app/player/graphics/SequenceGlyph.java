package app.player.graphics;

import app.player.Item;

import java.awt.Graphics2D;

/**
 * Frames of image regions, each with its own position and alpha; only the current frame is drawn,
 * at the region's own size.
 */
public class SequenceGlyph extends Glyph {
    private final Item[] items;
    private final int[] xs, ys, alphas;
    private int frame;

    public SequenceGlyph(Screen screen, Item[] items, int[] xs, int[] ys, int[] alphas, int index) {
        super(screen, index);
        this.items = items;
        this.xs = xs;
        this.ys = ys;
        this.alphas = alphas;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getFrameCount() {
        return items.length;
    }

    public void paint(Graphics2D g) {
        Item item = items[frame];
        drawItem(g, item, xs[frame], ys[frame], item.width, item.height, alphas[frame]);
    }
}
