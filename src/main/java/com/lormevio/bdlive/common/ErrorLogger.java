/*
 * Routes messages, exceptions and throwables to every registered LogSink, or to standard output
 * while none is registered. Messages are filtered by level; exceptions and throwables are not. The
 * level and the handler list are static, so every caller shares them.
 */
package com.lormevio.bdlive.common;

import java.util.Vector;

/**
 * Static error log. Levels run from 100 to 400; a message goes out when its level is at most the
 * configured level, so 400 lets everything through. Exceptions always go out. Until a handler is
 * added, everything goes to standard output.
 */
public class ErrorLogger
{
    private static int level = 300;
    private static final Vector handlers = new Vector();

    public static void setLevel(int newLevel)
    {
        level = newLevel;
    }

    public static int getLevel()
    {
        return level;
    }

    public static void addHandler(LogSink handler)
    {
        handlers.addElement(handler);
    }

    public static void log(String message, int messageLevel)
    {
        // With level 300, a message at 300 goes out and a message at 400 is dropped.
        if (messageLevel > level)
        {
            return;
        }
        // Standard output is used only while no handler exists, so adding one sink ends console
        // output for all later calls.
        if (handlers.isEmpty())
        {
            System.out.println(message);
        }
        for (int i = 0; i < handlers.size(); i++)
        {
            ((LogSink) handlers.elementAt(i)).logMessage(message, messageLevel);
        }
    }

    public static void logString(String label, String value, int messageLevel)
    {
        log(label + value, messageLevel);
    }

    public static void logLong(String label, long value, int messageLevel)
    {
        log(label + value, messageLevel);
    }

    public static void logException(Exception ex, boolean detailed)
    {
        if (handlers.isEmpty())
        {
            if (detailed)
            {
                // detailed selects a full stack trace; otherwise only the class and message are
                // printed, which yields output such as "class
                // com.lormevio.bdlive.common.HttpErrorException HTTP error 500".
                ex.printStackTrace(System.out);
            }
            else
            {
                System.out.println(ex.getClass() + " " + ex.getMessage());
            }
        }
        for (int i = 0; i < handlers.size(); i++)
        {
            ((LogSink) handlers.elementAt(i)).logException(ex, detailed);
        }
    }

    public static void logThrowable(Throwable t)
    {
        if (handlers.isEmpty())
        {
            t.printStackTrace(System.out);
        }
        for (int i = 0; i < handlers.size(); i++)
        {
            ((LogSink) handlers.elementAt(i)).logThrowable(t);
        }
    }
}
