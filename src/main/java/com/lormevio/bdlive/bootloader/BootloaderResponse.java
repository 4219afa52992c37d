package com.lormevio.bdlive.bootloader;

import com.lormevio.bdlive.boot.config.BootProperties;
import com.lormevio.bdlive.common.ArchiveRequest;
import com.lormevio.bdlive.common.DiscPaths;
import com.lormevio.bdlive.common.DownloadListener;
import com.lormevio.bdlive.common.XmlElementHandler;

import java.io.File;

import org.bluray.vfs.PreparingFailedException;
import org.bluray.vfs.VFSManager;

/**
 * The server's answer to an update query:
 * <pre>
 * &lt;BootLoader&gt;
 *   &lt;status code="100" message="Update available"/&gt;
 *   &lt;package version="2" size="1234" path="/u/Package/2.zip"/&gt;
 * &lt;/BootLoader&gt;
 * </pre>
 * Code 100 offers an update; any other code, such as 101, means none. The size is the unzipped
 * size of the package, fetched from path on the service host. The package holds the VFS update
 * manifest update.xml and its signature update.sf.
 */
public class BootloaderResponse extends XmlElementHandler
{
    private int statusCode;
    private String statusMessage;
    private long packageSize;
    private String packagePath;
    private String host;
    private String directory;

    public BootloaderResponse(int level)
    {
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public void setAttribute(String name, String value) throws Exception
    {
        if (currentElement.equals("status"))
        {
            if (name.equals("code"))
            {
                statusCode = Integer.parseInt(value);
            }
            else if (name.equals("message"))
            {
                statusMessage = value;
            }
        }
        else if (currentElement.equals("package"))
        {
            if (name.equals("size"))
            {
                packageSize = Long.parseLong(value);
            }
            else if (name.equals("path"))
            {
                packagePath = value;
            }
        }
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    public long getPackageSize()
    {
        return packageSize;
    }

    /**
     * Downloads and unzips the package into this disc's folder of the binding unit data area,
     * within boot.properties unzip.limit ms (0: no limit), and reports the outcome to the listener.
     */
    public void download(DownloadListener listener, boolean keepAlive)
    {
        final boolean complete;
        try
        {
            directory = DiscPaths.getBudaPath();
            final ZipExtractor extractor = new ZipExtractor(BootProperties.getInstance().getInt("unzip.limit", 0), directory);
            extractor.setListener(listener);
            complete = extractor.extract(new ArchiveRequest("http://" + host + packagePath, directory));
        }
        catch (Exception e)
        {
            listener.onError(e);
            return;
        }
        if (complete)
        {
            listener.onDownloadComplete();
        }
        else
        {
            listener.onDownloadStopped();
        }
    }

    /**
     * Asks the player to update its VFS with the unzipped package.
     */
    public void prepare() throws PreparingFailedException
    {
        VFSManager.getInstance().requestUpdating(directory + File.separator + "update.xml", directory + File.separator + "update.sf", true);
    }
}
