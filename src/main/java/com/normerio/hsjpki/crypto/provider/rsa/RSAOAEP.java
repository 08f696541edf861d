/*
 * Implements RSAES-OAEP encryption and decryption with SHA-1 and MGF1 over a key chosen in init.
 * doFinal copies the input range and sends it to encodeOaep when opmode is 1, otherwise to
 * decodeOaep. Both split data into blocks sized by modulusBytes, pass each encoded block through
 * rsaCrypt and join the results. rsaCrypt and modulusBytes use publicKey when it is set and
 * privateKey otherwise, so init must run first. One digest instance is reused by every mgf1 call.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.BadPaddingException;
import com.normerio.hsjpki.crypto.CipherSpi;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.PaddingSetException;
import com.normerio.hsjpki.crypto.ShortBufferException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.kcdsakeys.KcdsaDomainParams;
import com.normerio.hsjpki.crypto.kcdsakeys.KcdsaParameters;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.pki.support.ByteArrayUtil;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.support.SealedObject;

import java.math.BigInteger;
import java.security.SecureRandom;

import util.ErrorFormatter;

/**
 * RSAES-OAEP(PKCS #1 v2.0) 방식의 암호화와 복호화를 지원하는 클래스.
 */
public class RSAOAEP extends CipherSpi {
	
	/* static fields */
	public static final int DEFAULT_PADDING = 3;
	
	/* fields */
	// 빈 레이블의 SHA-1 해시
	public byte[] labelHash = new byte[] {
		(byte)0xda,(byte)0x39,(byte)0xa3,(byte)0xee,(byte)0x5e,(byte)0x6b,(byte)0x4b,(byte)0x0d,(byte)0x32,
		(byte)0x55,(byte)0xbf,(byte)0xef,(byte)0x95,(byte)0x60,(byte)0x18,(byte)0x90,(byte)0xaf,(byte)0xd8,
		(byte)0x07,(byte)0x09
	};

	/**
	 * Every offset in this class assumes this digest's output is exactly hashLength bytes.
	 */
	public MessageDigest digest = new SHA1();
	
	/**
	 * Sets the seed length, the labelHash span and the 2 * hashLength + 2 bytes of overhead in
	 * each block.
	 */
	public int hashLength = 20;
	
	/**
	 * While this is -1, init skips the check that encryption uses a public key and decryption a
	 * private key.
	 */
	public int marker = -1;
	
	public SecureRandom random;
	
	public RSAPublicKey publicKey;

	public RSAPrivateKey privateKey;
	
	/**
	 * doFinal encrypts only when this is 1; any other value decrypts.
	 */
	public int opmode;
	
	public byte[] label = null;
	
	public int padding = DEFAULT_PADDING;

	/* methods */
	@Override
	public int outputSize(int i) {
		return 0;
	}
	
