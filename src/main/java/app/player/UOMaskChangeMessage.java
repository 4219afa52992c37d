/*
 * Message whose processing tells TitleManager the UO mask table changed; the forwarder passed in
 * is not kept.
 */
package app.player;

import com.lormevio.app.xlet.Message;

class UOMaskChangeMessage implements Message {
    private UOMaskChangeMessage() {
    }

    public void process() {
        TitleManager.onUOMaskTableChanged();
    }

    public String toString() {
        return "UOMaskTableChanged";
    }

    UOMaskChangeMessage(UOMaskForwarder forwarder) {
        this();
    }
}
