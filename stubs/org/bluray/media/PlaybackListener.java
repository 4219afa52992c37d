/* Stand-in for the BD-J player platform: hears playback marks and play items. */
package org.bluray.media;

public interface PlaybackListener {
    public void markReached(PlaybackMarkEvent event);

    public void playItemReached(PlaybackPlayItemEvent event);
}
