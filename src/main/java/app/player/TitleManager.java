package app.player;

import app.log.Logger;

import com.lormevio.app.xlet.EventQueue;

import java.util.EventObject;

import javax.media.ControllerEvent;
import javax.media.EndOfMediaEvent;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.StartEvent;
import javax.tv.media.MediaSelectEvent;
import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContentHandler;
import javax.tv.service.selection.ServiceContextException;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.media.AngleChangeEvent;
import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;
import org.davic.media.MediaTimePositionChangedEvent;

/**
 * Static link between the scene and the player: title selection, the playlist a Task is tied to,
 * and the player events the scene's queue hands back.
 */
public class TitleManager {
    private static PlayerFactory factory;
    private static XletContext context;
    private static EventQueue queue;
    private static PlaybackControl control;
    private static boolean active;
    /**
     * The playlist that plays for a Task; null when none does.
     */
    private static Player player;

    public static void init(PlayerFactory playerFactory, XletContext xletContext, EventQueue events,
            Lifecycle owner) {
        initWithControl(playerFactory, xletContext, events, owner, null);
    }

    public static synchronized void initWithControl(PlayerFactory playerFactory,
            XletContext xletContext, EventQueue events, Lifecycle owner,
            PlaybackControl playbackControl) {
        factory = playerFactory;
        context = xletContext;
        queue = events;
        control = playbackControl;
        active = true;
    }

    public static synchronized void shutdown() {
        closePlayer();
        active = false;
        factory = null;
        context = null;
        queue = null;
        control = null;
    }

    public static synchronized void stop() {
        closePlayer();
        if (control != null) {
            control.stop();
        }
    }

    /**
     * Ends the playlist a Task is tied to, so the task hears nothing more.
     */
    public static synchronized void reset() {
        closePlayer();
        if (control != null) {
            control.reset();
        }
    }

    /**
     * While inactive, player events reach neither the task nor the playback control.
     */
    public static synchronized void setActive(boolean flag) {
        active = flag;
    }

    /**
     * Starts the title through the xlet's title context; a failure is logged.
     */
    public static void jumpTo(int title) {
        try {
            TitleContext titles = (TitleContext) ServiceContextFactory.getInstance()
                    .getServiceContext(context);
            // Title numbers are hexadecimal in a BD locator.
            BDLocator locator = new BDLocator("bd://" + Integer.toHexString(title));
            titles.start((Title) SIManager.createInstance().getService(locator), true);
        } catch (Exception e) {
            Logger.logException(1, "Cannot start title " + title, e);
        }
    }

    /**
     * Plays the playlist; the task's onTimeout() runs when it starts and fireNext() when it ends.
     * The second argument, 0 from every caller, is not used.
     */
    public static void schedule(int playlist, int unused, Task task) {
        play(playlist, task, true);
    }

    /**
     * Plays the playlist again for a task that posts itself from fireNext(): only fireNext() runs,
     * when it ends.
     */
    public static void scheduleCallback(int playlist, int unused, Task task) {
        play(playlist, task, false);
    }

    public static Player createServicePlayer(XletContext xletContext) throws ServiceContextException {
        ServiceContentHandler[] handlers = ServiceContextFactory.getInstance()
                .getServiceContext(xletContext).getServiceContentHandlers();
        for (int i = 0; i < handlers.length; i++) {
            if (handlers[i] instanceof Player) {
                return (Player) handlers[i];
            }
        }
        throw new ServiceContextException("No player in the service context");
    }

    public static void onEvent(EventObject event) {
        PlaybackControl target = control;
        if (active && target != null && event instanceof MediaTimePositionChangedEvent) {
            target.onTimeChanged((MediaTimePositionChangedEvent) event);
        }
    }

    public static void onAngleChange(AngleChangeEvent event) {
        Logger.logObject(1, "Angle changed", event);
    }

    public static void onMediaSelect(MediaSelectEvent event) {
        Logger.logObject(1, "Media selected", event);
    }

    public static void onUOMaskTableChanged() {
        Logger.log(1, "UO mask table changed");
    }

    private static synchronized void play(int playlist, Task task, boolean startCall) {
        closePlayer();
        String number = "0000" + playlist;
        String url = "bd://PLAYLIST:" + number.substring(number.length() - 5);
        try {
            player = factory.createPlayer(new MediaLocator(url));
            player.addControllerListener(new TaskListener(queue, task, startCall));
            player.start();
        } catch (Exception e) {
            Logger.logException(1, "Cannot play " + url, e);
        }
    }

    private static synchronized void closePlayer() {
        if (player != null) {
            factory.closePlayer(player);
            player = null;
        }
    }

    // Whether the event comes, while active, from the playlist that plays now and not from one
    // that a reset or a newer playlist closed. Its end closes it.
    private static synchronized boolean isCurrent(ControllerEvent event) {
        boolean current = active && player == event.getSourceController();
        if (current && event instanceof EndOfMediaEvent) {
            closePlayer();
        }
        return current;
    }

    /**
     * Posts each event to the scene's queue, and calls the task on the player's own thread: the
     * app thread may be busy for long (the bootloader downloads on it) while the task must hear of
     * the start and the end when they happen.
     */
    private static class TaskListener extends ControllerListenerAdapter {
        private final Task task;
        private final boolean startCall;

        TaskListener(EventQueue events, Task task, boolean startCall) {
            super(events);
            this.task = task;
            this.startCall = startCall;
        }

        public void controllerUpdate(ControllerEvent event) {
            super.controllerUpdate(event);
            if (event instanceof StartEvent) {
                if (startCall && isCurrent(event)) {
                    task.onTimeout();
                }
            } else if (event instanceof EndOfMediaEvent) {
                if (isCurrent(event)) {
                    task.fireNext();
                }
            }
        }
    }
}
