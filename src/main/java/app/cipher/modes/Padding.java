package app.cipher.modes;

/**
 * 패딩 추상 클래스
 */
public abstract class Padding {

    public Padding() {}
    
    /**
	 * Padding getName() - 패딩 이름
	 * 
	 * @return 패딩 이름
	 */
	public abstract String getName ();
    
	/**
	 * Padding pad() - byte array 패딩
	 * @param in : byte array
	 * 
	 * @return 패딩이 추가된 byte array
	 */
	public byte[] pad(byte[] in) {
		int size = in.length;
		// Reserves room for the data plus getPaddingLength(size) bytes, which writePadding fills
		// after the data.
		byte[] out = new byte[size + getPaddingLength(size)];

		System.arraycopy(in, 0, out, 0, size);
		writePadding(out, 0, size);

		return out;
	}

    /**
	 * Padding getPaddingLength() - 길이만큼 패딩 길이 반환
	 * @param size : 길이
	 * 
	 * @return 패딩 길이
	 */
	public abstract int getPaddingLength (int size);
    
	/**
	 * Padding writePadding() - 패딩 정보 작성
	 * @param buffer : 버퍼
	 * @param offset : 버퍼 오프셋
	 * @param length : 데이터 길이
	 * 
	 * @return 패딩 길이
	 */
	public abstract int writePadding(byte[] buffer, int offset, int length);

    /**
	 * Padding getAlgorithmName() - 패딩 이름 반환
	 * 
	 * @return 패딩 이름
	 */
	public abstract String getAlgorithmName ();

    /**
	 * Padding getDataLength() - 길이를 데이터 길이로 반환
	 * @param padded : 버퍼
	 * @param offset : 버퍼 오프셋
	 * @param size : 전체 길이
	 * 
	 * @return 총 데이터 길이
	 */
	public abstract int getDataLength(byte[] padded, int offset, int size);
    
	/**
	 * Padding unpad() - 패딩을 제거한 byte array 반환
	 * @param padded : 패딩이 추가된 byte array
	 * 
	 * @return 패딩이 제거된 byte array
	 */
	public byte[] unpad(byte[] padded) {
		// Bad padding throws from getDataLength before any copy is made. Only the first size bytes
		// are kept.
		int size = getDataLength(padded, 0, padded.length);

		byte[] out = new byte[size];
		System.arraycopy(padded, 0, out, 0, size);

		return out;
	}

	// 인자를 사용하지 않는 생성자
	public Padding(int unused) {}
}
