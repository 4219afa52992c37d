/*
 * Holds request headers in a table that HttpClient copies onto each request, and reads the disc id
 * from the player and the organization id from the certificate file.
 */
package com.lormevio.bdlive.common;

import java.util.Hashtable;

import org.bluray.ti.DiscManager;

/**
 * The headers a request carries, and the disc's identifiers.
 */
public class DiscInfo
{
    protected final Hashtable headers = new Hashtable();

    public void addHeader(String name, String value)
    {
        headers.put(name, value);
    }

    public Hashtable getHeaders()
    {
        return headers;
    }

    public static String getDiscId() throws Exception
    {
        return DiscManager.getDiscManager().getCurrentDisc().getId();
    }

    public static String getOrganizationId() throws Exception
    {
        // Reads 4 bytes at offset 40 as hex; unlike DiscPaths.getContentCertId, read errors
        // propagate here.
        return DiscPaths.readId(40, 4);
    }
}
