package app.log;

/**
 * Writes log to TV console.
 * <br><br> 
 *
 */
public class ConsoleLogSink implements LogSink 
{
	
	public void write(String text) 
	{
		System.out.println(text);
	}

	public void shutdown()
	{
		// Shutdown only flushes; System.out itself is never closed.
		System.out.flush();
	}

}
