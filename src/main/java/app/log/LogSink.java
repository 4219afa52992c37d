package app.log;

/**
 * Generic interface to output trace utilities.
 * <br><br>
 */
public interface LogSink 
{
	/**
	 * @param text Message to write.
	 */
	public void write(String text);
	
	/**
	 * Sink may be just be used temporarily so need to run shutdown.
	 */
	public void shutdown();
}
