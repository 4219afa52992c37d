/* Stand-in for the BD-J player platform: a disc. */
package org.bluray.ti;

public interface Disc {
    public String getId();
}
