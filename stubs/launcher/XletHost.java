/*
 * Stand-in for the Blu-ray player: the context it hands the xlet it started, and the life cycle it
 * drives (init, start, pause, destroy).
 */
package launcher;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

public class XletHost implements XletContext {
    private static XletHost current;

    private final String[] args;
    private final String appId;
    private Xlet xlet;
    private boolean ended;
    private boolean destroying;

    public XletHost(String[] args, String appId) {
        this.args = args;
        this.appId = appId;
    }

    public Object getXletProperty(String key) {
        if (ARGS.equals(key)) {
            return args;
        } else if ("dvb.org.id".equals(key)) {
            return Launcher.ORG_ID;
        } else if ("dvb.app.id".equals(key)) {
            return appId;
        }
        return null;
    }

    public void notifyDestroyed() {
        System.out.println("player: xlet ended by itself");
        markEnded();
    }

    /** Loads the xlet class, then calls initXlet and startXlet. */
    public void launch(String className) throws Exception {
        xlet = (Xlet) Class.forName(className).newInstance();
        current = this;
        xlet.initXlet(this);
        xlet.startXlet();
    }

    public void pause() {
        xlet.pauseXlet();
    }

    public void resume() throws Exception {
        xlet.startXlet();
    }

    /** Does nothing when the xlet ended or is being destroyed: a player destroys an xlet once. */
    public void destroy() throws Exception {
        if (claimDestroy()) {
            xlet.destroyXlet(true);
            System.out.println("player: xlet destroyed");
            markEnded();
        }
    }

    public Xlet getXlet() {
        return xlet;
    }

    /** What the player does once another title starts: ends the running xlet, without blocking the caller. */
    public static void endCurrent() {
        final XletHost host = current;
        if (host == null) {
            return;
        }
        new Thread("player-title-change") {
            public void run() {
                try {
                    host.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private synchronized boolean claimDestroy() {
        boolean first = !ended && !destroying;
        destroying = true;
        return first;
    }

    private synchronized void markEnded() {
        ended = true;
        notifyAll();
    }

    public synchronized boolean awaitEnd(long ms) throws InterruptedException {
        long due = System.currentTimeMillis() + ms;
        while (!ended && System.currentTimeMillis() < due) {
            wait(Math.max(1, due - System.currentTimeMillis()));
        }
        return ended;
    }
}
