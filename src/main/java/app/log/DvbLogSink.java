package app.log;

import java.io.IOException;

import org.dvb.test.DVBTest;

/**
 * DVB logging stuff.
 * <br><br> 
 *
 */

public class DvbLogSink implements LogSink 
{
	/**
	 * @see LogSink#write(java.lang.String)
	 */
	public void write(String text)
	{
		try 
		{
			// Each line goes to the DVBTest log; IO failures are printed, not rethrown.
			DVBTest.log(text, "");
		} catch (IOException e) 
		{
			e.printStackTrace();
		} 
	}

	/**
	 * No need to shutdown DVBTest.
	 * @see LogSink#shutdown()
	 */
	public void shutdown()
	{
		
	}

}
