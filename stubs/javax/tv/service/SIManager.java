/* Stand-in for the BD-J player platform: finds the service (here the disc's title) a locator names. */
package javax.tv.service;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;

public class SIManager {
    public static SIManager createInstance() {
        return new SIManager();
    }

    public Service getService(BDLocator locator) {
        final String name = "title " + locator.getTitleNumber();
        return new Title() {
            public String getName() {
                return name;
            }
        };
    }
}
