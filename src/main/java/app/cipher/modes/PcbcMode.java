package app.cipher.modes;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;

import java.security.SecureRandom;

/**
 * 평문 살호 연결 모드(PCBC) 구현
 */
public class PcbcMode extends BlockCipherMode {
	/**
	 * The register holds the previous plaintext XOR ciphertext, starting as the IV, so a change in
	 * one block alters every block after it.
	 */
	public BlockCipherMode inner;	// 블록 암호 알고리즘
	public byte[] register;		// XOR된 평문 블록
	public int blockSize;			// 블록 크기
	public byte[] buffer;			// 입력 버퍼
	public byte[] iv;				// 초기화 벡터

//////////////////////////////////////////////////////////////////////////////
///////////////////////////////     생성자   /////////////////////////////////
//////////////////////////////////////////////////////////////////////////////  

	/**
	 * BlockCipherMode PcbcMode() - PCBCMode 생성
	 * @param inner : 블록 암호 알고리즘
	 */
	public PcbcMode(BlockCipherMode inner) {
		// The block size comes from the inner cipher. Each call handles at most one block, since
		// register and buffer are exactly that long.
		this.inner = inner;
		this.blockSize = inner.getBlockSize();
		this.register = new byte[blockSize];
		this.buffer = new byte[blockSize];
	}

//////////////////////////////////////////////////////////////////////////////
///////////////////////////////     init   ///////////////////////////////////
//////////////////////////////////////////////////////////////////////////////  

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
	public void init(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random) 
		throws InvalidAlgorithmParameterException, InvalidKeyException {
		// The parameter mode is the direction, and this.mode comes from setMode, so setMode must
		// run before init.
		inner.init(mode, key, params, random);
		if (this.mode == MODE_PCBC) {
			iv = generateIv(mode, params, random, blockSize);
			ByteArrayUtil.copyRange(iv, 0, register, 0, blockSize);
		}
		else {
			iv = null;
		}
	}

//////////////////////////////////////////////////////////////////////////////
///////////////////////////////     decrypt   ////////////////////////////////
//////////////////////////////////////////////////////////////////////////////  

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
	public void decryptBlocks(byte[] in, int inOffset, int size, byte[] out, int outOffset)
		throws IllegalBlockSizeException {
			if(this.mode == MODE_PCBC) {
				// Plaintext is D(C) XOR register. Afterwards the register becomes C XOR P for the
				// next block.
				inner.decryptBlocks(in, inOffset, size, buffer, 0);
				// out is written here before in is read on the next line, so in and out must not
				// overlap.
				ByteArrayUtil.xor(buffer, 0, register, 0, out, outOffset, size);
				ByteArrayUtil.copyRange(in, inOffset, register, 0, size);
				ByteArrayUtil.xor(register, 0, out, outOffset, register, 0, size);
			}
			else {
				inner.decryptBlocks(in, inOffset, size, out, outOffset);
			}
		}
	
//////////////////////////////////////////////////////////////////////////////
///////////////////////////////     encrypt   ////////////////////////////////
//////////////////////////////////////////////////////////////////////////////  

	/**
	 * BlockCipherMode encryptBlocks() - 블록 단위 암호화 
	 * @param in			: 입력 평문 블록
	 * @param inOffset		: 입력 평문 블록의 시작 위치
	 * @param size			: 입력 평문 블록의 길이
	 * @param out			: 암호화 결과 출력 버퍼
	 * @param outOffset		: 암호화 결과 블록의 시작 위치
	 * 
	 * @throws IllegalBlockSizeException
	 */
	@Override
	public void encryptBlocks(byte[] in, int inOffset, int size, byte[] out, int outOffset)
		throws IllegalBlockSizeException {
			if(this.mode == MODE_PCBC) {
				// buffer gets P XOR register, leaving in intact for the last step.
				ByteArrayUtil.xor(in, inOffset, register, 0, buffer, 0, size);
				inner.encryptBlocks(buffer, 0, size, out, outOffset);
				// out is written before in is read again below, so in and out must not overlap.
				ByteArrayUtil.copyRange(out, outOffset, register, 0, size);
				// The register now holds C XOR P, the chaining value for the next block.
				ByteArrayUtil.xor(register, 0, in, inOffset, register, 0, size);
			}
			else {
				inner.encryptBlocks(in, inOffset, size, out, outOffset);
			}
		}

//////////////////////////////////////////////////////////////////////////////
///////////////////////////////     setMode   ///////////////////////////////
//////////////////////////////////////////////////////////////////////////////  

	/**
	 * BlockCipherMode setMode() - 암호 모드 설정
	 * @param mode : 암호 모드(MODE_NONE, MODE_ECB, MODE_CBC, MODE_CFB, MODE_OFB)
	 * @param size : 블록 암호화 알고리즘의 블록 크기
	 * 
	 * @return 설정한 암호 모드를 지원하면 TRUE
	 */
	@Override
	public boolean setMode(int mode, int size) {
		// size is ignored. The inner cipher is forced into ECB so that chaining is done only in
		// this class.
		if(mode == MODE_PCBC || mode == MODE_ECB) {
			this.mode = mode;
			inner.setMode(MODE_ECB, 0);
			return true;
		}
		else {
			// Other modes leave this wrapper as a pass-through to the inner cipher.
			this.mode = MODE_NONE;
			return inner.setMode(mode, size);
		}
	}

//////////////////////////////////////////////////////////////////////////////
///////////////////////////////     getIv   /////////////////////////////////
//////////////////////////////////////////////////////////////////////////////  

	/**
	 * BlockCipherMode getIv() - 초기화 벡터 반환
	 * 
	 * @return  현재 사용하는 초기화 벡터
	 */
	@Override
	public byte[] getIv() {
		if (mode == MODE_PCBC)
			return iv;
		else
			return inner.getIv();
	}

//////////////////////////////////////////////////////////////////////////////
///////////////////////////////     getBlockSize   ///////////////////////////////
//////////////////////////////////////////////////////////////////////////////  

	/**
	 * BlockCipherMode getBlockSize() - 블록 크기를 반환
	 * 
	 * @return 블록 크기
	 */
	@Override
	public int getBlockSize() {
		return blockSize;
	}

//////////////////////////////////////////////////////////////////////////////
///////////////////////////////     getAlgorithmName   ///////////////////////////////
//////////////////////////////////////////////////////////////////////////////  

	/**
	 * BlockCipherMode getAlgorithmName() - 블록 암호 알고리즘 이름 반환
	 * 
	 * @return 알고리즘 이름
	 */
    @Override
    public String getAlgorithmName () {
		String name = inner.getAlgorithmName ();

		if(mode == MODE_PCBC)
			return name + " PCBC 모드";
		else
			return name;
	}
}
