/* Stand-in for the BD-J player platform: the media time of a player moved. */
package org.davic.media;

import javax.media.Controller;
import javax.media.ControllerEvent;

public class MediaTimePositionChangedEvent extends ControllerEvent {
    public MediaTimePositionChangedEvent(Controller from) {
        super(from);
    }
}
