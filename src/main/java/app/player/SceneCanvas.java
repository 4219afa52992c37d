package app.player;

import com.lormevio.app.xlet.EventQueue;

import java.awt.Component;
import java.awt.Graphics;

/**
 * The scene's drawing surface. AWT's paint requests are passed to the app thread as RepaintMessages.
 */
class SceneCanvas extends Component {
    private final EventQueue events;

    SceneCanvas(EventQueue events) {
        this.events = events;
    }

    public void paint(Graphics g) {
        events.post(new RepaintMessage(this));
    }
}
