/*
 * Waits for a playlist callback, pauses one second, then starts the owner's loading animation;
 * fireNext re-registers the same callback on that playlist at time 0.
 */
import app.player.ChainedCallback;
import app.player.SceneManager;
import app.player.TitleManager;

class UpdateTimer extends ChainedCallback {

    private final BootstrapXlet owner;

    UpdateTimer(BootstrapXlet xlet, int playId) {
        super(playId);
        owner = xlet;
    }

    public void onTimeout() {
        SceneManager.sleep(1000L);
        owner.startAnimation();
    }

    public void fireNext() {
        // Schedules this callback again on its playlist.
        TitleManager.scheduleCallback(this.getPlaylist(), 0, this);
    }
}
