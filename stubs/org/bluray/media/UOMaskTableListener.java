/* Stand-in for the BD-J player platform: hears changes of the UO mask table. */
package org.bluray.media;

public interface UOMaskTableListener {
    public void receiveUOMaskTableChangedEvent(UOMaskTableChangedEvent event);
}
