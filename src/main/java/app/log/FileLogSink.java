/*
 * Appends log messages as lines to a file kept in a folder for the current disc. The constructor
 * opens the file at once, and the folder path joins the binding unit root, a certificate id read
 * from CERTIFICATE/id.bdmv and the current disc id. If opening fails, the writer stays null, and
 * write and shutdown then do nothing. After shutdown closes the file, further writes are dropped.
 */
package app.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;

/**
 * Writes log to file for debug and monitoring purposes only.  <br><br>
 */
public class FileLogSink implements LogSink
{
    private FileWriter writer;

    public FileLogSink(String logFile, boolean append)
    {
    	this.open(logFile, append);
    }

    public void write(String message)
    {
    	try 
    	{
    		if (writer != null)
    		{
                writer.write(message);
                writer.write("\n");
                // Flushing after every message puts each line on disk straight away, at the cost
                // of one write per call.
                writer.flush();
    		}
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
    }

    public void shutdown()
    {
        try
        {
            if (writer != null)
            {
                writer.close();
                // Clearing the writer makes a second shutdown and any later write do nothing.
                writer = null;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
	 * Prepare the file that log stuff will be written into.
	 */
	private void open(String name, boolean append)
	{
		try
		{
			DiscManager dm = DiscManager.getDiscManager();
			Disc disc = dm.getCurrentDisc();
            String discId = disc.getId();
            String certId = this.readCertificateId();
			File dir = new File(System.getProperty("bluray.bindingunit.root") + File.separator + certId + File.separator + discId);
			
			if (!dir.exists())
			{
				// mkdirs also creates any missing parent folders.
				dir.getAbsoluteFile().mkdirs();
			}
			// With append false, an existing file of the same name is truncated.
			writer = new FileWriter(new File(dir, name).getAbsolutePath(), append);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

    private String readCertificateId()
    {
        // Returned unchanged when the file cannot be opened or read.
        String certId = "00000000";
        try
        {
            // CERTIFICATE/id.bdmv, 4 bytes at offset 40
            int org_id = 0x28;

            StringBuffer sb = new StringBuffer();
            sb.append(System.getProperty("bluray.vfs.root"));
            sb.append(File.separator);
            sb.append("CERTIFICATE");
            sb.append(File.separator);
            sb.append("id.bdmv");

            String filename = sb.toString();

            RandomAccessFile raf = new RandomAccessFile(filename, "r");
            byte[] buff = new byte[4];
            try
            {
                raf.seek(org_id);
                raf.read(buff);
            }
            finally
            {
                raf.close();
            }

            // Four bytes give eight hex digits; for example, bytes 0x0A and 0xFF start the id with
            // "0aff".
            certId = this.toHex(buff).toLowerCase();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return certId;
    }

    private String toHex(byte[] data)
    {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < data.length; ++i)
        {
            // Pads single-digit values, so 10 becomes "0A" rather than "A".
            if (this.toUnsigned(data[i]) < 16)
            {
                sb.append('0');
            }

            sb.append(Integer.toHexString(this.toUnsigned(data[i])).toUpperCase());
        }

        return sb.toString();
    }

    private static int toUnsigned(byte signed)
    {
        // Masking removes sign extension, so byte -1 becomes 255.
        return signed & 255;
    }
}
