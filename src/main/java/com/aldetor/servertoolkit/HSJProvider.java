/*
 * Installs the library provider at most once per class loader, guarded by the static installed
 * flag. Later calls do nothing, whatever log path they pass.
 */
package com.aldetor.servertoolkit;

public final class HSJProvider {
	public static boolean installed;
	
	public static void installProvider(String logFilePath) {
		if (!installed) {
			com.normerio.hsjpki.toolkit.HSJProvider.installProvider(logFilePath);
			installed = true;
		}
	}
	
}
