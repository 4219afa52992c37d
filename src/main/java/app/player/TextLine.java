package app.player;

import app.player.graphics.Glyph;
import app.player.graphics.Screen;

import java.awt.Graphics2D;

/**
 * Text drawn on a screen; x, y, right and bottom bound it and paintLines draws it.
 */
public abstract class TextLine extends Glyph {
    protected int x, y, right, bottom;

    /**
     * @param lines how many lines the text may take; each subclass lays out its own
     * @param index drawing order on the screen; Integer.MAX_VALUE lies over everything
     */
    public TextLine(Screen screen, int lines, int index) {
        super(screen, index);
    }

    public void paint(Graphics2D g) {
        paintLines(g);
    }

    protected abstract void paintLines(Graphics2D g);

    /**
     * Shows the text's change, if the text is visible.
     */
    public void repaint() {
        if (isVisible()) {
            screen.refresh();
        }
    }

    public void setVisible(boolean visible) {
        if (visible != isVisible()) {
            super.setVisible(visible);
            screen.refresh();
        }
    }
}
