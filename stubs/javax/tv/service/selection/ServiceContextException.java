/* Stand-in for the BD-J player platform: a service context cannot be had. */
package javax.tv.service.selection;

public class ServiceContextException extends Exception {
    public ServiceContextException(String message) {
        super(message);
    }
}
