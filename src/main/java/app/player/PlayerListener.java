/*
 * Notified by PlayerManager after a player is created and before it closes.
 */
package app.player;

import javax.media.Player;

public interface PlayerListener {
    public void onPlayerCreated(Player player);

    public void onPlayerClosed(Player player);
}
