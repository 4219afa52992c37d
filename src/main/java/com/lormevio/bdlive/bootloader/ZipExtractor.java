package com.lormevio.bdlive.bootloader;

import com.lormevio.bdlive.common.ArchiveRequest;
import com.lormevio.bdlive.common.DownloadListener;
import com.lormevio.bdlive.common.ErrorLogger;
import com.lormevio.bdlive.common.ProgressCounter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a Zip file to a given directory.
 */
public class ZipExtractor
{
    private DownloadListener listener;
    private boolean running;
    private boolean timedOut;
    private int timeoutMs;
    private String targetDir;

    /**
     * Creates a new Zip extractor with the given timeout value.
     *
     * @param timeoutMs timeout value in milliseconds
     * @param targetDir directory to extract files to
     */
    public ZipExtractor(int timeoutMs, String targetDir)
    {
        this.timeoutMs = timeoutMs;
        this.targetDir = targetDir;

        setListener(new ProgressCounter());
        timedOut = false;
    }

    /**
     * Sets the extractor's listener to the given value.
     *
     * @param listener listener
     */
    public void setListener(DownloadListener listener)
    {
        if (listener != null)
        {
            this.listener = listener;
        }
    }

    /**
     * Marks the extractor as timed out such that extraction will truncate
     * itself if necessary.
     */
    private synchronized void markTimedOut()
    {
        timedOut = true;
    }

    /**
     * Returns the current timeout status.
     *
     * @return true if a timeout occurred and extraction must halt
     */
    private synchronized boolean isTimedOut()
    {
        return timedOut;
    }

    /**
     * Notifies when the timeout occurs and halts extraction.
     */
    private void onTimeout()
    {
        ErrorLogger.log("UNZIP TIMEOUT EXPIRED!", 300);
        markTimedOut();
        stop();
    }

    /**
     * Downloads the file at request and extracts it to the configured
     * directory.
     *
     * @param request request
     * @return true if the extraction was not stopped, false otherwise
     */
    public boolean extract(ArchiveRequest request)
    {
        ErrorLogger.logString("unzip resourceDirectory = ", targetDir, 300);
        ErrorLogger.logString("unzipping file: ", request.getUrl(), 300);

        final int BUF_SIZE = 64 * 1024;

        final long START_TIME = System.currentTimeMillis();

        final Timer timer = startTimeout();

        InputStream urlInputStream = null;
        ZipInputStream zipInputStream = null;

        try
        {
            start();
            final URL url = new URL(request.getUrl());

            url.openConnection();
            urlInputStream = url.openStream();

            zipInputStream = new ZipInputStream(new BufferedInputStream(urlInputStream, BUF_SIZE));

            ZipEntry zipEntry;

            final long START_EXTRACT_TIME = System.currentTimeMillis();
            ErrorLogger.logLong("extraction started at: ", START_EXTRACT_TIME, 300);

            while ((zipEntry = zipInputStream.getNextEntry()) != null && !isTimedOut())
            {
                if (zipEntry.isDirectory())
                {
                    System.out.println(new StringBuffer().append("zipEntry.getName() = ").append(zipEntry.getName()).append(" is directory").toString());
                }
                else
                {
                    final byte[] buffer = new byte[BUF_SIZE];

                    final File outputFile = new File(targetDir, zipEntry.getName());

                    if (!isInside(new File(targetDir, "."), outputFile))
                    {
                        ErrorLogger.logString("skipping entry outside resourceDirectory: ", zipEntry.getName(), 300);
                        zipInputStream.closeEntry();
                        continue;
                    }

                    outputFile.getParentFile().mkdirs();
                    ErrorLogger.logString("file.getAbsolutePath() = ", outputFile.getAbsolutePath(), 300);

                    final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile), BUF_SIZE);

                    int readLength;

                    try
                    {
                        while ((readLength = zipInputStream.read(buffer, 0, buffer.length)) != -1)
                        {
                            bufferedOutputStream.write(buffer, 0, readLength);
                            listener.onProgress(readLength);
                        }
                    }
                    finally
                    {
                        bufferedOutputStream.close();
                    }

                    zipInputStream.closeEntry();
                }
            }

