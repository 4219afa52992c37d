/*
 * Opens a connection to the url with both connect and read time limits and returns true only for
 * status 200. Any exception, a timeout included, is logged and gives false.
 */
package com.lormevio.bdlive.common;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks that a GET of the url answers 200 within the time limit.
 */
public class ConnectionChecker
{
    private final String url;
    private final int timeoutMs;

    public ConnectionChecker(String url, int timeoutMs)
    {
        this.url = url;
        this.timeoutMs = timeoutMs;
    }

    public boolean check()
    {
        HttpURLConnection connection = null;
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            int status = connection.getResponseCode();
            ErrorLogger.log("Connection check status " + status, 300);
            return status == 200;
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e, false);
            return false;
        }
        finally
        {
            // connection stays null when building the URL or opening it fails, hence the check
            // before disconnecting.
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}
