package app.player;

import com.lormevio.app.xlet.EventQueue;

import org.bluray.media.UOMaskTableChangedEvent;
import org.bluray.media.UOMaskTableListener;
import org.bluray.media.UOMaskedEvent;

/**
 * Posts a UOMaskChangeMessage to the event queue each time the player's UO mask table changes.
 */
class UOMaskForwarder implements UOMaskTableListener {
    private final EventQueue target;

    public UOMaskForwarder(EventQueue queue) {
        this.target = queue;
    }

    /**
     * A masked user operation changes no table: nothing to post.
     */
    public void receiveUOMaskedEvent(UOMaskedEvent event) {
    }

    public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent event) {
        target.post(new UOMaskChangeMessage(this));
    }
}
