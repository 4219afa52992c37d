/* Stand-in for the BD-J player platform: hears a controller's events. */
package javax.media;

public interface ControllerListener {
    public void controllerUpdate(ControllerEvent event);
}
