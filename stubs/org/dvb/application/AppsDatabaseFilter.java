/* Stand-in for the BD-J player platform: chooses applications of the database by their id. */
package org.dvb.application;

public abstract class AppsDatabaseFilter {
    public abstract boolean accept(AppID id);
}
