package app.player;

/**
 * Task scheduled through TitleManager on its playlist; fireNext posts the successor if one is set.
 */
public class ChainedCallback extends Task {
    private ChainedCallback next;
    private int playlist;

    public ChainedCallback(int playlist) {
        this.playlist = playlist;
        next = null;
    }

    public void post() {
        TitleManager.schedule(playlist, 0, this);
    }

    public void fireNext() {
        if (next != null) {
            next.post();
        }
    }

    public int getPlaylist() {
        return playlist;
    }
}
