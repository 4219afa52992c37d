/*
 * A single line of text in one font and colour, placed by its top left corner; setText redraws it
 * at once while visible.
 */
package app.player;

import app.player.graphics.Screen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * One line of text whose top left corner is at x, y.
 */
public class TextRow extends TextLine {
    private final Font font;
    private final Color color;
    private String text;

    public TextRow(Screen screen, Font font, Color color, String text, int x, int y, int index) {
        super(screen, 1, index);
        this.font = font;
        this.color = color;
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public int getHeight() {
        return SceneManager.fontHeight(font);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    protected void paintLines(Graphics2D g) {
        g.setFont(font);
        g.setColor(color);
        // drawString takes the baseline, so the ascent is added to the top: with y 100 and ascent
        // 20 the baseline is 120.
        g.drawString(text, x, y + SceneManager.fontAscent(font));
    }
}
