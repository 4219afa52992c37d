/* Stand-in for the BD-J player platform: what the applications database tells of one application. */
package org.dvb.application;

public class AppAttributes {
    private final String name;
    private final AppID id;

    public AppAttributes(String name, AppID id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public AppID getIdentifier() {
        return id;
    }
}
