/* Stand-in for the BD-J player platform: where media is, such as bd://PLAYLIST:00001. */
package javax.media;

public class MediaLocator {
    private final String url;

    public MediaLocator(String url) {
        this.url = url;
    }

    public String toExternalForm() {
        return url;
    }

    public String toString() {
        return url;
    }
}
