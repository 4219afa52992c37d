package app.player;

/**
 * Work TitleManager ties to a playlist: onTimeout() runs when the playlist starts, fireNext() when
 * it ends.
 */
public abstract class Task {
    public void onTimeout() {
    }

    public abstract void fireNext();
}
