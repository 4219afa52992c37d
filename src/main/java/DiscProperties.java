/*
 * Reads disc.properties from the bootstrap directory under the disc root once, then serves typed
 * settings with fallback defaults. Loading is lazy behind ensureLoaded. A missing or unreadable
 * file leaves an empty Properties, so each getter returns its default.
 */
import com.lormevio.bdlive.common.DiscPaths;
import com.lormevio.bdlive.common.ErrorLogger;

import java.io.FileInputStream;
import java.util.Properties;

public class DiscProperties {

    private Properties properties;

    public DiscProperties() {
        ensureLoaded();
    }

    public int getTitle() {
        // updater.title is tried first, then title.updater, then 57. A value of -1 in the file
        // counts as absent.
        int t = parseIntOrDefault(properties.getProperty("updater.title"), -1);
        if (t == -1) {
            t = parseIntOrDefault(properties.getProperty("title.updater"), -1);
        }
        if (t == -1) {
            t = 57;
        }
        return t;
    }

    public String getAnimationDirectory() {
        ensureLoaded();
        return getString("animation.directory", "88888");
    }

    public String getAnimationName() {
        ensureLoaded();
        return getString("animation.name", "loading.xml");
    }

    public int getConnectionGpr() {
        ensureLoaded();
        return parseIntOrDefault(properties.getProperty("gpr.connection"), 601);
    }

    public int getBudaGpr() {
        ensureLoaded();
        return parseIntOrDefault(properties.getProperty("gpr.buda"), 602);
    }

    protected String getString(String key, String defaultValue) {
        try {
            String value = properties.getProperty(key);
            if (value == null) {
                return defaultValue;
            }
            ErrorLogger.log("String " + key + " = " + value, 300);
            // Found values are logged, then returned trimmed.
            return value.trim();
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static int parseIntOrDefault(String s, int defaultValue) {
        try {
            // A null string fails on trim and a non-numeric one fails in parseInt; both cases log
            // and return defaultValue.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            ErrorLogger.log("Exception parsing " + s + " as int. Returning default value, "
                    + defaultValue, 200);
            return defaultValue;
        }
    }

    private void ensureLoaded() {
        // Only the first call reads the file. A failed load is not retried, because properties is
        // already non-null.
        if (properties != null) {
            return;
        }

        properties = new Properties();
        loadProperties();
    }

    private void loadProperties() {
        try {
            FileInputStream fis = new FileInputStream(
                    DiscPaths.getRootPath() + "/BDMV/JAR/"+ BootstrapXlet.bdDirectory+ "/disc.properties");
            try {
                properties.load(fis);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, false);
        }
    }
}
