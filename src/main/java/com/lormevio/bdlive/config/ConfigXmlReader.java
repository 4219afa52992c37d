/*
 * Reads config.xml from the disc's virtual file system once and caches its text, so later
 * readConfig calls skip the file.
 */
package com.lormevio.bdlive.config;

import com.lormevio.bdlive.common.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ConfigXmlReader
{
  private String configContent;

  public String readConfig()
  {
    // A failed read leaves the cache null, so the next call retries.
    if (this.configContent != null) {
      return this.configContent;
    }
    try {
      BufferedReader reader = new BufferedReader(new FileReader(getConfigPath()));
      try {
        StringBuffer inputBuffer = new StringBuffer();

        // readLine strips line terminators, so the lines are joined without separators.
        String line; while ((line = reader.readLine()) != null) {
          inputBuffer.append(line);
        }
        this.configContent = inputBuffer.toString();

        return this.configContent;
      } finally {
        reader.close();
      }
    } catch (Exception e) {
      // Any failure, such as a missing file, is logged and an empty string returned.
      ErrorLogger.logException(e, true);
    }return "";
  }

  // Path of config.xml below the disc's virtual file system root
  private String getConfigPath() {
    StringBuffer pathBuffer = new StringBuffer();
    pathBuffer.append(System.getProperty("bluray.vfs.root"));
    pathBuffer.append(File.separator);
    pathBuffer.append("BDMV");
    pathBuffer.append(File.separator);
    pathBuffer.append("JAR");
    pathBuffer.append(File.separator);
    pathBuffer.append("99999");
    pathBuffer.append(File.separator);
    pathBuffer.append("config.xml");
    return pathBuffer.toString();
  }
}
