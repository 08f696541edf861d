/*
 * Exception carrying a numeric error code alongside its message. Constructors that omit them leave
 * the code at 0 and getErrorMsg returning an empty string, and getMessage then stays null.
 */
package com.aldetor.app.security;

public class CryptoException extends Exception {
    private int errorCode = 0;
    private String errorMsg = "";

    private int severity = 1;

    private static final long serialVersionUID = 46437658L;

    public CryptoException() {
    }

    public CryptoException(String message) {
        super(message);
        this.errorMsg = message;
    }

    public CryptoException(int errCode) {
        this.errorCode = errCode;
    }

    public CryptoException(int errCode, String message) {
        super(message);
        this.errorCode = errCode;
        this.errorMsg = message;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }
}
