/*
 * Queued message wrapping a JavaTV media select event; processing forwards it to
 * TitleManager.onMediaSelect, and toString prints the event.
 */
package app.player;

import com.lormevio.app.xlet.Message;

import javax.tv.media.MediaSelectEvent;

class MediaSelectMessage implements Message {
    private final MediaSelectEvent event;

    public MediaSelectMessage(MediaSelectEvent event) {
        this.event = event;
    }

    public void process() {
        TitleManager.onMediaSelect(event);
    }

    public String toString() {
        return String.valueOf(event);
    }
}
