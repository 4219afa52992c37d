/* Stand-in for the BD-J player platform: what presents a service's content. */
package javax.tv.service.selection;

public interface ServiceContentHandler {
}
