/*
 * Stand-in for the Blu-ray player's part: sets the player's properties, starts BootstrapXlet from
 * the disc folder with its BDJO arguments and drives its life cycle from standard input
 * (pause, start, destroy). Not part of the xlet's jar.
 *
 * java -cp target/classes [-Dlauncher.disc=DIR] [-Dlauncher.buda=DIR] [-Dlauncher.apps=Name,...]
 *      [-Dlauncher.buda.free=BYTES] launcher.Launcher [xlet arguments...]
 */
package launcher;

import com.lormevio.bdlive.BootloaderListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.rmi.RemoteException;

import org.dvb.application.AppID;
import org.dvb.application.AppsDatabase;
import org.dvb.io.ixc.IxcRegistry;

public class Launcher {
    static final String ORG_ID = "7";

    /** Sets the properties a player gives its xlets, from the launcher.* settings or their defaults. */
    public static void setUp() {
        System.setProperty("bluray.vfs.root",
                new File(System.getProperty("launcher.disc", "src/main/disc")).getAbsolutePath());
        File buda = new File(System.getProperty("launcher.buda", "target/buda")).getAbsoluteFile();
        buda.mkdirs();
        System.setProperty("bluray.bindingunit.root", buda.getPath());
        if (System.getProperty("bluray.profile.2") == null) {
            System.setProperty("bluray.profile.2", "YES");
        }
        if (System.getProperty("bluray.network.connectable") == null) {
            System.setProperty("bluray.network.connectable", "YES");
        }
        AppsDatabase db = AppsDatabase.getAppsDatabase();
        db.clear();
        String[] apps = System.getProperty("launcher.apps", "").split(",");
        for (int i = 0; i < apps.length; i++) {
            if (apps[i].trim().length() > 0) {
                db.addApp(apps[i].trim(), new AppID(Integer.parseInt(ORG_ID), 0x4001 + i));
            }
        }
    }

    /** Starts BootstrapXlet with the given arguments: initXlet, then startXlet. */
    public static XletHost start(String[] xletArgs) throws Exception {
        XletHost host = new XletHost(xletArgs, "4000");
        host.launch("BootstrapXlet");
        return host;
    }

    /**
     * The other application's part for -BS_IXC_APPID:<id> [-BS_IXC_NAME:<name>]: binds a listener
     * that prints each state it receives.
     */
    static void bindListener(String[] args) throws Exception {
        String appId = null;
        String name = "BootloaderListener";
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-BS_IXC_APPID:")) {
                appId = args[i].substring(14);
            } else if (args[i].startsWith("-BS_IXC_NAME:")) {
                name = args[i].substring(13);
            }
        }
        if (appId != null) {
            IxcRegistry.bind(new XletHost(new String[0], appId), name, new BootloaderListener() {
                public void onBootloaderState(int state) throws RemoteException {
                    System.out.println("listener: state " + state);
                }
            });
        }
    }

    public static void main(String[] args) throws Exception {
        setUp();
        bindListener(args);
        final XletHost host = start(args);
        Thread input = new Thread("player-input") {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                    String line;
                    while ((line = in.readLine()) != null) {
                        line = line.trim();
                        if (line.equals("pause")) {
                            host.pause();
                        } else if (line.equals("start")) {
                            host.resume();
                        } else if (line.equals("destroy")) {
                            host.destroy();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        input.setDaemon(true);
        input.start();
        while (!host.awaitEnd(60000)) {
        }
        System.exit(0);
    }
}
