/* Stand-in for the BD-J player platform: selects the applications of the current title. */
package org.dvb.application;

public class CurrentServiceFilter {
}
