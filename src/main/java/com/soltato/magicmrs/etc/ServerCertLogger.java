/*
 * Builds a prefixed certificate log string and always returns 0.
 */
package com.soltato.magicmrs.etc;

public final class ServerCertLogger {
	private static int logServerCert(String log) {
		"jni ServerCert : ".concat(String.valueOf(log));
		return 0;
	}

}
