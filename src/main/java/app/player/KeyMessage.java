package app.player;

import com.lormevio.app.xlet.Message;

import java.awt.event.KeyEvent;

/**
 * Queued key event that SceneManager hands to the key listeners when processed; id is the AWT key
 * event id.
 */
class KeyMessage implements Message {
    private final KeyEvent event;
    private final int id;

    public KeyMessage(KeyEvent event, int id) {
        this.event = event;
        this.id = id;
    }

    public void process() {
        SceneManager.dispatchKeyEvent(event, id);
    }

    public String toString() {
        return String.valueOf(event);
    }
}
