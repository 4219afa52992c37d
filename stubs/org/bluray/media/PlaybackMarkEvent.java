/* Stand-in for the BD-J player platform: playback reached a mark. */
package org.bluray.media;

import java.util.EventObject;

public class PlaybackMarkEvent extends EventObject {
    public PlaybackMarkEvent(Object source) {
        super(source);
    }
}
