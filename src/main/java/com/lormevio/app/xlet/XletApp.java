/*
 * Implements the Xlet lifecycle around one application thread and a message queue. initXlet resets
 * state, and startXlet starts the thread on the first call and resumes it on later calls.
 * pauseXlet makes the thread block at its next step, and destroyXlet tells the thread to finish
 * and waits for it to end. Other threads hand in work through post, and the application thread
 * swaps out the pending list on each step and runs each message's process method. The object's
 * monitor guards the shared flags and also serves for the pause and end waits.
 */
package com.lormevio.app.xlet;

import app.log.Logger;

import java.util.ArrayList;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

public class XletApp implements EventQueue, Xlet
{
    private Thread appThread;

    private XletContext xletContext;

    private boolean destroyRequested;

    /**
     * Volatile because runLoop reads it on the application thread without taking the lock; only
     * destroyXlet sets it.
     */
    private volatile boolean finished;

    /**
     * Set once the application thread has torn down, and destroyXlet waits for it.
     */
    private boolean ended;

    private boolean paused;

    /**
     * pending receives posted messages, while dispatching is used only by the application thread.
     * The two lists trade places on each step.
     */
    private ArrayList pending;

    private ArrayList dispatching;

    public void initXlet(XletContext context) throws XletStateChangeException
    {
        try
        {
            if (usesAppThread())
            {
                // Logging must be set up before the log calls below, which otherwise do nothing.
                Logger.initLogging();
            }

            Logger.logObject(1, "start initXlet", context);

            synchronized (this)
            {
                appThread = null;
                xletContext = context;
                destroyRequested = false;
                ended = false;
                paused = false;

                // post must not be called before initXlet, since pending is null until this point.
                pending = new ArrayList();
            }
        }
        finally
        {
            Logger.logObject(1, "end initXlet", context);
        }
    }

    public void startXlet() throws XletStateChangeException
    {
        try
        {
            Logger.log(1, "start startXlet");

            synchronized (this)
            {
                if (appThread == null)
                {
                    startAppThread();
                }
                else
                {
                    // On later calls, clears paused and wakes the application thread if it is
                    // waiting in waitForRestart.
                    restart();
                }
            }
        }
        finally
        {
            Logger.log(1, "end startXlet");
        }
    }

    public void pauseXlet()
    {
        try
        {
            Logger.log(1, "start pauseXlet");

            synchronized (this)
            {
                // The application thread notices the flag only at the start of its next step, so a
                // message already being processed finishes first.
                paused = true;
            }
        }
        finally
        {
            Logger.log(1, "end pauseXlet");
        }
    }

    public void destroyXlet(boolean unconditional) throws XletStateChangeException
    {
        try
        {
            Logger.logFlag(1, "start destroyXlet", unconditional);

            synchronized (this)
            {
                if (appThread == null)
                {
                    // No thread was ever started, so there is nothing to stop; the finally block
                    // still shuts down logging.
                    return;
                }

                if (ended)
                {
                    return;
                }
                destroyRequested = true;
                finished = true;
                // Wakes a paused thread so it can see finished and leave runLoop.
                restart();

                try
                {
                    // wait releases the monitor, which lets endOfApplication set ended and call
                    // notifyAll. The loop guards against spurious wakeups.
                    while (!ended)
                    {
                        this.wait();
                    }
                }
                catch (InterruptedException e)
                {
                    // Restores the interrupt status and stops waiting, so destroy can return
                    // before the thread has ended.
                    Thread.currentThread().interrupt();
                }
            }
        }
        finally
        {
            Logger.log(1, "end destroyXlet");
            // Runs on every exit path, including the early returns, so logging is closed once
            // destroy is called.
            Logger.shutdown();
        }
    }

    public void post(Message event)
    {
        synchronized (this)
        {
            pending.add(event);
            // The hook runs while the monitor is held, so it sees the list with the new message
            // and cannot race with the swap in dispatchMessages.
            onQueueSwap(pending);
        }
    }

    public void runApplication()
    {
        Logger.log(1, "runApplication");

        try
        {
            setUp();
            runLoop();
        }
        catch (InterruptedException e)
        {
            Logger.logException(1, "runApplication interrupted", e);
        }
        catch (Throwable e)
        {
        	e.printStackTrace();
            Logger.logException(1, "Application exception", e);
        }
        finally
        {
            try
            {
                // tearDown runs however the loop ended, and a failure in it is only logged, so
                // endOfApplication is always reached.
                tearDown();
            }
            catch (Throwable e)
            {
                Logger.logException(1, "tearDown exception", e);
            }
            endOfApplication();
        }
    }

