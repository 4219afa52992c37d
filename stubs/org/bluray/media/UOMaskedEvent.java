/* Stand-in for the BD-J player platform: a user operation was refused by the UO mask table. */
package org.bluray.media;

import java.util.EventObject;

public class UOMaskedEvent extends EventObject {
    public UOMaskedEvent(Object source) {
        super(source);
    }
}
