/*
 * Keeps two persistent counters, calls and updates, in a properties file in the disc's binding
 * unit data area folder. The constructor loads the file if it exists, adds one to the call count
 * and saves at once, so each construction records one call. recordUpdate adds one to the update
 * count and saves. All reads go through count, which falls back to a default when a value is
 * missing or cannot be parsed.
 */
package com.lormevio.bdlive.bootloader;

import com.lormevio.bdlive.common.DiscPaths;
import com.lormevio.bdlive.common.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Bootloader call count and update count, kept in the disc's folder of the binding unit data
 * area. Each new object counts one call; the first call counts from the given start.
 */
public class VfsStats
{
    private final File file;
    private final Properties counts = new Properties();

    public VfsStats(int startCount) throws Exception
    {
        file = new File(DiscPaths.getBudaPath(), "bootloader.stats");
        if (file.exists())
        {
            FileInputStream in = new FileInputStream(file);
            try
            {
                counts.load(in);
            }
            finally
            {
                in.close();
            }
        }
        // On a first run, or when the stored value cannot be read, counting starts from
        // startCount, so startCount 5 stores 6; a stored 3 becomes 4.
        counts.setProperty("calls", String.valueOf(count("calls", startCount) + 1));
        save();
    }

    public int getCallCount()
    {
        return count("calls", 0);
    }

    public int getUpdateCount()
    {
        return count("updates", 0);
    }

    public void recordUpdate()
    {
        counts.setProperty("updates", String.valueOf(getUpdateCount() + 1));
        save();
    }

    /**
     * getProperty gives null for a missing key and parseInt then throws, so an absent value and a
     * malformed value both give defaultValue.
     */
    private int count(String key, int defaultValue)
    {
        try
        {
            return Integer.parseInt(counts.getProperty(key));
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    private void save()
    {
        try
        {
            // The disc folder may not exist yet, so it is created first. Failures are logged and
            // not thrown, so after a failed save the in-memory counts run ahead of the file.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try
            {
                counts.store(out, null);
            }
            finally
            {
                out.close();
            }
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e, false);
        }
    }
}
