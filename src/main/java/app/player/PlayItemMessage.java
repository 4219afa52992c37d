package app.player;

import org.bluray.media.PlaybackPlayItemEvent;

/**
 * Queued play item event; EventMessage hands it to TitleManager.onEvent when processed.
 */
class PlayItemMessage extends EventMessage {
    public PlayItemMessage(PlaybackPlayItemEvent event) {
        super(event);
    }
}
