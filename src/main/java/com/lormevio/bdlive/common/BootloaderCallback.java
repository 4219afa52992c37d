package com.lormevio.bdlive.common;

/**
 * Told by the updater when the update query ran out of time.
 */
public interface BootloaderCallback
{
    public void onInterrupted();
}
