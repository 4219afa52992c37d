/* Stand-in for the BD-J player platform: a service, such as a title. */
package javax.tv.service;

public interface Service {
    public String getName();
}
