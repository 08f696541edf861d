package app.cipher.modes;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.security.SecureRandom;

/**
 * 암호 피드백 모드(CFB) 구현
 * 그런데, CFB를 구현하면서..CBC처럼 Cyper Text를 회전하면서 사용하였음
 */
public class CfbMode extends BlockCipherMode {
	/**
	 * setMode with MODE_CFB must run before init. It sets blockSize and allocates register and
	 * buffer, which the constructor leaves unset.
	 */
	public BlockCipherMode inner;	// 블록 암호 알고리즘
	public byte[] iv;				// 초기화 벡터
	public byte[] register;		// 회전 XOR된 cypher text
	public int blockSize;			// 블록 크기
	public byte[] buffer;			// 입력 버퍼

/////////////////////////////////////////////////////////////////////////////
//////////////////                생성자			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode CfbMode() - CFBMode 생성
	 * @param inner : 블록 암호 알고리즘
	 */
	public CfbMode(BlockCipherMode inner) {
		this.inner = inner;
	}
	
/////////////////////////////////////////////////////////////////////////////
//////////////////                 init			/////////////////////////
/////////////////////////////////////////////////////////////////////////////

	/**
	 * BlockCipherMode init() - 구성 알고리즘 초기화
	 * @param mode	: 암/복호화 모드
	 * @param key	: 키 메터리얼
	 * @param params : 키 알고리즘의 매개변수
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
			if(this.mode == MODE_CFB) {
				// The inner cipher is always keyed for encryption, because CFB makes its keystream
				// by encrypting the register in both directions.
				inner.init(1, key, params, random);	// 암호화 모드
				// The direction in mode still decides whether generateIv may create a fresh IV.
				iv = generateIv(mode, params, random, blockSize);
				ByteArrayUtil.copyRange(iv, 0, register, 0, blockSize);
			} else {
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
			if (this.mode == MODE_CFB) {
				// A whole register is encrypted on every call, but only the first size bytes of
				// keystream are used. size must not exceed blockSize.
				inner.encryptBlocks(register, 0, blockSize, buffer, 0);
				ByteArrayUtil.xor(in, inOffset, buffer, 0, out, outOffset,
					size);
				// Shifts the register left by size bytes and appends the new ciphertext at the
				// end. Example: with blockSize 8 and size 1, bytes 1..7 move to 0..6 and the new
				// byte goes to 7.
				ByteArrayUtil.copyRange(register, size, register, 0,
					blockSize - size);
				// The feedback is read from in after out has been written, so in and out must not
				// overlap here.
				ByteArrayUtil.copyRange(in, inOffset, register,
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
		if (mode == MODE_CFB || mode == MODE_ECB) {
			if (mode == MODE_CFB) {
				// blockSize here is the feedback width in bytes. The algorithm name reports it as
				// blockSize * 8 bits, so a width of 1 gives 8.
				this.blockSize = size;
				this.register = new byte[size];
				this.buffer = new byte[size];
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
		if (mode == MODE_CFB)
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
			if (this.mode == MODE_CFB) {
				// The keystream step matches decryption. Feedback comes from out, which now holds
				// the ciphertext, so the XOR must run before the copy.
				inner.encryptBlocks(register, 0, blockSize, buffer, 0);
				ByteArrayUtil.xor(in, inOffset, buffer, 0, out, outOffset,
					size);
				ByteArrayUtil.copyRange(register, size, register, 0,
					blockSize - size);
				ByteArrayUtil.copyRange(out, outOffset, register,
					blockSize - size, size);
			}
			else {
				inner.encryptBlocks(in, inOffset, size, out, outOffset);
			}
		}

    @Override
    public String getAlgorithmName () {
		String name = inner.getAlgorithmName ();

		if(mode == MODE_CFB)
			return name + " " + (blockSize * 8) + " 비트 CFB 모드";
		else
			return name;
	}
}
