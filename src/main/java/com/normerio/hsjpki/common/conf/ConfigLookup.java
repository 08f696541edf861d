package com.normerio.hsjpki.common.conf;

import com.normerio.hsjpki.common.util.FormatUtil;
import com.normerio.hsjpki.common.util.StringUtils;

public class ConfigLookup {
	public FormatUtil parser = new FormatUtil();
	
	/**
	 * Get configuration value as a String
	 *
	 * @param key Configuration key
	 *
	 * @return String - value for the key; empty String is returned if it does
	 *         not exist
	 */
	public static String getString( String key ) {
		// A missing key gives "", never null.
		return StringUtils.nullToEmpty(Config.getProperty(key));
	}
}
