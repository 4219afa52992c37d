/*
 * Registers a LogSink that records each message it gets and checks which ErrorLogger calls reach
 * it at level 200 and then at 400. The level is static and shared, so finally restores the one
 * found at the start.
 */
package com.lormevio.bdlive.common;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class ErrorLoggerTest {

    @Test
    public void messagesUpToTheLevelAndAllExceptionsReachTheHandlers() {
        final List got = new Vector();
        ErrorLogger.addHandler(new LogSink() {
            public void logMessage(String message, int level) {
                got.add(message);
                System.out.println(message);
            }

            public void logException(Exception ex, boolean detailed) {
                got.add(ex.getMessage());
                System.out.println(ex.getClass() + " " + ex.getMessage());
            }

            public void logThrowable(Throwable t) {
                got.add(t.getMessage());
                t.printStackTrace(System.out);
            }
        });
        int level = ErrorLogger.getLevel();
        try {
            ErrorLogger.setLevel(200);
            ErrorLogger.log("m100", 100);
            ErrorLogger.log("m200", 200);
            ErrorLogger.log("m300", 300);
            ErrorLogger.logString("s", "200", 200);
            ErrorLogger.logLong("l", 300, 300);
            ErrorLogger.logException(new Exception("e1"), false);
            ErrorLogger.logThrowable(new Error("e2"));
            ErrorLogger.setLevel(400);
            ErrorLogger.log("m400", 400);
            // Messages at or below the level pass: m100 and m200, but not m300. logString joins
            // its text and value into s200 and passes, while l300 is dropped. Both the exception
            // and the error pass whatever the level, and m400 passes once the level is 400.
            assertEquals("[m100, m200, s200, e1, e2, m400]", got.toString());
        } finally {
            ErrorLogger.setLevel(level);
        }
    }
}
