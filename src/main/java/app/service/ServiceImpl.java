package app.service;

import com.lormevio.app.xlet.EventQueue;

/**
 * Minimal implementation.
 */
public class ServiceImpl implements Service
{
    /**
     * Shared lock object.
     */
    private static final Object lock = new Object();

    /**
     * Event Queue.
     */
    private final EventQueue queue;

    /**
     * Constructor.
     * @param queue Event queue.
     */
    public ServiceImpl(final EventQueue queue)
    {
        // Keeps the given queue as is; no null check is made here.
        this.queue = queue;
    }
}
