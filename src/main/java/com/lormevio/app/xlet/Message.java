/*
 * A unit of queued work, run by calling process, which may be interrupted.
 */
package com.lormevio.app.xlet;

public interface Message
{
    public void process() throws InterruptedException;
}
