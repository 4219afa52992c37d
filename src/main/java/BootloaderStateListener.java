/*
 * Decides what happens after each bootloader state report. The constructor reads the xlet's launch
 * arguments once. They give a target xlet, title numbers and an optional inter-xlet path.
 * onBootloaderState then does one of two things. It forwards the state to the listener bound at
 * that path, or it acts locally through handleState. handleState either starts the named xlet or
 * asks the owning BootstrapXlet to jump to a title. Fields are assigned only during construction,
 * so later calls only read them.
 */
import com.lormevio.bdlive.BootloaderListener;
import com.lormevio.bdlive.common.ErrorLogger;

import java.rmi.RemoteException;

import javax.tv.xlet.XletContext;

import org.dvb.application.AppAttributes;
import org.dvb.application.AppID;
import org.dvb.application.AppProxy;
import org.dvb.application.AppsDatabase;
import org.dvb.application.CurrentServiceFilter;
import org.dvb.io.ixc.IxcRegistry;

public class BootloaderStateListener
        implements BootloaderListener {

    private final BootstrapXlet owner;
    /**
     * appId and titleNumber keep null and -1 unless a -BSXLET or -BSTITLE argument resolves. A
     * title argument equal to -1 is treated as a parse failure and ignored.
     */
    private AppID appId = null;
    private int titleNumber = -1;

    private int ixcAppId = -1;
    private String ixcName = "BootloaderListener";

    /**
     * fallbackTitle comes from the first bare numeric argument. remotePath is non-null only when
     * an IXC app id was given, and then every state report is forwarded instead of handled here.
     */
    private int fallbackTitle = -1;
    private String remotePath = null;

    public BootloaderStateListener(BootstrapXlet owner) {
        this.owner = owner;

        // parse XletId
        String[] args = (String[])owner.getXletContext().getXletProperty(XletContext.ARGS);

        if (args != null && args.length > 0) {
            parseArgs(args);
        }
    }

    public void onBootloaderState(int state) throws RemoteException {
        ErrorLogger.log("onBootloaderState: " + state, 300);

        // Remote forwarding replaces local handling entirely, so no title jump or xlet start
        // happens here, even when the lookup fails or returns null.
        if (remotePath != null) {
            // someone is listening remotely
            try {
                BootloaderListener listener;
                listener =
                        (BootloaderListener) IxcRegistry.lookup(owner.getXletContext(),
                        remotePath);

                if (listener != null) {
                    ErrorLogger.log("Notifying remote listener", 300);
                    listener.onBootloaderState(state);
                }
            } catch (Exception e) {
                ErrorLogger.log("Exception notifying remote listener of bootloader state: "
                        + state, 300);
                ErrorLogger.logException(e, true);
            }
        } else {
            // State 5 passes false, so it skips starting the xlet and goes straight to a title.
            // Every other listed state prefers the xlet. Unlisted values, such as 4, do nothing.
            switch (state) {
                case 0:
                    handleState(true);
                    break;
                case 1:
                    handleState(true);
                    break;
                case 2:
                    handleState(true);
                    break;
                case 3:
                    handleState(true);
                    break;
                case 5:
                    handleState(false);
                    break;
                case 6:
                    handleState(true);
                    break;
                case 400:
                    handleState(true);
                    break;
                case 401:
                    handleState(true);
                    break;
            }
        }
    }

    private void handleState(boolean fallback) {
        // This is the title chain. It uses titleNumber if it is within 0..65535, else
        // fallbackTitle in that range, else the owner's default title. For example, titleNumber -1
        // with fallbackTitle 3 jumps to title 3.
        if (!fallback || appId == null) {
            if (titleNumber < 0 || titleNumber > 0xFFFF) {
                if (fallbackTitle < 0 || fallbackTitle > 0xFFFF) {
                    owner.jumpToDefaultTitle();
                } else {
                    owner.jumpToTitle(fallbackTitle);
                }
            } else {
                owner.jumpToTitle(titleNumber);
            }
        } else {
            // Reached only when fallback is requested and -BSXLET resolved an AppID. Any failure
            // to start, including a missing proxy, goes to the default title, not to titleNumber.
            try {
                AppProxy proxy = AppsDatabase.getAppsDatabase().getAppProxy(appId);
                proxy.start();
            } catch (Exception e) {
                owner.jumpToDefaultTitle();
            }
        }
    }

    private void parseArgs(String[] args) {
        System.out.print("BDJO Arguments: ");
        for (int i = 0; i < args.length; i++) {
            System.out.print(args[i] + " ");
            // Takes the text after the first colon, or the whole argument when it has no colon.
            // The bare numeric branch below ignores this and parses the raw argument.
            String param = stripPrefix(args[i]);

            if (args[i].startsWith("-BSXLET")) {
                AppID parsed = findAppId(param);
                if (parsed != null) {
                    appId = parsed;
                }
            } else if (args[i].startsWith("-BSTITLE")) {
                int parsed = DiscProperties.parseIntOrDefault(param, -1);
                if (parsed != -1) {
                    titleNumber = parsed;
                }
            } else if (args[i].startsWith("-BS_IXC_APPID")) {
                int parsed = DiscProperties.parseIntOrDefault(param, -1);
                if (parsed != -1) {
                    ixcAppId = parsed;
                }
            } else if (args[i].startsWith("-BS_IXC_NAME")) {
                ixcName = param;
            } else {
                // Any other argument, such as -BSDIR, is tried as a number. Only the first one
                // that parses sets fallbackTitle, and non-numeric ones just log a parse failure.
                if (fallbackTitle == -1) {
                    int parsed = DiscProperties.parseIntOrDefault(args[i], -1);
                    if (parsed != -1) {
                        fallbackTitle = parsed;
                    }
                }
            }
        }

        // With org id 7 and -BS_IXC_APPID:5 the path becomes /7/5/BootloaderListener. It uses the
        // default name unless -BS_IXC_NAME replaced it.
        if (ixcAppId != -1 && ixcName != null) {
            StringBuffer npath = new StringBuffer();
            npath.append("/");
            npath.append(getOrgId());
            npath.append("/");
            npath.append(ixcAppId);
            npath.append("/");
            npath.append(ixcName);
            remotePath = npath.toString();
        }

        System.out.print("\n");
    }

    private String stripPrefix(String arg) {
        int colon = arg.indexOf(':');
        if (colon != -1) {
            return arg.substring(colon + 1);
        }
        return arg;
    }

    /**
     * Scans the applications signalled for the current service and returns the identifier of the
     * first whose name equals xletName exactly. Returns null when none match or the database gives
     * no enumeration.
     */
    private AppID findAppId(String xletName) {
        AppsDatabase db = AppsDatabase.getAppsDatabase();
        CurrentServiceFilter csFilter = new CurrentServiceFilter();
        java.util.Enumeration appAttributes = db.getAppAttributes(csFilter);

        if (appAttributes == null) {
            return null;
        }

        while (appAttributes.hasMoreElements()) {
            AppAttributes attr = (AppAttributes) appAttributes.nextElement();
            if (attr.getName().equals(xletName)) {
                return attr.getIdentifier();
            }
        }

        return null;
    }

    private String getOrgId() {
        return (String) owner.getXletContext().getXletProperty("dvb.org.id");
    }
}
