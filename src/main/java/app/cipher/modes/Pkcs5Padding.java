package app.cipher.modes;

/**
 * PKCS5 패딩
 */
public class Pkcs5Padding extends Padding {
    public int blockSize;

	/**
	 * PKCS5 Padding Constructor Method
	 * @param blockSize : 블록 사이즈
	 */
	public Pkcs5Padding (int blockSize) {
		// Uses the Padding constructor whose argument is ignored.
		super(0);
		this.blockSize = blockSize;
	}
    
	/**
	 * Padding getPaddingLength() - 길이만큼 패딩 길이 반환
	 * @param length : 길이
	 * 
	 * @return 패딩 길이
	 */
	@Override
	public int getPaddingLength (int length) {
		// pad is always 1..blockSize, so data already a multiple of the block gets a full block.
		// Example: with blockSize 8, length 13 gives 3 and length 16 gives 8.
		int pad = blockSize - (length % blockSize);

		return ((pad == 0) ? blockSize : pad);
	}

	/**
	 * Padding writePadding() - 패딩 정보 작성
	 * @param buffer : 버퍼
	 * @param offset : 버퍼 오프셋
	 * @param length : 데이터 길이
	 * 
	 * @return 패딩 길이
	 */
	@Override
	public int writePadding(byte[] buffer, int offset, int length) {
		int padLength = getPaddingLength (length);

		for (int i = 0; i < padLength; i++)
			buffer[offset + length + i] = (byte)padLength;

		return padLength;
	}

    @Override
    public String getName() {
		return getAlgorithmName ();
	}

	@Override
	public int getDataLength(byte[] padded, int offset, int size) {
		if (size <= 0)
			throw new IllegalArgumentException("패딩 정보가 올바르지 않습니다.");

		int pad = padded[offset + size - 1] & 0xff;
		// The last byte must be 1..blockSize and must fit within size.
		if (pad == 0 || pad > blockSize || pad > size)
			throw new IllegalArgumentException("패딩 정보가 올바르지 않습니다.");

		int diff = 0;
		// Every pad byte is folded into diff before deciding. Example: size 16 ending in three 3s
		// returns 13.
		for (int i = size - pad; i < size; i++)
			diff |= (padded[offset + i] & 0xff) ^ pad;
		if (diff != 0)
			throw new IllegalArgumentException("패딩 정보가 올바르지 않습니다.");

		return size - pad;
	}
    
	@Override
	public String getAlgorithmName () {
		return "PKCS5Padding";
	}

    /**
	 * Padding getPaddingSize() - 길이에 대한 패딩 길이 반환
	 * @param padded : 패딩 데이터
	 * @param offset : 버퍼 오프셋
	 * @param size : 데이터 길이
	 * 
	 * @return 패딩 길이
	 */
	public int getPaddingSize(byte[] padded, int offset, int size) {
		// padded and offset are unused. The result is the padding that would be added to size
		// bytes.
		return getPaddingLength (size);
	}
}
