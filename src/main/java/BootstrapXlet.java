/*
 * Runs the disc's update bootloader as a scene. It reads launch arguments and settings, optionally
 * checks network reachability, then asks a BootloaderUpdater to check, download and apply an
 * update. Progress arrives through the DownloadListener callbacks, which drive a loading animation
 * and a percentage log. Outcomes are reported as numeric states to the BootloaderListener built by
 * createListener. onStart sets bdDirectory and settings before onUpdate builds DiscProperties,
 * whose file path depends on bdDirectory. Launched with IXC arguments, it runs in background mode,
 * skipping screen setup, on-screen logging and animation.
 */
import app.player.BaseScene;
import app.player.ChainedCallback;
import app.player.LanguageProvider;
import app.player.TitleManager;
import app.player.animation.AnimationPlayer;
import app.log.Logger;

import com.lormevio.bdlive.BootloaderListener;
import com.lormevio.bdlive.common.BootloaderCallback;
import com.lormevio.bdlive.common.CdnLister;
import com.lormevio.bdlive.common.ConnectionChecker;
import com.lormevio.bdlive.common.DiscInfo;
import com.lormevio.bdlive.common.DiscPaths;
import com.lormevio.bdlive.common.DownloadListener;
import com.lormevio.bdlive.common.ErrorLogger;
import com.lormevio.bdlive.bootloader.BootloaderConfig;
import com.lormevio.bdlive.bootloader.BootloaderUpdater;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.bluray.system.RegisterAccess;
import org.bluray.vfs.PreparingFailedException;

