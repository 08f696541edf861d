/*
 * Derives a DES key and IV from password bytes and a PBE salt and iteration count by iterated MD5,
 * then initialises the DES parent in CBC mode with PKCS5Padding. Each of the three init overloads
 * stores or builds PBE parameters in the shared parameters field and then calls initFromKey, which
 * reads the salt and count back from that field. The constructor fixes mode and padding and
 * creates an empty PBE parameters object. The setMode and setPadding overrides do nothing, so
 * those settings stay.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.crypto.PaddingSetException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.provider.cipher.DES;
import com.normerio.hsjpki.crypto.provider.key.DESKeyGenerator;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;

import java.security.SecureRandom;

/**
 * ClassName	: PBEWithMD5AndDES<br>
 * Description	: PBE MD5 algorithm encrypt/decrypt generation. <br>
 * <br>
 */
public class PBEWithMD5AndDES extends DES
{
	/**
	 * Shared PBE parameters: an empty instance comes from the constructor, the init overloads fill
	 * or replace it, initFromKey reads salt and iteration count from it, and getParameters hands
	 * it back.
	 */
	public AlgorithmParameters parameters;

	@Override
	public void init(int opmode, Key key, AlgorithmParameters parameters, SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException
	{
		// Only a parameters object whose algorithm name is "PBE" is accepted, and the random
		// argument plays no part on this path.
		if (parameters == null || !"PBE".equals(parameters.getAlgorithm()))
			throw new InvalidAlgorithmParameterException("매개변수는 PBEParameters 타입이 되어야 합니다.");
		else
			this.parameters = parameters;
		initFromKey(opmode, key);
	}

	/**
	 * Call this only once parameters holds a PBE spec; otherwise the spec lookup below fails and
	 * surfaces as InvalidAlgorithmParameterException.
	 */
	public final void initFromKey(int opmode, Key key) throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		// The key must report format "PBE" and algorithm "RAW", and its encoded bytes are the
		// password material hashed below.
		if (key == null || !key.getFormat().equals("PBE") || !key.getAlgorithm().equals("RAW"))
			throw new InvalidKeyException("RAW 포맷의 PBEKey 타입이 되어야 합니다.");
		byte[] key_hash = key.getEncoded();
		byte[] salt;
		int iteration_count;
		try
		{
			PBEParamSpec pspec = (PBEParamSpec) parameters.getParameterSpec(PBEParamSpec.class);
			salt = pspec.getSalt();
			iteration_count = pspec.getIterationCount();
		}
		catch (InvalidParameterSpecException e)
		{
			throw new InvalidAlgorithmParameterException(e.getMessage());
		}
		// Salts shorter than 8 bytes are refused before any hashing.
		if (salt.length < 8)
			throw new InvalidAlgorithmParameterException("첨가문은 8 바이트 이상의 길이가 되어야 합니다.");
		// Password bytes come first and the salt follows; for example, a 6-byte password and an
		// 8-byte salt form a 14-byte buffer.
		byte[] s_salt = new byte[key_hash.length + salt.length];
		System.arraycopy(key_hash, 0, s_salt, 0, key_hash.length);
		System.arraycopy(salt, 0, s_salt, key_hash.length, salt.length);
		MessageDigest md;
		try
		{
			md = MessageDigest.getInstance("MD5", "hsjpki");
		}
		catch (NoSuchAlgorithmException2 e)
		{
			throw new InvalidKeyException(e.toString());
		}
		catch (NoSuchImplementationException e)
		{
			throw new InvalidKeyException(e.toString());
		}
		// Each round hashes the previous result, so after the first round the buffer is the
		// 16-byte MD5 output; with a count of 1000, MD5 runs 1000 times along the chain.
		for (int i = 0; i < iteration_count; i++)
			s_salt = md.digest(s_salt);

		DESKeyGenerator.setParity(s_salt, 0);
		// Bytes 0..7 of the final digest become the DES key and bytes 8..15 the IV, so the same
		// password and parameters always reproduce the same key and IV.
		super.init(opmode, new RawSecretKey(s_salt, 0, 8, "RAW"), new IvParameterSpec(s_salt, 8, 8), (SecureRandom) null);
	}

	@Override
	public void init(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random) throws InvalidKeyException, 
	InvalidAlgorithmParameterException
	{
		// A null spec falls back to generating fresh parameters with the given random source.
		if(spec == null)
			init(opmode, key, random);
		else if(spec instanceof PBEParamSpec)
		{
			try
			{
				// A ready PBE spec is loaded into the parameters object the constructor created.
				parameters.init(spec);
			}
			catch(InvalidParameterSpecException ipse)
			{
				throw new InvalidAlgorithmParameterException("알고리즘 매개변수 설정 오류.");
			}
		}
		else if(spec instanceof PBEGenParameterSpec)
		{
			try
			{
				// A generator spec produces new parameters that replace the field, and any failure
				// here is reported as InvalidKeyException.
				AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
				apg.init(spec, random);
				parameters = apg.generateParameters();
			}
			catch(Exception ipse)
			{
				throw new InvalidKeyException("알고리즘 매개변수 설정 오류.");
			}
		}
		else
			throw new InvalidAlgorithmParameterException("매개변수는 PBEParameterSpec 또는 PBEGenParameterSpec의 " +
					"인스턴스가 되어야 합니다.");
		initFromKey(opmode, key);
	}

	@Override
	public void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException
	{
		try
		{
			AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
			// The generator is initialised with the value 8 and the random source, and every
			// failure in generation or key derivation is rethrown as InvalidKeyException carrying
			// the cause's message.
			apg.init(8, random);
			parameters = apg.generateParameters();
			initFromKey(opmode, key);
		}
		catch(Exception e)
		{
			throw new InvalidKeyException(e.getMessage());
		}
	}
	
	/**
	 * <p>설정 불가</p>.
	 * @param32 mode 운용 모드<br>
	 */
	@Override
	public void setMode(String mode)
	{
		//해당없음.
	}
	
	/**
	 * <p>패드 설정 불가</p>.
	 * @param32 pad 패드.<br>
	 */
	@Override
	public void setPadding(String pad)
	{
		// 해당없음
	}
	
	/**
	 * <p>알고리즘 매개변수를 반환한다.</p>.
	 * @return AlgorithmParameters 알고리즘 매개변수.
	 */
	@Override
	public AlgorithmParameters getParameters()
	{
		// Returns the field itself, so the salt and iteration count in use can be read back.
		return parameters;
	}
	
	/**
	 * <p>PBEWithMD5AndDES 생성자.</p>.
	 * @throws NoSuchAlgorithmException2 지원되지 않는 알고리즘인 경우.
	 * @throws PaddingSetException 해당 패딩이 없는 경우.
	 */
	public PBEWithMD5AndDES()  throws NoSuchAlgorithmException2, PaddingSetException 
	{
		// These calls go through super because this class's own setMode and setPadding overrides
		// ignore their arguments.
		super.setPadding("PKCS5Padding");
		super.setMode("CBC");
		try
		{
			// A failed provider lookup becomes an unchecked RuntimeException with the original
			// message.
			parameters = AlgorithmParameters.getInstance("PBE", "hsjpki");
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
