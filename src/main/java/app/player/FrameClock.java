/*
 * Ticker with a fixed frame length in milliseconds, holding its owning scene.
 */
package app.player;

import app.anim.Ticker;

class FrameClock extends Ticker {
    private final BaseScene owner;

    FrameClock(BaseScene parent, int frameMs) {
        super(frameMs);
        owner = parent;
    }
}
