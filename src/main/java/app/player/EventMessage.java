/*
 * Queued message wrapping a generic event object; processing passes it to TitleManager.onEvent,
 * and toString prints the event.
 */
package app.player;

import com.lormevio.app.xlet.Message;

import java.util.EventObject;

class EventMessage implements Message {
    private final EventObject event;

    public EventMessage(EventObject event) {
        this.event = event;
    }

    public void process() {
        TitleManager.onEvent(event);
    }

    public String toString() {
        return String.valueOf(event);
    }
}
