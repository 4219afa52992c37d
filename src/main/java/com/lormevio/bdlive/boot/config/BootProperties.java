package com.lormevio.bdlive.boot.config;

import com.lormevio.bdlive.common.DiscPaths;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * The boot.properties settings of BDMV/JAR/<dir>, loaded once.
 */
public class BootProperties
{
    private static BootProperties settings;

    private final Properties properties = new Properties();

    /**
     * Loads BDMV/JAR/<dir>/boot.properties. Throws when the settings are already loaded; a file
     * that cannot be read leaves them empty, and the exception goes to the caller.
     */
    public static synchronized void load(String dir) throws Exception
    {
        if (settings != null)
        {
            throw new IllegalStateException("boot.properties already loaded");
        }
        settings = new BootProperties();
        FileInputStream in = new FileInputStream(DiscPaths.getRootPath() + File.separator + "BDMV"
                + File.separator + "JAR" + File.separator + dir + File.separator + "boot.properties");
        try
        {
            settings.properties.load(in);
        }
        finally
        {
            in.close();
        }
    }

    /**
     * The loaded settings; empty when none were loaded.
     */
    public static synchronized BootProperties getInstance()
    {
        if (settings == null)
        {
            settings = new BootProperties();
        }
        return settings;
    }

    public String getString(String key)
    {
        String value = properties.getProperty(key);
        return value == null ? null : value.trim();
    }

    /**
     * "true" or "1" is true, any other value false.
     */
    public boolean getBoolean(String key, boolean defaultValue)
    {
        String value = getString(key);
        if (value == null)
        {
            return defaultValue;
        }
        return value.equals("true") || value.equals("1");
    }

    public int getInt(String key, int defaultValue)
    {
        try
        {
            return Integer.parseInt(getString(key));
        }
        catch (Exception e)
        {
            return defaultValue;
        }
    }

    /** stats.count: the bootloader call count to start from. */
    public int getStatsCount()
    {
        return getInt("stats.count", 0);
    }

    /** timeout.limit: time limit in ms of the connection check and the update query. */
    public int getTimeoutLimit()
    {
        return getInt("timeout.limit", 10000);
    }

    /** logger.level: the ErrorLogger level, 100 to 400. */
    public int getLoggerLevel()
    {
        return getInt("logger.level", 300);
    }
}
