/*
 * Keeps one lazily created shared holder for an RsaDecryptor; getLoader returns null until
 * initLoader has succeeded.
 */
package com.normerio.hsjpki.process;

import errors.ErrorFormatter;

public class PrivateKeyManager {
	public static PrivateKeyManager instance = null;
	public RsaDecryptor loader;
	
	public PrivateKeyManager() {
		loader = null;
	}

	public RsaDecryptor getLoader() {
		return loader;
	}

	public void initLoader(String loc, String pwd) throws Exception {
		loader = new RsaDecryptor();
		try {
			loader.init(loc, pwd);
		} catch (Exception e) {
			e.printStackTrace();
			// On an init failure the loader is cleared, so getLoader yields null, and the cause is
			// rethrown with a prefixed message.
			loader = null;
			throw new Exception(ErrorFormatter.format(e, new StringBuilder("PrivateKey Init error:")));
		}
	}
	
	public static PrivateKeyManager getInstance() {
		if(instance != null) {
			return instance;
		}
		
		instance = new PrivateKeyManager();
		
		return instance;
	}

}
