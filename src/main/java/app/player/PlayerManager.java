/*
 * Default player factory that builds players through the JMF Manager or TitleManager and reports
 * each to an optional listener; a null listener simply skips notification.
 */
package app.player;

import java.io.IOException;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.xlet.XletContext;

public class PlayerManager implements PlayerFactory {
    private PlayerListener listener;

    /**
     * Exceptions from Manager.createPlayer propagate before the listener is told, so it only sees
     * players that were actually created.
     */
    public Player createPlayer(MediaLocator locator) throws IOException, NoPlayerException {
        Player player = Manager.createPlayer(locator);
        notifyCreated(player);
        return player;
    }

    public Player createPlayerFromContext(XletContext context) throws ServiceContextException {
        Player player = TitleManager.createServicePlayer(context);
        notifyCreated(player);
        return player;
    }

    public void closePlayer(Player player) {
        // The listener is told before close, so it still receives an open player.
        notifyClosed(player);
        player.close();
    }

    protected void notifyCreated(Player player) {
        if (listener != null) {
            listener.onPlayerCreated(player);
        }
    }

    protected void notifyClosed(Player player) {
        if (listener != null) {
            listener.onPlayerClosed(player);
        }
    }
}
