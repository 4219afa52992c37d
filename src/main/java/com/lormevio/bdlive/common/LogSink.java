/*
 * Receives from ErrorLogger the messages that passed its level filter, with their level, and every
 * exception and throwable unfiltered.
 */
package com.lormevio.bdlive.common;

/**
 * Receives what ErrorLogger lets through.
 */
public interface LogSink
{
    public void logMessage(String message, int level);

    public void logException(Exception ex, boolean detailed);

    public void logThrowable(Throwable t);
}
