package com.lormevio.bdlive.bootloader;

import java.util.TimerTask;

/**
 * Tells the updater that its query ran out of time.
 */
class UpdateTimeoutTask extends TimerTask
{
    private final BootloaderUpdater updater;

    UpdateTimeoutTask(BootloaderUpdater updater)
    {
        this.updater = updater;
    }

    public void run()
    {
        updater.onTimeout();
    }
}
