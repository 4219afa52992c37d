package app.player.graphics;

/**
 * Something glyphs are drawn on: the display itself, or a Mask that clips what is drawn in it.
 */
public interface Screen {
    /**
     * Called when the glyph becomes visible; visible glyphs are drawn in the order of their index.
     */
    public void add(Glyph glyph);

    public void remove(Glyph glyph);

    /**
     * Shows the changes made since the last refresh.
     */
    public void refresh();
}
