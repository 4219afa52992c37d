/* Stand-in for the BD-J player platform: no player plays the media. */
package javax.media;

public class NoPlayerException extends Exception {
    public NoPlayerException(String message) {
        super(message);
    }
}
