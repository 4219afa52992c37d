/* Stand-in for the BD-J player platform: a player started. */
package javax.media;

public class StartEvent extends ControllerEvent {
    public StartEvent(Controller from) {
        super(from);
    }
}
