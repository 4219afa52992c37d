package app.player;

import java.awt.Image;

/**
 * Holds the scene's one back buffer. Its lock is the screen's: a buffer being drawn is not
 * released before the drawing ends.
 */
public class BufferManager {
    private static Image buffer;

    public static void allocate(int width, int height) {
        release();
        Image created = SceneManager.createBuffer(width, height);
        synchronized (BufferManager.class) {
            buffer = created;
        }
    }

    public static void release() {
        Image old;
        synchronized (BufferManager.class) {
            old = buffer;
            buffer = null;
        }
        SceneManager.destroyBuffer(old);
    }

    public static synchronized Image getBuffer() {
        return buffer;
    }
}
