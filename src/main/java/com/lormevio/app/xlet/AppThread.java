/*
 * Runs the owning XletApp's application loop on its own thread, logging when the run starts and
 * ends, even on exceptions.
 */
package com.lormevio.app.xlet;

import app.log.Logger;

class AppThread extends Thread
{
    private final XletApp owner;

    AppThread(XletApp owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    public void run()
    {
        try
        {
            Logger.log(1, "start run");
            owner.runApplication();
        }
        finally
        {
            Logger.log(1, "end run");
        }
    }
}
