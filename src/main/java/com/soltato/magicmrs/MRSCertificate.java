/*
 * Holds a signing certificate and key, and a key-management certificate and key, as raw byte
 * arrays, and works out which of the two pairs is usable; MagicMRS refuses to export when that
 * usage comes out as 0.
 */
package com.soltato.magicmrs;

public class MRSCertificate {
	private int  keyUsage = 0;
	private byte signCert[] = null;
	private byte signPri[]  = null;
	private byte kmCert[]   = null;
	private byte kmPri[]    = null;
	
	public final int MRS_CERT_USAGE_SIGN = 0x01;
	public final int MRS_CERT_USAGE_KM   = 0x02;
	public final int MRS_CERT_USAGE_ALL  = 0x03;
	
	/**
	 * Recomputes the usage on every call, replacing any value given to setKeyUsage. A pair counts
	 * only if both of its arrays are non-null and non-empty, so a sign-only certificate gives 0x01
	 * and one with both pairs gives 0x03.
	 */
	public int getKeyUsage(){
		keyUsage = 0;
		if(signCert != null && signPri != null && signCert.length > 0  && signPri.length > 0){
			keyUsage |= MRS_CERT_USAGE_SIGN;
		}
		if(kmCert != null && kmPri != null && kmCert.length > 0 && kmPri.length > 0){
			keyUsage |= MRS_CERT_USAGE_KM;
		}
		return keyUsage;
	}
	
	public void setKeyUsage(int usage){
		this.keyUsage = usage;
	}
	
	public byte[] getKmCert() {
		return kmCert;
	}
	public byte[] getKmPri() {
		return kmPri;
	}
	public byte[] getSignCert() {
		return signCert;
	}
	public byte[] getSignPri() {
		return signPri;
	}
	public void setKmCert(byte[] kmCert) {
		this.kmCert = kmCert;
	}
	public void setKmPri(byte[] kmPri) {
		this.kmPri = kmPri;
	}
	public void setSignCert(byte[] signCert) {
		this.signCert = signCert;
	}
	public void setSignPri(byte[] signPri) {
		this.signPri = signPri;
	}
}