public class BootstrapXlet
        extends BaseScene
        implements DownloadListener, BootloaderCallback {
    protected BootloaderUpdater bootloader;

    protected int titleIndex;
    protected BootConfig settings;
    protected AnimationPlayer loadingAnimation;
    protected DiscProperties discProperties;

    protected BootloaderListener listener;

    protected boolean connectionOk;

    protected boolean useAnimation;

    /**
     * A value of -1 means there is no background playlist, so the animation starts directly
     * instead of through UpdateTimer.
     */
    protected int backgroundPlaylist = -1;
    protected String discId;
    protected String orgId;
    protected String hostnameOverride;

    protected ChainedCallback timer;

    /**
     * Remembers the last computed percentage so each value is logged at most once; bytesDownloaded
     * accumulates the onProgress deltas.
     */
    protected int lastPercent = 0;
    public long bytesDownloaded;
    /**
     * Starts at 1 so onProgress cannot divide by zero before getPackageSize replaces it.
     */
    public long totalBytes = 1;

    private boolean background = false;
    /**
     * Static so DiscProperties can build its file path from it. It keeps this default until
     * readBdDirectory finds a -BSDIR argument.
     */
    public static String bdDirectory="88888";

    public void initXlet(XletContext ctx) throws XletStateChangeException {

        super.initXlet(ctx);

        String[] args = (String[]) ctx.getXletProperty(XletContext.ARGS);
        if ((args != null) && (args.length > 0)) {
            for (int i = 0; i < args.length; i++) {
                // Any -BS_IXC_APPID or -BS_IXC_NAME argument switches this instance to run without
                // UI. The return only ends the scan, since super.initXlet has already run.
                if (args[i].startsWith("-BS_IXC_APPID") || args[i].startsWith("-BS_IXC_NAME")) {
                    System.out.println("bootloader running in background");
                    background = true;
                    return;
                }
            }
        }
    }

    protected void initScreen() {
        if (!background) {
            super.initScreen();
        } else {
            Logger.log(1, "Skipping UI Initialization");
        }
    }

    protected void releaseScreen() {
        if (!background) {
            super.releaseScreen();
        } else {
            Logger.log(1, "Skipping UI Teardown");
        }
    }
    
    protected void onStart(
        ) throws InterruptedException {
        
        // Must run first, because the updater paths and the disc.properties location are built
        // from bdDirectory.
        readBdDirectory();
        settings = new BootConfig();
        ErrorLogger.setLevel(settings.getLoggerLevel());

        if (!background) {
            // On-screen log output needs the ticker UI, which background mode never sets up.
            ErrorLogger.addHandler(new LogHandler(ticker));
        }
        
    }
    
    protected void onUpdate() {
        // set up
        discProperties = new DiscProperties();
        // loadSettings needs discProperties. The listener must exist before setInitialState
        // because notifyState dereferences it.
        loadSettings();
        listener = createListener();
        setInitialState();

        // check the connection
        connectionOk = true;
        if (settings.isConnectionCheckEnabled()) {
            checkConnection();
        }

        if (connectionOk) {
            // start the bootloader
            startBootloader();
        } else {
            // State 0 follows a failed reachability check, and no update is attempted.
            notifyState(0);
        }
    }
    
    protected void startBootloader() {

        try {
            ErrorLogger.log("Starting Bootloader", 100);
            bootloader = createBootloader();

            // canUpdate false reports state 2 and isSizeValid false reports state 3. Any exception
            // from creation or download reports 400.
            if (bootloader.canUpdate()) {
                if (bootloader.isSizeValid()) {

                    // Set before the timer so the animation's duration and the onProgress
                    // percentages use the package size instead of the initial 1.
                    totalBytes = bootloader.getPackageSize();
                    startDownloadTimer();
                    bootloader.download(this);
                    // Stops the animation and resets TitleManager as soon as download returns;
                    // completion itself is reported by onDownloadComplete.
                    finishBootloader();
                } else {
                    ErrorLogger.log("Not enough space in persitent storage for update.",
                            200);

                    notifyState(3);

                }
            } else {
                notifyState(2);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, false);
            notifyState(400);
        }
    }
    
    protected void setInitialState() {
        notifyState(DiscPaths.getInitialState());
    }
    
    protected void checkConnection() {
        try {
            String url = findCheckUrl();
            ErrorLogger.log("Connection check enabled. URL = " + url, 300);

            // A null or empty URL, and any exception below, only clear the connection register.
            // connectionOk stays true, so startBootloader still runs.
            if (url == null || url.equals("")) {
                setConnectionGpr(false);
            } else {
                ConnectionChecker checker = new ConnectionChecker(url, settings.getTimeoutLimit());
                // Only a completed check can set connectionOk false and block the update.
                connectionOk = checker.check();
                setConnectionGpr(connectionOk);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, true);
            setConnectionGpr(false);
        }
    }
    
    protected String findCheckUrl() throws Exception {
        CdnLister lister = new CdnLister(permissionFile());

        // Returns a check URL built from the first listed CDN whose name begins with cdn; no match
        // yields an empty string.
        ArrayList cdns = lister.listCdns();

        int num = cdns.size();
        for (int i = 0; i < num; i++) {
            if (((String) cdns.get(i)).startsWith("cdn")) {
                return buildCheckUrl((String) cdns.get(i));
            }
        }
        return "";
    }
    
    protected String buildCheckUrl(String domain) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://");
        // The domain is inserted as given, so any port in it passes into the URL unchanged.
        buffer.append(domain);
        buffer.append("/u/CheckConnection/ccp1.txt");
        return buffer.toString();
    }
    
  protected void readBdDirectory() {
    String[] args = (String[]) getXletContext().getXletProperty(XletContext.ARGS);
    if ((args != null) && (args.length > 0))
      for (int i = 0; i < args.length; i++) {
        String p = args[i];
        // The value is everything after the first colon. Without a colon, indexOf gives -1 and
        // substring(0) keeps the whole argument. Only the first -BSDIR counts.
        if (p.startsWith("-BSDIR")) {
          int colon = p.indexOf(':');
          bdDirectory = p.substring(colon + 1);
          return;
        }
      } 
  }
    
    protected BootloaderUpdater createBootloader() throws Exception {
    BootloaderConfig config = new BootloaderConfig(new DiscInfo(), bdDirectory  , 
        "bootloader.version");
        // Headers are added only when a settings override exists. Then both headers are sent, and
        // the one without an override is read from DiscInfo.
        if ((discId != null) || (orgId != null)) {
            addHeaders(config);
        }
        BootloaderUpdater updater = new BootloaderUpdater(
                true,
                true,
                0,
                settings.getTimeoutLimit(),
                permissionFile(),
                this,
                config,
              bdDirectory,
                "bootloader.version",
                "/BDMV/JAR/"+ bdDirectory+ "/update.properties",
                settings.getStatsCount());

        // The language is passed as the three-character code built by getLanguage.
        updater.setLanguage(getLanguage());

        return updater;
    }
    
    protected void addHeaders(DiscInfo info)
            throws Exception {
        info.addHeader("Disc-Id", discIdValue());
        info.addHeader("Organization-Id", organizationIdValue());
    }
    
    public String discIdValue()
            throws Exception {
        // A settings override wins; otherwise the value comes from DiscInfo.
        if (discId != null) {
            return discId;
        }
        return DiscInfo.getDiscId();
    }
    
    public String organizationIdValue()
            throws Exception {
        if (orgId != null) {
            return orgId;
        }
        return DiscInfo.getOrganizationId();
    }
    
    protected void startDownloadTimer() {
        // With a playlist, UpdateTimer starts the animation later, when its callback fires;
        // otherwise it starts at once.
        if (backgroundPlaylist != -1) {
            timer = new UpdateTimer(this, backgroundPlaylist);
            timer.post();
        } else {
            startAnimation();
        }
    }
    
    protected void finishBootloader() {
        stopAnimation();
        TitleManager.reset();
    }
    
    protected void startAnimation() {
        // Skipped when settings disallow it or in background mode. A failure to build or start it
        // is logged and the download continues without animation.
        if (useAnimation && !background) {
            try {
                loadingAnimation = new AnimationPlayer(ticker, discProperties.getAnimationDirectory(),
                        discProperties.getAnimationName());

                // The duration is in bytes, matching the byte counts passed to addElapsed in
                // onProgress.
                loadingAnimation.setDuration(totalBytes);
                loadingAnimation.startThread();
            } catch (Exception e) {
                ErrorLogger.logException(e, false);
            }
        }
    }
    
    protected void stopAnimation() {
        // The null check covers an animation that was never started or failed construction.
        if (useAnimation && !background && loadingAnimation != null) {
            loadingAnimation.stopThread();
        }
    }
    
    protected void loadSettings() {
        // titleIndex becomes the target of jumpToDefaultTitle.
        titleIndex = discProperties.getTitle();

        useAnimation = settings.isAnimationAllowed();
        orgId = settings.getOrgIdOverride();
        discId = settings.getDiscIdOverride();
        hostnameOverride = settings.getHostnameOverride();
        backgroundPlaylist = settings.getBackgroundPlaylistId();
    }
    
    protected BootloaderListener createListener() {
        return new BootloaderStateListener(this);
    }
    
    public void onInterrupted() {
        // An interrupted download is reported as state 1.
        notifyState(1);
    }
    
    public void jumpToDefaultTitle() {
        jumpToTitle(titleIndex);
    }
    
    public void jumpToTitle(int titleNum) {
        ErrorLogger.log("jumping to title " + titleNum, 100);
        TitleManager.jumpTo(titleNum);
    }
    
    protected String permissionFile() {
        StringBuffer buffer = new StringBuffer();
        // Produces bluray.BootstrapXlet.perm, used by both the CDN lister in findCheckUrl and the
        // updater.
        buffer.append("bluray").append('.');
        buffer.append("BootstrapXlet").append('.');
        buffer.append("perm");
        return buffer.toString();
    }

    public void onDownloadComplete() {
        try {
            ErrorLogger.log("Download Complete", 300);
            // State 5 follows a successful apply. PreparingFailedException maps to 401 and any
            // other failure to 400.
            bootloader.applyUpdate();

            notifyState(5);
        } catch (PreparingFailedException e) {
            ErrorLogger.logException(e, false);
            notifyState(401);
        } catch (Exception e) {
            ErrorLogger.logException(e, false);
            notifyState(400);
        }
    }
    
    public void onError(Exception e) {
        ErrorLogger.logException(e, false);
        notifyState(400);
    }
    
    public void onDownloadStopped() {
        // A stopped download is reported as state 6.
        notifyState(6);
    }
    
    public void onProgress(long numBytes) {
        bytesDownloaded += numBytes;
        // The multiplication happens in long before the cast, so 250 of 1000 bytes gives 25. The
        // clamp caps overshoot at 100. Only changed values landing on a multiple of 10 are logged,
        // so a jump from 9 to 11 logs nothing.
        int percent = (int) (100 * bytesDownloaded / totalBytes);
        percent = Math.min(percent, 100);
        if (percent != lastPercent) {
            lastPercent = percent;
            if (lastPercent % 10 == 0) {
                ErrorLogger.log(percent + "% downloaded", 300);
            }
        }
        if (loadingAnimation != null) {
            loadingAnimation.addElapsed(numBytes);
        }
    }
    
    private String getLanguage() {
        try {
            // Any failure reading the player's language code falls back to eng.
            int languageCode = LanguageProvider.getLanguageCode();
            return intToString(languageCode, 3);
        } catch (Exception e) {
            return "eng";
        }
    }
    
    private static String intToString(int value, int size) {
        // Emits the low bytes as characters, high byte first, so 0x414243 with size 3 gives ABC.
        // Size 2 drops the top byte, and sizes above 3 still emit only three characters.
        StringBuffer buffer = new StringBuffer(size);
        if (size > 2) {
            buffer.append((char) ((value & 0x00FF0000) >>> 16));
        }
        buffer.append((char) ((value & 0x0000FF00) >>> 8));
        buffer.append((char) ((value & 0x000000FF)));
        return buffer.toString();
    }
    
    private void setConnectionGpr(boolean connected) {
        // The register number comes from disc.properties, defaulting to 601. It is set to 1 when
        // connected and 0 otherwise.
        RegisterAccess.getInstance().setGPR(discProperties.getConnectionGpr(),
                connected ? 1 : 0);
    }
    
    private void setBudaRemoved(boolean removed) {
        ErrorLogger.log("BUDA removed - " + removed, 300);
        RegisterAccess.getInstance().setGPR(discProperties.getBudaGpr(),
                removed ? 0 : 1);
    }
    
    private void notifyState(int state) {
        try {
            // A RemoteException from the listener is logged and swallowed, so the bootloader flow
            // continues regardless of the listener.
            listener.onBootloaderState(state);
        } catch (RemoteException e) {
            ErrorLogger.log("RemoteException for Bootloader State: " + state,
                    300);
            ErrorLogger.logException(e, true);
        }
    }
}
