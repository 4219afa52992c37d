/*
 * Key listener that posts each AWT key callback to the given event queue as a KeyMessage tagged
 * with the matching id: typed, pressed or released.
 */
package app.player;

import com.lormevio.app.xlet.EventQueue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class KeyForwarder implements KeyListener {
    private final EventQueue target;

    public KeyForwarder(EventQueue queue) {
        this.target = queue;
    }

    public void keyTyped(KeyEvent evt) {
        target.post(new KeyMessage(evt, KeyEvent.KEY_TYPED));
    }

    public void keyPressed(KeyEvent evt) {
        target.post(new KeyMessage(evt, KeyEvent.KEY_PRESSED));
    }

    public void keyReleased(KeyEvent evt) {
        target.post(new KeyMessage(evt, KeyEvent.KEY_RELEASED));
    }
}
