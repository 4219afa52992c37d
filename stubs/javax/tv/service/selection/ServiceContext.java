/* Stand-in for the BD-J player platform: where a service is presented. */
package javax.tv.service.selection;

public interface ServiceContext {
    public ServiceContentHandler[] getServiceContentHandlers();
}
