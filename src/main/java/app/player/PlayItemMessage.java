package app.player;

import com.lormevio.app.xlet.Message;

import org.bluray.media.PlaybackPlayItemEvent;

/**
 * Queued wrapper that hands a play item event to TitleManager.onEvent when processed.
 */
class PlayItemMessage implements Message {
    private final PlaybackPlayItemEvent event;

    public PlayItemMessage(PlaybackPlayItemEvent event) {
        this.event = event;
    }

    public void process() {
        TitleManager.onEvent(event);
    }

    public String toString() {
        return String.valueOf(event);
    }
}