    public void setUp() throws InterruptedException
    {
        Logger.log(1, "setUp");
    }

    public void runLoop() throws InterruptedException
    {
        // Ends only when destroyXlet sets finished or step throws.
        while (!finished)
        {
            step();
        }
    }

    public void tearDown()
    {
        Logger.log(1, "tearDown");
    }

    public boolean updateApplication()
    {
        Logger.log(1, "updateApplication");
        // Returning false reports that no work was done, so step sleeps unless messages were
        // dispatched.
        return false;
    }

    public void step() throws InterruptedException
    {
        checkRestart();

        boolean progress = false;

        progress |= dispatchMessages();
        progress |= updateApplication();

        if (!progress)
        {
            // Sleeping briefly when nothing was handled keeps the loop from spinning at full
            // speed.
            Thread.sleep(1);
        }
    }

    public void onPaused()
    {
        Logger.log(1, "paused");
    }

    public void onRestarted()
    {
        Logger.log(1, "restarted");
    }

    synchronized public XletContext getXletContext()
    {
        return xletContext;
    }

    protected boolean dispatchMessages() throws InterruptedException
    {
        if (dispatching == null)
        {
            dispatching = new ArrayList();
        }

        synchronized (this)
        {
            // Swapping under the lock hands this thread the full batch and gives post an empty
            // list, so messages posted while the batch runs wait for the next step.
            ArrayList tmp = dispatching;
            dispatching = pending;
            pending = tmp;
        }

        // The count is taken once; process calls cannot grow this list because new posts go to the
        // other one.
        int msgcnt = dispatching.size();

        for (int i = 0; i < msgcnt; ++i)
        {
            dispatch((Message) dispatching.get(i));
        }

        // Clearing lets the same list serve as pending after the next swap.
        dispatching.clear();

        return msgcnt > 0;
    }

    protected void dispatch(Message event) throws InterruptedException
    {
        Logger.logObject(1, "Dispatch message", event);
        event.process();
    }

    /**
     * Called inside sync block in post().
     */
    protected void onQueueSwap(ArrayList queue)
    {
    }

    private void endOfApplication()
    {
        Logger.log(1, "start endOfApplicationThread");

        synchronized (this)
        {
            ended = true;

            // When destroyXlet is waiting, only the waiter is woken. Otherwise the application
            // ended by itself, and the platform is told the xlet is done.
            if (destroyRequested)
            {
                Logger.log(1, "notifyAll");
                this.notifyAll();
            }
            else
            {
                Logger.log(1, "notifyDestroyed");
                xletContext.notifyDestroyed();
            }
        }
    }

    private Thread createAppThread()
    {
        Thread ret = new AppThread(this, "App[" + this.getClass().getName() + "]");
        // Lowest priority, so the loop yields to other threads.
        ret.setPriority(Thread.MIN_PRIORITY);

        return ret;
    }

    private void checkRestart() throws InterruptedException
    {
        if (isPaused())
        {
            onPaused();

            waitForRestart();

            onRestarted();
        }
    }

    private void waitForRestart() throws InterruptedException
    {
        try
        {
            Logger.log(1, "start waitForRestart");

            synchronized (this)
            {
                // Loops until restart clears paused, guarding against spurious wakeups. An
                // interrupt ends the wait with InterruptedException, which runApplication logs.
                while (paused)
                {
                    this.wait();
                }
            }
        }
        finally
        {
            Logger.log(1, "end waitForRestart");
        }
    }

    private void restart()
    {
        try
        {
            Logger.log(1, "start restartApplicationThread");

            synchronized (this)
            {
                paused = false;
                this.notifyAll();
            }
        }
        finally
        {
            Logger.log(1, "end restartApplicationThread");
        }
    }

    private synchronized boolean isPaused()
    {
        return paused;
    }

    private void startAppThread()
    {
        appThread = createAppThread();
        appThread.start();
    }

    /**
     * Subclasses can return false to skip initLogging in initXlet.
     */
    protected boolean usesAppThread()
    {
        return true;
    }
}
