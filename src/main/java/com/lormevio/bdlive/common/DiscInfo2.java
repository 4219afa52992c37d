package com.lormevio.bdlive.common;

import org.bluray.ti.DiscManager;

/**
 * The disc's identifiers.
 */
public class DiscInfo2
{
    public static String getDiscId() throws Exception
    {
        return DiscManager.getDiscManager().getCurrentDisc().getId();
    }

    public static String getOrganizationId() throws Exception
    {
        return DiscPaths.readId(40, 4);
    }
}
