/*
 * Brings up a BaseScene on a disc folder and checks what is drawn by reading pixels from
 * BufferManager's back buffer. It covers the loading animation, sequence glyphs, scrolling text,
 * logging to the screen and to files, and the error-log overlay. showScene points the VFS root at
 * a disc and the binding-unit root at a fresh temporary folder, then runs initXlet and initScreen.
 * copyDisc builds a writable copy of the disc so a test can append settings. Drawing happens on
 * other threads, so pixel, shows and stays poll the buffer instead of reading it once.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.log.Logger;
import app.log.ScrollingTextCache;
import app.player.animation.AnimationPlayer;
import app.player.graphics.DisplayScreen;

import com.lormevio.bdlive.common.ErrorLogger;
import com.lormevio.bdlive.common.LogSink;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

import launcher.XletHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The loading animation, logging and the error log overlay, read off the screen's back buffer (run under Xvfb). */
public class ScreenTest {
    /**
     * Colours as 0xRRGGBB without alpha, the form pixel returns, so they compare directly.
     */
    private static final int PANEL = 0x1e285a, TRACK = 0x3c3c3c, BAR = 0x28c850, RED = 0xff5050,
            YELLOW = 0xffc83c, WHITE = 0xffffff;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test method, so this copy is taken fresh before every
     * test and restoring it drops the VFS and binding-unit settings that test made.
     */
    private final Properties saved = (Properties) System.getProperties().clone();

    @After
    public void restoreProperties() {
        System.setProperties(saved);
    }

    /** The pixel's colour in the drawn buffer, -1 where nothing is drawn. */
    private static int pixel(int x, int y) {
        synchronized (BufferManager.class) {
            BufferedImage buffer = (BufferedImage) BufferManager.getBuffer();
            // With no buffer yet, 0 has alpha 0 and so reads as -1, the same as an undrawn pixel.
            int argb = buffer == null ? 0 : buffer.getRGB(x, y);
            // Any non-zero alpha counts as drawn and is stripped; for example, 0x80ff5050 gives
            // 0xff5050 and 0x00ff5050 gives -1.
            return (argb >>> 24) == 0 ? -1 : argb & 0xffffff;
        }
    }

    /** Whether some pixel of the rectangle has the colour, waiting up to 5 s for it. */
    private static boolean shows(int x, int y, int w, int h, int rgb) throws InterruptedException {
        // 250 passes with 20 ms sleeps, about 5 s plus the time spent scanning.
        return shows(x, y, w, h, rgb, 250);
    }

