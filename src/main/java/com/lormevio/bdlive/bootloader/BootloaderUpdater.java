package com.lormevio.bdlive.bootloader;

import com.lormevio.bdlive.common.BootloaderCallback;
import com.lormevio.bdlive.common.CdnLister;
import com.lormevio.bdlive.common.DiscInfo;
import com.lormevio.bdlive.common.DiscPaths;
import com.lormevio.bdlive.common.DownloadListener;
import com.lormevio.bdlive.common.ErrorLogger;
import com.lormevio.bdlive.common.HttpClient;
import com.lormevio.bdlive.common.HttpErrorException;
import com.lormevio.bdlive.common.ResponseHandler;
import com.lormevio.bdlive.config.ConfigXmlReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Timer;

import org.bluray.vfs.PreparingFailedException;

/**
 * An object of this class is responsible for querying the bootloader for
 * information about the presence, size, etc. of available updates and running
 * the process of downloading and installing said update.
 */
public class BootloaderUpdater
{
    private final int timeout = 200;
    private boolean timedOut;

    private boolean includeDisc;
    private boolean keepAlive;
    protected int bootloaderLevel;
    protected int timeoutMs;
    protected String host;
    private String url;

    private BootloaderCallback callback;
    protected BootloaderResponse response;
    protected BootloaderConfig config;

    protected String updateFile;
    private String language;
    private String currentVersion;

    protected VfsStats stats;
    protected boolean analyticsEnabled;
    private ConfigXmlReader configReader;

    /**
     * Creates a new updater using the given parameters with analytics
     * enabled.
     *
     * @param includeDisc true to send disc and player details in the request
     * @param keepAlive flag passed on to the response listener
     * @param bootloaderLevel requested level to receive in response
     * @param timeoutMs timeout of bootloader queries, in ms
     * @param permissionFile the permission request file, whose hosts are the BD-Live hosts
     * @param callback callback about bootloader status
     * @param discInfo disc info
     * @param certId certificate id
     * @param bootloaderKey bootloader key
     * @param updateFile path of the update properties file
     * @param statsCount initial stats count
     * @throws Exception
     */
    public BootloaderUpdater(boolean includeDisc, boolean keepAlive, int bootloaderLevel, int timeoutMs, String permissionFile, BootloaderCallback callback, DiscInfo discInfo, String certId, String bootloaderKey, String updateFile, int statsCount) throws Exception
    {
        this(includeDisc, keepAlive, bootloaderLevel, timeoutMs, permissionFile, callback, discInfo, certId, bootloaderKey, updateFile, statsCount, true);
    }

    /**
     * Creates a new updater using the given parameters.
     *
     * @param includeDisc true to send disc and player details in the request
     * @param keepAlive flag passed on to the response listener
     * @param bootloaderLevel requested level to receive in response
     * @param timeoutMs timeout of bootloader queries, in ms
     * @param permissionFile the permission request file, whose hosts are the BD-Live hosts
     * @param callback callback about bootloader status
     * @param discInfo disc info
     * @param certId certificate id
     * @param bootloaderKey bootloader key
     * @param updateFile path of the update properties file
     * @param statsCount initial stats count
     * @param analyticsEnabled enables/disables analytics
     * @throws Exception
     */
    public BootloaderUpdater(boolean includeDisc, boolean keepAlive, int bootloaderLevel, int timeoutMs, String permissionFile, BootloaderCallback callback, DiscInfo discInfo, String certId, String bootloaderKey, String updateFile, int statsCount, boolean analyticsEnabled) throws Exception
    {
        this.includeDisc = includeDisc;
        this.keepAlive = keepAlive;
        this.bootloaderLevel = bootloaderLevel;
        this.timeoutMs = timeoutMs;

        final CdnLister cdnList = new CdnLister(permissionFile);
        host = cdnList.getHost();

        url = new StringBuffer().append("http://").append(host).append("/BDLiveServices/service.asmx/BootLoader").toString();
        ErrorLogger.log(new StringBuffer().append("host from PRF = ").append(host).toString(), 400);

        this.callback = callback;
        config = new BootloaderConfig(discInfo, certId, bootloaderKey);
        this.updateFile = updateFile;
        stats = new VfsStats(statsCount);
        this.analyticsEnabled = analyticsEnabled;

        language = "eng";
        configReader = new ConfigXmlReader();
    }

