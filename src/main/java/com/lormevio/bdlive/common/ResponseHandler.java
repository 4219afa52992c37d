/*
 * Adapts SAX callbacks to XmlElementHandler: startElement passes the name and then each attribute
 * in order, and endElement passes the name. Text content is not passed on. Both parse methods log
 * every failure and return, so callers cannot tell a complete parse from a partial one. They must
 * judge by what the handler collected.
 */
package com.lormevio.bdlive.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML and drives an XmlElementHandler: startElement, setAttribute for each attribute in
 * document order, endElement. A failure is logged; the handler keeps what it got so far.
 */
public class ResponseHandler extends DefaultHandler
{
    private final XmlElementHandler handler;

    /**
     * Private, so instances exist only inside parse, one per document.
     */
    private ResponseHandler(XmlElementHandler handler)
    {
        this.handler = handler;
    }

    public static void parse(File file, XmlElementHandler handler)
    {
        try
        {
            InputStream in = new FileInputStream(file);
            try
            {
                parse(in, handler);
            }
            finally
            {
                // Closing in finally keeps the file from staying open. parse(InputStream) logs its
                // own failures and returns, so any exception caught here comes from opening or
                // closing the file.
                in.close();
            }
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e, false);
        }
    }

    public static void parse(InputStream in, XmlElementHandler handler)
    {
        try
        {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new ResponseHandler(handler));
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e, false);
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        try
        {
            handler.startElement(qName);
            for (int i = 0; i < attributes.getLength(); i++)
            {
                handler.setAttribute(attributes.getQName(i), attributes.getValue(i));
            }
        }
        catch (Exception e)
        {
            // Handler exceptions are wrapped so that SAX stops the parse. The wrapper reaches the
            // catch in parse and is logged there.
            throw new SAXException(e);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        try
        {
            handler.endElement(qName);
        }
        catch (Exception e)
        {
            throw new SAXException(e);
        }
    }
}
