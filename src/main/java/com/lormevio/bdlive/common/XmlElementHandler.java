package com.lormevio.bdlive.common;

/**
 * Receives the elements ResponseHandler parses. currentElement is the element whose attributes
 * are being set.
 */
public class XmlElementHandler
{
    protected String currentElement = "";

    public void startElement(String name) throws Exception
    {
        currentElement = name;
    }

    public void setAttribute(String name, String value) throws Exception
    {
    }

    public void endElement(String name) throws Exception
    {
    }
}
