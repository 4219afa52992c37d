/*
 * Parses the permission request file from the class path with SAX and collects the trimmed text of
 * each host element in document order. startElement opens a text buffer for a host, characters
 * appends to it while it is open, and endElement stores the text and clears the buffer. The
 * constructor runs the whole parse, so the list is complete once it returns, and getHost then
 * picks the service host from it.
 */
package com.lormevio.bdlive.common;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lists the network hosts of the permission request file, a resource of the xlet's jar, in file
 * order.
 */
public class CdnLister extends DefaultHandler
{
    private final ArrayList hosts = new ArrayList();
    private StringBuffer text;

    public CdnLister(String permissionFile) throws Exception
    {
        InputStream in = CdnLister.class.getResourceAsStream("/" + permissionFile);
        // getResourceAsStream returns null instead of throwing for a missing resource, so that
        // case is turned into FileNotFoundException.
        if (in == null)
        {
            throw new FileNotFoundException(permissionFile);
        }
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(in, this);
        }
        finally
        {
            in.close();
        }
    }

    public ArrayList listCdns()
    {
        return hosts;
    }

    /**
     * The BD-Live service host: the first host whose name does not start with "cdn", else the
     * first host.
     */
    public String getHost()
    {
        for (int i = 0; i < hosts.size(); i++)
        {
            if (!((String) hosts.get(i)).startsWith("cdn"))
            {
                return (String) hosts.get(i);
            }
        }
        // With hosts cdn1, api, cdn2 the loop returns api. With only cdn hosts it falls back to
        // the first one, and with no hosts it gives null.
        return hosts.isEmpty() ? null : (String) hosts.get(0);
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if (qName.equals("host"))
        {
            text = new StringBuffer();
        }
    }

    public void characters(char[] ch, int start, int length)
    {
        if (text != null)
        {
            text.append(ch, start, length);
        }
    }

    public void endElement(String uri, String localName, String qName)
    {
        if (qName.equals("host"))
        {
            hosts.add(text.toString().trim());
            text = null;
        }
    }
}
