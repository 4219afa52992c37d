/*
 * Sends one form POST per call. It sets the method and content type, copies every header from the
 * DiscInfo table and writes the body as UTF-8. It then reads the whole answer body into memory
 * before disconnecting. The status is returned, and the body is kept until the next post so
 * getResponse can replay it.
 */
package com.lormevio.bdlive.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;

/**
 * Posts a form body with the given headers and keeps the answer's body.
 */
public class HttpClient
{
    private byte[] response = new byte[0];

    /**
     * @return the HTTP status of the answer
     */
    public int post(String url, DiscInfo headers, String body) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            Enumeration names = headers.getHeaders().keys();
            while (names.hasMoreElements())
            {
                String name = (String) names.nextElement();
                connection.setRequestProperty(name, (String) headers.getHeaders().get(name));
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            int status = connection.getResponseCode();
            // For statuses of 400 and above the body is on the error stream. getErrorStream may
            // return null, and then the kept body is empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null)
            {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1)
                {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            // Replaces the previous answer; if reading throws before this point, the old body
            // stays.
            response = buffer.toByteArray();
            return status;
        }
        finally
        {
            connection.disconnect();
        }
    }

    public InputStream getResponse()
    {
        // Each call gives a new stream over the same bytes, so the answer can be read more than
        // once. Before any post the stream is empty.
        return new ByteArrayInputStream(response);
    }
}