            if (!isTimedOut())
            {
                if (timer != null)
                {
                    timer.cancel();
                }

                final long STOP_EXTRACT_TIME = System.currentTimeMillis();
                ErrorLogger.logLong("extraction complete at: ", STOP_EXTRACT_TIME, 300);
                ErrorLogger.logLong("extraction duration: ", STOP_EXTRACT_TIME - START_EXTRACT_TIME, 300);

                final long STOP_TIME = System.currentTimeMillis();
                final long ELAPSED_TIME = STOP_TIME - START_TIME;

                ErrorLogger.log(new StringBuffer().append("BUFSIZE = ").append(BUF_SIZE).append(": unzipping ").append(request.getUrl()).append(" takes ").append(ELAPSED_TIME).append(" millisec").toString(), 300);
            }
            else
            {
                ErrorLogger.log("Deleting extracted files.", 300);
                ErrorLogger.logLong("extraction duration: ", System.currentTimeMillis() - START_EXTRACT_TIME, 300);
                deleteExtracted(request, zipInputStream);
            }
        }
        catch (Throwable throwable)
        {
            ErrorLogger.logThrowable(throwable);
            // A failed download or write is reported as stopped, not as a complete package.
            stop();
        }
        finally
        {
            if (timer != null)
            {
                timer.cancel();
            }
            if (zipInputStream != null)
            {
                try
                {
                    zipInputStream.close();
                }
                catch (Throwable throwable2)
                {
                    ErrorLogger.logThrowable(throwable2);
                }
            }
        }
        return isRunning();
    }

    /**
     * Deletes files of the remaining entries from a canceled update.
     *
     * @param request request for the update files
     * @param zipInputStream stream of zip entries to delete
     */
    private void deleteExtracted(ArchiveRequest request, ZipInputStream zipInputStream) throws IOException
    {
        ZipEntry zipEntry;

        while ((zipEntry = zipInputStream.getNextEntry()) != null)
        {
            final File f = new File(new StringBuffer().append(request.getDirectory()).append(File.separator).append(zipEntry.getName()).toString());
            final File base = new File(new StringBuffer().append(request.getDirectory()).append(File.separator).append(".").toString());
            if (isInside(base, f) && f.exists())
            {
                f.delete();
            }
        }
    }

    /**
     * Checks whether the given file lies below the given base directory.
     *
     * @param base base directory
     * @param file file to check
     * @return true if file is located inside base
     * @throws IOException if a canonical path cannot be determined
     */
    private static boolean isInside(File base, File file) throws IOException
    {
        String basePath = base.getCanonicalPath();
        final String filePath = file.getCanonicalPath();
        if (!basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        return filePath.startsWith(basePath);
    }

    /**
     * Creates and starts a task to break the connection after the timeout
     * period has elapsed.
     *
     * @return timeout timer or null if timeout is not positive
     */
    private Timer startTimeout()
    {
        if (timeoutMs <= 0)
        {
            return null;
        }

        final Timer timer = new Timer();
        timer.schedule(new UnzipTimeoutTask(this), timeoutMs);
        return timer;
    }

    /**
     * Starts extraction operations.
     */
    public synchronized void start()
    {
        running = true;
    }

    /**
     * Stops extraction operations.
     */
    public synchronized void stop()
    {
        running = false;
    }

    /**
     * Returns the current extraction status.
     *
     * @return true if extraction is running, false otherwise
     */
    public synchronized boolean isRunning()
    {
        return running;
    }

    /**
     * Lets the timeout task halt the given extractor.
     *
     * @param extractor extractor that timed out
     */
    static void notifyTimeout(ZipExtractor extractor)
    {
        extractor.onTimeout();
    }
}
