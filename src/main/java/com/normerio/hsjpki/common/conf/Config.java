/*
 * Keeps one static Properties table filled from config.properties, cert.properties and
 * message.properties, each looked up relative to Config's package, and exposes static lookups and
 * listings over it. Loading runs when the class initializes and again on each constructor call or
 * reload. Every load merges into the same table, so a key in a later file or a later load replaces
 * the earlier value, and loading never removes keys.
 */
package com.normerio.hsjpki.common.conf;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

public class Config {

	public static Properties properties = new Properties();
	public String text = "";
	public static final String[] PROPERTY_FILES = {"config.properties", "cert.properties", "message.properties"};

	static {
		loadProperties();
	}

	public Config() {
		loadProperties();
	}

	public static void loadProperties() {
		boolean returnValue = false;
		for (int i = 0; i < PROPERTY_FILES.length; i++) {
			InputStream is = Config.class.getResourceAsStream(PROPERTY_FILES[i]);
			if (is != null) {
				try {
					properties.load(is);
					returnValue = true;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The warning appears only when none of the files could be read; one missing file among
		// three stays silent.
		if (returnValue == false) {
			System.err.println("경고: " + Arrays.toString(PROPERTY_FILES) + " properties file 로드 실패.\nMake sure that the CLASSPATH entry for " + Arrays.toString(PROPERTY_FILES)
					+ " is an absolute path.");
		}
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public static Enumeration getPropertyNames() {
		return properties.propertyNames();
	}

	public static void list(PrintStream out) {
		properties.list(out);
	}

	public static void list(PrintWriter out) {
		properties.list(out);
	}

	public static void reload() throws Exception {
		loadProperties();
	}
}