	public final byte[] encodeOaep(byte[] input) throws BadPaddingException {
		int len = input.length;
		int blen = modulusBytes();

		// With hashLength 20 a block needs at least 43 bytes, which is 344 bits.
		if(blen < hashLength * 2 + 3) { // 블록마다 1바이트 이상을 담으려면 2 * hashLength + 3 바이트 이상이어야 한다.
			throw new BadPaddingException("모듈러스(modulus)는 적어도 344 비트 이상이어야 합니다.");
		}
		
		// Payload bytes per block after the seed, labelHash, leading zero and 0x01 marker. For a
		// 128-byte modulus, bl = 128 - 40 - 2 = 86.
		int bl = (blen - 2 * hashLength - 2);
		// Ceiling division: 200 input bytes with bl 86 give nb = 3, the last block holding 28
		// bytes. Empty input gives nb = 0 and an empty result.
		int nb  = (bl - 1 + len) / bl;
		
		// 결과를 쌓아놓기 위한 바이트 버퍼
		byte[] ret = new byte[blen * nb];

		// bl 단위로 쪼갠 입력 바이트 배열을 대상으로 작업하는 loop
		for(int k = 0; k < nb; k++) {
			byte[] _in;
			if(k + 1 == nb) { // 입력 바이트 마지막 블록
				// 적어도 1바이트를 포함하는 바이트 배열이 생성된다.
				int last = len - k * bl;
				_in = new byte[last];
				// The last block is the input's tail of length last, so it always holds the
				// remaining bytes.
				System.arraycopy(input, input.length - last, _in, 0, _in.length);
			} else {
				_in = new byte[bl];
				System.arraycopy(input, k * bl, _in, 0, _in.length);
			}
			
			// 1. 먼저 패딩 PS를 위한 공간을 마련한다.
			int ps = blen - _in.length - hashLength * 2 - 2;
			byte[] em = new byte[blen];
			// db holds labelHash at 0, ps zero bytes, 0x01 at hashLength + ps, then the block
			// data. A full 86-byte block gives ps = 0.
			byte[] db = new byte[blen - hashLength - 1];
			if(ps != 0) {
				byte[] pad = new byte[ps];
				ByteArrayUtil.clear(pad);
				System.arraycopy(pad, 0, db, hashLength, ps);
			}
			
			// 2. Hash^l(P)를 복사한다.
			System.arraycopy(labelHash, 0, db, 0, hashLength);
			
			// 3. 0x01을 복사한다.
			db[hashLength + ps] = 0x01;
			
			// 4. _in을 복사한다.
			System.arraycopy(_in, 0, db, hashLength + ps + 1, _in.length);

			// 시드를 생성한다.
			byte[] seed = new byte[hashLength];
			// random must be non-null here; doFinal creates one when init received null.
			random.nextBytes(seed);

			// 5. Seed를 사용하여 db 배열을 마스킹한다.
			byte[] dbMask = mgf1(seed, db.length);
			byte[] maskedDb = new byte[db.length];
			ByteArrayUtil.xorWhole(db, dbMask, maskedDb);
			
			// 6. Seed를 마스킹한다.
			dbMask = mgf1(maskedDb, hashLength);
			// The seed mask is derived from maskedDb, so decoding must recover the seed before the
			// DB.
			byte[] maskedSeed = new byte[hashLength];
			ByteArrayUtil.xorWhole(seed, dbMask, maskedSeed);
			
			// 7. 결과를 EM에 복사한다.
			em[0] = 0;
			// em is 0x00, then maskedSeed, then maskedDb, totalling 1 + hashLength + (blen -
			// hashLength - 1) = blen bytes.
			System.arraycopy(maskedSeed, 0, em, 1, hashLength);
			System.arraycopy(maskedDb, 0, em, hashLength + 1, db.length);
			
			// 8. rsaCrypt 메소드를 호출한다.
			byte[] cipher = rsaCrypt(em);
			SealedObject.clearBytes(em);
			SealedObject.clearBytes(db);

			// 9. 암호문이 모듈러스 길이보다 짧으면 앞을 0으로 채운다.
			if(cipher.length < blen) {
				// rsaCrypt drops leading zero bytes, so a short result is right-aligned into blen
				// bytes to keep block k at offset k * blen.
				byte[] trail = new byte[blen];
				System.arraycopy(cipher, 0, trail, trail.length - cipher.length, cipher.length);
				SealedObject.clearBytes(cipher);
				System.arraycopy(trail, 0, ret, k * blen, trail.length);
			} else {
				System.arraycopy(cipher, 0, ret, k * blen, blen);
			}
		}
		
		return ret;
	}
	
