/* Stand-in for the BD-J player platform: lists the applications the launcher was told about. */
package org.dvb.application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class AppsDatabase {
    private static final AppsDatabase instance = new AppsDatabase();
    private final ArrayList apps = new ArrayList();

    public static AppsDatabase getAppsDatabase() {
        return instance;
    }

    /** Called by the launcher for each application the disc lists. */
    public synchronized void addApp(String name, AppID id) {
        apps.add(new AppAttributes(name, id));
    }

    public synchronized void clear() {
        apps.clear();
    }

    public synchronized Enumeration getAppAttributes(CurrentServiceFilter filter) {
        return Collections.enumeration(new ArrayList(apps));
    }

    public synchronized AppProxy getAppProxy(AppID id) {
        for (int i = 0; i < apps.size(); i++) {
            AppAttributes app = (AppAttributes) apps.get(i);
            if (app.getIdentifier().equals(id)) {
                return new AppProxy(app);
            }
        }
        return null;
    }
}
