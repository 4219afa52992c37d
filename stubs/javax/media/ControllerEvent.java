/* Stand-in for the BD-J player platform: an event a controller sends. */
package javax.media;

import java.util.EventObject;

public class ControllerEvent extends EventObject {
    public ControllerEvent(Controller from) {
        super(from);
    }

    public Controller getSourceController() {
        return (Controller) getSource();
    }
}
