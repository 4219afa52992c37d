package app.log;

import app.player.graphics.Screen;
import app.player.TextLine;
import app.player.TextRow;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import org.havi.ui.HSceneFactory;

/**
 * Writes a scrolling cache of text to the screen.
 * <br><br>
 */
public class ScrollingTextCache implements LogSink 
{
	/**
	 * Screen that we will add log text to. Uses TextRow Components for this.
	 */
	private Screen target;
	
	/*
	 * Next position to write new text lines to.
	 */
	private int originX = 50, cursorY = 50;
	
	/*
	 * Font for log text.
	 */
	private Font font;
	
	/*
	 * Usual height of a line of log text.
	 */
	private int lineHeight = 15;
	
	/**
	 * List of log lines currently on screen.
	 */
	private ArrayList lines; // of TextRow
	
	/*
	 * Index of the current line.
	 */
	private int lineCount = 0;
	
	/**
	 * If true, the screen is full and text has to be scrolled up by one line each time anything is added.
	 */
	private boolean full = false;
	
	/**
	 * Hides all lines and resets the cache.
	 */
	public void shutdown()
	{
		// Until setup() has given a screen, and again after a shutdown, target and lines are null
		// and shutdown does nothing.
		if (target == null)
			return;

        Iterator tor;
        for (tor = lines.iterator(); tor.hasNext();)
        {
            TextRow row = (TextRow) tor.next();
            row.setVisible(false);
            row = null;
        }
        
        // Restores the 50,50 starting position and the first line index, and clears the full flag.
        full = false;
        lines.clear();
        originX = 50;
        cursorY = 50;
        lineCount = 0;
        lines = null;
        target = null;
	}

	/**
	 * Prepares the cache for drawing to a screen.
	 * @param target The screen to draw to.
	 * @param fontSize The size of the font to use.
	 */
	public void setup(Screen target, int fontSize)
	{
		String fontName;

		// A cache that is set up again starts over, as after a shutdown.
		shutdown();

		// Sizes below 4 fall back to 12, matching Logger, which only accepts sizes above 3.
		if (fontSize < 4)
			fontSize = 12;
		
		this.target = target;
        fontName = HSceneFactory.getInstance().getDefaultHScene().getFont().getName();
        font = null;
        font = new Font(fontName, Font.PLAIN, fontSize);

        // A throwaway row of sample text is built only to measure the real line height for this
        // font.
        TextRow row = new TextRow(target, font, Color.white,
		"ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890", originX, cursorY, 10);
        lineHeight = row.getHeight();
        row = null;
        
        lines = new ArrayList();
	}

	/**
	 * Write something to the log.
	 * @param text Some text to fill the current line of text with.
	 */
	public void write(String text)
	{
		// Writes before setup() or after shutdown() are dropped silently.
		if (target == null)
			return;

		// Any drawing failure is printed and swallowed so that logging never throws into the
		// caller.
		try
		{
			addLine(text);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	/**
	 * All lines must be TextRow components.
	 * @param text Text to add to the current line.
	 */
	private void addLine(String text)
	{
		// Until the screen is full, each line gets its own new TextRow at the cursor.
		if (!full) // Still initialising the screen.
		{
			TextLine line = new TextRow(target, font, Color.white, text, originX, cursorY, 10);
			line.setVisible(true);
			lines.add(lineCount, line); // Initialise the actual component location array.
			
			advanceCursor();
		}
		else // Screen full.
		{
	        // Once full, every row takes the text of the row below and the newest text goes on the
	        // bottom row, so content scrolls up one line per write.
	        ListIterator tor;
	        for (tor = lines.listIterator(); tor.hasNext();)
	        {
	            TextRow row = (TextRow) tor.next();
	            row.setVisible(true);
	            if (tor.hasNext()) // Matters not what the last line is; we cannot move any further up anyway.
	            {
	            	row.setText(((TextRow) tor.next()).getText()); // Pull up the next value into this one.
	            	// Steps back so the next pass visits the row whose text was just copied.
	            	tor.previous();
	            }
	        }
			((TextRow) lines.get(lineCount)).setText(text); // Put this value on the bottom line (not tor).
		}
	}
	
	/**
	 * Current text cursor has filled a line so prepare for next one.
	 */
	private void advanceCursor()
	{
		// Example: with a line height of 15, each line moves down 18 pixels.
		cursorY += (lineHeight + 3); // 3 more than line height seems to allow for room.
		lineCount++;
		
		// Stops once the next line would reach past y 1000; lineCount then points at the last row
		// added.
		if (cursorY + lineHeight > 1000) // Do not write onto the bottom line.
		{
			full = true;
			lineCount--; // must be decremented to focus on the bottom line.
		}
	}
}
