/* Stand-in for the BD-J player platform: a media player. */
package javax.media;

public interface Player extends Controller {
    public void start();
}