	/** MGF 1 */
	public final byte[] mgf1(byte[] seed, int maskLen) {
		// Builds maskLen bytes from Hash(seed || counter) for counter 0, 1, ... as 4-byte
		// big-endian. For maskLen 107 and hashLength 20, five full digests are used plus 7 bytes
		// of a sixth.
		byte[] out = new byte[maskLen];
		byte[] cImask = new byte[hashLength];
		
		// Clears any partial state the shared digest may hold from earlier use.
		digest.reset();
		for(int i = 0; i < (maskLen / hashLength); i++) {
			digest.update(seed);
			digest.update(intToBytes(i));
			cImask = digest.digest();
			System.arraycopy(cImask, 0, out, i * hashLength, hashLength);
		}
		
		// Covers the tail when maskLen is not a multiple of hashLength, using the next counter
		// value.
		if(hashLength * (maskLen / hashLength) < maskLen) { // 나머지가 있는 경우
            digest.update(seed);
            digest.update(intToBytes(maskLen / hashLength));
            cImask = digest.digest();
            System.arraycopy(cImask, 0, out, hashLength * (maskLen / hashLength), maskLen - hashLength * (maskLen / hashLength));
		}
		
		return out;
	}

	/** RSA 공개키 또는 개인키로 연산을 수행한다. */
	public final byte[] rsaCrypt(byte[] in) {
		// Signum 1 reads the bytes as an unsigned magnitude even when the top bit is set.
		BigInteger bi = new BigInteger(1, in);
		bi = (publicKey != null) ? publicKey.crypt(bi) : privateKey.crypt(bi);
		
		byte[] out = bi.toByteArray();
		// toByteArray prepends a zero sign byte when the top bit is set; that byte is removed.
		// Smaller values come out shorter than the modulus, and callers pad them.
		if(out[0] == 0) {
			byte[] trimmed = new byte[out.length - 1];
			System.arraycopy(out, 1, trimmed, 0, out.length - 1);
			return trimmed;
		}
		return out;
	}

	/** int 값을 4바이트 빅엔디언 배열로 변환한다. */
	public final byte[] intToBytes(int in) {
		// For example, 1 becomes 00 00 00 01.
		byte[] contents = new byte[4];
		contents[0] = (byte)(in >> 24);
		contents[1] = (byte)(in >> 16);
		contents[2] = (byte)(in >> 8);
		contents[3] = (byte)(in);		
		return contents;
	} 

