/*
 * Drives BootstrapXlet to check what each bootloader state leads to. A local run is expected to
 * jump to a title and end the xlet. A remote run is expected to hand its states to a
 * BootloaderListener bound over IXC and draw nothing. The background playlist is expected to
 * replay. Recorder overrides the title jump, the animation start and the player factory, so the
 * tests read recorded titles, animation times and StartEvent times. Launcher.setUp, the system
 * properties and BootstrapXlet.bdDirectory are static and shared, so setUp sets them before each
 * test and restore puts them back after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.player.PlayerFactory;
import app.player.PlayerManager;
import app.player.TitleManager;

import com.lormevio.bdlive.BootloaderListener;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.Vector;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.StartEvent;

import launcher.Launcher;
import launcher.XletHost;

import org.dvb.io.ixc.IxcRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Local and remote state handling, and the background playlist. */
public class StateHandlingTest {

    /** BootstrapXlet that records the titles it jumps to, the animation starts and the playlists. */
    static class Recorder extends BootstrapXlet {
        /**
         * Each title jumpToTitle was asked for, in call order; titleAfter returns only the first
         * one.
         */
        final List titles = new Vector();
        /**
         * Filled on the playlist player's own thread and read by the test thread; Vector
         * synchronizes each add, size and get.
         */
        final List starts = new Vector();
        /**
         * Time and count of startAnimation calls; the playlist test expects exactly one, between
         * 1000 and 1500 ms after the first StartEvent.
         */
        long animationAt;
        int animations;

        Recorder(String[] args) throws Exception {
            // titleIndex is set after initXlet, so 57 replaces whatever initXlet left there; the
            // tests expect 57 whenever no usable title is given.
            initXlet(new XletHost(args, "4000"));
            titleIndex = 57;
        }

        /**
         * Only records the title and does not call super, so no title starts and the xlet is not
         * ended.
         */
        public void jumpToTitle(int title) {
            titles.add(new Integer(title));
        }

        protected void startAnimation() {
            animationAt = System.currentTimeMillis();
            animations++;
        }

        /**
         * Each player PlayerManager makes gets a listener that stamps every StartEvent, so the
         * test can count the first play and the replays.
         */
        protected PlayerFactory createPlayerFactory() {
            return new PlayerManager() {
                public Player createPlayer(MediaLocator locator) throws IOException, NoPlayerException {
                    Player player = super.createPlayer(locator);
                    player.addControllerListener(new ControllerListener() {
                        public void controllerUpdate(ControllerEvent event) {
                            if (event instanceof StartEvent) {
                                starts.add(new Long(System.currentTimeMillis()));
                            }
                        }
                    });
                    return player;
                }
            };
        }

        void initTitleManager() {
            initScene();
        }

