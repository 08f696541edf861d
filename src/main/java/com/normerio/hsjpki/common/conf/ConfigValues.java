package com.normerio.hsjpki.common.conf;

import com.normerio.hsjpki.common.util.FormatUtil;
import com.normerio.hsjpki.common.util.StringUtils;

public class ConfigValues {
	public static FormatUtil NUMBER_PARSER = new FormatUtil();

	/**
	 * Convert value to integer.
	 * If no value found then assign the default value.
	 * 
	 * @param key Configuration key
	 * @param defaultValue Integer default value
	 * @return Value above converted to an integer
	 */
	public static int getInt(final String key, final int defaultValue) {
		int parsedValue = defaultValue;
		try {
			// A missing key or any parse exception yields defaultValue.
			parsedValue = NUMBER_PARSER.parseIntSafe(Config
					.getProperty(key));
		} catch (Exception ex) {
			parsedValue = defaultValue;
		}
		return parsedValue;
	}

	/**
	 * Calls the {@link Config#getProperty(String) getProperty} method of
	 * {@link Config Config} Class to get the boolean
	 * value
	 * 
	 * @param key Configuration key
	 * @return Configuration value
	 */
	public static boolean getBoolean(final String key) {
		try {
			// A missing key, or any text other than "true" in any letter case, gives false.
			return (new Boolean(Config.getProperty(key)))
					.booleanValue();
		} catch (Exception ex) {
			throw new IllegalArgumentException("Illegal Boolean Key : "
					+ key);
		}
	}

	/**
	 * Calls the {@link Config#getProperty(String) getProperty} method of
	 * {@link Config Config} Class to get the String
	 * value
	 * 
	 * @param key Configuration key
	 * @return Configuration value
	 */
	public static String getString(final String key) {
		// A missing key gives "", never null.
		return StringUtils
				.nullToEmpty(Config.getProperty(key));
	}

	/**
	 * Convert the value in the {@link Config#getProperty(String) getProperty}
	 * method of {@link Config Config} Class to a number
	 * 
	 * @param key Configuration key
	 * @return Configuration value
	 */
	public static int getIntOrZero(final String key) {
		// Same as getInt with a default of 0.
		int parsedValue = 0;
		try {
			parsedValue = NUMBER_PARSER.parseIntSafe(Config
					.getProperty(key));
		} catch (Exception ex) {
			parsedValue = 0;
		}
		return parsedValue;
	}
}
