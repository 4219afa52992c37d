/* Stand-in for the BD-J player platform: the angle changed. */
package org.bluray.media;

import java.util.EventObject;

public class AngleChangeEvent extends EventObject {
    public AngleChangeEvent(Object source) {
        super(source);
    }
}
