import app.player.SceneManager;
import app.player.TextLine;
import app.player.graphics.Screen;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.LinkedList;

/**
 * A TextBox which is an overlay that will allow for logging messages to be
 * displayed on the screen.
 */
public class LogOverlay extends TextLine {

    /**
     * Null means no background fill is painted.
     */
    public static final Color defaultColor = null;

    private int screenWidth;
    private int screenHeight;
    private int rightInset;
    private int topOffset;
    private int boxWidth;
    private int boxHeight;
    private int lineHeight;

    /**
     * Not the constructor's maxLines argument. layout resets it to 100, and paintLines lowers it
     * to the number of lines that fit.
     */
    private int maxLines = 100; // maximum number of lines allowed to display
    private Font font = new Font(null, Font.BOLD, 16);
    private Color background;
    private Color border;

    private final LinkedList lines;

    /**
     * Create the box and place it in the upper right corner of the screen,
     * with no background.
     *
     * @param screen the screen to display the LogOverlay on
     * @param width the width of the overlay in pixels
     * @param height the height of the overlay in pixels
     * @param border the Color used for the border and text of the box
     */
    public LogOverlay(Screen screen, int width, int height, Color border) {
        this(screen, width, height, defaultColor, border);
    }

    /**
     * Create the box and place it in the upper right corner of the screen.
     *
     * @param screen the screen to display the LogOverlay on
     * @param width the width of the overlay in pixels
     * @param height the height of the overlay in pixels
     * @param background the Color used for the background of the box
     * @param border the Color used for the border and text of the box
     */
    public LogOverlay(Screen screen, int width, int height, Color background, Color border) {
        this(screen, width, height, background, border, 100);
    }

    /**
     * Create the box and place it in the upper right corner of the screen.
     *
     * @param screen the screen to display the LogOverlay on
     * @param width the width of the overlay in pixels
     * @param height the height of the overlay in pixels
     * @param background the Color used for the background of the box
     * @param border the Color used for the border and text of the box
     * @param maxLines the maximum number of lines to let the LogOverlay display
     */
    public LogOverlay(Screen screen, int width, int height, Color background, Color border, int maxLines) {
        // Defaults to a 1920x1080 screen, with the box 8 px from the right edge and 12 px from the
        // top.
        this(screen, 1920, 1080, 8, 12, width, height, background, border, maxLines);
    }

    /**
     * Create the box and place it in the upper right corner of the screen.
     *
     * @param screen the screen to display the LogOverlay on
     * @param screenWidth the width of the screen in pixels
     * @param screenHeight the height of the screen in pixels
     * @param rightInset the right most x position of the box, from the right edge of the screen
     * @param topOffset the top most y position of the box, from the top edge of the screen
     * @param width the width of the overlay in pixels
     * @param height the height of the overlay in pixels
     * @param background the Color used for the background of the box
     * @param border the Color used for the border and text of the box
     * @param maxLines the maximum number of lines to let the LogOverlay display
     */
    public LogOverlay(Screen screen, int screenWidth, int screenHeight, int rightInset,
            int topOffset, int width, int height, Color background, Color border, int maxLines) {
        super(screen, maxLines, Integer.MAX_VALUE);

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.rightInset = rightInset;
        this.topOffset = topOffset;
        this.boxWidth = width;
        this.boxHeight = height;
        this.background = background;
        this.border = border;
        this.lines = new LinkedList();

        layout();
    }

    /**
     * Force this LogOverlay on the screen to repaint itself.
     */
    public void refresh() {
       repaint();
    }

    /**
     * Adds a line of text to the LogOverlay.
     *
     * @param text the text to add
     */
    public void addLine(String text) {
        // Newest line goes first and the oldest is dropped when full. Locked because paintLines
        // reads and trims the same list.
        synchronized(lines) {
            if(lines.size() == maxLines) {
                lines.removeLast();
            }

            lines.addFirst(text);
        }

        refresh();
    }

    /**
     * Display an exception to the LogOverlay
     *
     * @param me the exception to display
     * @param trace if true, display the exception's stack trace
     */
    public void logException(Throwable me, boolean trace) {
        if (me == null) {
            return;
        }

        // Lines are added in reading order. Since the newest is drawn lowest, the message appears
        // on top and the trace below it.
        addLine("XXX " + me.getMessage());
        addLine("  " + me.getClass().getName());

        if(trace) {
            // The stack trace is captured in memory using the default charset and then split into
            // lines.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            me.printStackTrace(ps);
            BufferedReader br = new BufferedReader(
                new StringReader(new String(baos.toByteArray())));
            try {
                try {
                String line;
                while ((line = br.readLine()) != null) {
                    addLine("  " + line);
                }
                } finally {
                  br.close();
                }
            } catch(IOException e) {
            }
        }
    }

    /**
     * Draws the background, the border and the log lines.
     */
    protected void paintLines(Graphics2D g) {
        // Text is indented 4 px. The first baseline sits one lineHeight above bottom, and each
        // older line goes one lineHeight higher.
        int tx = x + 4;
        int ty = bottom - lineHeight;

        // paint background
        if (background != null) {
            g.setColor(background);
            g.fillRect(x, y, boxWidth, boxHeight);
        }

        // paint lines
        g.setFont(font);
        g.setColor(border);
        g.drawRect(x, y, boxWidth, boxHeight);

        synchronized(lines) {
            int endIndex = lines.size() - 1;
            for (int i = 0; i <= endIndex; i++) {
            g.drawString((String)lines.get(i), tx, ty);
            ty -= lineHeight;
            // Clipping is against the box's top edge y: the next line would reach above it.
            if (ty < y + lineHeight) {
                // we have hit the top, so clip the rest
                maxLines = i + 1;

                // also, trim the LinkedList to remove the lines we no longer are displaying
                while(lines.size() > maxLines) {
                    lines.removeLast();
                }

                break;
            }
            }
        }
    }

    // layout

    private void layout() {
        // place the box in the upper right corner
        y = topOffset;
        // With the defaults and a 400x300 box: right 1912, x 1512, y 12, bottom 312.
        right = screenWidth - rightInset;
        x = right - boxWidth;
        bottom = y + boxHeight;

        // Line spacing is the font ascent plus 2 px.
        lineHeight = SceneManager.fontAscent(font) + 2;
        maxLines = 100;
    }
}
