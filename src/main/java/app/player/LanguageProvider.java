package app.player;

import org.bluray.system.RegisterAccess;

/**
 * The player's language settings.
 */
public class LanguageProvider {
    /**
     * The menu language from PSR 18, an ISO 639-2 code with one character a byte: 0x656E67 is
     * "eng".
     */
    public static int getLanguageCode() {
        return RegisterAccess.getInstance().getPSR(18);
    }
}
