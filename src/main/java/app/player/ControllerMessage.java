package app.player;

import com.lormevio.app.xlet.Message;

import javax.media.ControllerEvent;

/**
 * Queued wrapper that hands a controller event to TitleManager.onEvent when processed.
 */
class ControllerMessage implements Message {
    private final ControllerEvent event;

    public ControllerMessage(ControllerEvent event) {
        this.event = event;
    }

    public void process() {
        TitleManager.onEvent(event);
    }

    public String toString() {
        return String.valueOf(event);
    }
}
