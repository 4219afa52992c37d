/* Stand-in for the BD-J player platform: hears changes of the UO mask table and masked operations. */
package org.bluray.media;

import java.util.EventListener;

public interface UOMaskTableListener extends EventListener {
    public void receiveUOMaskedEvent(UOMaskedEvent event);

    public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent event);
}
