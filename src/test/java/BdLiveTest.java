/*
 * Runs the bootloader end to end once per test and checks the states the listener receives, the
 * files left in the binding unit folder, and the text on captured standard output. run picks a
 * free port and starts the server on it when a package is given. It then points the HTTP proxy
 * settings at that port and starts the launcher. With no package nothing listens on the port, so
 * the connection fails. Each test compares the first two states, which begin with 4.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormevio.bdlive.BootloaderListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import launcher.Launcher;
import launcher.XletHost;

import org.bluray.system.RegisterAccess;
import org.dvb.io.ixc.IxcRegistry;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.BdLiveServer;

/**
 * Connection check, update query, space check, download and error log, run from the start: the
 * launcher starts BootstrapXlet on the sample disc (boot.properties: timeout.limit=2000,
 * unzip.limit=3000), the BD-Live server stand-in answers through the http proxy setting, and the
 * states come to a listener bound over IXC.
 */
public class BdLiveTest {
    /**
     * A Vector, because the listener bound once for the class adds to it from another thread while
     * the test polls it. setUp clears it between tests.
     */
    private static final List states = new Vector();
    /**
     * The listener is bound under application id 16385, which matches -BS_IXC_APPID in run. The
     * xlet looks it up there under the name BdLiveTest.
     */
    private static final XletHost other = new XletHost(new String[0], "16385");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BdLiveServer server;
    private XletHost host;
    private File buda;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    @BeforeClass
    public static void bindListener() throws Exception {
        IxcRegistry.bind(other, "BdLiveTest", new BootloaderListener() {
            public void onBootloaderState(int state) throws RemoteException {
                states.add(new Integer(state));
            }
        });
    }

    @AfterClass
    public static void unbindListener() {
        IxcRegistry.unbind(other, "BdLiveTest");
    }

    @Before
    public void setUp() throws Exception {
        states.clear();
        buda = tmp.newFolder("buda");
        // Captures standard output so that printed can search what the xlet, the server and
        // ErrorLogger print. tearDown restores it.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() throws Exception {
        if (host != null) {
            host.destroy();
        }
        if (server != null) {
            server.stop();
        }
        // Only one test sets the free space override, and clearing it here keeps it from affecting
        // later tests.
        System.clearProperty("launcher.buda.free");
        System.setOut(console);
    }

    /**
     * Builds a package folder with version, update.xml and a data file. update.sf is written only
     * when signed is true, and the refused update test leaves it out.
     */
    private File pkg(String version, boolean signed) throws Exception {
        File dir = tmp.newFolder();
        write(new File(dir, "version"), version);
        write(new File(dir, "update.xml"), "<manifest/>");
        if (signed) {
            write(new File(dir, "update.sf"), "signature");
        }
        write(new File(dir, "data/hello.txt"), "hello");
        return dir;
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
    }

    /** Starts the server on the package (none: no server), then the xlet; returns the states. */
    private List run(File pkg, long queryDelay, long packageDelay, int count) throws Exception {
        // Binding port 0 gets a free port from the system. The socket is closed at once so that
        // the server can take the port, or nobody does.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        if (pkg != null) {
            server = new BdLiveServer(port, pkg);
            server.queryDelay = queryDelay;
            server.packageDelay = packageDelay;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("launcher.buda", buda.getPath());
        Launcher.setUp();
        host = Launcher.start(new String[] {"-BS_IXC_APPID:16385", "-BS_IXC_NAME:BdLiveTest"});
        // Waits up to 300 × 50 ms, or 15 seconds, for count states. It returns fewer if they do
        // not arrive, so the assertion shows what did arrive.
        for (int i = 0; i < 300 && states.size() < count; i++) {
            Thread.sleep(50);
        }
        return states.subList(0, Math.min(count, states.size()));
    }

    private File disc(String name) {
        // A path under the disc folder that getBudaPath builds from the sample disc's organization
        // and disc ids.
        return new File(buda, "0a1b2c3d/00112233445566778899aabbccddeeff/" + name);
    }

    private boolean printed(String text) {
        return out.toString().indexOf(text) >= 0;
    }

    @Test
    public void noConnectionGivesState0() throws Exception {
        assertEquals("[4, 0]", run(null, 0, 0, 2).toString());
        assertEquals(0, RegisterAccess.getInstance().getGPR(601));
    }

    @Test
    public void noUpdateGivesState2() throws Exception {
        assertEquals("[4, 2]", run(pkg("1", true), 0, 0, 2).toString());
        assertEquals(1, RegisterAccess.getInstance().getGPR(601));
        assertTrue(printed("server: BootLoader query version 1, package 1"));
        assertTrue(printed("<MenuLanguage>eng</MenuLanguage>"));
        assertTrue(printed("<Config>"));
        assertTrue(printed("Status code 101: No update available"));
    }

    @Test
    public void queryTimeoutGivesState1() throws Exception {
        // A 2600 ms query delay is longer than timeout.limit of 2000, so the query times out and
        // state 1 follows.
        assertEquals("[4, 1]", run(pkg("2", true), 2600, 0, 2).toString());
    }

    @Test
    public void httpErrorIsLoggedOnStandardOutput() throws Exception {
        // No version file: the server fails with 500.
        File broken = pkg("2", true);
        new File(broken, "version").delete();
        // With the server failing, the state is still 2, the same as for no update; only the
        // logged error tells the two cases apart.
        assertEquals("[4, 2]", run(broken, 0, 0, 2).toString());
        assertTrue(printed("onBootloaderState: 2"));
        assertTrue(printed("HttpErrorException HTTP error 500"));
    }

    @Test
    public void tooLittleSpaceGivesState3() throws Exception {
        // Ten bytes of free space is less than the package needs, so state 3 follows and nothing
        // is unzipped.
        System.setProperty("launcher.buda.free", "10");
        assertEquals("[4, 3]", run(pkg("2", true), 0, 0, 2).toString());
        assertFalse(disc("data/hello.txt").exists());
    }

    @Test
    public void downloadAndInstall() throws Exception {
        assertEquals("[4, 5]", run(pkg("2", true), 0, 0, 2).toString());
        assertTrue(disc("data/hello.txt").isFile());
        assertTrue(printed("100% downloaded"));
        assertTrue(printed("player: VFS update requested"));
        assertTrue(printed("<vfsUpdate>successful</vfsUpdate><currentPackageVersion>1</currentPackageVersion>"
                + "<vfsUpdatesPerformed>1</vfsUpdatesPerformed><packageSizeBytes>25</packageSizeBytes>"));
    }

    @Test
    public void refusedVfsUpdateGives401() throws Exception {
        assertEquals("[4, 401]", run(pkg("2", false), 0, 0, 2).toString());
        assertTrue(printed("<vfsUpdate>unsuccessful</vfsUpdate>"));
    }

    @Test
    public void unzipTimeoutGivesState6() throws Exception {
        // A 3600 ms package delay exceeds unzip.limit of 3000, so the time limit ends the run with
        // state 6 and no data file is left.
        assertEquals("[4, 6]", run(pkg("2", true), 0, 3600, 2).toString());
        assertFalse(disc("data/hello.txt").exists());
    }
}
