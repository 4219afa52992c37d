/*
 * Base xlet scene that builds the screen, frame ticker, player factory and TitleManager on setUp,
 * and tears them down on tearDown. setUp runs initScene then startScene, which calls the onStart
 * and onUpdate hooks; tearDown runs onStop, then release. The scene itself serves as
 * TitleManager's event queue and lifecycle, and as a key listener. Frame progress comes from
 * wall-clock time since init and is turned into ticks in updateApplication, while dispatchMessages
 * also runs due timer callbacks.
 */
package app.player;

import app.anim.Ticker;
import app.log.Logger;

import com.lormevio.app.xlet.XletApp;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class BaseScene extends XletApp implements Lifecycle, KeyListener {
    protected Ticker ticker;
    private TimerQueue callbacks;
    private long startTime;
    private long lastTick;
    private PlayerFactory playerFactory;

    public void setUp() throws InterruptedException {
        initScene();
        startScene();
    }

    protected void startScene() throws InterruptedException {
        onStart();
        onUpdate();
    }

    protected void initScene() {
        // openScreen must run first: it creates the ticker logged below and, through
        // SceneManager.show, the graphics that later drawing needs.
        openScreen();
        Logger.objectToString(ticker);
        playerFactory = createPlayerFactory();
        if (usesPlaybackControl()) {
            TitleManager.initWithControl(playerFactory, getXletContext(), getEventQueue(), getLifecycle(), createPlaybackControl());
        } else {
            TitleManager.init(playerFactory, getXletContext(), getEventQueue(), getLifecycle());
        }
        callbacks = new TimerQueue();
        // startTime and lastTick are reset last, so tick zero begins after setup and the first
        // tick yields a delta of zero.
        startTime = System.currentTimeMillis();
        lastTick = -1L;
    }

    protected BaseScene getLifecycle() {
        return this;
    }

    protected BaseScene getEventQueue() {
        return this;
    }

    protected void openScreen() {
        initScreen();
    }

    protected void initScreen() {
        SceneManager.start(this);
        SceneManager.show();
        SceneManager.addKeyListener(this);
        initBuffers();
        initTicker();
        Logger.setScreen(ticker);
    }

    public void tearDown() {
        Logger.logFlag(1, "Interrupted", Thread.currentThread().isInterrupted());
        onStop();
        release();
    }

    protected final void release() {
        releaseScreen();
        TitleManager.shutdown();
    }

    protected void releaseScreen() {
        releaseBuffers();
        SceneManager.removeKeyListener(this);
        SceneManager.stop();
    }

    protected void onStop() {
        TitleManager.stop();
        onDraw();
        TitleManager.setActive(false);
        onPause();
    }

    public void onPaused() {
    }

    public void onRestarted() {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    protected void onStart() throws InterruptedException {
    }

    protected void onPause() {
    }

    protected void onUpdate() {
    }

    protected void onDraw() {
    }

    public boolean updateApplication() {
        if (ticker == null) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        // Before initScreen there is no ticker and this returns false; otherwise the
        // non-short-circuit | runs ticker.update() even when advanceFrames already reported a
        // change.
        return advanceFrames(elapsed) | ticker.update();
    }

    // Advances the ticker by the frames that passed since the last advance.
    protected boolean advanceFrames(long elapsed) {
        long absoluteTick = elapsed / ticker.getFrameTime();
        // With 41 ms frames, lastTick -1 and 100 ms elapsed, absoluteTick is 2 and delta is 2; at
        // lastTick 2 and still 100 ms, delta is -1 and nothing advances.
        int delta = (int) (absoluteTick - lastTick - 1L);
        boolean changed = false;
        if (delta >= 0) {
            changed = ticker.advance(delta);
            lastTick = absoluteTick;
        }
        return changed;
    }

    protected boolean dispatchMessages() throws InterruptedException {
        // Both sides always run, so timer callbacks fire even when queued messages were handled.
        return super.dispatchMessages() | callbacks.runDue();
    }

    protected void initTicker() {
        ticker = new FrameClock(this, 41);
    }

    protected void initBuffers() {
        BufferManager.allocate(1920, 1080);
    }

    protected void releaseBuffers() {
        BufferManager.release();
    }

    protected PlayerFactory createPlayerFactory() {
        return new PlayerManager();
    }

    protected PlaybackControl createPlaybackControl() {
        return null;
    }

    protected boolean usesPlaybackControl() {
        return false;
    }
}
