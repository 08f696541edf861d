/*
 * Adapts a spongycastle BlockCipher to BlockCipherMode, so each subclass supplies only an engine
 * and a name. init keys the engine for one direction, and the encrypt and decrypt methods run the
 * same raw block loop. The direction is therefore set by the last init, not by the method called.
 * No chaining, padding or IV is applied.
 */
package cipher;

import app.cipher.modes.BlockCipherMode;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import org.spongycastle.crypto.BlockCipher;
import org.spongycastle.crypto.params.KeyParameter;

import java.security.SecureRandom;

/**
 * spongycastle 의 블록 암호 엔진을 BlockCipherMode(ECB 기본 연산)로 감싸는 공통 클래스.
 * init 의 mode 는 1 = 암호화, 2 = 복호화이며 키는 Key.getEncoded() 에서 얻는다.
 */
public abstract class EngineAdapter extends BlockCipherMode {

	private final BlockCipher engine;
	private final String name;

	protected EngineAdapter(BlockCipher engine, String name) {
		this.engine = engine;
		this.name = name;
	}

	@Override
	public void init(int mode, Key key, AlgorithmParameterSpec params, SecureRandom rnd)
			throws InvalidKeyException {
		try {
			// Any mode other than 1 keys the engine for decryption. The engine reports a bad key
			// length as IllegalArgumentException, which is rethrown as the checked
			// InvalidKeyException.
			engine.init(mode == 1, new KeyParameter(key.getEncoded()));
		} catch (IllegalArgumentException e) {
			throw new InvalidKeyException(e.getMessage());
		}
	}

	@Override
	public void encryptBlocks(byte[] in, int offset, int size, byte[] out, int outOffset)
			throws IllegalBlockSizeException {
		processBlocks(in, offset, size, out, outOffset);
	}

	@Override
	public void decryptBlocks(byte[] in, int offset, int size, byte[] out, int outOffset)
			throws IllegalBlockSizeException {
		processBlocks(in, offset, size, out, outOffset);
	}

	private void processBlocks(byte[] in, int offset, int size, byte[] out, int outOffset)
			throws IllegalBlockSizeException {
		int bs = engine.getBlockSize();
		// With an 8-byte block, 24 bytes run three blocks, while 20 bytes throw before any output
		// is written.
		if (size % bs != 0) {
			throw new IllegalBlockSizeException("입력 데이터의 길이가 블럭 크기의 배수가 아닙니다.");
		}
		for (int i = 0; i < size; i += bs) {
			// Each block lands at the same relative offset in out, so out needs size bytes free
			// from outOffset.
			engine.processBlock(in, offset + i, out, outOffset + i);
		}
	}

	@Override
	public byte[] getIv() {
		return null;
	}

	@Override
	public int getBlockSize() {
		return engine.getBlockSize();
	}

	@Override
	public String getAlgorithmName() {
		return name;
	}
}