	public final byte[] decodeOaep(byte[] input) throws BadPaddingException {
		int len = input.length;
		int blen = modulusBytes();
		
		// Ciphertext must be whole blocks: with blen 128, 256 bytes form two blocks and 257 bytes
		// are rejected.
		if(len % blen != 0) {
			throw new BadPaddingException("암호화된 메시지가 적절한 길이의 옥텟트를 갖지 않습니다.");
		}

		int nb = len / blen;
		// Stays null when input is empty, so the method then returns null rather than an empty
		// array.
		byte[] ret = null;
		
		for(int i = 0; i < nb; i++) {
			byte[] _in = new byte[blen];
			System.arraycopy(input, i * blen, _in, 0, blen);

			if(blen < hashLength * 2 + 2) {
				throw new BadPaddingException("PKCS #1 v2.0 OAEP 복호화한 결과가 부적당합니다.");
			}

			byte[] _out = rsaCrypt(_in);
			// 앞자리 0이 잘려 짧아진 결과는 모듈러스 길이로 맞춘다.
			byte[] em = new byte[blen];
			// Extra leading bytes beyond blen are dropped and mark the block bad; a shorter result
			// is right-aligned over zeros.
			int off = Math.max(0, _out.length - blen);
			int cpy = _out.length - off;
			System.arraycopy(_out, off, em, blen - cpy, cpy);
			int bad = (off != 0) ? 1 : 0;
			// Any nonzero em[0] makes bad nonzero. Failures accumulate in bad so every check runs
			// before a single throw.
			bad |= em[0];

			// Seed의 길이는 hashLength바이트이다.
			byte[] maskedSeed = new byte[hashLength];
			byte[] maskedDb = new byte[em.length - hashLength - 1];

			// 1. EM에서 Mseed, Mdb를 가져온다.
			System.arraycopy(em, 1, maskedSeed, 0, maskedSeed.length);
			System.arraycopy(em, hashLength + 1, maskedDb, 0, maskedDb.length);

			// 2. MGF-1(Mdb, hashLength)를 계산해서 Seed를 얻는다.
			byte[] dbMask = mgf1(maskedDb, hashLength);
			byte[] seed = new byte[hashLength];
			ByteArrayUtil.xorWhole(maskedSeed, dbMask, seed);
			
			// 3. MGF-1(seed, Mdb.length)를 계산해서 DB를 얻는다.
			dbMask = mgf1(seed, maskedDb.length);
			byte[] db = new byte[maskedDb.length];
			ByteArrayUtil.xorWhole(maskedDb, dbMask, db);

			// 4. 해시 다음부터 '0'이 아닌 첫 바이트를 찾는다.
			int index = 0;
			int found = 0;
			// Before the 0x01 is found, any byte other than 0 or 1 sets bad, and the first 0x01 at
			// j stores j + 1 in index. With labelHash, 00, 00, 01, data, index is hashLength + 3.
			for(int j = hashLength; j < db.length; j++) {
				int b = db[j] & 0xff;
				// b - 1 is negative only when b is 0, so its sign bit gives isZero; isOne does the
				// same for b ^ 1.
				int isZero = (b - 1) >>> 31;
				int isOne = ((b ^ 1) - 1) >>> 31;
				int notFound = found ^ 1;
				bad |= notFound & (isZero ^ 1) & (isOne ^ 1);
				int take = notFound & isOne;
				// -take is all ones when take is 1, so index is set exactly once, at the first
				// 0x01.
				index |= (-take) & (j + 1);
				found |= take;
			}
			// A DB with no 0x01 after the hash is rejected.
			bad |= found ^ 1;

			int diff = 0;
			// All hashLength bytes are compared with no early exit.
			for(int j = 0; j < hashLength; j++) {
				diff |= db[j] ^ labelHash[j];
			}
			bad |= diff;

			if(bad != 0) {
				SealedObject.clearBytes(em);
				SealedObject.clearBytes(db);
				throw new BadPaddingException("PKCS #1 v2.0 OAEP 복호화에 오류가 있습니다.");
			}
									 
			// M을 그대로 추출한다.
			byte[] m = new byte[db.length - index];
			System.arraycopy(db, index, m, 0, m.length);
			SealedObject.clearBytes(em);
			SealedObject.clearBytes(db);
			
			if(ret != null) {
				// Blocks are appended in order, growing ret by each block's message length.
				ret = PemCodec.copyOfLength(ret, ret.length + m.length);
				System.arraycopy(m, 0, ret, ret.length - m.length, m.length);
			} else {
				ret = new byte[m.length];
				System.arraycopy(m, 0, ret, 0, m.length);
			}
		}
		
		return ret;
	}
	
	/** 모듈러스 바이트 길이 */
	public final int modulusBytes() {
		BigInteger modulus = (publicKey != null) ? publicKey.getModulus() : privateKey.getModulus();
		// Rounds bits up to bytes: 1024 bits give 128 and 1025 give 129.
		return (modulus.bitLength() + 7) / 8; 
	}

	@Override
	public int getBlockSize() {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}

