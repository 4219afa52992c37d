/* Stand-in for the BD-J player platform: makes the player of a disc playlist. */
package javax.media;

import java.io.IOException;
import java.util.ArrayList;

public class Manager {
    public static Player createPlayer(MediaLocator locator) throws IOException, NoPlayerException {
        String url = locator.toExternalForm();
        if (!url.startsWith("bd://") || url.indexOf("PLAYLIST:") < 0) {
            throw new NoPlayerException("No player for " + url);
        }
        return new PlaylistPlayer(url);
    }

    /**
     * Once started, plays for launcher.playlist.ms (3000 by default) on its own thread, which sends
     * the StartEvent and then the EndOfMediaEvent to the listeners. Closing it ends the play.
     */
    private static class PlaylistPlayer implements Player, Runnable {
        private final String url;
        private final ArrayList listeners = new ArrayList();
        private boolean playing;

        PlaylistPlayer(String url) {
            this.url = url;
        }

        public synchronized void addControllerListener(ControllerListener listener) {
            listeners.add(listener);
        }

        public synchronized void start() {
            if (!playing) {
                playing = true;
                Thread t = new Thread(this, url);
                t.setDaemon(true);
                t.start();
            }
        }

        /**
         * Closing only drops the listeners and ends the play thread; a JMF controller also posts a
         * ControllerClosedEvent on close.
         */
        public synchronized void close() {
            playing = false;
            listeners.clear();
            notifyAll();
        }

        public void run() {
            System.out.println("player: playlist " + url + " plays");
            long end = System.currentTimeMillis() + Long.getLong("launcher.playlist.ms", 3000L).longValue();
            send(new StartEvent(this));
            synchronized (this) {
                for (long left; playing && (left = end - System.currentTimeMillis()) > 0; ) {
                    try {
                        wait(left);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!playing) {
                    return;
                }
                playing = false;
            }
            System.out.println("player: playlist " + url + " ended");
            send(new EndOfMediaEvent(this));
        }

        private void send(ControllerEvent event) {
            Object[] to;
            synchronized (this) {
                to = listeners.toArray();
            }
            for (int i = 0; i < to.length; i++) {
                ((ControllerListener) to[i]).controllerUpdate(event);
            }
        }
    }
}
