/*
 * Lets code hand Message objects to a queue for later processing.
 */
package com.lormevio.app.xlet;

public interface EventQueue
{
    // Thread Safe 
    void post(Message event);
}
