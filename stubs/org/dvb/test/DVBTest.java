/* Stand-in for the BD-J player platform: the player's test log, here standard output. */
package org.dvb.test;

import java.io.IOException;

public class DVBTest {
    public static void log(String id, String message) throws IOException {
        System.out.println("DVBTest " + id + message);
    }
}