        /**
         * Hands one state to a fresh BootloaderStateListener on this thread and returns the first
         * recorded title, or null when nothing jumped; for example, arguments 9 and -BSTITLE:7
         * with state 2 give 7.
         */
        Object titleAfter(int state) throws Exception {
            new BootloaderStateListener(this).onBootloaderState(state);
            return titles.isEmpty() ? null : titles.get(0);
        }
    }

    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        noServer("target/buda-states");
    }

    /** The proxy port is closed: no BD-Live server answers, so the run ends in a fallback state. */
    static void noServer(String buda) throws Exception {
        // Port 0 asks the OS for a free port, and closing it at once leaves the proxy pointing at
        // a port where nothing listens, so HTTP requests through it fail.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        // Menu becomes the only application in the apps database; launcher.buda names the
        // binding-unit folder that Launcher.setUp creates.
        System.setProperty("launcher.apps", "Menu");
        System.setProperty("launcher.buda", buda);
        Launcher.setUp();
    }

    @After
    public void restore() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("launcher.apps");
        System.clearProperty("launcher.buda");
        // Puts back 88888 because titleOrderAndApplication sets this static to none.
        BootstrapXlet.bdDirectory = "88888";
    }

    @Test
    public void localStateJumpsToTitleAndEndsXlet() throws Exception {
        PrintStream console = System.out;
        // The stub title context prints the started title to System.out, so the output is captured
        // to check it.
        System.setOut(new PrintStream(out, true));
        try {
            // awaitEnd gives the xlet 10 s to end, which the stub's title start triggers after
            // printing title 26.
            XletHost host = Launcher.start(new String[] {"-BSDIR:88888", "26"});
            assertTrue(host.awaitEnd(10000));
            assertTrue(out.toString().indexOf("player: title 26 started") >= 0);
        } finally {
            System.setOut(console);
        }
    }

    @Test
    public void titleOrderAndApplication() throws Exception {
        // For state 2, -BSTITLE:7 wins over the plain 9; for state 0 with -BSTITLE:70000, 9 and 8,
        // the expected title is 9; a non-numeric -BSTITLE with 65536 leaves the fallback 57.
        assertEquals(new Integer(7), new Recorder(new String[] {"9", "-BSTITLE:7"}).titleAfter(2));
        assertEquals(new Integer(9), new Recorder(new String[] {"9", "-BSTITLE:70000", "8"}).titleAfter(0));
        assertEquals(new Integer(57), new Recorder(new String[] {"-BSTITLE:x", "65536"}).titleAfter(1));
        // DiscProperties is expected to give title 3 for disc folder 88888 and 57 once the folder
        // is named none.
        assertEquals(3, new DiscProperties().getTitle());
        BootstrapXlet.bdDirectory = "none";
        assertEquals(57, new DiscProperties().getTitle());

        // The application starts on a fallback state; state 5 jumps; state 4 does nothing.
        assertEquals(null, new Recorder(new String[] {"-BSXLET:Menu", "-BSTITLE:7"}).titleAfter(400));
        assertEquals(new Integer(7), new Recorder(new String[] {"-BSXLET:Menu", "-BSTITLE:7"}).titleAfter(5));
        assertEquals(null, new Recorder(new String[] {"-BSTITLE:7"}).titleAfter(4));
        // An application that is not listed, or cannot be started, gives a title.
        assertEquals(new Integer(7), new Recorder(new String[] {"-BSXLET:Other", "-BSTITLE:7"}).titleAfter(6));
        // The listener is made while Menu is listed, then the apps database is emptied before
        // state 3 arrives, so Menu cannot be started and the fallback title 57 is expected.
        Recorder gone = new Recorder(new String[] {"-BSXLET:Menu", "-BSTITLE:7"});
        BootloaderStateListener listener = new BootloaderStateListener(gone);
        System.setProperty("launcher.apps", "");
        Launcher.setUp();
        listener.onBootloaderState(3);
        assertEquals(new Integer(57), gone.titles.get(0));
    }

    @Test
    public void remoteStatesGoToIxcListenerWithNoScreen() throws Exception {
        final List states = new Vector();
        // The second host with app id 16385 is bound under the name Test before the launch, so it
        // exists when BootstrapXlet looks it up through the -BS_IXC arguments.
        XletHost other = new XletHost(new String[0], "16385");
        IxcRegistry.bind(other, "Test", new BootloaderListener() {
            public void onBootloaderState(int state) {
                states.add(new Integer(state));
            }
        });
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            XletHost host = Launcher.start(new String[] {"-BSXLET:Menu", "-BS_IXC_APPID:16385", "-BS_IXC_NAME:Test"});
            // Polls up to 200 times 50 ms, about 10 s, until two states have arrived.
            for (int i = 0; i < 200 && states.size() < 2; i++) {
                Thread.sleep(50);
            }
            // Every frame must be hidden: a remote run is expected to leave the screen alone.
            Frame[] windows = Frame.getFrames();
            for (int i = 0; i < windows.length; i++) {
                assertFalse(windows[i].isVisible());
            }
            host.destroy();
        } finally {
            System.setOut(console);
            // Unbinding in finally keeps Test from staying bound in the shared registry if an
            // assertion fails.
            IxcRegistry.unbind(other, "Test");
        }
        // The initial state 4, then the fallback state, which nothing handles here.
        assertEquals(new Integer(4), states.get(0));
        assertTrue(states.size() >= 2);
        assertTrue(out.toString().indexOf("application Menu") < 0);
        assertTrue(out.toString().indexOf("player: title") < 0);
    }

    @Test
    public void backgroundPlaylistStartsAnimationAfterOneSecondAndPlaysAgain() throws Exception {
        // 300 ms plays let three plays fit well inside the 5 s poll below.
        System.setProperty("launcher.playlist.ms", "300");
        Recorder xlet = new Recorder(new String[] {"-BS_IXC_APPID:1"});
        try {
            xlet.initTitleManager();
            xlet.backgroundPlaylist = 7;
            // The app thread is busy with the download meanwhile: this thread stands for it.
            xlet.startDownloadTimer();
            // The playlist plays again each time it ends; the replays do not start the animation.
            for (int i = 0; i < 100 && xlet.starts.size() < 3; i++) {
                Thread.sleep(50);
            }
            assertEquals(3, xlet.starts.size());
            // The delay from the first StartEvent to the animation start; for example, a start at
            // t and an animation at t + 1200 passes, while t + 900 fails.
            long delay = xlet.animationAt - ((Long) xlet.starts.get(0)).longValue();
            assertTrue("animation after " + delay + " ms", delay >= 1000 && delay < 1500);
            assertEquals(1, xlet.animations);
        } finally {
            // TitleManager is static and keeps running after this test unless it is shut down
            // here.
            TitleManager.shutdown();
            System.clearProperty("launcher.playlist.ms");
        }
    }
}
