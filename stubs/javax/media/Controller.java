/* Stand-in for the BD-J player platform: a media controller. */
package javax.media;

public interface Controller {
    public void addControllerListener(ControllerListener listener);

    public void close();
}
