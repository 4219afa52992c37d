/*
 * Message whose processing asks SceneManager to paint; the canvas passed to the constructor is not
 * kept.
 */
package app.player;

import com.lormevio.app.xlet.Message;

class RepaintMessage implements Message {
    private RepaintMessage() {
    }

    public void process() {
        SceneManager.paint();
    }

    public String toString() {
        return "RepaintMessage";
    }

    RepaintMessage(SceneCanvas canvas) {
        this();
    }
}
