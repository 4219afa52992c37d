package app.player;

/**
 * Fixed table of ten callback slots with parallel due times in milliseconds; a time of -1 marks an
 * empty slot.
 */
public class TimerQueue {
    private long[] times = new long[10];
    private Callback[] callbacks = new Callback[10];

    public TimerQueue() {
        int count = times.length;
        for (int i = 0; i < count; i++) {
            times[i] = -1L;
        }
    }

    // Runs and clears every callback whose time has passed; returns whether any ran.
    public boolean runDue() {
        long now = System.currentTimeMillis();
        boolean runAgain = false;
        int count = times.length;
        for (int i = 0; i < count; i++) {
            // Only positive times count, so empty slots never fire; clearing first frees the slot
            // before the callback runs.
            if (times[i] > 0L && now >= times[i]) {
                Callback cb = callbacks[i];
                times[i] = -1L;
                callbacks[i] = null;
                cb.run();
                runAgain = true;
            }
        }
        return runAgain;
    }
}
