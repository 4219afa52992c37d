/*
 * Blu-ray playback listener that posts mark events as MarkMessage and play item events as
 * PlayItemMessage onto the given event queue, so both are handled as queued messages.
 */
package app.player;

import com.lormevio.app.xlet.EventQueue;

import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;

class PlaybackForwarder implements PlaybackListener {
    private final EventQueue target;

    public PlaybackForwarder(EventQueue queue) {
        this.target = queue;
    }

    public void markReached(PlaybackMarkEvent evt) {
        target.post(new MarkMessage(evt));
    }

    public void playItemReached(PlaybackPlayItemEvent evt) {
        target.post(new PlayItemMessage(evt));
    }
}
