package app.player.graphics;

/**
 * The screen the xlet draws on.
 */
public interface DisplayScreen extends Screen {
    /**
     * Paints at once on the calling thread, so a change shows even while the app thread is busy.
     */
    public void refresh();
}
