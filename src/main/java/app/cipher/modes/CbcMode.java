package app.cipher.modes;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.security.SecureRandom;

/**
 * Adds CBC chaining on top of an inner cipher that setMode puts in ECB. In any other mode, every
 * call passes straight through to the inner cipher.
 */
public class CbcMode extends BlockCipherMode {
    public BlockCipherMode inner;	// 블록 암호 알고리즘
	public byte[]	iv;				// 초기화 벡터
	public byte[]	register;		// 직전 암호문 블록(초기값은 IV)
	public int		blockSize;		// 블록 암호 알고리즘의 블록크기
	public byte[]	buffer;			// 입력 블록

/////////////////////////////////////////////////////////////////////////////
//////////////////                생성자			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

    /**
	* BlockCipherMode CBC() - 블록암호 알고리즘 구성
	* @param inner : 블록 암호 알고리즘
	*/
	public CbcMode(BlockCipherMode inner) {
		// The block size is fixed here from the inner cipher, so register and buffer hold exactly
		// one block. Each encrypt or decrypt call must pass a size no larger than that.
		this.inner = inner;
		blockSize = inner.getBlockSize();
		register = new byte[blockSize];
		buffer = new byte[blockSize];
	}

/////////////////////////////////////////////////////////////////////////////
//////////////////                 init			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode init() - 구성 알고리즘 초기화
	 * @param mode	: 암/복호화 모드
	 * @param key	: 키 메터리얼
	 * @param params : AlgorithmParameterSpec
	 * @param random : 난수 생성기
	 * 
	 * @parsm mode :	MODE_ENCRYPT, MODE_DECRYPT
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 */
	@Override
	public void init (int mode, Key key,
		AlgorithmParameterSpec params,
		SecureRandom random) throws
		InvalidAlgorithmParameterException, InvalidKeyException {
		// The parameter mode is the encrypt or decrypt direction given to the inner cipher and to
		// generateIv, where 1 means encrypt. this.mode is the operation mode chosen by setMode, so
		// setMode must run before init.
		inner.init(mode, key, params, random);
		if(this.mode == MODE_CBC) {
			iv = generateIv(mode, params, random, blockSize);
			// The register starts as the IV and is replaced by each ciphertext block.
			ByteArrayUtil.copyRange(iv, 0, register, 0, blockSize);
		} else {
			iv = null;
		}
	}

/////////////////////////////////////////////////////////////////////////////
//////////////////                 decrypt			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode decrypt() - 블록 단위 복호화
	 * @param in : 암호화된 입력 블록
	 * @param inOffset : 암호화된 입력 블록의 시작 위치
	 * @param size : 암호화된 입력 블록의 길이
	 * @param out : 복호화 결과 출력 버퍼
	 * @param outOffset : 복호화 결과 블록의 시작 위치
	 *
	 * @throws IllegalBlockSizeException
	 */
	@Override
	public void decryptBlocks(byte[] in, int inOffset, int size,
		byte[] out, int outOffset) throws IllegalBlockSizeException {
			if (this.mode == MODE_CBC) {
				// Decrypts into buffer and writes out only after the ciphertext has been saved to
				// register. This lets in and out be the same array at the same offset.
				inner.decryptBlocks(in, inOffset, size, buffer, 0);
				ByteArrayUtil.xor(buffer, 0, register, 0,
				 buffer, 0, size);
				ByteArrayUtil.copyRange(in, inOffset,
				 register, 0, size);
				ByteArrayUtil.copyRange(buffer, 0, out,
				 outOffset, size);
			}
			else {
				inner.decryptBlocks(in, inOffset, size, out, outOffset);
			}
		}

/////////////////////////////////////////////////////////////////////////////
//////////////////                 encrypt			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode encrypt() - 블록 단위 암호화
	 * @param in : 입력 평문 블록
	 * @param inOffset : 입력 평문 블록의 시작 위치
	 * @param size : 입력 평문 블록의 길이
	 * @param out : 암호화 결과 출력 버퍼
	 * @param outOffset : 암호화된 출력 블록의 시작 위치
	 * 
	 * @throws IllegalBlockSizeException
	 */
	@Override
	public void encryptBlocks(byte[] in, int inOffset, int size, byte[] out,
		int outOffset) throws IllegalBlockSizeException {
			if (this.mode == MODE_CBC) {
				// The plaintext is XORed into buffer, so in is left unchanged.
				ByteArrayUtil.xor(in, inOffset, register, 0, buffer, 0, size);
				inner.encryptBlocks(buffer, 0, size, out, outOffset);
				// The ciphertext just written becomes the chaining value for the next block.
				ByteArrayUtil.copyRange(out, outOffset, register, 0, size);
			}
			else{
				inner.encryptBlocks(in, inOffset, size, out, outOffset);
			}
		}

/////////////////////////////////////////////////////////////////////////////
//////////////////                 setMode			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

/**
	 * BlockCipherMode setMode() - 암호 모드 설정
	 * @param mode : 암호 모드(MODE_NONE, MODE_ECB, MODE_CBC, MODE_CFB, MODE_OFB)
	 * @param size : 블록 암호화 알고리즘의 블록 크기
	 * 
	 * @return 설정한 암호 모드를 지원하면 TRUE
	 */
	@Override
	public boolean setMode(int mode, int size) {
		// size is ignored for CBC and ECB. The inner cipher always runs in ECB, so chaining
		// happens only in this class.
		if (mode == MODE_CBC || mode == MODE_ECB) {
			this.mode = mode;
			inner.setMode(MODE_ECB, 0);
			return true;
		}
		else {
			// Other modes are handed to the inner cipher, and this wrapper becomes a pass-through.
			this.mode = MODE_NONE;
			return inner.setMode (mode, size);
		}
	}

/////////////////////////////////////////////////////////////////////////////
//////////////////                 getIv			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode getIv() - 초기화 벡터 반환
	 * 
	 * @return  현재 사용하는 초기화 벡터
	 */
	@Override
	public byte[] getIv() {
		// Outside CBC, the IV belongs to the inner cipher.
		if (mode == MODE_CBC)
			return iv;
		else
			return inner.getIv();
	}

/////////////////////////////////////////////////////////////////////////////
//////////////////                getBlockSize		/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode getBlockSize() - 블록 크기를 반환
	 * 
	 * @return 블록 크기
	 */
	@Override
	public int getBlockSize() {
		return blockSize;
	}

/////////////////////////////////////////////////////////////////////////////
//////////////////             getAlgorithmName		/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode getAlgorithmName() - 블록 암호 알고리즘 이름 반환
	 * 
	 * @return 알고리즘 이름
	 */
    @Override
    public String getAlgorithmName () {
		String name = inner.getAlgorithmName ();

		if(mode == MODE_CBC)
			return name + " CBC 모드";
		else
			return name;
	}
}
