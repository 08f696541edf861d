package app.cipher.modes;

import com.normerio.hsjpki.crypto.IllegalBlockSizeException;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.DESParameterSpec;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.support.PemCodec;

import java.security.SecureRandom;

/**
 * 블록 암호화 운영 모드 추상 클래스
 */
public abstract class BlockCipherMode {
    /**
     * These are operation modes. They differ from the direction passed to init, where 1 means
     * encrypt.
     */
    public static final int MODE_NONE   = 0;
	public static final int MODE_ECB    = 1;
	public static final int MODE_CBC    = 2;
	public static final int MODE_OFB    = 3;
	public static final int MODE_CFB    = 4;
	public static final int MODE_PCBC   = 5;
    
    /**
     * Every instance counts as ECB until setMode changes it.
     */
    public int mode = MODE_ECB;

///////////////////////////////////////////////////////////////////////////
//////////////// 	              AbstractMethod           ////////////////////
///////////////////////////////////////////////////////////////////////////
    
	/**
	 * BlockCipherMode setMode() - 암호 모드 설정
	 * @param mode : 암호 모드(MODE_NONE, MODE_ECB, MODE_CBC, MODE_CFB, MODE_OFB)
	 * @param size : 블록 암호화 알고리즘의 블록 크기
	 * 
	 * @return 설정한 암호 모드를 지원하면 TRUE
	 */
	public boolean setMode (int mode, int size) {
		// The base class supports only ECB. Any other mode is stored as MODE_NONE and returns
		// false.
		if (mode == MODE_ECB) {
			this.mode = mode;
			return true;
		}
		else {
			this.mode = MODE_NONE;
			return false;
		}
	}
    /**
	 * BlockCipherMode init() - 모드 알고리즘 초기화
	 * @param mode	: 암/복호화 모드
	 * @param key	: 키 메터리얼
	 * @param params : AlgorithmParameterSpec
	 * @param random : 난수 생성기
	 * 
	 * @parsm mode :	MODE_ENCRYPT, MODE_DECRYPT
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 */
	public abstract void init(int mode, Key key, AlgorithmParameterSpec params, SecureRandom rnd)
		throws InvalidAlgorithmParameterException, InvalidKeyException;
	
	/*
	 * 블록 단위 복호화
	 */
	public abstract void decryptBlocks(byte[] in, int offset, int size, byte[] out, int outOffset)
		throws IllegalBlockSizeException;

	/*
	 * 블록 단위 암호화
	 */
	public abstract	void encryptBlocks(byte[] in, int offset, int size, byte[] out, int outOffset)
		throws IllegalBlockSizeException;

	/**
	 * BlockCipherMode getIv() - 현재 사용중인 초기화 벡터(IV)를 반환
	 * 
	 * @return  현재 사용중인 초기화 벡터(IV)
	 */
	public abstract byte[] getIv();

    /**
	 * BlockCipherMode getBlockSize() - 블록 크기 반환
	 * 
	 * @return 블록 크기
	 */
	public abstract int getBlockSize();

    /**
	 * BlockCipherMode getAlgorithmName() - 블록 암호 알고리즘 이름 반환
	 * 
	 * @return 모드 이름을 포함한 블록 암호 알고리즘 이름
	 */
	public abstract String getAlgorithmName ();


///////////////////////////////////////////////////////////////////////////
//////////////// 	       Support Functions        ////////////////////
///////////////////////////////////////////////////////////////////////////

    // 매개변수에서 IV를 꺼내고, 없으면 암호화 모드에서만 새로 생성한다.
    public static byte[] generateIv (int mode, AlgorithmParameterSpec params,
		SecureRandom random, int size) throws InvalidAlgorithmParameterException {
		// When size is -1, both the length check and generation are skipped, so null can be
		// returned.
		byte[] iv = null;

		if (params != null) {
			if (params instanceof IvParameterSpec) 
				iv = ((IvParameterSpec)params).getIV();
			else if (params instanceof DESParameterSpec)
				iv = ((DESParameterSpec)params).getIv();
			else {
				// Only IvParameterSpec and DESParameterSpec supply an IV here. Any other non-null
				// spec is rejected.
				throw new InvalidAlgorithmParameterException("AlgorithmParameterSpec " +
				 params.getClass().getName() + "이 지원되지 않습니다.");
			}

			// 초기화 벡터의 크기가 지원되는지 여부를 확인한다.
			if (iv != null && size != -1 && iv.length != size) {
				// An IV longer than size is shortened to size, and a shorter one is rejected.
				// Example: a 16-byte IV with size 8 is shortened to 8 bytes.
				if (size >= iv.length) 
					throw new InvalidAlgorithmParameterException("매개변수에 포함된 초기화 벡터(IV)의" +
					" 크기가 요청된 크기(size)보다 작습니다.");
				else 
					iv = PemCodec.copyOfLength(iv, size);
			}
		}

		if (iv == null && size != -1) {
			// Decryption throws instead of generating an IV, because it needs the IV used for
			// encryption.
			if (mode == 1) {	// 암호화 모드
				if (random == null)
					random = new SecureRandom();

				iv = new byte[size];
				random.nextBytes(iv);
			}
			else {
				throw new InvalidAlgorithmParameterException("복호화 모드(DECRYPT_MODE)에서는" +
				" IV를 생성할 수 없습니다.");
			}
		}

		return iv;
	}
}
