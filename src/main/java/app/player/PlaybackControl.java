/*
 * Playback operations a scene can supply through BaseScene.createPlaybackControl; when
 * usesPlaybackControl returns true, TitleManager is initialised with it. Covers transport, chapter
 * and stream selection, seeking, and media time changes.
 */
package app.player;

import org.davic.media.MediaTimePositionChangedEvent;

public interface PlaybackControl {
    public void stop();

    public void play();

    public void pause();

    public void setVolume(int volume);

    public void setSpeed(int speed);

    public void setAngle(int angle);

    public void selectStream(int streamType, boolean enabled);

    public void nextChapter();

    public void selectChapter(int chapter);

    public void prevChapter();

    public void fastForward();

    public void rewind();

    public void resume();

    public void seekTo(long time);

    public void reset();

    public void onTimeChanged(MediaTimePositionChangedEvent event);
}
