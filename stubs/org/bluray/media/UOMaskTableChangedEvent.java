/* Stand-in for the BD-J player platform: the UO mask table changed. */
package org.bluray.media;

import java.util.EventObject;

public class UOMaskTableChangedEvent extends EventObject {
    public UOMaskTableChangedEvent(Object source) {
        super(source);
    }
}
