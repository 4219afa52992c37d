package com.lormevio.bdlive.bootloader;

import java.util.TimerTask;

/**
 * Halts an extractor that ran out of time.
 */
class UnzipTimeoutTask extends TimerTask
{
    private final ZipExtractor extractor;

    UnzipTimeoutTask(ZipExtractor extractor)
    {
        this.extractor = extractor;
    }

    public void run()
    {
        ZipExtractor.notifyTimeout(extractor);
    }
}
