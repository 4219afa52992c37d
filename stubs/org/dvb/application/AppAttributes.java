/* Stand-in for the BD-J player platform: what the applications database tells of one application. */
package org.dvb.application;

public interface AppAttributes {
    public String getName();

    public AppID getIdentifier();
}
