/*
 * Queued message wrapping a Blu-ray angle change event; processing hands it to
 * TitleManager.onAngleChange, and toString shows the event.
 */
package app.player;

import com.lormevio.app.xlet.Message;

import org.bluray.media.AngleChangeEvent;

class AngleChangeMessage implements Message {
    private final AngleChangeEvent event;

    public AngleChangeMessage(AngleChangeEvent event) {
        this.event = event;
    }

    public void process() {
        TitleManager.onAngleChange(event);
    }

    public String toString() {
        return String.valueOf(event);
    }
}
