/*
 * Stand-in for the BD-J player platform: the running xlet's service context, its
 * title context. Starting a title prints it and ends the running xlet, as a player does.
 */
package javax.tv.service.selection;

import javax.tv.xlet.XletContext;

import launcher.XletHost;

import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

public class ServiceContextFactory {
    private static final ServiceContextFactory instance = new ServiceContextFactory();

    private final TitleContext titles = new TitleContext() {
        // Nothing plays in the stand-in's title until the xlet creates a player.
        public ServiceContentHandler[] getServiceContentHandlers() {
            return new ServiceContentHandler[0];
        }

        public void start(Title title, boolean restart) {
            System.out.println("player: " + title.getName() + " started");
            XletHost.endCurrent();
        }
    };

    public static ServiceContextFactory getInstance() {
        return instance;
    }

    public ServiceContext getServiceContext(XletContext context) throws ServiceContextException {
        return titles;
    }
}
