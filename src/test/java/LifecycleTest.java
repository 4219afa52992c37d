/*
 * Drives the xlet life cycle through the launcher and checks its effects from outside: the
 * application thread found by name, the default scene's visibility, and captured standard output.
 * The first test runs with no server, so the bootloader reaches state 0 and the named application
 * starts. It then pauses, resumes and destroys the xlet. The second test checks that an xlet whose
 * setUp throws still ends its host.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.log.Logger;

import com.lormevio.app.xlet.XletApp;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import launcher.Launcher;
import launcher.XletHost;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.junit.Test;

/** Start, pause and resume, destroy, as the player drives them. */
public class LifecycleTest {

    private static Thread appThread() {
        // Ten extra slots cover threads started between activeCount and enumerate; enumerate drops
        // any thread that does not fit.
        Thread[] all = new Thread[Thread.activeCount() + 10];
        int n = Thread.enumerate(all);
        for (int i = 0; i < n; i++) {
            if (all[i].getName().equals("App[BootstrapXlet]")) {
                return all[i];
            }
        }
        return null;
    }

    private static boolean waitFor(ByteArrayOutputStream out, String text) throws InterruptedException {
        // Polls up to 200 × 50 ms, or 10 seconds, then reports whether the text appeared.
        for (int i = 0; i < 200 && out.toString().indexOf(text) < 0; i++) {
            Thread.sleep(50);
        }
        return out.toString().indexOf(text) >= 0;
    }

    @Test
    public void startPauseResumeDestroy() throws Exception {
        // No BD-Live server: the connection check fails (state 0) and the -BSXLET application starts.
        StateHandlingTest.noServer("target/buda-lifecycle");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            XletHost host = Launcher.start(new String[] {"-BSDIR:88888", "-BSXLET:Menu", "-BSTITLE:3"});

            // Start: app thread, screen, boot settings, initial state.
            assertTrue(waitFor(out, "application Menu"));
            Thread app = appThread();
            assertTrue(app.isAlive());
            HScene scene = HSceneFactory.getInstance().getDefaultHScene();
            assertTrue(scene.isVisible());
            assertTrue(out.toString().indexOf("Connection check enabled") >= 0);
            // State 4 must be printed before state 0. If 0 never appears, its indexOf is -1 and
            // the check fails.
            assertTrue(out.toString().indexOf("onBootloaderState: 4") < out.toString().indexOf("onBootloaderState: 0"));

            // Paused, the app thread waits; started again, it goes on.
            host.pause();
            // Pausing takes effect on another thread, so the test waits up to 100 × 20 ms for the
            // app thread to reach WAITING.
            for (int i = 0; i < 100 && app.getState() != Thread.State.WAITING; i++) {
                Thread.sleep(20);
            }
            assertEquals(Thread.State.WAITING, app.getState());
            host.resume();
            assertTrue(waitFor(out, "end waitForRestart"));

            // Destroy ends the app thread and releases the screen.
            host.destroy();
            assertTrue(host.awaitEnd(5000));
            app.join(5000);
            assertFalse(app.isAlive());
            assertFalse(scene.isVisible());
            // The log sinks are shut down: nothing more is written.
            Logger.log(1, "after destroy");
            // Once destroy has shut the sinks, the message must not reach captured output.
            assertTrue(out.toString().indexOf("after destroy") < 0);
        } finally {
            System.setOut(console);
        }
    }

    @Test
    public void xletEndingByItselfNotifiesThePlayer() throws Exception {
        Launcher.setUp();
        XletHost host = new XletHost(new String[0], "4000");
        XletApp app = new XletApp() {
            public void setUp() throws InterruptedException {
                // Throwing from setUp makes the xlet end by itself; awaitEnd then shows that the
                // host was told.
                throw new InterruptedException("ended");
            }
        };
        app.initXlet(host);
        app.startXlet();
        assertTrue(host.awaitEnd(5000));
    }
}
