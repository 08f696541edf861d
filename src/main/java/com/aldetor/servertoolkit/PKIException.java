/*
 * A checked exception that carries a numeric error code and a description, both changeable after
 * construction. The description is kept in its own field and never handed to Exception, so
 * getMessage returns null rather than that text.
 */
package com.aldetor.servertoolkit;

public class PKIException extends Exception {

	private int errorCode;
	private String errorDesc;

	public PKIException(int theCode, String theErrorDesc) {
		this.errorCode = theCode;
		this.errorDesc = theErrorDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
}
