import com.lormevio.bdlive.boot.config.BootProperties;
import com.lormevio.bdlive.common.ErrorLogger;

public class BootConfig {

	public BootConfig() {
		try {
			// A parse failure is logged, not rethrown; the getters then read whatever
			// configuration is already loaded.
			BootProperties.load(BootstrapXlet.bdDirectory);
		} catch (Exception ex) {
			ErrorLogger
					.log("BootProperties already initialized.  default resource directory being used.",
							300);
		}
	}

	/**
	 * Return configuration parameters to determine if animation is
	 * allowed
	 */
	public boolean isAnimationAllowed() {
		// Animation is allowed when the key is absent.
		boolean allowed = BootProperties.getInstance().getBoolean("animation",
				true);

		ErrorLogger.log("Animation allowed = "
				+ allowed, 100);

		return allowed;
	}

	/** Return configuration parameters to override org ID. */
	public String getOrgIdOverride() {
		return BootProperties.getInstance().getString("org.id.override");
	}

	/** Return configuration parameters to override disc ID. */
	public String getDiscIdOverride() {
		return BootProperties.getInstance().getString("disc.id.override");
	}

	/** Return configuration parameters to override hostname. */
	public String getHostnameOverride() {
		return BootProperties.getInstance().getString("hostname.override");
	}

	/** Return the configured background playlist ID, or -1 if unset or out of range. */
	public int getBackgroundPlaylistId() {
		int num = BootProperties.getInstance().getInt("background.playlist", -1);

		// Only values from 0 to 1999 are kept; for example, 2000 or -5 becomes -1.
		if (num < 0 || num > 1999) {
			num = -1;
		}

		ErrorLogger.log("Background playlistId = " + num, 100);

		return num;
	}

	public int getStatsCount() {
		return BootProperties.getInstance().getStatsCount();
	}

	public boolean isConnectionCheckEnabled() {
		String val = BootProperties.getInstance()
				.getString("checkConnection");

		// Only the exact, case-sensitive values "yes" or "1" turn the check on; null or anything
		// else turns it off.
		if (val != null
				&& ((val.equals("yes"))
				|| (val.equals("1")))) {
			return true;
		}

		return false;
	}

	public int getTimeoutLimit() {
		return BootProperties.getInstance().getTimeoutLimit();
	}

	public int getLoggerLevel() {
		return BootProperties.getInstance().getLoggerLevel();
	}

}
