/*
 * RSA encryption and decryption with PKCS#1 v1.5 block-type padding (types 0, 1 and 2) or with no
 * padding at all. setPadding and setMode store the padding choice and an optional fixed block
 * type. init then stores the mode and random source and turns the key into exactly one of
 * publicKey or privateKey, so setMode must come first for init's key-versus-block-type check to
 * see it. doFinal copies the input slice and sends it either straight to rawRsaCrypt or to
 * encryptPkcs1/decryptPkcs1. Those two split data into modulus-sized blocks and call rawRsaCrypt
 * for each one, the only place the key is applied.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import errors.ErrorFormatter;

import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.BadPaddingException;
import com.normerio.hsjpki.crypto.CipherSpi;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.PaddingSetException;
import com.normerio.hsjpki.crypto.ShortBufferException;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.kcdsakeys.KcdsaDomainParams;
import com.normerio.hsjpki.crypto.kcdsakeys.KcdsaParameters;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.support.SealedObject;

import text.MessageFormat;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RSACipher extends CipherSpi {

	public static final int PAD_BLOCK_TYPE_1 = 1;
	public static final int PAD_BLOCK_TYPE_2 = 2;

	/**
	 * Source of type 2 padding bytes; doFinal creates one when encrypting if init received null.
	 */
	public SecureRandom random;

	public RSAPublicKey publicKey;
	public RSAPrivateKey privateKey;

	/**
	 * 1 selects PKCS#1 padding and 2 selects raw RSA, as stored by setPadding and compared in
	 * doFinal against the two block-type constants.
	 */
	public int padding = PAD_BLOCK_TYPE_1;
	/**
	 * -1 means no fixed type: encryptPkcs1 then picks type 2 for a public key and 1 for a private
	 * key, and decryptPkcs1 accepts whichever type the key allows.
	 */
	public int blockType = -1;
	public int opmode;

	@Override
	public int getBlockSize() {
		throw new RuntimeException("지원되지 않는 메소드입니다.(NOT SUPPORTED-getParameters)");
	}

	/**
	 * Modulus length in bytes, rounded up: a 2048-bit modulus gives 256 and a 1025-bit one gives
	 * 129; publicKey is read first and one of the keys must have been set by init.
	 */
	public final int getKeySizeBytes() {
		BigInteger n = null;
		if (publicKey != null)
			n = publicKey.getModulus();
		else
			n = privateKey.getModulus();

		return ((n.bitLength() + 7) / 8);
	}

	/**
	 * The params argument is ignored here and in the next overload; both forward to the
	 * three-argument init.
	 */
	@Override
	public void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException {
		init(opmode, key, random);
	}

	@Override
	public void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException {
		init(opmode, key, random);
	}

	@Override
	public void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
		this.opmode = opmode;
		this.random = random;

		// Both fields are cleared first so a key from an earlier init cannot remain when the new
		// key lands in the other field.
		publicKey = null;
		privateKey = null;

		// RSA key objects are used as given; the spec, parameter, signing and verifying key types
		// are converted into a new RSAPrivateKey or RSAPublicKey, the last two through their
		// encoded bytes.
		try {
			if (key instanceof RSAPublicKey) {
				publicKey = (RSAPublicKey) key;
			} else if (key instanceof RSAPrivateKey) {
				privateKey = (RSAPrivateKey) key;
			} else if (key instanceof RSAPrivateKeySpec) {
				privateKey = new RSAPrivateKey((RSAPrivateKeySpec) key);
			} else if (key instanceof KcdsaParameters) {
				privateKey = new RSAPrivateKey((KcdsaParameters) key);
			} else if (key instanceof RSAPublicKeySpec) {
				publicKey = new RSAPublicKey((RSAPublicKeySpec) key);
			}  else if (key instanceof KcdsaDomainParams) {
				publicKey = new RSAPublicKey((KcdsaDomainParams) key);
			} else if (key instanceof SigningKey) {
				privateKey = new RSAPrivateKey(key.getEncoded(), null);
			} else if (key instanceof VerifyingKey) {
				publicKey = new RSAPublicKey(key.getEncoded());
			} else 
				throw new InvalidKeyException("RSA 키가 아닙니다.(NOT RSA KEY)");
		} catch (InvalidKeyException i) {
		    // InvalidKeyException passes through unchanged, so only other conversion failures are
		    // wrapped with the generic initialisation message.
		    throw i;
		} catch (Exception e) {
			throw new InvalidKeyException(ErrorFormatter.format(e, new StringBuilder("RSA 키를 초기화할 수 없습니다(RSA KEY Initailize error): ")));
		}

		/**
		 * If encryption user public key, if decryption use Private key. If
		 * encryption use private key, if decryption use public key of! Block
		 * Type 0, blockType 1 must use the private key! Blocktype 2 must use
		 * the public key.
		 */
		if (padding == PAD_BLOCK_TYPE_1 && blockType != -1) {
			// Only reached with PKCS1Padding and a block type fixed by setMode; opmode 1 is
			// treated as the encrypting side and every other value as decrypting.
			if (opmode == 1) {
				if (blockType == 2) {
					if (privateKey != null) {
					    throw new InvalidKeyException("블럭 타입 2의 암호화는 공개키를 사용해야 합니다.(RSA ERROR001)");
					}
				} else {
					if (publicKey != null) {
						throw new InvalidKeyException("블럭 타입 0 또는 1의 암호화는 개인키를 사용해야 합니다.(RSA ERROR002)");
					}
				}
			} else {
				if (blockType == 2) {
					if (publicKey != null) {
					    throw new InvalidKeyException("블럭 타입 2의 복호화는 개인키를 사용해야 합니다.(RSA ERROR003)");
					}
				} else {
					if (privateKey != null) {
					    throw new InvalidKeyException("블럭 타입 0 또는 1의 복호화는 공개키를 사용해야 합니다.(RSA ERROR004)");
					}
				}
			}
		}
	}

	@Override
	public void setMode(String mode) throws NoSuchAlgorithmException2 {
		// Any mode other than "ECB" must be the digits 0, 1 or 2: "2" fixes type 2, while "3" and
		// "x" both end in NoSuchAlgorithmException2.
		if (mode.equals("ECB")) {
			blockType = -1;
			return;
		}

		try {
			int blkType = Integer.parseInt(mode);

			if (blkType == 0 || blkType == 1 || blkType == 2) {
				this.blockType = blkType;
			} else {
				throw new NoSuchAlgorithmException2("블럭 타입은 0, 1, 2 중 하나가 되어야 합니다.(BLOCK TYPE ERROR-NOT 0,1,2)");
			}

		} catch (NumberFormatException e) {
			throw new NoSuchAlgorithmException2("PKCS1Padding에 맞지 않는 블럭 타입입니다.(PADDING ERROR)");
		}

	}

	@Override
	public AlgorithmParameters getParameters() {
		return null;
	}

	@Override
	public void setPadding(String padding) throws PaddingSetException {
		// Matching ignores case; any other name is rejected and leaves the previous padding code
		// in place.
		if (padding.equalsIgnoreCase("PKCS1Padding"))
			this.padding = 1;
		else if (padding.equalsIgnoreCase("NoPadding"))
			this.padding = 2;
		else
			throw new PaddingSetException(padding + "은 알 수 없는 패딩입니다.(UNKOWN PADDING)");
	}

	@Override
	public byte[] doFinal(byte[] in, int inOfs, int inLen) throws BadPaddingException {
		// The slice gets its own array because the helpers read from offset 0 and treat the array
		// length as the data length.
		byte[] out = new byte[inLen];
		System.arraycopy(in, inOfs, out, 0, inLen);

		if (padding == PAD_BLOCK_TYPE_2) {
			// 패딩이 없는 경우.
			return rawRsaCrypt(out);
		}

		if (opmode == 1) {
			// Only the encrypting path needs randomness, for type 2 padding bytes.
			if (random == null) {
				random = new SecureRandom();
			}

			return encryptPkcs1(out);
		} else {
			return decryptPkcs1(out);
		}
	}

	/**
	 * Builds a type 1 block one byte shorter than the modulus: 0x01, 0xFF fill, 0x00, then the
	 * data. The leading 0x00 of PKCS#1 is left out because rawRsaCrypt reads the block as an
	 * unsigned number, where it adds nothing. With a 128-byte key and 20 data bytes, modSize is
	 * 127 and 105 fill bytes give 1 + 105 + 1 + 20 = 127; data must be at most keySize - 3 bytes
	 * to fit.
	 */
	public final byte[] encryptBlockType1(byte[] pData) throws BadPaddingException {
		int size = pData.length;
		if (getKeySizeBytes() < 41) { // 41 = 1 + 8 + 16 + 16
			throw new BadPaddingException("모듈러스(modulus)는 적어도 328 비트 이상이어야 합니다.(MODULUS ERROR)");
		}

		int modSize = this.getKeySizeBytes() - 1;

		byte[] block = new byte[modSize];
		int nOfs = 0;
		block[nOfs++] = 0x01;// First byte is 1 (Block Type 1)

		// 0x00 구분자 앞까지 0xff 로 패딩한다.
		int noFFNumber = modSize - size - 2;
		for (int i = 0; i < noFFNumber; i++) {
			block[nOfs++] = (byte) 0xFF;
		}

		// Insert 0x00 Symbol
		block[nOfs++] = 0x00;
		System.arraycopy(pData, 0, block, nOfs, size);

		byte[] result = rawRsaCrypt(block);
		SealedObject.clearBytes(block);

		return result;
	}

	/**
	 * Encrypts any length by splitting it into chunks of at most keySize - 11 bytes, padding each
	 * into one keySize-byte block and concatenating the encrypted blocks in order.
	 */
	public final byte[] encryptPkcs1(byte[] pData) throws BadPaddingException {
		int size = pData.length;

		// The chunk count below is a rounded-up division: with keySize 128 (117 data bytes per
		// chunk), 200 bytes give (116 + 200) / 117 = 2 chunks, 117 bytes give 1, and an empty
		// input gives 0, returning an empty array.
		int keySize = this.getKeySizeBytes();
		if (keySize < 41) { // 41 = 1 + 8 + 16 + 16
			throw new BadPaddingException("모듈러스(modulus)는 적어도 328 비트 이상이어야 합니다.(MODULUS ERROR)");
		}

		// 블럭당 최대 (키 길이 - 11) 바이트씩 나누었을 때의 청크 수
		int chunkSize = (keySize - 12 + size) / (keySize - 11);

		// 최종적으로 리턴되는 값이다.
		byte[] result = new byte[keySize * chunkSize];

		// Without a fixed type, a public key pads with type 2 and a private key with type 1.
		int blkType = 1;
		if (blockType != -1) {
			blkType = blockType;
		} else {
			// 블럭 타입이 설정되어 있지 않은 경우
			// 개인키 암호화는 1, 공개키 암호화는 2번을 블럭 타입으로 사용한다.
			if (publicKey != null)
				blkType = 2;
		}

		for (int c = 0; c < chunkSize; c++) {
			byte[] encrBlk = null;
			// Only the last chunk can be shorter; it takes the remaining bytes from the end, e.g.
			// 200 - 117 = 83 bytes starting at offset 117.
			if (c + 1 == chunkSize) {
				// 마지막 데이터 처리되는 부분
				encrBlk = new byte[size - ((keySize - 11) * c)];
				System.arraycopy(pData, size - encrBlk.length, encrBlk, 0, encrBlk.length);
			} else {
				encrBlk = new byte[(keySize - 11)];
				System.arraycopy(pData, (keySize - 11) * c, encrBlk, 0, encrBlk.length);

			}

			// Calculate buffer
			int modSize = keySize - 1;

			// this is the final byte block array.
			byte[] block = new byte[keySize];
			// Layout is 0x00, type, noFFNumber padding bytes, 0x00, data, totalling keySize; a
			// full 117-byte chunk with keySize 128 leaves 128 - 3 - 117 = 8 padding bytes, the
			// minimum decryptPkcs1 accepts.
			int nOfs = 0;
			block[nOfs++] = 0x00;// First byte is 0 (always)
			block[nOfs++] = (byte) blkType; // The block type(암호화 타입)
			int noFFNumber = modSize - 2 - encrBlk.length;

			switch (blkType) {
			case 2:
				// In case of 02 block type, insert random bytes
				for (int i = 0; i < noFFNumber; i++) {
					byte data;
					// Zero bytes are drawn again because decryptPkcs1 takes the first 0x00 after
					// the type byte as the end of the padding; only the low byte of nextInt is
					// kept.
					do {
						data = (byte) (random.nextInt());
					} while (data == 0);

					block[nOfs++] = data;
				}
				break;

			default:
				// 블럭 타입 0은 0x00, 그 외에는 0xff 로 패딩한다.
				byte padByte = (byte) 0xFF;
				// Type 0 pads with zeros, which vanish with the leading bytes when rawRsaCrypt
				// decrypts, so data starting with 0 could not be told apart from padding.
				if (blkType == 0) {
					if (encrBlk[0] == 0)
						throw new BadPaddingException("블럭 타입이 0이면 데이터는 0이 아닌 값으로 시작되어야 합니다.");
					else
						padByte = 0x00;
				}

				for (int i = 0; i < noFFNumber; i++) {
					block[nOfs++] = padByte;
				}
				break;
			}

			// Block 데이터 다음에 1개의 0x00 이 들어 가게 된다.
			block[nOfs++] = 0x00;

			// 마지막 부분의 데이터를 넣는 부분
			System.arraycopy(encrBlk, 0, block, nOfs, encrBlk.length);

			// Padding 및 Block 전처리 과정 끝

			byte[] enc = rawRsaCrypt(block);
			SealedObject.clearBytes(block);

			// rawRsaCrypt strips leading zero bytes, so a result can be shorter than the modulus;
			// left-padding keeps every chunk exactly keySize bytes, which decryptPkcs1 relies on
			// to split the ciphertext.
			if (enc.length < keySize) {
				// 결과가 키 길이보다 짧으면 앞을 0으로 채운다.
				byte[] temp = new byte[keySize];
				System.arraycopy(enc, 0, temp, temp.length - enc.length, enc.length);
				SealedObject.clearBytes(enc);
				System.arraycopy(temp, 0, result, c * keySize, temp.length);
			} else {
				System.arraycopy(enc, 0, result, c * keySize, keySize);
			}

		} // end of Chunk loop
		return result;
	}

	/**
	 * Decrypts each keySize-byte block and concatenates the recovered data. Because rawRsaCrypt
	 * drops leading zero bytes, the length shows the type: keySize or more means no leading 0x00,
	 * fewer than keySize - 1 means the type byte was 0 too (type 0), and exactly keySize - 1 means
	 * rBuff[0] is the type byte. An empty input passes the length check and returns null.
	 */
	public final byte[] decryptPkcs1(byte[] pData) throws BadPaddingException {
		byte[] decryptBuff = null; // 최종 결과되는 버퍼
		int size = pData.length;
		int keySize = getKeySizeBytes();
		if (size % keySize != 0)
			throw new BadPaddingException("암호화된 메시지가 적절한 길이의 옥테트를 갖지 않습니다.(BADPADDING EXCEPTION)");

		int chunks = size / keySize;
		for (int c = 0; c < chunks; c++) {
			byte[] block = new byte[keySize];
			System.arraycopy(pData, keySize * c, block, 0, block.length);

			byte[] rBuff = rawRsaCrypt(block);
			int rSize = rBuff.length;

			if (rSize >= keySize) {
				// Invalid padding!
				throw new BadPaddingException("부적당한 PKCS #1 패딩: 선두 0이 없습니다.(PKCS#1 PADDING)");
			} else if (rSize + 1 < keySize) {
				// 블럭 타입 바이트까지 0인 경우: 블럭 타입 0
				if (privateKey != null)
					throw new BadPaddingException("PKCS #1 블럭 타입 0은 개인키 복호화에 부적당합니다(PKCS#1 BLOCK TYPE).");

				// For type 0 the zero padding is already gone, so the whole rBuff is taken as
				// data; a type fixed by setMode must then be 0.
				if ((blockType != -1) && (blockType != 0))
					throw new BadPaddingException("PKCS #1 패딩 타입이 명시된 타입과 일치하지 않습니다.(PKCS#1 PADDING-2)");

				// decryptBuff is enlarged by rBuff.length and this block's bytes are written into
				// its tail, after the data of earlier blocks.
				if (decryptBuff != null) {
					decryptBuff = PemCodec.copyOfLength(decryptBuff, decryptBuff.length + rBuff.length);
					System.arraycopy(rBuff, 0, decryptBuff, decryptBuff.length - rBuff.length, rBuff.length);
				} else {
					decryptBuff = new byte[rBuff.length];
					System.arraycopy(rBuff, 0, decryptBuff, 0, rBuff.length);
				}

			} else {
				byte blkType = rBuff[0];
				// Type 1 is read only with the public key and type 2 only with the private key;
				// any other type byte is rejected.
				if (blkType == 1) {
					if (privateKey != null)
						throw new BadPaddingException("PKCS #1 블럭 타입 1은 개인키 복호화에 부적당합니다.(PKCS#1 BLOCK TYPE1)");
				} else {
					if (blkType != 2)
						throw new BadPaddingException(MessageFormat.format("블럭 타입 ", blkType,
								"는 PKCS #1 블럭 타입으로 부적당합니다.(PKCS#1 BLOCK TYPE ERROR"));

					if (publicKey != null)
						throw new BadPaddingException("PKCS #1 블럭 타입 2는 공개키 복호화에 부적당합니다.(PKCS#1 BLOCK TYPE2)");
				}

				if ((blockType != -1) && (blockType != blkType))
					throw new BadPaddingException("PKCS #1 패딩 타입이 명시된 타입과 일치하지 않습니다.(PKCS#1 BLOCK TYPE UNKOWN)");

				// 블럭 타입 바이트 다음부터 0x00 구분자를 찾는다.
				int blCount = 0;
				// The scan starts at rBuff[1]; when 0x00 is found at baseIdx, blCount equals the
				// number of padding bytes before it. With keySize 128 and a full chunk, rBuff has
				// 127 bytes, the separator sits at index 9 after 8 padding bytes, and fSize = 127
				// - 9 - 1 = 117.
				while (true) {
					int baseIdx = blCount + 1;
					// Running off the end without a separator means the block has no data
					// boundary.
					if (baseIdx >= rSize) {
						throw new BadPaddingException("암호화 블럭은 부적당한 포맷을 갖고 있습니다.(BLOCK ERROR-10)");
					}
					int wData = rBuff[baseIdx] & 0xff;

					if (wData == 0) {
						if (blCount < 8) {
							throw new BadPaddingException("패딩 문자열은 적어도 8 옥테트 길이가 되어야 합니다.(OCTET at least 8)");
						}

						int fSize = rSize - baseIdx - 1;
						byte[] fBuff = new byte[fSize];
						System.arraycopy(rBuff, baseIdx + 1, fBuff, 0, fBuff.length);
						SealedObject.clearBytes(rBuff);

						if (decryptBuff != null) {
							decryptBuff = PemCodec.copyOfLength(decryptBuff, decryptBuff.length + fBuff.length);
							System.arraycopy(fBuff, 0, decryptBuff, decryptBuff.length - fBuff.length, fBuff.length);
						} else {
							decryptBuff = new byte[fBuff.length];
							System.arraycopy(fBuff, 0, decryptBuff, 0, fBuff.length);
						}

						break;
					}

					// Type 1 padding must be all 0xFF, while type 2 padding may be any nonzero
					// byte.
					if (blkType == 1 && wData != 0xff) {
						throw new BadPaddingException(MessageFormat.format("패딩 바이트 ", wData,
								"는 블럭 타입 1에 부적당합니다.(BLOCK ERROR-11)"));
					}

					blCount = baseIdx;
				}

			}
		}
		return decryptBuff;
	}

	/**
	 * Reads the input as an unsigned big-endian number and applies the public key if set,
	 * otherwise the private key. toByteArray may prepend one 0x00 sign byte, which is removed, so
	 * the output can be shorter than the modulus and a zero result gives an empty array.
	 */
	public final byte[] rawRsaCrypt(byte[] in) {
		BigInteger inn = new BigInteger(1, in);

		BigInteger out;
		if (publicKey != null)
			out = publicKey.crypt(inn);
		else
			out = privateKey.crypt(inn);

		byte[] outBytes = out.toByteArray();

		if (outBytes[0] == 0) {
			byte[] tmp = new byte[outBytes.length - 1];
			System.arraycopy(outBytes, 1, tmp, 0, tmp.length);
			return tmp;
		} else
			return outBytes;
	}

	@Override
	public int outputSize(int inLen) {
		return 0;
	}

	@Override
	public byte[] getIV() {
		throw new RuntimeException("지원되지 않는 메소드입니다.(NOT SUPPORTED-engineGetIV)");
	}

	public int getOpmode() {
		return opmode;
	}

	@Override
	public byte[] update(byte[] input, int inputOffset, int inputLen) {
		throw new RuntimeException("지원되지 않는 메소드입니다.(NOT SUPPORTED-engineUpdate)");
	}

	@Override
	public int update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
		throw new RuntimeException("지원되지 않는 메소드입니다.(NOT SUPPORTED-enginUpdate2)");
	}

	@Override
	public int doFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException, BadPaddingException {
		byte[] rets = doFinal(input, inputOffset, inputLen);

		// Any failure while copying, such as an output array too small for the result, is reported
		// as ShortBufferException; the intermediate result is cleared only after a successful
		// copy.
		try {
			System.arraycopy(rets, 0, output, outputOffset, rets.length);
			SealedObject.clearBytes(rets);
		} catch (Exception e) {
			throw new ShortBufferException("결과를 갖기에 버퍼가 너무 작습니다.(BUFFER SIZE)");
		}

		return rets.length;
	}

	public AlgorithmParameters getParameterSpec() {
		throw new RuntimeException("지원되지 않는 메소드입니다.(NOT SUPPORTED-getParameters)");
	}
}
