/*
 * create reads a key string from KeyManager and wraps it in a new AriaCipher, returning null on
 * any exception. getInstance lazily builds one shared CipherProvider, using double-checked locking
 * on the volatile field.
 */
package com.soltato.dsdid.cipher;

import android.content.Context;

import com.soltato.dsdid.manager.KeyManager;

public class CipherProvider
{
	private static volatile CipherProvider instance = null;

	public static CipherBase create(Context context)
	{
		try
		{
			KeyManager keyManager = new KeyManager();
			String encKey = keyManager.getKey(context);
			return new AriaCipher(context, encKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static CipherProvider getInstance()
	{
		if (instance == null)
		{
			synchronized (CipherProvider.class)
			{
				if (instance == null)
				{
					instance = new CipherProvider();
				}
			}
		}
		return instance;
	}

	private CipherProvider()
	{
	}
}
