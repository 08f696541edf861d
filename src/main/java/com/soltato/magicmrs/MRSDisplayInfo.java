/*
 * Carries what a screen shows during a transfer: an auth code, QR code text, a QR bitmap and a
 * session time. MagicMRSv2's native parse methods return it and MagicMRSExportCallback receives
 * it.
 */
package com.soltato.magicmrs;

import android.graphics.Bitmap;

public class MRSDisplayInfo {
	/*
	 * Export or Import Certificate Time
	 */
	private int sessionTime = 0;

	private String authCode = null;
	private String qrCode = null;
	private Bitmap qrImage = null;	
	
	public String getAuthCode() {
		return authCode;
	}
	
	public String getQRCode() {
		return qrCode;
	}
	
	public Bitmap getQRImage() {
		return qrImage;
	}
	
	public int getSessionTime() {
		return sessionTime;
	}
	
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
	
	public void setQRCode(String qrCode) {
		this.qrCode = qrCode;
	}
	
	public void setQRImage(Bitmap qrImage) {
		this.qrImage = qrImage;
	}
	
	public void setSessionTime(int sessionTime) {
		this.sessionTime = sessionTime;
	}
}
