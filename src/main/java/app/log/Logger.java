/*
 * Routes log messages to a configurable set of sinks: console, on-screen text, files and the DVB
 * test log. initLogging reads two properties files from the disc and sets which categories are on
 * and which sinks to add. After that, each log call checks its level against the mask, builds one
 * line with the elapsed time and thread, and hands it to each sink under a shared lock. setScreen
 * has an effect only after initLogging has created the screen sink, and shutdown closes all sinks
 * and turns output off.
 */
package app.log;

import app.player.graphics.Screen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Class containing static methods to control logging flow.
 */
public final class Logger
{
    
    /**
     * Bit mask of enabled categories: 1 core, 2 cross, 4 common. A level passes only if all of its
     * bits are set here.
     */
    private static int logMask = 0;

    private static boolean enabled = false;

    private static String lineSeparator = System.getProperty("line.separator");

    /**
     * Stays null until the first sink is added, and a null list makes every level disabled.
     */
    private static ArrayList sinks = null;

    private static boolean callerInfo = false;

    /**
     * Held during initialisation, emission and shutdown, so sink writes from different threads
     * never interleave.
     */
    private static final Object lock = new Object();
    
    /**
     * Sink that writes log lines to the screen.
     */
    private static ScrollingTextCache displaySink = null;
    
    private static int fontSize = 12;
    
    /**
     * Base for the elapsed times printed in each message.
     */
    private static long startTime = 0;

    public static void initLogging()
    {
        // Any Throwable thrown during setup is swallowed, which leaves whatever sinks and flags
        // were set before it.
        try
        {
            System.out.println("-----initLogging");
            synchronized (lock)
            {
                boolean logging = false;
                boolean corelog = false;
                
                // A missing or unreadable file gives empty properties, so every key then reads as
                // "0" and that feature stays off.
                Properties logProperty = loadProperties("BDMV/JAR/88888/logger.properties");
                Properties bootProperty = loadProperties("BDMV/JAR/88888/boot.properties");
                
                // The boot file's core.logging is compared with "true", while the logger file uses
                // "1". When it is on, it forces logging, the core bit, console output and a
                // core.log file.
                corelog = readValue("core.logging", bootProperty).equals("true");
                logging = readValue("enable.logging", logProperty).equals("1") || corelog;
                enabled = logging;
                
                System.out.println("-----Logging on " + logging);
                
                if (enabled)
                {
                    // Re-initialising starts from an empty mask rather than adding to the previous
                    // one.
                    logMask = 0;
                    if (readValue("core.logging", logProperty).equals("1") || corelog)
                        logMask |= 1;
                    
                    System.out.println("-----Core Logging on " + ((logMask&1) == 1));
                    
                    if (readValue("cross.logging", logProperty).equals("1"))
                        logMask |= 2;
                    
                    if (readValue("common.logging", logProperty).equals("1"))
                        logMask |= 4;
                    
                    if (readValue("sysout.logging", logProperty).equals("1") || corelog)
                        addSink(new ConsoleLogSink());
                    
                    // The screen sink draws nothing until setScreen supplies a target.
                    if (readValue("display.logging", logProperty).equals("1"))
                    {
                        displaySink = new ScrollingTextCache();
                        addSink(displaySink);
                        setFontSize(logProperty);
                    }
                    
                    // Passed on as the append flag: "1" appends to existing log files, and any
                    // other value overwrites them.
                    boolean recycle = readValue("file.append", logProperty).equals("1");
                    
                    if (corelog)
                        addSink(new FileLogSink("core.log", recycle));
                    
                    if (readValue("file.logging", logProperty).equals("1"))
                        addSink(new FileLogSink("logger.log", recycle));
                    
                    if (readValue("dvbtest.logging", logProperty).equals("1"))
                        addSink(new DvbLogSink());
                    
                    // When on, each line is prefixed with the calling method, which costs one
                    // stack trace per sink per message.
                    callerInfo = readValue("callerinfo.logging", logProperty).equals("1");
                    
                    resetStartTime();
                }
            }
        }
        catch (Throwable e)
        {
            
        }
    }
    
    /**
     * Restart the clock which provides message timings.
     */
    public static void resetStartTime()
    {
    	Logger.startTime = System.currentTimeMillis();
    }
    
