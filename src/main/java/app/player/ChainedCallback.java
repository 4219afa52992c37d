package app.player;

/**
 * Task scheduled through TitleManager with its count as first argument; fireNext posts the
 * successor if one is set.
 */
public class ChainedCallback extends Task {
    private ChainedCallback next;
    private int count;

    public ChainedCallback(int count) {
        this.count = count;
        next = null;
    }

    public void post() {
        TitleManager.schedule(count, 0, this);
    }

    public void fireNext() {
        if (next != null) {
            next.post();
        }
    }

    public int getCount() {
        return count;
    }
}