    /**
     * Runs the update check if the player supports it.
     *
     * @return true if the player is profile 2, the check may run and it
     *         completed without error, otherwise false
     */
    public boolean canUpdate()
    {
        if (!DiscPaths.isProfile2())
        {
            ErrorLogger.log("Player is not profile 2.", 400);
            return false;
        }

        if (!DiscPaths.isUpdateBlocked() && DiscPaths.isConnected())
        {
            return runUpdate();
        }

        return false;
    }

    /**
     * Runs the update process.
     *
     * @return true if the update check completed without error
     */
    public boolean runUpdate()
    {
        boolean flag = true;
        try
        {
            performUpdate();
            flag = !isTimedOut();
        }
        catch (Exception exception)
        {
            ErrorLogger.logException(exception, false);
            flag = false;
        }
        return flag;
    }

    /**
     * Requests update information and reads the response unless the query
     * timed out.
     *
     * @throws Exception
     */
    private void performUpdate() throws Exception
    {
        final Timer timer = new Timer();
        try
        {
            final HttpClient httpClient = new HttpClient();
            timer.schedule(new UpdateTimeoutTask(this), timeoutMs);
            requestUpdate(httpClient);
            timer.cancel();
            if (!isTimedOut())
            {
                fetchResponse(httpClient);
            }
        }
        catch (Exception exception)
        {
            timer.cancel();
            throw exception;
        }
    }

    /**
     * Reads the version number of the current update from the update
     * properties file.
     *
     * @return version number or "0" on error
     */
    public String readCurrentVersion()
    {
        final Properties props = new Properties();
        try
        {
            final FileInputStream in = new FileInputStream(new StringBuffer().append(DiscPaths.getRootPath()).append(updateFile).toString());
            try
            {
                props.load(in);
            }
            finally
            {
                in.close();
            }
            return props.getProperty("updateVersion", "0");
        }
        catch (Exception exception)
        {
            return "0";
        }
    }

    private static final String UPDATE_PROPERTIES_PATH = new StringBuffer().append(File.separator).append("BDMV").append(File.separator).append("JAR").append(File.separator).append("88888").append(File.separator).append("update.properties").toString();

    /**
     * Constructs and submits a request for updates.
     *
     * @param client client
     * @throws Exception
     */
    private void requestUpdate(HttpClient client) throws Exception
    {
        currentVersion = readCurrentVersion();
        final String xml = buildRequestXml(currentVersion, getStatsCount(), includeDisc);
        final int status = client.post(url, config, xml);
        if (status != 200)
        {
            throw new HttpErrorException("HTTP error ", status);
        }
    }

    /**
     * Gets the bootloader call count.
     *
     * @return total call count
     */
    private int getStatsCount()
    {
        return stats.getCallCount();
    }

    /**
     * Reads and parses the bootloader response.
     *
     * @param client client
     * @throws Exception
     */
    protected void fetchResponse(HttpClient client) throws Exception
    {
        response = new BootloaderResponse(bootloaderLevel);
        response.setHost(host);
        ResponseHandler.parse(client.getResponse(), response);

        final int status = response.getStatusCode();
        if (status != 100)
        {
            throw new IOException(new StringBuffer().append("Status code ").append(status).append(": ").append(response.getStatusMessage()).toString());
        }
    }

    /**
     * Marks the updater as timed out such that any existing connection
     * will be stopped.
     */
    private synchronized void markTimedOut()
    {
        timedOut = true;
    }

    /**
     * Returns the current timeout status.
     *
     * @return true if a timeout occurred and current queries should halt
     */
    private synchronized boolean isTimedOut()
    {
        return timedOut;
    }

