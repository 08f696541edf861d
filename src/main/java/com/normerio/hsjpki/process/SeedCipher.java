package com.normerio.hsjpki.process;

/**
 * 대칭키 암호화를 위한 클래스
 * 
 */
public class SeedCipher {

	public final static int ENCRYPT_MODE = 1;
	public final static String ALGORITHM_SEED = "SEED";
	public final static String MODE_CBC = "CBC";
	/** 복호화 모드 */
	public final static int DECRYPT_MODE = 2;

	public int operationMode = ENCRYPT_MODE;
	public String algorithm = "SEED";
	public String blockMode = "CBC";
	public UtilCipher cipher = new UtilCipher();
	public byte[] iv = "".getBytes();
	public byte[] key = "".getBytes();

	/**
	 * 생성자 알고리즘과 블럭 모드를 지정한다.
	 * 
	 * @param algorithm
	 *            알고리즘
	 * @param blockMode
	 *            블럭모드
	 */
	public SeedCipher(String algorithm, String blockMode) {
		this.algorithm = algorithm;
		this.blockMode = blockMode;

	}

	/**
	 * 파라미터 값을 설정한다.
	 * 
	 * @param opMode
	 *            ENCRYPT_MODE / DECRYPT_MODE
	 * @param initVector
	 *            초기 벡터 값
	 * @param symmtricKey
	 *            알고리즘에 적당한 길이의 대칭 키 값
	 */
	public void setParameters(int opMode, byte[] initVector, byte[] symmtricKey) {
		this.operationMode = opMode;
		this.iv = initVector;
		this.key = symmtricKey;
	}

	/**
	 * 암호화/복호화 함수
	 * 
	 * @param targetData
	 *            대상 데이터
	 * @return byte[] 입력된 값을 결과를 처리한다.
	 */
	public byte[] process(byte[] targetData) throws Exception 
	{
		cipher.setInfo(algorithm, blockMode, "PKCS5Padding", iv, key);

		if (operationMode == ENCRYPT_MODE) {
			return cipher.encryptByte2Byte(targetData);
		} else {
			return cipher.decryptByte2Byte(targetData);
		}
	}
}
