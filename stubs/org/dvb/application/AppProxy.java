/* Stand-in for the BD-J player platform: starting another application of the disc prints which one. */
package org.dvb.application;

public class AppProxy {
    private final AppAttributes app;

    AppProxy(AppAttributes app) {
        this.app = app;
    }

    public void start() {
        System.out.println("application " + app.getName() + " (" + app.getIdentifier() + ") started");
    }
}
