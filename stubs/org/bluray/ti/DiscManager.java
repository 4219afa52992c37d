/* Stand-in for the BD-J player platform: the disc in the player. */
package org.bluray.ti;

public class DiscManager {
    private static final DiscManager instance = new DiscManager();

    public static DiscManager getDiscManager() {
        return instance;
    }

    public Disc getCurrentDisc() {
        return new IdFileDisc();
    }
}
