/*
 * Wraps one UtilCert so that callers parse a certificate once and then read its fields. Every
 * getter checks the parsed flag and returns false, an empty string or a zero-length byte array
 * until parse has succeeded. The field getters are meaningful only after parse has returned true.
 */
package com.aldetor.pki.verify;

import com.normerio.hsjpki.process.UtilCert;

public final class CertificateInfo {
	public UtilCert cert;
	public boolean parsed;
	
	public CertificateInfo() {
		cert = new UtilCert();
		parsed = false;
	}
	
	/**
	 * A failed parse clears the flag, so a reused instance reports empty fields again. If
	 * parseCertData throws, the flag keeps its previous value.
	 */
	public boolean parse(byte[] certByte) throws Exception {
		if (cert.parseCertData(certByte)) {
			parsed = true;
			return true;
		} else {
			parsed = false;
			return false;
		}
	}
	
	public boolean isSignCert() throws Exception {
		if (parsed) {
			return cert.isSignCert();
		} else {
			return false;
		}
	}
	
	public String getSubjectDN() {
		if (parsed) {
			return cert.getSubjectDN().getName();
		} else {
			return new String("");
		}
	}
	
	public String getIssuerDN() {
		if (parsed) {
			return cert.getIssuerDN().getName();
		} else {
			return new String("");
		}
	}	
	
	
	public byte[] getSerialNumber() {
		if (parsed) {
			return cert.getSerialNumberByte();
		} else {
			// A zero-length array, not null, marks the unparsed case.
			return new String("").getBytes();
		}
	}
	
	public String getSignAlgorithm() {
		if (parsed) {
			return cert.getSignAlgorithm();
		} else {
			return new String("");
		}
	}
	
	public String getNotAfter() {
		if (parsed) {
			return cert.getNotAfter();
		} else {
			return new String("");
		}
	}
	
	public String getNotBefore() {
		if (parsed) {
			return cert.getNotBefore();
		} else {
			return new String("");
		}
	}
	
	public String getNotAfterDate() {
		if (parsed) {
			return cert.getNotAfterJustDate();
		} else {
			return new String("");
		}
	}
	
	public String getNotBeforeDate() {
		if (parsed) {
			return cert.getNotBeforeJustDate();
		} else {
			return new String("");
		}
	}
	
	public String getIssuerCN() {
		if (parsed) {
			return cert.getIssuerCN();
		} else {
			return new String("");
		}
	}
	
	public String getSubjectCN() {
		if (parsed) {
			return cert.getSubjectCN();
		} else {
			return new String("");
		}
	}

	public String getPolicyOid() {
		if (parsed) {
			// Only the policy OID at index 0 is returned.
			return cert.getPolicyOID(0);
		} else {
			return new String("");
		}
	}
	
}
