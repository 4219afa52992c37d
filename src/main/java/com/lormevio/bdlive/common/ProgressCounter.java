package com.lormevio.bdlive.common;

/**
 * Default download listener: counts the bytes and logs the outcome.
 */
public class ProgressCounter implements ConnectionListener
{
    private long total;

    public void onProgress(long numBytes)
    {
        total += numBytes;
    }

    public void endOfApplication()
    {
        ErrorLogger.logLong("download complete, bytes: ", total, 300);
    }

    public void onError(Exception e)
    {
        ErrorLogger.logException(e, false);
    }

    public void createAppThread()
    {
        ErrorLogger.logLong("download stopped, bytes: ", total, 300);
    }
}
