/*
 * Holds one numeric error code and its text for a service object; setError stores both and returns
 * the code so a caller can return it directly.
 */
package com.aldetor.app.security.aaplus.service;

public class ServiceBaseClass {

	public String errorDesc = new String("");
	public int errorCode = 0;
	
	public void clearError(){
		// Clears the description to null, not to the empty string the field starts with.
		errorCode = 0;
		errorDesc = null;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	public String getErrorDesc() {
		return errorDesc;
	}
	
	public int setError(int code, String desc){
		errorCode = code;
		errorDesc = desc;
		return code;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}	
}
