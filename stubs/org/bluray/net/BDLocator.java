/* Stand-in for the BD-J player platform: a bd:// locator. */
package org.bluray.net;

import org.davic.net.Locator;

public class BDLocator extends Locator {
    public BDLocator(String url) {
        super(url);
    }

    /**
     * The hexadecimal title number after "bd://", up to the first '.'; -1 when it names none.
     */
    public int getTitleNumber() {
        String rest = url.substring(5);
        int dot = rest.indexOf('.');
        try {
            return Integer.parseInt(dot < 0 ? rest : rest.substring(0, dot), 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
