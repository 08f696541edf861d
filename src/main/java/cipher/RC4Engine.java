package cipher;

import app.cipher.modes.BlockCipherMode;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import org.spongycastle.crypto.params.KeyParameter;

import java.security.SecureRandom;

/**
 * RC4 스트림 암호 엔진 (spongycastle RC4Engine). 블록 크기는 1 이다.
 */
public class RC4Engine extends BlockCipherMode {

	private final org.spongycastle.crypto.engines.RC4Engine engine = new org.spongycastle.crypto.engines.RC4Engine();

	@Override
	public void init(int mode, Key key, AlgorithmParameterSpec params, SecureRandom rnd)
			throws InvalidKeyException2 {
		try {
			engine.init(mode == 1, new KeyParameter(key.getEncoded2()));
		} catch (IllegalArgumentException e) {
			throw new InvalidKeyException2(e.getMessage());
		}
	}

	@Override
	public void encryptBlocks(byte[] in, int offset, int size, byte[] out, int outOffset) {
		engine.processBytes(in, offset, size, out, outOffset);
	}

	@Override
	public void decryptBlocks(byte[] in, int offset, int size, byte[] out, int outOffset) {
		engine.processBytes(in, offset, size, out, outOffset);
	}

	@Override
	public byte[] getIv() {
		return null;
	}

	@Override
	public int getBlockSize() {
		return 1;
	}

	@Override
	public String getAlgorithmName() {
		return "RC4";
	}
}