    /**
     * Creates and returns an XML formatted update request string.
     *
     * @param currentPackageVer current package version
     * @param bootloaderCount bootloader call count
     * @param sendIndexData true to add disc and player details
     * @return XML formatted update request string
     */
    private String buildRequestXml(String currentPackageVer, int bootloaderCount, boolean sendIndexData)
    {
        final StringBuffer requestXml = new StringBuffer();
        requestXml.append("xmlstring=<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        requestXml.append("<update version=\"");
        requestXml.append(currentPackageVer);
        requestXml.append("\" language=\"");
        requestXml.append(language);
        requestXml.append("\">");

        if (sendIndexData)
        {
            requestXml.append("<Disc>");
            requestXml.append("<ContentCertId>");
            requestXml.append(DiscPaths.getContentCertId());
            requestXml.append("</ContentCertId>");
            requestXml.append("</Disc>");
            requestXml.append(configReader.readConfig());
            requestXml.append("<Player>");
            requestXml.append("<MenuLanguage>");
            requestXml.append(DiscPaths.getMenuLanguage());
            requestXml.append("</MenuLanguage>");
            requestXml.append("<AudioLanguage>");
            requestXml.append(DiscPaths.getAudioLanguage());
            requestXml.append("</AudioLanguage>");
            requestXml.append("<SubtitleLanguage>");
            requestXml.append(DiscPaths.getSubtitleLanguage());
            requestXml.append("</SubtitleLanguage>");
            requestXml.append("<CountryCode>");
            requestXml.append(DiscPaths.getCountryCode());
            requestXml.append("</CountryCode>");
            requestXml.append("<RegionCode>");
            requestXml.append(DiscPaths.getRegionCode());
            requestXml.append("</RegionCode>");
            requestXml.append("<BUDAPerformance>");
            requestXml.append(DiscPaths.getBudaPerformance());
            requestXml.append("</BUDAPerformance>");
            requestXml.append("<BUDASize>");
            requestXml.append(DiscPaths.getBudaSize());
            requestXml.append("</BUDASize>");
            requestXml.append("<BUDAFreeSpace>");
            requestXml.append(DiscPaths.getBudaFreeSpace());
            requestXml.append("</BUDAFreeSpace>");
            requestXml.append("<ADASize>");
            requestXml.append(DiscPaths.getAdaSize());
            requestXml.append("</ADASize>");
            requestXml.append("<ADAFreeSpace>");
            requestXml.append(DiscPaths.getAdaFreeSpace());
            requestXml.append("</ADAFreeSpace>");
            requestXml.append("<ManagedCopyCapability>");
            requestXml.append(DiscPaths.getManagedCopyCapability());
            requestXml.append("</ManagedCopyCapability>");
            requestXml.append("</Player>");
            requestXml.append("<bootloaderCallCount>").append(bootloaderCount).append("</bootloaderCallCount>");
        }

        requestXml.append("</update>");
        return requestXml.toString();
    }

    /**
     * Sets language for the next update.
     *
     * @param language language code
     */
    public void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * Get the package size.
     *
     * @return package size
     */
    public long getPackageSize()
    {
        return response.getPackageSize();
    }

    /**
     * Get the size validity flag.
     *
     * @return size validity flag
     */
    public boolean isSizeValid()
    {
        return DiscPaths.hasSpaceFor(getPackageSize());
    }

    /**
     * Get the number of times the update has been installed.
     *
     * @return update installation count
     */
    public int getUpdateCount()
    {
        return stats.getUpdateCount();
    }

    /**
     * Downloads and unzips the offered package, reporting to the given listener.
     *
     * @param listener listener
     */
    public void download(DownloadListener listener)
    {
        response.download(listener, keepAlive);
    }

    /**
     * Prepares the update and reports the result.
     *
     * @throws PreparingFailedException if preparing the update fails
     */
    public void applyUpdate() throws PreparingFailedException
    {
        try
        {
            response.prepare();
            stats.recordUpdate();
            sendStats(true);
        }
        catch (PreparingFailedException preparingFailedException)
        {
            sendStats(false);
            throw preparingFailedException;
        }
    }

    /**
     * Notifies the updater that the timeout occurred.
     */
    void onTimeout()
    {
        ErrorLogger.log("TIMEOUT EXPIRED!", 300);
        markTimedOut();
        callback.onInterrupted();
    }

    /**
     * Report the results of the installation attempt if analytics are enabled.
     *
     * @param result true for a successful update, false otherwise
     */
    protected void sendStats(boolean result)
    {
        if (!analyticsEnabled)
        {
            ErrorLogger.log("Bootloader analytics are disabled.", 400);
            return;
        }

        try
        {
            final StringBuffer bdi = new StringBuffer();
            bdi.append("<vfsUpdate>").append(result ? "successful" : "unsuccessful").append("</vfsUpdate>");
            bdi.append("<currentPackageVersion>").append(currentVersion).append("</currentPackageVersion>");
            bdi.append("<vfsUpdatesPerformed>").append(getUpdateCount()).append("</vfsUpdatesPerformed>");
            bdi.append("<packageSizeBytes>").append(getPackageSize()).append("</packageSizeBytes>");

            postStats("BootloaderStats", bdi.toString());
        }
        catch (Exception exception)
        {
            ErrorLogger.log("Exception while sending bootloader analytics", 400);
            ErrorLogger.logException(exception, true);
        }
    }

    /**
     * Posts bootloader analytics.
     *
     * @param serviceCommand service command
     * @param parameters parameters
     * @throws Exception
     */
    protected void postStats(String serviceCommand, String parameters) throws Exception
    {
        new StatsPoster(this, host, config, callback).post(serviceCommand, parameters);
    }
}
