package app.anim;

import app.player.BufferManager;
import app.player.SceneManager;
import app.player.graphics.DisplayScreen;
import app.player.graphics.Glyph;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;

/**
 * Frame clock of the scene and the screen it draws on: the visible glyphs, ordered by index, are
 * drawn into BufferManager's buffer, which is then put on the screen through SceneManager. The
 * glyph list and the drawing are guarded by BufferManager's lock, so that the buffer is not
 * released while being drawn.
 */
public class Ticker implements DisplayScreen {
    private final int frameMs;
    private long frame;
    private final ArrayList glyphs = new ArrayList();
    /**
     * Set when a glyph was shown or hidden after the last refresh.
     */
    private boolean dirty;

    public Ticker(int frameMs) {
        this.frameMs = frameMs;
    }

    public int getFrameTime() {
        return frameMs;
    }

    public boolean advance(int frames) {
        frame += frames;
        return frames > 0;
    }

    /**
     * Draws the glyphs shown or hidden since the last refresh; returns whether it drew.
     */
    public boolean update() {
        synchronized (BufferManager.class) {
            if (dirty) {
                refresh();
                return true;
            }
        }
        return false;
    }

    public void add(Glyph glyph) {
        synchronized (BufferManager.class) {
            Glyph.insert(glyphs, glyph);
            dirty = true;
        }
    }

    public void remove(Glyph glyph) {
        synchronized (BufferManager.class) {
            glyphs.remove(glyph);
            dirty = true;
        }
    }

    /**
     * Does nothing while no buffer is allocated (no screen, or released).
     */
    public void refresh() {
        synchronized (BufferManager.class) {
            dirty = false;
            Image buffer = BufferManager.getBuffer();
            if (buffer == null) {
                return;
            }
            int width = buffer.getWidth(null);
            int height = buffer.getHeight(null);
            Graphics2D g = (Graphics2D) buffer.getGraphics();
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(0, 0, width, height);
            Glyph.paintAll(glyphs, g);
            g.dispose();
            SceneManager.drawImage(buffer, 0, 0, width, height, 0, 0, width, height);
            SceneManager.sync();
        }
    }

    public String toString() {
        return "Ticker[" + frameMs + " ms, frame " + frame + "]";
    }
}
