package app.cipher.modes;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.security.SecureRandom;

/**
 * 출력 피드백 모드(OFB) 구현
 */
public class OfbMode extends BlockCipherMode {
	/**
	 * As in CfbMode, setMode with MODE_OFB must run before init, since it sets blockSize and
	 * allocates register and buffer.
	 */
	public BlockCipherMode inner;	// 블록 암호
	public byte[] iv;				// 초기화 벡터
	public byte[] register;		// 출력 피드백 레지스터
	public int blockSize;			// 블록 크기
	public byte[] buffer;			// 입력 버퍼

/////////////////////////////////////////////////////////////////////////////
//////////////////                생성자			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode OfbMode() - 블록암호 알고리즘 구성
	 * @param inner : 블록 암호 알고리즘
	 */
	public OfbMode(BlockCipherMode inner) {
		this.inner = inner;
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
	public void init(int mode, Key key, AlgorithmParameterSpec params,
		SecureRandom random)
		throws InvalidAlgorithmParameterException, InvalidKeyException {
			if (this.mode == MODE_OFB) {
				// The inner cipher is keyed for encryption in both directions, because OFB only
				// ever encrypts the register to make keystream.
				inner.init(1, key, params, random);	// 암호화 모드
				iv = generateIv(mode, params, random, blockSize);
				ByteArrayUtil.copyRange(iv, 0, register, 0, blockSize);
			}
			else {
				inner.init(mode, key, params, random);
				iv = null;
			}
		}

/////////////////////////////////////////////////////////////////////////////
//////////////////                 decrypt			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode decrypt() - 블록 단위로 복호화
	 * @param in : 암호화된 입력 블록
	 * @param inOffset : 암호화된 입력 블록에서 시작 위치(byte)
	 * @param size : 암호화된 입력 블록의 크기
	 * @param out : 평문 블록을 출력할 버퍼
	 * @param outOffset : 평문 블록을 출력할 시작 위치(byte)
	 * @throws IllegalBlockSizeException
	 */
	@Override
	public void decryptBlocks(byte[] in, int inOffset, int size, byte[] out,
		int outOffset) throws IllegalBlockSizeException {
			if (this.mode == MODE_OFB) {
				// Encryption and decryption run identical steps: the keystream is XORed with the
				// input.
				inner.encryptBlocks(register, 0, blockSize, buffer, 0);
				ByteArrayUtil.xor(in, inOffset, buffer, 0, out, outOffset,
					size);
				ByteArrayUtil.copyRange(register, size, register, 0,
					blockSize - size);
				// The feedback is the keystream itself, not the ciphertext, so the register
				// sequence depends only on the key and the IV. Example: with blockSize 8 and size
				// 8, the whole register becomes the last keystream block.
				ByteArrayUtil.copyRange(buffer, 0, register,
					blockSize - size, size);
			}
			else {
				inner.decryptBlocks(in, inOffset, size, out, outOffset);
			}
		}

/////////////////////////////////////////////////////////////////////////////
//////////////////                 setMode			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode setMode() - 암호 모드 설정
	 * @param mode : 운용모드(ECB, CBC, CFB, OFB)
	 * @param size : 블록 암호의 블록 크기
	 * 
	 * @return 설정한 암호 모드를 지원하면 TRUE
	 */
	@Override
	public boolean setMode(int mode, int size) {
		if (mode == MODE_OFB || mode == MODE_ECB) {
			if (mode == MODE_OFB) {
				// size is the feedback width in bytes, and each call must pass at most that many
				// bytes.
				blockSize = size;
				register = new byte[size];
				buffer = new byte[size];
			}
			this.mode = mode;
			inner.setMode(MODE_ECB, 0);
			return true;
		}
		else {
			this.mode = MODE_NONE;
			// Other modes leave this wrapper as a pass-through to the inner cipher.
			return inner.setMode(mode, size);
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
		if (mode == MODE_OFB)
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
//////////////////                encrypt			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode encrypt() - 블록 단위로 암호화
	 * @param in : 입력 평문 블록
	 * @param inOffset : 입력 평문 블록에서 시작 위치(byte)
	 * @param size : 입력 평문 블록의 크기
	 * @param out : 암호 블록을 출력할 버퍼(크기는 size와 같은 값)
	 * @param outOffset : 암호 블록을 출력할 시작 위치(byte)
	 * @throws IllegalBlockSizeException
	 */
	@Override
	public void encryptBlocks(byte[] in, int inOffset, int size, byte[] out,
		int outOffset) throws IllegalBlockSizeException {
			if (this.mode == MODE_OFB) {
				inner.encryptBlocks(register, 0, blockSize, buffer, 0);
				ByteArrayUtil.xor(in, inOffset, buffer, 0, out, outOffset,
					size);
				ByteArrayUtil.copyRange(register, size, register, 0,
					blockSize - size);
				ByteArrayUtil.copyRange(buffer, 0, register,
					blockSize - size, size);
			}
			else {
				inner.encryptBlocks(in, inOffset, size, out, outOffset);
			}
		}

	/**
	 * BlockCipherMode getAlgorithmName() - 모드 이름을 포함한 알고리즘 이름 반환
	 * 
	 * @return 모드이름을 포함한 알고리즘 이름
	 */
    @Override
    public String getAlgorithmName () {
		String name = inner.getAlgorithmName ();

		// The width is reported in bits, so 8 bytes gives 64.
		if(mode == MODE_OFB)
			return name + " " + (blockSize * 8) + " 비트 OFB 모드";
		else
			return name;
	}
}
