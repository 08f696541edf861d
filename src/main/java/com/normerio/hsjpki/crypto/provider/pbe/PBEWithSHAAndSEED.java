/*
 * Derives a 16-byte SEED key and an IV from password bytes and a PBE salt and iteration count by
 * iterated SHA-1, then initialises the SEED parent in CBC mode with PKCS5Padding. Each init
 * overload stores or builds PBE parameters in the shared field and then calls initFromKey, which
 * reads the salt and count back from that field. Opmode 9 takes a separate branch that initialises
 * the parent in opmode 2 with a fixed IV instead of the derived one. The mode and padding setters
 * do nothing, so the constructor's settings remain.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.PaddingSetException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.provider.cipher.SEED;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBEParameterSpec;
import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;

import java.security.SecureRandom;

public class PBEWithSHAAndSEED extends SEED
{
	/**
	 * Shared PBE parameters: an empty instance from the constructor that the init overloads fill
	 * or replace; initFromKey reads salt and count from it, and getParameters returns it.
	 */
	public AlgorithmParameters parameters;
	
	@Override
	public void init(int opmode, Key key, AlgorithmParameters parameters, SecureRandom random) throws InvalidKeyException,
		InvalidAlgorithmParameterException
	{
		// Anything but a "PBE" parameters object is rejected, and the random argument is not used
		// on this path.
		if(parameters == null || !"PBE".equals(parameters.getAlgorithm()))
		{
			throw new InvalidAlgorithmParameterException("매개변수는 PBEParameters 타입이 되어야 합니다.");
		}
		else
		{
			this.parameters = parameters;
		}
		
		initFromKey(opmode, key);
	}
	
	/**
	 * Call this only once parameters holds a PBE spec; otherwise the spec lookup below fails.
	 */
	public final void initFromKey(int opmode, Key key) throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		// The key must report format "PBE" and algorithm "RAW".
		if(key == null || !key.getFormat().equals("PBE") || !key.getAlgorithm().equals("RAW"))
		{
			throw new InvalidKeyException("RAW 포맷의 PBEKey 타입이 되어야 합니다.");
		}

		byte[] key_hash = key.getEncoded();

		byte[] salt;
		int iteration_count;

		try{
			// The spec is requested as PBEParameterSpec and used through PBEParamSpec; if the
			// object cannot produce it, the error becomes InvalidAlgorithmParameterException.
			PBEParamSpec pspec = (PBEParamSpec)parameters.getParameterSpec(PBEParameterSpec.class);
			salt = pspec.getSalt();
			iteration_count = pspec.getIterationCount();
		}
		catch(InvalidParameterSpecException e)
		{
			throw new InvalidAlgorithmParameterException(e.getMessage());
		}

		// At least 8 salt bytes are required.
		if(salt.length < 8) throw new InvalidAlgorithmParameterException("첨가문은 8 바이트 이상의 길이가 되어야 합니다.");

		// Password bytes come first and the salt follows; for example, 10 password bytes and a
		// 16-byte salt make a 26-byte buffer.
		byte[] s_salt = new byte[key_hash.length + salt.length];
		System.arraycopy(key_hash, 0, s_salt, 0, key_hash.length);
		System.arraycopy(salt, 0, s_salt, key_hash.length, salt.length);

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1", "hsjpki");
		}
		catch(NoSuchAlgorithmException2 e)
		{
			throw new InvalidKeyException(e.toString());
		} 
		catch (NoSuchImplementationException e) 
		{
			throw new InvalidKeyException(e.toString());
		}

		// Each round replaces the buffer with its SHA-1 digest, so after one or more rounds it
		// holds 20 bytes: bytes 0..15 feed the key and bytes 16..19 the IV.
		for(int i = 0; i < iteration_count; i++)
			s_salt = md.digest(s_salt);

		// The first 16 digest bytes form the SEED key.
		Key secret_key = new RawSecretKey(s_salt, 0, 16, "RAW");

		// IV is the digest of bytes 16..19 of the derived key material
		byte[] tiv = new byte[4];
		tiv[0] = s_salt[16];
		tiv[1] = s_salt[17];
		tiv[2] = s_salt[18];
		tiv[3] = s_salt[19];

		// Digesting the 4 bytes yields 20 bytes, and only the first 16 are taken as the IV.
		byte[] thd = md.digest(tiv);
		IvParameterSpec ivpspec = new IvParameterSpec(thd, 0, 16);

		// mode 9 initialises in mode 2 with a fixed IV
		if(opmode == 9)
		{
			// Builds the fixed IV: positions 0..9 hold 0x30..0x39, and positions 10..15 hold
			// 10+0x26=0x30 up to 15+0x26=0x35.
			byte[] front = new byte[16];
			for (int i = 0; i < 10; i++) {
				front[i] = (byte) (i+0x30);
			}
			for (int i = 10; i < 16; i++) {
				front[i] = (byte) (i + 0x26);
			}
			// The derived IV is not used on this branch; the parent is initialised with opmode 2
			// and the fixed IV.
			super.init(2, secret_key, new IvParameterSpec(front, 0, 16), (SecureRandom)null); 
		}
		else
			super.init(opmode, secret_key, ivpspec, (SecureRandom)null);		

	}
	
	/**
	 * The argument is ignored, so padding stays as the constructor set it.
	 */
	@Override
	public void setPadding(String pad)
	{
		//원칙적으로 PKCS#5 패딩만 사용한다.
	}

	/**
	 * The argument is ignored, so the mode stays as the constructor set it.
	 */
	@Override
	public void setMode(String mode)
	{
		//원칙적으로 CBC만 사용된다.
	}
	
	@Override
	public void init(int opmode, Key key, AlgorithmParameterSpec espec, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		// With a null spec, parameters are generated using the given random source.
		if(espec == null)
			init(opmode, key, random);
		else if(espec instanceof PBEParamSpec)
		{
			try
			{
				// The supplied spec is loaded into the parameters object the constructor made.
				parameters.init(espec);
			}
			catch(InvalidParameterSpecException ie)
			{ 
				throw new InvalidAlgorithmParameterException("알고리즘 매개변수 설정 오류.");
			}
		}
		else if(espec instanceof PBEGenParameterSpec)
		{
			try
			{
				// A generator spec builds new parameters, without the random argument, and they
				// replace the field; failures are raised as InvalidKeyException.
				AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
				apg.init(espec);
				parameters = apg.generateParameters();
			}
			catch(Exception ipse)
			{
				throw new InvalidKeyException("알고리즘 매개변수 설정 오류.");
			}
		}
		else
		{
			throw new InvalidAlgorithmParameterException("매개변수는 PBEParameterSpec 또는 PBEGenParameterSpec의 인스턴스가 되어야 합니다.");
		}
		
		initFromKey(opmode, key);
	}
	
	@Override
	public void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException
	{
		try
		{
			AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
			// The generator is initialised with the value 16 and the random source, and every
			// failure, including the key checks in initFromKey, is rethrown as InvalidKeyException
			// with the cause's message.
			apg.init(16, random);
			parameters = apg.generateParameters();
			initFromKey(opmode, key);
		}
		catch(Exception e)
		{
			throw new InvalidKeyException(e.getMessage());
		}
	}
	
	@Override
	public AlgorithmParameters getParameters()
	{
		// Returns the field itself, so the salt and count in use can be read back.
		return parameters;
	}

	public PBEWithSHAAndSEED() throws NoSuchAlgorithmException2, PaddingSetException
	{
		// These calls go through super because this class's own setters ignore their arguments.
		super.setPadding("PKCS5Padding");
		super.setMode("CBC");
		
		try
		{
			// A failed lookup of the PBE parameters implementation becomes an unchecked
			// RuntimeException.
			parameters = AlgorithmParameters.getInstance("PBE", "hsjpki");
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
