/*
 * Carries a status code, description and debug text that subclasses fill in on failure; the code
 * starts at -1 and both texts start empty.
 */
package com.aldetor.pki.validation;

public class StatusBase {
	public int code = -1;
	public String description = "";
	public String debugInfo = "";

	public void setCode(int c) {
		code = c;
	}

	public void setDescription(String desc) {
		description = desc;
	}

	public void setDebugInfo(String di) {
		debugInfo = di;
	}

	public String getDebugInfo() {
		return debugInfo;
	}

	public String getDescription() {
		return description;
	}

	public int getCode() {
		return code;
	}
}
