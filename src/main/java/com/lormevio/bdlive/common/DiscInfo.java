package com.lormevio.bdlive.common;

import java.util.Hashtable;

/**
 * The headers a request carries.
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
}