    /**
     * Read from the logger.properties file the size of font to be displayed when logging to the TV screen.
     * @param internal Logger properties file.
     */
    private static void setFontSize(Properties internal)
    {
    	String font = readValue("display.fontsize", internal);
    	// A missing key yields "0", which parses to 0 and keeps the default size of 12. A
    	// non-numeric value throws and ends initLogging early.
    	int size = Integer.parseInt(font);
    	
    	// Sizes of 3 or less are ignored, so 2 keeps the current size while 16 replaces it.
    	if (size > 3)
    	{
    		Logger.fontSize = size;
    	}
    }
    
    /**
     * Sets the screen for the display sink, if there is one.
     * @param target Screen to write log lines to.
     */
    public static void setScreen(Screen target)
    {
    	if (displaySink != null)
    	{
    		// setup removes any lines already shown and restarts the display at its top-left
    		// position.
    		displaySink.setup(target, fontSize);
    	}
    }

    private static String readValue(String paramName, Properties param)
    {
        // Missing keys read as "0", the value every feature treats as off.
        String value = "0";

        if (param.getProperty(paramName) != null)
            value = param.getProperty(paramName);

        return value;
    }

    public static void addSink(LogSink sink)
    {
        if (sinks == null)
            sinks = new ArrayList();

        sinks.add(sink);
    }

    /**
     * @see LogSink#shutdown()
     */
    public static void shutdown()
    {
        if (sinks != null)
        {
            // Each sink is shut down under the lock so no message is written mid-close. Clearing
            // the list afterwards makes isLevelEnabled false, so later log calls do nothing until
            // sinks are added again.
            synchronized (lock)
            {
                for (Iterator tor = sinks.iterator(); tor.hasNext(); )
                    ((LogSink) tor.next()).shutdown();
            }
        }

        sinks = null;
    }

    public static void logException(int level, String message, Throwable t)
    {
        if (isLevelEnabled(level))
        {
            // The trace starts on its own line because stackTraceToString prefixes a line
            // separator.
            emit(formatMessage(new String[] { message, stackTraceToString(t) }));
        }
    }

    public static void log(int level, String message)
    {
        if (isLevelEnabled(level))
        {
            emit(formatMessage(new String[] { message }));
        }
    }

    public static void logFlag(int level, String message, boolean flag)
    {
        if (isLevelEnabled(level))
        {
            emit(formatMessage(new String[] { message, booleanToString(flag) }));
        }
    }

    public static void logNumber(int level, String message, long number)
    {
        if (isLevelEnabled(level))
        {
            // Numbers and objects are converted to text only after the level check passes, so
            // disabled calls skip the conversion.
            emit(formatMessage(new String[] { message, longToString(number) }));
        }
    }

    public static void logObject(int level, String message, Object object)
    {
        if (isLevelEnabled(level))
        {
            emit(formatMessage(new String[] { message, objectToString(object) }));
        }
    }

    public static void logPair(int level, String message, Object object1, Object object2)
    {
        if (isLevelEnabled(level))
        {
            emit(formatMessage(new String[] { message, objectToString(object1), objectToString(object2) }));
        }
    }

    public static void logObjectFlag(int level, String message, Object object1, boolean flag)
    {
        if (isLevelEnabled(level))
        {
            emit(formatMessage(new String[] { message, objectToString(object1), booleanToString(flag) }));
        }
    }

    public static void logNumberPair(int level, String message, long number1, long number2)
    {
        if (isLevelEnabled(level))
        {
            emit(formatMessage(new String[] { message, longToString(number1), longToString(number2) }));
        }
    }

    public static String booleanToString(boolean flag)
    {
        return String.valueOf(flag);
    }

    public static String longToString(long number)
    {
        return String.valueOf(number);
    }

    public static String objectToString(Object object1)
    {
        // String.valueOf gives "null" for a null object rather than throwing.
        return String.valueOf(object1);
    }

