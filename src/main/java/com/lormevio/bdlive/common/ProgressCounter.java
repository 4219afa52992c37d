/*
 * Adds up the byte counts from onProgress and logs the total at level 300 when the download
 * completes or stops. Errors are logged briefly, without a stack trace.
 */
package com.lormevio.bdlive.common;

/**
 * Default download listener: counts the bytes and logs the outcome.
 */
public class ProgressCounter implements DownloadListener
{
    private long total;

    public void onProgress(long numBytes)
    {
        total += numBytes;
    }

    public void onDownloadComplete()
    {
        ErrorLogger.logLong("download complete, bytes: ", total, 300);
    }

    public void onError(Exception e)
    {
        ErrorLogger.logException(e, false);
    }

    public void onDownloadStopped()
    {
        ErrorLogger.logLong("download stopped, bytes: ", total, 300);
    }
}
