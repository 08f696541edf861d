/*
 * Loads the key file at the given path with its password into the process-wide PrivateKeyManager
 * instance, through one static call.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.process.PrivateKeyManager;

public class E2EServerRSAKey {
	public static void initKey(String p12FilePath, String passwd) throws Exception {
		PrivateKeyManager.getInstance().initLoader(p12FilePath, passwd);
	}
}
