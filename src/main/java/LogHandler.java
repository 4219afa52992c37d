/*
 * Sends every log line to standard output and, only while the global ErrorLogger level equals 400,
 * also to an on-screen LogOverlay that is made visible on each write. Messages go to the overlay
 * through showText, exceptions and throwables through showError.
 */
import app.player.graphics.DisplayScreen;

import com.lormevio.bdlive.common.ErrorLogger;
import com.lormevio.bdlive.common.LogSink;

import java.awt.Color;

public class LogHandler implements LogSink {
	private LogOverlay window;

	public LogHandler(DisplayScreen screen) {
		this.window = new LogOverlay(screen, 1000, 500, Color.white);
	}

	public void logMessage(String message, int level) {
		// Whether the overlay is used depends on the global level alone; the level passed in does
		// not change it.
		if (ErrorLogger.getLevel() == 400) {
			showText(message);
		}

		System.out.println(message);
	}

	private void showText(String string) {
		window.addLine(string);
		window.setVisible(true);
	}

	private void showError(Throwable t, boolean detailed) {
		window.logException(t, detailed);
		window.setVisible(true);
	}

	public void logException(Exception ex, boolean detailed) {
		// Detailed exceptions print a stack trace; brief ones become class plus message and go
		// through logMessage at level 200.
		if (detailed) {
			if (ErrorLogger.getLevel() == 400) {
				showError(ex, true);
			}
			ex.printStackTrace();
		} else {
			logMessage(ex.getClass() + " " + ex.getMessage(), 200);
		}
	}

	public void logThrowable(Throwable t) {
		logError(t, ErrorLogger.getLevel());
	}

	public void logError(Throwable t, int errorlevel) {
		if (ErrorLogger.getLevel() == 400) {
			showError(t, true);
		}

		t.printStackTrace();
	}

}
