package app.player;

import javax.media.ControllerEvent;

/**
 * Queued controller event; EventMessage hands it to TitleManager.onEvent when processed.
 */
class ControllerMessage extends EventMessage {
    public ControllerMessage(ControllerEvent event) {
        super(event);
    }
}
