/*
 * Creates JMF players from a media locator or from the xlet's service context, and closes them;
 * BaseScene passes one to TitleManager, with PlayerManager as the default.
 */
package app.player;

import java.io.IOException;

import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.xlet.XletContext;

public interface PlayerFactory {
    public Player createPlayer(MediaLocator locator)
            throws IOException, NoPlayerException;

    public Player createPlayerFromContext(XletContext context)
            throws ServiceContextException;

    public void closePlayer(Player player);
}
