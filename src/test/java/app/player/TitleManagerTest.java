/*
 * Checks that TitleManager.reset, called once the scheduled task's onTimeout has run, stops the
 * 200 ms playlist before its end reaches the task, so fireNext never runs. The playlist's start is
 * still expected to have reached the recording queue. shutdown in finally stops the static
 * TitleManager for later tests.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lormevio.app.xlet.EventQueue;
import com.lormevio.app.xlet.Message;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class TitleManagerTest {

    @Test
    public void resetEndsThePlaylistBeforeItsTaskHearsTheEnd() throws Exception {
        System.setProperty("launcher.playlist.ms", "200");
        final List messages = new Vector();
        final int[] calls = new int[2];
        Task task = new Task() {
            public void onTimeout() {
                calls[0]++;
            }

            public void fireNext() {
                calls[1]++;
            }
        };
        TitleManager.init(new PlayerManager(), null, new EventQueue() {
            public void post(Message message) {
                messages.add(message);
            }
        }, null);
        try {
            TitleManager.schedule(1, 0, task);
            for (int i = 0; i < 100 && calls[0] == 0; i++) {
                Thread.sleep(10);
            }
            TitleManager.reset();
            // 500 ms is well past the 200 ms play, so an end that had not been cut off would have
            // reached fireNext by now.
            Thread.sleep(500);
            assertEquals(1, calls[0]);
            assertEquals(0, calls[1]);
            // The start still reached the scene's queue.
            assertTrue(messages.get(0) instanceof ControllerMessage);
        } finally {
            TitleManager.shutdown();
            System.clearProperty("launcher.playlist.ms");
        }
    }
}