	@Override
	public int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output,
			int outputOffset) throws ShortBufferException, BadPaddingException {

		byte[] tmp = doFinal(input, inputOffset, inputLen);
		try {
			// Any copy failure, such as too small an output or a bad offset, is reported as
			// ShortBufferException.
			System.arraycopy(tmp, 0, output, outputOffset, tmp.length);
			SealedObject.clearBytes(tmp);
		} catch(Exception e) {
			throw new ShortBufferException("결과를 갖기에 버퍼가 너무 작습니다.");
		}

		// Clearing leaves the array's length unchanged, so this still reports the bytes written.
		return tmp.length;
	}

	@Override
	public int update(byte[] input, int offset, int len, byte[] output,
			int outputOffset) {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}

	@Override
	public void init(int mode, Key key, AlgorithmParameters params, SecureRandom random)
			throws InvalidKeyException {
		init(mode, key, random);
	}

	@Override
	public void init(int mode, Key key, SecureRandom random) throws InvalidKeyException {
		this.opmode = mode;
		this.random = random;
		// Both keys are cleared so that a key from an earlier init cannot take precedence over the
		// new one.
		publicKey = null;
		privateKey = null;
		
		try {
			// The first matching type wins, so an RSAPrivateKey is used directly rather than being
			// rebuilt through the KcdsaParameters branch.
			if(key instanceof RSAPublicKey) {
				publicKey = (RSAPublicKey)key;
			} else if(key instanceof RSAPrivateKey) {
				privateKey = (RSAPrivateKey)key;
			} else if(key instanceof RSAPrivateKeySpec) {
				privateKey = new RSAPrivateKey((RSAPrivateKeySpec)key);
			} else if(key instanceof KcdsaParameters) {
				privateKey = new RSAPrivateKey((KcdsaParameters)key);
			} else if(key instanceof RSAPublicKeySpec) { // RSA 표준 스펙
				publicKey = new RSAPublicKey((RSAPublicKeySpec)key);
			} else if(key instanceof KcdsaDomainParams) {
				publicKey = new RSAPublicKey((KcdsaDomainParams)key);
			} else if(key instanceof SigningKey) {
				privateKey = new RSAPrivateKey(key.getEncoded(), null);
			} else if(key instanceof VerifyingKey) {
				publicKey = new RSAPublicKey(key.getEncoded());
			} else {
				throw new InvalidKeyException("RSA 키가 아닙니다.");
			}
		} catch(InvalidKeyException ike) {
			// The key's own InvalidKeyException passes through unchanged; other failures are
			// wrapped with a message.
			throw ike;
		} catch(Exception e) {
			throw new InvalidKeyException(ErrorFormatter.format(e,
					new StringBuilder("RSA 키를 초기화할 수 없습니다: ")));
		}
		
		// The mode and key check below runs only when padding is OAEP and marker is not -1.
		if((padding != DEFAULT_PADDING) || (marker == -1)) {
			return;
		}

		// Mode 1 needs a public key; every other mode needs a private key.
		if(this.opmode == 1) {
			if(this.publicKey != null) {
				return;
			}
			throw new InvalidKeyException("RSAES-OAEP의 암호화는 공개키를 사용해야 합니다.");
		} 
		
		if(this.privateKey == null) {
			throw new InvalidKeyException("RSAES-OAEP의 복호화는 개인키를 사용해야 합니다.");
		}
	}

	@Override
	public void init(int opmode, Key key, AlgorithmParameterSpec spec,
			SecureRandom random) throws InvalidKeyException {
		init(opmode, key, random);
	}

	@Override
	public void setMode(String mode) throws NoSuchAlgorithmException2 {
	}

	@Override
	public void setPadding(String mode) throws PaddingSetException {
		// The comparison ignores case, so "oaep" is also accepted.
		if(mode.equalsIgnoreCase("OAEP")) {
			padding = DEFAULT_PADDING;
		} else {
			throw new PaddingSetException(mode.concat("은 알 수 없는 패딩입니다."));
		}
	}

	@Override
	public byte[] getIV() {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}

	@Override
	public byte[] update(byte[] input, int inputOffset, int length) {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}

	@Override
	public byte[] doFinal(byte[] input, int inputOffset, int length) throws BadPaddingException {
		byte[] in = new byte[length];
		System.arraycopy(input, inputOffset, in, 0, in.length);
		if(opmode == 1) {
			// A SecureRandom is created on demand, only for encryption, which needs random seeds.
			if(random == null) {
				random = new SecureRandom();
			}
			return(encodeOaep(in));
		}			
		return decodeOaep(in);
	}

	@Override
	public AlgorithmParameters getParameters() {
		return null;
	}
	
	public AlgorithmParameters createParameters() {
		throw new RuntimeException("지원되지 않는 메소드입니다.");
	}
	
	/** 동작모드를 알기 위한 함수 */
	public int getOpmode() {
		return this.opmode;
	}
}
