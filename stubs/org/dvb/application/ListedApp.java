/*
 * Stand-in for the BD-J player platform: an application the launcher listed, with what the
 * applications database tells of it; starting it prints which one.
 */
package org.dvb.application;

class ListedApp implements AppAttributes, AppProxy {
    private final String name;
    private final AppID id;

    ListedApp(String name, AppID id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public AppID getIdentifier() {
        return id;
    }

    public void start() {
        System.out.println("application " + name + " (" + id + ") started");
    }
}
