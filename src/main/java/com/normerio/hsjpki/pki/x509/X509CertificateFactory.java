package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.x509.Certificate;
import com.normerio.hsjpki.crypto.x509.CertificateParser;
import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.crypto.x509.CertificateEncodingException;
import com.normerio.hsjpki.crypto.x509.CRL;
import com.normerio.hsjpki.crypto.collection.ObjectCollection;
import com.normerio.hsjpki.crypto.collection.VectorObjectSet;
import com.normerio.hsjpki.pki.pkcs.PKCS7CertList;
import com.normerio.hsjpki.pki.pkcs.PKCSException;

import java.io.IOException;
import java.io.InputStream;

/**
 * X.509 인증서와 CRL을 파싱하는 Cert Factory
 */

public class X509CertificateFactory extends CertificateParser {
	
	/**
	 * Create collection from object array
	 */
	public static ObjectCollection toCertCollection(Object certObjArray[]) {
		VectorObjectSet vObjectSet=new VectorObjectSet();
		for(int i=0; i<certObjArray.length; i++) {
			vObjectSet.add(certObjArray[i]);
		}
		return vObjectSet;
	}
	
	/**
	 * 입력된 스트림으로 부터 단일 Certificate를 파싱한다.
	 * @param is input stream 내의 바이트는 DER 방식으로 인코딩된 표현 형태이어야 한다.
	 * @exception CertificateBaseException if parsing fails.
	 */
	@Override
	public Certificate parseCertificate(InputStream is) throws CertificateBaseException {
		try {
			return new X509Certificate(is);
		} catch (IOException e) {
			throw new CertificateBaseException("입력 스트림에서 읽기 오류: "+e);
		}
	}
	
	/**
	 * 입력 스트림으로 부터 단일 CRL을 파싱한다.
	 * @param is input stream 내의 바이트는 DER 방식으로 인코딩된 표현 형태이어야 한다.
	 * @exception CertificateEncodingException if parsing fails.
	 */
	@Override
	public CRL parseCRL(InputStream is) throws CertificateEncodingException {
		try {
			return new X509CRL(is);
		} catch (IOException e) {
			throw new CertificateEncodingException("입력 스트림에서 읽기 오류: "+e);
		}
	}
	
	/**
	 * 입력 스트림의 PKCS#7 객체로부터 CRL 목록을 파싱한다.
	 * @param is input stream 내의 바이트는 DER 방식으로 인코딩된 표현 형태이어야 한다.
	 * @exception CertificateEncodingException if parsing fails
	 */
	@Override
	public ObjectCollection parseCRLs(InputStream is) throws CertificateEncodingException {
		try {
			PKCS7CertList cl=new PKCS7CertList(is);
			return X509CertificateFactory.toCertCollection(cl.getCRLs());
		} catch (PKCSException e) {
			throw new CertificateEncodingException("PKCS#7 객체 파싱 오류 발생!");
		} catch (IOException e2) {
			throw new CertificateEncodingException("객체 읽기 오류 발생!");
		}
	}	
	
	/**
	 * 입력스트림의 PKCS#7 객체로부터 인증서 목록을 파싱한다.
	 * @param is input stream 내의 바이트는 DER 방식으로 인코딩된 표현 형태이어야 한다.
	 * @exception CertificateBaseException if parsing fails.
	 */
	@Override
	public ObjectCollection parseCertificates(InputStream is) throws CertificateBaseException {
		try {
			PKCS7CertList cl=new PKCS7CertList(is);
			return X509CertificateFactory.toCertCollection(cl.getCertificates());
		} catch (PKCSException e) {
			throw new CertificateBaseException("PKCS#7 객체 파싱 오류 발생!");
		} catch (IOException e2) {
			throw new CertificateBaseException("객체 읽기 오류 발생!");
		}
	}	
}
