/*
 * Fits the RC4 stream cipher into EngineAdapter through a BlockCipher view with one-byte blocks.
 * The adapter's block-multiple check then accepts any length, and its loop feeds the stream one
 * byte at a time.
 */
package cipher;

import org.spongycastle.crypto.BlockCipher;
import org.spongycastle.crypto.CipherParameters;

/**
 * RC4 스트림 암호 엔진 (spongycastle RC4Engine). 블록 크기는 1 이다.
 */
public class RC4Engine extends EngineAdapter {

	public RC4Engine() {
		super(new ByteBlocks(new org.spongycastle.crypto.engines.RC4Engine()), "RC4");
	}

	/**
	 * 스트림 암호를 블록 크기 1 의 BlockCipher 로 보인다.
	 */
	private static final class ByteBlocks implements BlockCipher {

		private final org.spongycastle.crypto.StreamCipher engine;

		ByteBlocks(org.spongycastle.crypto.StreamCipher engine) {
			this.engine = engine;
		}

		@Override
		public void init(boolean forEncryption, CipherParameters params) {
			engine.init(forEncryption, params);
		}

		@Override
		public String getAlgorithmName() {
			return engine.getAlgorithmName();
		}

		@Override
		public int getBlockSize() {
			return 1;
		}

		@Override
		public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
			// Keystream position carries over between calls until reset or init.
			return engine.processBytes(in, inOff, 1, out, outOff);
		}

		@Override
		public void reset() {
			engine.reset();
		}
	}
}