    private static boolean shows(int x, int y, int w, int h, int rgb, int tries)
            throws InterruptedException {
        // With tries set to 1 the rectangle is scanned once without waiting, which the assertFalse
        // checks use to test the current frame only.
        for (int n = 0; n < tries; n++) {
            for (int i = x; i < x + w; i++) {
                for (int j = y; j < y + h; j++) {
                    if (pixel(i, j) == rgb) {
                        return true;
                    }
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Whether the pixel keeps the colour for half a second, a dozen frames. */
    private static boolean stays(int x, int y, int rgb) throws InterruptedException {
        // At most 25 checks 20 ms apart; the last read decides, so a colour that has gone by the
        // end fails.
        for (int n = 0; n < 25 && pixel(x, y) == rgb; n++) {
            Thread.sleep(20);
        }
        return pixel(x, y) == rgb;
    }

    private BaseScene showScene(String disc) throws Exception {
        System.setProperty("bluray.vfs.root", new File(disc).getAbsolutePath());
        // A fresh binding-unit folder for each scene keeps log files from one test from satisfying
        // another.
        System.setProperty("bluray.bindingunit.root", tmp.newFolder().getPath());
        BaseScene scene = new BaseScene();
        scene.initXlet(new XletHost(new String[0], "4000"));
        scene.initScreen();
        return scene;
    }

    private File copyDisc(String boot, String logger) throws Exception {
        // Copies the certificate and the 88888 jar folder into a temporary disc, so appended
        // settings never touch src/main/disc.
        File disc = tmp.newFolder("disc");
        File dir = new File(disc, "BDMV/JAR/88888");
        dir.mkdirs();
        new File(disc, "CERTIFICATE").mkdir();
        Files.copy(new File("src/main/disc/CERTIFICATE/id.bdmv").toPath(),
                new File(disc, "CERTIFICATE/id.bdmv").toPath());
        File[] files = new File("src/main/disc/BDMV/JAR/88888").listFiles();
        for (int i = 0; i < files.length; i++) {
            Files.copy(files[i].toPath(), new File(dir, files[i].getName()).toPath());
        }
        append(new File(dir, "boot.properties"), boot);
        append(new File(dir, "logger.properties"), logger);
        return disc;
    }

    private static void append(File file, String text) throws Exception {
        FileWriter out = new FileWriter(file, true);
        // The leading newline keeps the appended text on its own line even when the copied file
        // does not end with one.
        out.write("\n" + text + "\n");
        out.close();
    }

    @Test
    public void loadingAnimationFollowsTheDownloadedBytes() throws Exception {
        BaseScene scene = showScene("src/main/disc");
        AnimationPlayer animation = new AnimationPlayer(scene.ticker, "88888", "loading.xml");
        // A 1000 ms duration, so addElapsed(500) below puts the progress at one half.
        animation.setDuration(1000);
        animation.startThread();
        try {
            // Before any progress the panel and the red mark show, and the track at 620,615 must
            // stay empty for half a second.
            assertTrue(shows(600, 420, 1, 1, PANEL));
            assertTrue(shows(1330, 600, 1, 1, RED));
            assertTrue(stays(620, 615, TRACK));
            animation.addElapsed(500);
            // The mask grows with the bytes from width 0 to 700: half shows the bar, not more.
            assertTrue(shows(940, 615, 1, 1, BAR));
            // 940 lies inside the half-grown mask and 980 outside it, so each must keep its colour
            // for half a second.
            assertTrue(stays(980, 615, TRACK));
            assertTrue(stays(940, 615, BAR));
            // The spot that showed red must now show yellow once bytes have been counted.
            assertTrue(shows(1330, 600, 1, 1, YELLOW));
        } finally {
            animation.stopThread();
        }
        // After stopThread nothing may remain drawn at the panel or bar spots.
        assertEquals(-1, pixel(600, 420));
        assertEquals(-1, pixel(940, 615));
        scene.releaseScreen();
    }

    @Test
    public void aSequenceWithoutDivideFrameLeavesTheNextOneItsOwn() throws Exception {
        File disc = copyDisc("", "");
        // The first sequence is a progress glyph and the second has divideFrame 2 over frames at x
        // 300 and 500, so the second must count frames on its own.
        append(new File(disc, "BDMV/JAR/88888/sequences.xml"), "<animation>"
                + "<image name=\"bar\" location=\"vfs://BDMV/JAR/88888/bar.png\"/>"
                + "<region name=\"b\" image=\"bar\" x=\"0\" y=\"0\" width=\"4\" height=\"4\"/>"
                + "<sequenceGlyph progress=\"true\"><frame x=\"100\" y=\"100\" alpha=\"255\"/></sequenceGlyph>"
                + "<sequenceGlyph divideFrame=\"2\"><frame x=\"300\" y=\"100\" alpha=\"255\"/>"
                + "<frame x=\"500\" y=\"100\" alpha=\"255\"/></sequenceGlyph></animation>");
        BaseScene scene = showScene(disc.getPath());
        AnimationPlayer animation = new AnimationPlayer(scene.ticker, "88888", "sequences.xml");
        try {
            animation.showAll();
            // Frame 2 divided by 2 shows the second sequence's second frame.
            animation.renderFrame(2);
            assertTrue(shows(500, 100, 4, 4, BAR));
            // Checked once without waiting: the second sequence's first frame at 300,100 must not
            // be drawn now.
            assertFalse(shows(300, 100, 4, 4, BAR, 1));
        } finally {
            animation.hideAll();
            scene.releaseScreen();
        }
    }

    @Test
    public void scrollingTextWritesAgainAfterShutdownAndSetup() throws Exception {
        BaseScene scene = showScene("src/main/disc");
        ScrollingTextCache cache = new ScrollingTextCache();
        try {
            cache.setup(scene.ticker, 12);
            cache.write("first");
            // Shutting down and setting up again is the case under test: the writes after the
            // second setup must still be drawn.
            cache.shutdown();
            cache.setup(scene.ticker, 12);
            cache.write("second");
            cache.write("third");
            // The third line goes below the second, from y 68.
            assertTrue(shows(50, 70, 400, 10, WHITE));
            cache.shutdown();
        } finally {
            scene.releaseScreen();
        }
    }

    @Test
    public void loggingScrollsOnTheScreenAndWritesTheFiles() throws Exception {
        // Turns on core logging in boot.properties and display and file logging in
        // logger.properties of the copy.
        File disc = copyDisc("core.logging=true", "display.logging=1\nfile.logging=1");
        BaseScene scene = showScene(disc.getPath());
        try {
            Logger.log(1, "on the screen");
            assertTrue(shows(50, 50, 400, 20, WHITE));
        } finally {
            // Logger is shut down before its files are read below.
            Logger.shutdown();
            scene.releaseScreen();
        }
        // The test takes the first folder under 0a1b2c3d in the binding-unit root and expects the
        // message in both core.log and logger.log there.
        File[] discs = new File(System.getProperty("bluray.bindingunit.root"), "0a1b2c3d").listFiles();
        String[] names = { "core.log", "logger.log" };
        for (int i = 0; i < names.length; i++) {
            String log = new String(Files.readAllBytes(new File(discs[0], names[i]).toPath()));
            assertTrue(log.indexOf("on the screen") >= 0);
        }
    }

    @Test
    public void errorLogOverlayShowsTopRightAtLevel400() throws Exception {
        BaseScene scene = showScene("src/main/disc");
        // What BootstrapXlet.onStart does with the logger.level of boot.properties.
        ErrorLogger.addHandler((LogSink) Class.forName("LogHandler")
                .getConstructor(new Class[] { DisplayScreen.class }).newInstance(new Object[] { scene.ticker }));
        // At level 400 the message below, logged at 300, passes.
        ErrorLogger.setLevel(400);
        try {
            ErrorLogger.log("on the overlay", 300);
            // White must appear in the column at x 1912 and in the block from x 916, but nowhere
            // from x 0 to 899, so the overlay keeps to the right.
            assertTrue(shows(1912, 12, 1, 500, WHITE));
            assertTrue(shows(916, 300, 300, 212, WHITE, 1));
            assertFalse(shows(0, 12, 900, 500, WHITE, 1));
        } finally {
            // Puts the shared static level back to 300.
            ErrorLogger.setLevel(300);
            scene.releaseScreen();
        }
    }
}
