package com.lormevio.bdlive.common;

/**
 * A package to fetch and the directory it is unzipped into.
 */
public class ArchiveRequest
{
    private final String url;
    private final String directory;

    public ArchiveRequest(String url, String directory)
    {
        this.url = url;
        this.directory = directory;
    }

    public String getUrl()
    {
        return url;
    }

    public String getDirectory()
    {
        return directory;
    }
}
