package app.player;

import org.bluray.media.PlaybackMarkEvent;

/**
 * Queued playback mark event; EventMessage hands it to TitleManager.onEvent when processed.
 */
class MarkMessage extends EventMessage {
    public MarkMessage(PlaybackMarkEvent event) {
        super(event);
    }
}
