/*
 * Static holder for the single HAVi scene, its full-screen canvas and the graphics used to draw on
 * it. start builds the scene and canvas and hooks a KeyForwarder onto the canvas; show then makes
 * it visible and fetches the graphics, which the measuring, drawing and paint methods need; stop
 * disposes them. Registered key listeners receive events through dispatchKeyEvent. markTime with
 * waitFrame or waitUntil paces frames against wall-clock time.
 */
package app.player;

import app.log.Logger;

import com.lormevio.app.xlet.EventQueue;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import org.dvb.ui.DVBBufferedImage;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

public class SceneManager {
    private static HScene scene;
    private static Graphics2D graphics;
    private static long startTime;
    private static KeyForwarder keyListener;
    private static Component canvas;
    private static Painter painter;
    private static ArrayList keyListeners;
    /**
     * Fully transparent black, used as the background of both the scene and the canvas.
     */
    private static final Color background = new Color(0, 0, 0, 0);

    public static void start(EventQueue events) {
        scene = createScene();
        canvas = createCanvas(events);
        keyListener = new KeyForwarder(events);
        // keyListeners only exists after start, so addKeyListener and dispatchKeyEvent must not
        // run earlier.
        keyListeners = new ArrayList();
        scene.add(canvas);
        // Canvas covers 1920 by 1080, the same size BaseScene allocates for its buffers.
        canvas.setBounds(0, 0, 1920, 1080);
        canvas.addKeyListener(keyListener);
        FocusManager.register(canvas);
    }

    public static void stop() {
        // Returns quietly when start never ran or stop already ran, since scene is cleared at the
        // end.
        if (scene == null) {
            return;
        }
        if (graphics != null) {
            graphics.dispose();
            graphics = null;
        }
        canvas.removeKeyListener(keyListener);
        keyListener = null;
        scene.setVisible(false);
        scene.dispose();
        scene = null;
    }

    public static void show() {
        scene.setVisible(true);
        canvas.requestFocus();
        graphics = (Graphics2D) canvas.getGraphics();
        // Src composite writes source pixels including alpha, replacing rather than blending with
        // what is already there.
        graphics.setComposite(AlphaComposite.Src);
    }

    public static void addKeyListener(KeyListener listener) {
        keyListeners.add(listener);
    }

    public static void removeKeyListener(KeyListener listener) {
        keyListeners.remove(listener);
    }

    public static Image createBuffer(int width, int height) {
        Logger.logNumberPair(1, "Creating buffer:", width, height);
        return new DVBBufferedImage(width, height);
    }

    /**
     * Null is ignored; a non-null buffer must come from createBuffer, since it is cast to
     * DVBBufferedImage.
     */
    public static void destroyBuffer(Image buffer) {
        if (buffer != null) {
            Logger.log(1, "Destroying buffer");
            buffer.flush();
            ((DVBBufferedImage) buffer).dispose();
        }
    }

    public static int stringWidth(Font font, String text) {
        return graphics.getFontMetrics(font).stringWidth(text);
    }

    public static int fontAscent(Font font) {
        return graphics.getFontMetrics(font).getAscent();
    }

    public static int fontHeight(Font font) {
        return graphics.getFontMetrics(font).getHeight();
    }

    public static void drawImage(Image image, int x1, int y1, int x2, int y2,
                                 int sx1, int sy1, int sx2, int sy2) {
        graphics.drawImage(image, x1, y1, x2, y2, sx1, sy1, sx2, sy2, null);
    }

    public static void clearRect(int x, int y, int width, int height) {
        Composite saved = graphics.getComposite();
        // Clear composite makes the filled area fully transparent; the previous composite is
        // restored afterwards.
        graphics.setComposite(AlphaComposite.Clear);
        graphics.fillRect(x, y, width, height);
        graphics.setComposite(saved);
    }

    public static void markTime() {
        startTime = System.currentTimeMillis();
    }

    public static long waitFrame() {
        // 41 ms per frame, the same length BaseScene gives its FrameClock.
        return waitUntil(41L);
    }

    // Sleeps out the rest of the given span since markTime(); returns how far it was overrun.
    public static long waitUntil(long due) {
        // Example: markTime at 1000 ms and due 41; at 1030 ms remaining is 11 so it sleeps 11 and
        // returns 0, at 1050 ms remaining is -9 so it returns 9 without sleeping.
        long remaining = due - (System.currentTimeMillis() - startTime);
        long late = 0L;
        if (remaining > 0L) {
            sleep(remaining);
        } else {
            late = -remaining;
        }
        return late;
    }

    public static void sync() {
        Toolkit.getDefaultToolkit().sync();
    }

    private static HScene createScene() {
        HScene hscene = HSceneFactory.getInstance().getDefaultHScene();
        hscene.setBackground(background);
        return hscene;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing, so the sleep ends early and callers
            // can still check the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    private static Component createCanvas(EventQueue events) {
        Component c = new SceneCanvas(events);
        c.setBackground(background);
        return c;
    }

    // id is the AWT key event id: pressed, released or typed
    static void dispatchKeyEvent(KeyEvent event, int id) {
        // Any id other than these three is ignored.
        if (id == KeyEvent.KEY_PRESSED) {
            int count = keyListeners.size();
            for (int i = 0; i < count; i++) {
                ((KeyListener) keyListeners.get(i)).keyPressed(event);
            }
        } else if (id == KeyEvent.KEY_RELEASED) {
            int count = keyListeners.size();
            for (int i = 0; i < count; i++) {
                ((KeyListener) keyListeners.get(i)).keyReleased(event);
            }
        } else if (id == KeyEvent.KEY_TYPED) {
            int count = keyListeners.size();
            for (int i = 0; i < count; i++) {
                ((KeyListener) keyListeners.get(i)).keyTyped(event);
            }
        }
    }

    static void paint() {
        // Without a painter nothing is drawn.
        if (painter == null) {
            return;
        }
        painter.paint(graphics);
    }
}
