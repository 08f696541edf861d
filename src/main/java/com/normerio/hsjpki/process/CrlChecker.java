/*
 * Loads an X.509 CRL from a DER file and checks it. It can test whether the current time lies
 * between thisUpdate and nextUpdate, and whether the CRL's signature verifies under a CA key.
 * loadCrlFromFile must succeed before the check methods are called, because they read the crl
 * field directly.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.DateUtil;
import com.normerio.hsjpki.common.util.FormatUtil;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.x509.Certificate;
import com.normerio.hsjpki.pki.x509.X509CRL;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class CrlChecker {
	
	public FormatUtil timeConverter = new FormatUtil();
	
	public String datePattern = "yyyyMMddHHmmss";
	
	public X509CRL crl;

	//유효기간 검증
	public boolean isWithinValidity() {

		// Both bounds and the current time are taken as 14-digit yyyyMMddHHmmss numbers, so
		// numeric order matches time order. This relies on getNowDateTime producing that same
		// layout.
		String now = DateUtil.getNowDateTime();
		String tempNextdate = DateUtil.formatDate(crl.getThisUpdate(), datePattern);

		String tempLastdate = DateUtil.formatDate(crl.getNextUpdate(), datePattern);

		return (timeConverter.toLongOrZero(now) >= timeConverter.toLongOrZero(tempNextdate)
				&& timeConverter.toLongOrZero(now) <= timeConverter.toLongOrZero(tempLastdate));

	}
	
	//서명 검증 
	public boolean checkSignature(Certificate caValue) {
		
		return verifyCrlSignature(caValue.getPublicKey());
	}

	/**
	 * crl.verify signals failure by throwing; any exception, including a wrong key, is printed and
	 * reported as false.
	 */
	public boolean verifyCrlSignature(VerifyingKey pubKey) {

		try {
			crl.verify(pubKey);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//파일을 읽어 CRL을 생성하는 메서드
	public boolean loadCrlFromFile(String crlbinData) throws IOException, Exception {
		

		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		byte[] buf = new byte[10240];
		int i = 0;

		FileInputStream in = null;
		
		try {

			in = new FileInputStream(crlbinData);
			while ((i = in.read(buf)) != -1) {
				bos.write(buf, 0, i);
			}

			this.crl = new X509CRL(bos.toByteArray());

		} catch (Exception ex) {
			ex.printStackTrace();
			
			return false;
			
		} finally {
			// in is null if the file could not be opened, so it is closed only when it exists; an
			// IOException from close propagates to the caller.
			if (in != null) {
				in.close();
			}
			bos.close();
		}
		
		return true; 

	}
	
	public X509CRL getCrl() {
		return crl;
	}

	
	
}
