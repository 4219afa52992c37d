/* Stand-in for the BD-J player platform: names a service or content by its URL. */
package javax.tv.locator;

public interface Locator {
    public String toExternalForm();
}
