/*
 * Encrypts and decrypts byte arrays with ARIA in CBC mode with PKCS5 padding, using a key and IV
 * that the constructor derives from one secret string. deriveBytes chains HMAC-SHA256 rounds keyed
 * by the secret. The key uses the secret's bytes as salt and the IV uses an empty salt. The public
 * methods delegate to the *Logic methods and turn any failure into null.
 */
package com.soltato.dsdid.cipher;

import android.content.Context;
import android.util.Log;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

class AriaCipher extends CipherBase
{
    private Context	context				= null;
    private static final String		logTag					= "";
	private byte[]	key	= {};
	private byte[]	iv	= {};

	/**
	 * Any Throwable, including the SecurityException from encryptLogic, becomes null, so callers
	 * must null-check the result.
	 */
	@Override
	public final byte[] encrypt(byte[] data)
	{
		try
		{
			return encryptLogic(data);
		}
		catch (Throwable e)
		{
			return null;
		}
	}

	@Override
	public final byte[] decrypt(byte[] data)
	{
		try
		{
			return decryptLogic(data);
		}
		catch (Throwable e)
		{
			return null;
		}
	}

	private byte[] encryptLogic(byte[] data)
	{
		try
		{
			Log.e(logTag, "no isMagicCrypto");

			SecretKeySpec keySpec = new SecretKeySpec(key, "ARIA");
			IvParameterSpec ivParamSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance(keySpec.getAlgorithm() + "/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParamSpec);
			return cipher.doFinal(data);
		}
		catch (Exception e)
		{
			e.printStackTrace();

			Log.e(logTag,"call error encrypt : "+e.getMessage());
			Log.e(logTag,"call error encrypt : "+e.getLocalizedMessage());
			Log.e(logTag,"call error encrypt : "+e.getStackTrace().toString());
			throw new SecurityException("ERROR : "+e.getMessage());
		}
	}

	private byte[] decryptLogic(byte[] data)
	{
		try
		{

			SecretKeySpec keySpec = new SecretKeySpec(key, "ARIA");
			IvParameterSpec ivParamSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance(keySpec.getAlgorithm() + "/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParamSpec);

			return cipher.doFinal(data);
		}
		catch (Exception e)
		{
			Log.e(logTag,"call error decrypt : "+e.getMessage());
			throw new SecurityException("ERROR : "+e.getMessage());
		}

	}

	private static byte[] deriveBytes(byte[] salt, int derivedKeyHashSize,
			byte[] pass, int ivHashSize)
	{
		// Collects the XOR of all 32 HMAC outputs; each HMAC-SHA256 output is 32 bytes, which
		// matches this buffer's size.
		byte[] tmpKey = new byte[32];
		byte[] initVector = new byte[16];

		try
		{
			Mac hmac = Mac.getInstance("HmacSHA256", "JCAOS");

			SecretKeySpec key = new SecretKeySpec(pass, "HmacSHA256");

			byte[] tmpBytes = null;

			// Runs exactly once, so only one block is derived.
			for (int index1 = 0; index1 <= 0; index1++)
			{
				for (int index2 = 0; index2 < 32; index2++)
				{
					// Round one hashes the salt plus the 4-byte index 1, and each later round
					// hashes the previous output: U1=HMAC(pass, salt‖00000001), Ui=HMAC(pass,
					// U(i-1)), so tmpKey ends as U1^U2^…^U32.
					if (index2 == 0)
					{
						hmac.init(key);
						hmac.reset();

						// salt를 한 바이트씩 update()한다.
						for (int i = 0; i < salt.length; i++)
							hmac.update(salt, i, 1);

						// salt값을 적용한 후 인덱스 4바이트를 더한다.
						hmac.update((byte) 0x00);
						hmac.update((byte) 0x00);
						hmac.update((byte) 0x00);
						hmac.update((byte) 0x01);

					}
					else
					{
						hmac.init(key);
						hmac.update(tmpBytes);
					}

					tmpBytes = hmac.doFinal();

					for (int i = 0; i < tmpBytes.length; i++)
					{
						tmpKey[i] = (byte) (tmpKey[i] ^ tmpBytes[i]);
					}

				}

				// Only the first 16 of the 32 derived bytes are returned, which gives a 16-byte
				// key or IV.
				for (int i = 0; i < 16; i++)
				{
					initVector[i] = tmpKey[i];
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// 키를 만들지 못하면 0 으로 남은 키를 쓰지 않고 실패를 알린다.
			throw new SecurityException("ERROR : " + e.getMessage());
		}

		return initVector;
	}

	public AriaCipher(Context context, String secret)
	{
        this.context = context;
		// Registered before any ARIA lookup. addProvider ignores a provider that is already
		// installed, so constructing again adds no duplicate.
		Security.addProvider(new BouncyCastleProvider());
		// A null secret skips derivation and leaves key and iv as their initial empty arrays.
		if ( secret == null ) 
			return;
		
		byte[] salt = {};

		this.key = deriveBytes(secret.getBytes(), 32, secret.getBytes(), 16);
		this.iv = deriveBytes(salt, 32, secret.getBytes(), 16);
	}

}
