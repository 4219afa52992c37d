package com.lormevio.bdlive.common;

/**
 * Follows a package download: the bytes as they come, then one outcome.
 */
public interface DownloadListener
{
    public void onProgress(long numBytes);

    /** The download is complete. */
    public void onDownloadComplete();

    public void onError(Exception e);

    /** The download stopped before its end, such as on the unzip time limit. */
    public void onDownloadStopped();
}
