package com.lormevio.bdlive.bootloader;

import com.lormevio.bdlive.common.BootloaderCallback;
import com.lormevio.bdlive.common.HttpClient;
import com.lormevio.bdlive.common.HttpErrorException;

/**
 * Posts analytics to a command of the BD-Live service.
 */
public class StatsPoster
{
    private final String host;
    private final BootloaderConfig config;

    public StatsPoster(BootloaderUpdater updater, String host, BootloaderConfig config, BootloaderCallback callback)
    {
        this.host = host;
        this.config = config;
    }

    /**
     * Posts the parameters, wrapped in an element named after the command.
     *
     * @throws HttpErrorException if the answer is not 200
     */
    public void post(String command, String parameters) throws Exception
    {
        final String url = new StringBuffer().append("http://").append(host).append("/BDLiveServices/service.asmx/").append(command).toString();
        final StringBuffer body = new StringBuffer();
        body.append("xmlstring=<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        body.append('<').append(command).append('>').append(parameters).append("</").append(command).append('>');
        final int status = new HttpClient().post(url, config, body.toString());
        if (status != 200)
        {
            throw new HttpErrorException("HTTP error ", status);
        }
    }
}
