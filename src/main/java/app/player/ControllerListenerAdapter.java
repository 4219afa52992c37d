/*
 * Bridges JMF controller events onto the given event queue, wrapping each one in a
 * ControllerMessage and posting it.
 */
package app.player;

import com.lormevio.app.xlet.EventQueue;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;

class ControllerListenerAdapter implements ControllerListener {
    private final EventQueue target;

    ControllerListenerAdapter(EventQueue eventQueue) {
        this.target = eventQueue;
    }

    public void controllerUpdate(ControllerEvent event) {
        target.post(new ControllerMessage(event));
    }
}
