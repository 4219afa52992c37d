/* Stand-in for the BD-J player platform: finds the service (here the disc's title) a locator names. */
package javax.tv.service;

import javax.tv.locator.Locator;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;

public class SIManager {
    public static SIManager createInstance() {
        return new SIManager();
    }

    /** The stand-in knows the disc's titles only, named by a BDLocator. */
    public Service getService(Locator locator) {
        final String name = "title " + ((BDLocator) locator).getTitleNumber();
        return new Title() {
            public String getName() {
                return name;
            }
        };
    }
}
