/*
 * Stand-in for the BD-J player platform: selects the applications of the current title; the
 * launcher lists only those.
 */
package org.dvb.application;

public class CurrentServiceFilter extends AppsDatabaseFilter {
    public boolean accept(AppID id) {
        return true;
    }
}