    private static void emit(String message)
    {
        // The finished line goes to each sink in the order they were added. Since the lock is held
        // throughout, a slow sink delays every other logging thread.
        synchronized (lock)
        {
            // Callers check isLevelEnabled() first, but a shutdown on another thread may have
            // cleared the list since.
            if (sinks == null)
                return;
            Iterator tor = sinks.iterator();
            if (!callerInfo)
            {
                while (tor.hasNext())
                {
                    LogSink sink = (LogSink) tor.next();
                    sink.write(message);
                }
            }
            else
            {
                while (tor.hasNext())
                {
                    LogSink sink = (LogSink) tor.next();
                    // Index 5 picks the trace line of the code that called the public log method.
                    // The trace lists the exception line, callerLocation, emit, the log method,
                    // and then that caller.
                    sink.write(callerLocation(5) + message);
                }
            }

        }
    }

    private static boolean isLevelEnabled(int level)
    {
        // With mask 5 (core and common), level 1 passes, while levels 2 and 3 fail because bit 2
        // is missing. Level 0 always passes while logging is on and sinks exist.
        return (enabled && (level & logMask) == level && sinks != null);
    }

    /**
     * @param messages Parts of the message to append to the timestamp and threadname.
     * @return The final message which comes out at the console and/or file.
     */
    private static String formatMessage(String[] messages)
    {
        StringBuffer buf = new StringBuffer();
        String sep = " ";
        // Milliseconds since initLogging or the last resetStartTime.
        long stamp = System.currentTimeMillis() - startTime;

        buf.append("[").append(stamp).append("]");
        buf.append(String.valueOf(Thread.currentThread()));
        buf.append(sep);

        for (int i = 0; i < messages.length; i++)
        {
            buf.append(messages[i]);
            buf.append(sep);
        }

        // An example result is "[120]Thread[main,5,main] hello 42 ", with every part followed by
        // one space, including the last.
        return buf.toString();
    }

    private static String stackTraceToString(Throwable t)
    {
        StringWriter sw = new StringWriter();

        sw.write(lineSeparator);

        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.close();

        return sw.toString();
    }

    /**
     * Finds a source location by throwing and catching an exception, then reading its printed
     * stack trace as text.
     */
    private static String callerLocation(int index0)
    {
        String location = "";
        int parenIndex = 0;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try
        {
            throw new Exception("who");
        }
        catch (Exception e)
        {
            e.printStackTrace(pw);
            StringTokenizer token;
            int count;
            // Tokens are split on the line separator characters, so each token is one trace line.
            token = new StringTokenizer((sw.getBuffer().toString()), lineSeparator);
            count = 0;
            while (token.hasMoreTokens())
            {
                count++;

                if (count == index0)
                {
                    // Switching the delimiter to "(" returns the rest of the line up to the
                    // argument list; for example, a line ending "at app.Foo.bar(Foo.java:10)"
                    // gives text ending "at app.Foo.bar:".
                    location = token.nextToken("(") + ":";
                    // Skipping past "at " leaves "app.Foo.bar:".
                    parenIndex = location.indexOf("at") + 3;
                    break;
                }

                token.nextToken();
            }
            if (pw != null)
            {
                pw.close();
                pw = null;
            }
        }

        // If the trace has fewer lines than index0, location stays empty and an empty prefix is
        // returned.
        return location.substring(parenIndex);
    }

    private static Properties loadProperties(String infile)
    {
        Properties param = new Properties();

        try
        {
            FileInputStream ins = null;

            ins = new FileInputStream(resolvePath(infile));

            try
            {
                param.load(ins);
            }
            finally
            {
                if (ins != null)
                    ins.close();
            }
        }
        catch (IOException e)
        {
            
        }
        // A file that does not exist gives an empty set, so callers see defaults.
        return param;
    }

    /**
     * Turns a disc-relative path with forward slashes into a path under the virtual file system
     * root. For example, "BDMV/JAR/x.properties" with root "/vfs" and separator "/" becomes
     * "/vfs/BDMV/JAR/x.properties".
     */
    private static String resolvePath(String path)
    {
        StringBuffer sbResult = new StringBuffer();
        sbResult.append(System.getProperty("bluray.vfs.root"));
        sbResult.append(File.separator);
        int length = path.length();

        for (int i = 0; i < length; ++i)
        {
            char ch = path.charAt(i);

            if (ch == '/')
            {
                sbResult.append(File.separator);
            }
            else
            {
                sbResult.append(ch);
            }
        }

        return sbResult.toString();
    }
}
