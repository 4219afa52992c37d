/*
 * Single-method action run by TimerQueue once its scheduled time passes.
 */
package app.player;

public interface Callback {
    public void run();
}
