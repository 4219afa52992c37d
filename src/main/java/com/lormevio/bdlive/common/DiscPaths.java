package com.lormevio.bdlive.common;

import java.io.File;
import java.io.RandomAccessFile;

import org.bluray.storage.StorageManager;
import org.bluray.system.RegisterAccess;

/**
 * What the player tells about the disc, itself and its storage: the VFS root, the BD-Live
 * properties, the languages, country and region from the PSRs, and the storage areas.
 */
public class DiscPaths
{
    public static String getRootPath()
    {
        return System.getProperty("bluray.vfs.root");
    }

    /**
     * Reported at start; the local listener ignores it.
     */
    public static int getInitialState()
    {
        return 4;
    }

    public static boolean isProfile2()
    {
        return "YES".equals(System.getProperty("bluray.profile.2"));
    }

    public static boolean isConnected()
    {
        return "YES".equals(System.getProperty("bluray.network.connectable"));
    }

    /**
     * Blocked when the player gives no binding unit data area to update into.
     */
    public static boolean isUpdateBlocked()
    {
        return System.getProperty("bluray.bindingunit.root") == null;
    }

    /**
     * The organization id of CERTIFICATE/id.bdmv (4 bytes at offset 40) in lower case hex, or
     * "00000000" when the file cannot be read.
     */
    public static String getContentCertId()
    {
        try
        {
            return readId(40, 4);
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e, false);
            return "00000000";
        }
    }

    static String readId(int offset, int length) throws Exception
    {
        RandomAccessFile file = new RandomAccessFile(getRootPath() + File.separator + "CERTIFICATE"
                + File.separator + "id.bdmv", "r");
        byte[] bytes = new byte[length];
        try
        {
            file.seek(offset);
            file.readFully(bytes);
        }
        finally
        {
            file.close();
        }
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < length; i++)
        {
            hex.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).substring(1));
        }
        return hex.toString();
    }

    /**
     * The folder of this disc in the binding unit data area: root/org id/disc id.
     */
    public static String getBudaPath() throws Exception
    {
        return System.getProperty("bluray.bindingunit.root") + File.separator + getContentCertId()
                + File.separator + DiscInfo.getDiscId();
    }

    public static String getAudioLanguage()
    {
        return code(16, 3);
    }

    public static String getSubtitleLanguage()
    {
        return code(17, 3);
    }

    public static String getMenuLanguage()
    {
        return code(18, 3);
    }

    public static String getCountryCode()
    {
        return code(19, 2);
    }

    public static int getRegionCode()
    {
        return RegisterAccess.getInstance().getPSR(20);
    }

    /**
     * PSR value as characters, high byte first; 0x656E67 in 3 characters gives "eng".
     */
    private static String code(int psr, int size)
    {
        int value = RegisterAccess.getInstance().getPSR(psr);
        StringBuffer buffer = new StringBuffer();
        for (int i = size - 1; i >= 0; i--)
        {
            buffer.append((char) ((value >>> (8 * i)) & 0xFF));
        }
        return buffer.toString();
    }

    public static String getBudaPerformance()
    {
        return System.getProperty("bluray.localstorage.level", "0");
    }

    public static String getManagedCopyCapability()
    {
        return System.getProperty("bluray.managedcopy.capability", "0");
    }

    public static long getBudaSize()
    {
        return StorageManager.getInstance().getBindingunitDataAreaInfo().getTotalSpace();
    }

    public static long getBudaFreeSpace()
    {
        return StorageManager.getInstance().getBindingunitDataAreaInfo().getFreeSpace();
    }

    public static long getAdaSize()
    {
        return StorageManager.getInstance().getPersistentDataAreaInfo().getTotalSpace();
    }

    public static long getAdaFreeSpace()
    {
        return StorageManager.getInstance().getPersistentDataAreaInfo().getFreeSpace();
    }

    public static boolean hasSpaceFor(long size)
    {
        return size <= getBudaFreeSpace();
    }
}
