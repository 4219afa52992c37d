/* Stand-in for the BD-J player platform: a player reached the end of its media. */
package javax.media;

public class EndOfMediaEvent extends ControllerEvent {
    public EndOfMediaEvent(Controller from) {
        super(from);
    }
}
