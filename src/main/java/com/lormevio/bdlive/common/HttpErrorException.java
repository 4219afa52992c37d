package com.lormevio.bdlive.common;

import java.io.IOException;

/**
 * An HTTP answer with a status other than 200; the message ends with the status.
 */
public class HttpErrorException extends IOException
{
    public HttpErrorException(String message, int status)
    {
        super(message + status);
    }
}
