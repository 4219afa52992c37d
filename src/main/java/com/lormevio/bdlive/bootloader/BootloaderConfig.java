package com.lormevio.bdlive.bootloader;

import com.lormevio.bdlive.common.DiscInfo;

/**
 * The headers the updater sends with each request, taken from the given disc info.
 */
public class BootloaderConfig extends DiscInfo
{
    public BootloaderConfig(DiscInfo discInfo, String certId, String bootloaderKey)
    {
        if (discInfo != null)
        {
            headers.putAll(discInfo.getHeaders());
        }
    }
}
