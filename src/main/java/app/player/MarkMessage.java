package app.player;

import com.lormevio.app.xlet.Message;

import org.bluray.media.PlaybackMarkEvent;

/**
 * Queued wrapper that hands a playback mark event to TitleManager.onEvent when processed.
 */
class MarkMessage implements Message {
    private final PlaybackMarkEvent event;

    public MarkMessage(PlaybackMarkEvent event) {
        this.event = event;
    }

    public void process() {
        TitleManager.onEvent(event);
    }

    public String toString() {
        return String.valueOf(event);
    }
}
