/* Stand-in for the BD-J player platform: playback reached a play item. */
package org.bluray.media;

import java.util.EventObject;

public class PlaybackPlayItemEvent extends EventObject {
    public PlaybackPlayItemEvent(Object source) {
        super(source);
    }
}
