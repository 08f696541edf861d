package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.PaddingSetException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.KeyGenerator;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.provider.cipher.TripleDES;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBEParameterSpec;
import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.security.SecureRandom;

/**
 * ClassName	: PBEWithSHAAnd3DES<br>
 * Description	: PBE 3key Triple DES algorithm encrypt/decrypt generation. <br>
 * <br>
 */
public class PBEWithSHAAnd3DES extends TripleDES
{
	public AlgorithmParameters parameters;

	@Override
	public void init(int opmode, Key key, AlgorithmParameters parameters, SecureRandom random) throws InvalidKeyException, 
	InvalidAlgorithmParameterException
	{
		if (parameters == null || !"PBE".equals(parameters.getAlgorithm()))
			throw new InvalidAlgorithmParameterException("매개변수는 PBEParameters 타입이 되어야 합니다.");
		else
			this.parameters = parameters;
		
		initFromKey(opmode, key, random);
	}

	public final void initFromKey(int opmode, Key key, SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException
	{
		if (key == null || !key.getFormat().equals("PBE") || !key.getAlgorithm().equals("RAW_BMP"))
			throw new InvalidKeyException("RAW_BMP 포맷의 PBEKey 타입이 되어야 합니다.");
		
		byte[] key_bytes = key.getEncoded();
		PBEParamSpec pspec;
		PBEKeyParameterSpec ps;
		try
		{
			pspec = (PBEParamSpec) parameters.getParameterSpec(PBEParameterSpec.class);
			ps = new PBEKeyParameterSpec(key_bytes, pspec.getSalt(), pspec.getIterationCount(), 24);  
		}
		catch(InvalidParameterSpecException e)
		{
			throw new InvalidAlgorithmParameterException(e.getMessage());
		}
		
		KeyGenerator kg;
		SecretKey sk;
		KeyGenerator ivk;
		Key iv; 
		try
		{	
			//Obtain a Key Generator of type "PKCS#12" to generate a Triple DES secret key from the password
			kg = KeyGenerator.getInstance("PKCS#12", "hsjpki");
			kg.init(ps);
			sk = kg.generateKey();

			//Obtain a Key Generator of type "PKCS#12-IV" to generate an 8-byte initialization vector
			ivk = KeyGenerator.getInstance("PKCS#12-IV", "hsjpki");
			ivk.init(new PBEKeyParameterSpec(key_bytes, pspec.getSalt(), pspec.getIterationCount(), 8));
			iv = ivk.generateKey();

			super.init(opmode, sk, new IvParameterSpec(iv.getEncoded()), random);

		}
		catch (Exception e)
		{
			throw new CodecRuntimeException(e);
		}
		
	}
	
	@Override
	public void init(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random) throws InvalidKeyException, 
	InvalidAlgorithmParameterException
	{
		if(spec == null)
			init(opmode, key, random);
		else if(spec instanceof PBEParamSpec)
		{
			try
			{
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
				AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
				apg.init(spec);
				parameters = apg.generateParameters();
			}
			catch(Exception ipse)
			{
				throw new InvalidAlgorithmParameterException("알고리즘 매개변수 설정 오류.");
			}
		}
		else
			throw new InvalidAlgorithmParameterException("매개변수는 PBEParameterSpec 또는 PBEGenParameterSpec의 " +
					"인스턴스가 되어야 합니다.");
		initFromKey(opmode, key, random);
	}
	
	@Override
	public void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException
	{
		try
		{
			AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
			apg.init(8, random);            
			parameters = apg.generateParameters();
			initFromKey(opmode, key, random);
		}
		catch(Exception e)
		{
			throw new InvalidKeyException(e.getMessage());
		}
	}
	
	/**
	 * <p>운용 모드를 설정한다.</p> 여기에서는 설정되지 않는다.
	 * @param32 mode 운용 모드<br>
	 * @exception NoSuchAlgorithmException2 해당 알고리즘이 없는 경우.
	 */
	@Override
	public void setMode(String mode) throws NoSuchAlgorithmException2
	{
		//원칙적으로 CBC만 사용된다.
	}

	/**
	 * <p>패딩을 설정한다.</p> 여기에서는 설정되지 않는다.
	 * @param32 padding 패딩.<br>
	 * @throws PaddingSetException 해당 패딩이 없는 경우.
	 */
	@Override
	public void setPadding(String padding) throws PaddingSetException
	{
		//원칙적으로 PKCS#5 패딩만 사용한다.
	}

	/**
	 * <p>알고리즘 매개변수를 반환한다.</p>.
	 * @return AlgorithmParameters 알고리즘 매개변수.
	 */
	@Override
	public AlgorithmParameters getParameters()
	{
		return parameters;
	}

	/**
	 * <p>PBEWithSHAAnd3DES 생성자.</p>.
	 * @throws NoSuchAlgorithmException2 지원되지 않는 알고리즘인 경우.
	 * @throws PaddingSetException 해당 패딩이 없는 경우.
	 */
	public PBEWithSHAAnd3DES() throws NoSuchAlgorithmException2, PaddingSetException
	{
		super.setPadding("PKCS5Padding");
		super.setMode("CBC");
		try
		{
			parameters = AlgorithmParameters.getInstance("PBE", "hsjpki");
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
