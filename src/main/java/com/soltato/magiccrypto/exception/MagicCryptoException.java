package com.soltato.magiccrypto.exception;

/**
 * MagicCrypto 예외객체
 */
public class MagicCryptoException extends Exception{
	/**
	 * MagicCrypto 예외객체 생성자
	 * @param message 예외 메시지
	 */
	public MagicCryptoException(String message) {
		// Checked exception carrying only a message; callers must catch or declare it.
		super(message);
	}
}
