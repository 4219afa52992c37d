package app.player;

/**
 * What a scene is to TitleManager besides its event queue: the owner of the life cycle that
 * TitleManager's playback belongs to.
 */
public interface Lifecycle {
}
