/* Stand-in for the BD-J player platform: lists the applications the launcher was told about. */
package org.dvb.application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The database holds only what addApp put here, unlike a player, which fills it from the title's
 * application signalling on the disc.
 */
public class AppsDatabase {
    private static final AppsDatabase instance = new AppsDatabase();
    private final ArrayList apps = new ArrayList();

    public static AppsDatabase getAppsDatabase() {
        return instance;
    }

    /** Called by the launcher for each application the disc lists. */
    public synchronized void addApp(String name, AppID id) {
        apps.add(new ListedApp(name, id));
    }

    public synchronized void clear() {
        apps.clear();
    }

    public synchronized Enumeration getAppAttributes(AppsDatabaseFilter filter) {
        ArrayList accepted = new ArrayList();
        for (int i = 0; i < apps.size(); i++) {
            AppAttributes app = (AppAttributes) apps.get(i);
            if (filter.accept(app.getIdentifier())) {
                accepted.add(app);
            }
        }
        return Collections.enumeration(accepted);
    }

    public synchronized AppProxy getAppProxy(AppID id) {
        for (int i = 0; i < apps.size(); i++) {
            ListedApp app = (ListedApp) apps.get(i);
            if (app.getIdentifier().equals(id)) {
                return app;
            }
        }
        return null;
    }
}
