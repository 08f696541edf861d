/*
 * Validates an X.509 certificate chain ordered from the end-entity certificate upward, and
 * assembles such a chain from a pool of candidate issuers. verifyChain walks the chain from index
 * 0. At each step it checks that the next certificate is the named issuer, verifies signatures
 * with the next certificate's public key, checks extensions by position and optionally checks
 * validity dates. It succeeds at the first certificate the subclass's isTrusted accepts.
 * buildChain produces the same leaf-first order ending at a self-issued certificate, which is the
 * order verify expects.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.Principal;
import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.crypto.x509.X509Certificate2;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.exts.AuthorityKeyID;
import com.normerio.hsjpki.pki.x509.exts.BasicConstraints;
import com.normerio.hsjpki.pki.x509.exts.CRLDistributionPoints;
import com.normerio.hsjpki.pki.x509.exts.CRLNumber;
import com.normerio.hsjpki.pki.x509.exts.CertificatePolicies;
import com.normerio.hsjpki.pki.x509.exts.ExtendedKeyUsage;
import com.normerio.hsjpki.pki.x509.exts.IssuerAltName;
import com.normerio.hsjpki.pki.x509.exts.KeyUsage;
import com.normerio.hsjpki.pki.x509.exts.PolicyConstraints;
import com.normerio.hsjpki.pki.x509.exts.PolicyMappings;
import com.normerio.hsjpki.pki.x509.exts.ReasonCode;
import com.normerio.hsjpki.pki.x509.exts.SubjectAltName;
import com.normerio.hsjpki.pki.x509.exts.SubjectKeyID;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ChainVerifier {
	
	/**
	 * 인증서 체인을 검증한다. 
	 * @param chain 해당 인증서의 체인
	 * @return 체인 검증에 성공하면 true
	 * @throws CertificateBaseException
	 */
	public boolean verify(X509Certificate[] chain) throws CertificateBaseException {
		// Uses the chain as given, leaf first, and always checks validity dates.
		return verifyChain(chain, false, true);
	}

	/**
	 * 인증서 체인을 검증한다. 
	 * @param chain 해당 인증서의 체인
	 * @param fromBottom true인 경우, 체인의 순서를 뒤집어서 검증한다
	 * @param strict true인 경우, 각 인증서의 유효기간도 검사한다
	 * @return 체인 검증에 성공하면 true
	 * @throws CertificateBaseException
	 */
    public boolean verifyChain(
    		X509Certificate[] chain, 
    		boolean fromBottom, 
    		boolean strict) throws CertificateBaseException {
    	X509Certificate[] normalized = null;
    	int len = chain.length;
    	
    	if (fromBottom) {
       		// Reverses a root-first array into leaf-first order, so [root, intermediate, leaf]
       		// becomes [leaf, intermediate, root], without modifying the caller's array; with
       		// fromBottom false the caller's array is used directly.
       		normalized = new X509Certificate[len];
    		for (int i = 0; i < len; i++)
    			normalized[i] = chain[len - i - 1]; 
    	} else
    		normalized = chain;

    	try {
    		for (int i = 0; i < len; i++) {
    			// Certificate i must be the issuer of certificate i-1, so its subject has to match
    			// that certificate's issuer name before i-1's signature is verified with i's
    			// public key, which throws on a mismatch.
    			if (i > 0) {
		    		Principal subject = normalized[i].getSubjectDN();
		    		Principal issuer = normalized[i - 1].getIssuerDN();

		    		if (!subject.equals(issuer))
		    			throw new CertificateBaseException("인증서 체인이 손상되어 제대로 연결할 수 없습니다.");
		    		normalized[i - 1].verify(normalized[i].getPublicKey());
    			}

    			// A self-issued certificate is additionally verified against its own public key.
    			if (normalized[i].getSubjectDN().equals(normalized[i].getIssuerDN()))
	    			normalized[i].verify(normalized[i].getPublicKey());
    			
    			checkExtensions(normalized, i);

    			if (strict)
    				normalized[i].checkValidity();

    			// 확장 체크가 무사히 끝났으니, 이제 인증서를 chain에서 모듈에 넘기자. 
    			// 신뢰모듈에서 이 인증서가 신뢰가 필요한 루트인지 아닌지 알려줄 것임.
    			if (isTrusted(normalized[i]))
    				return true;
    		}

    		// Reached when no certificate is trusted, including for an empty chain; when one is
    		// trusted, certificates above it are never examined.
    		return false;
	    } catch (Exception ex) {
	    	// Every failure, including the broken-link exception thrown above, is rewrapped with
	    	// the chain error prefix, so callers see only the outer exception.
	    	throw new CertificateBaseException("인증서 체인 오류 발생!\n" + ex);
	    }
    }
    
    /**
     * Decides whether a certificate is a trust anchor; verifyChain calls it after each
     * certificate's checks and returns true on the first yes.
     */
    public abstract boolean isTrusted(X509Certificate2 cert) throws CertificateBaseException;

    /**
     * Checks chain[index] by position: index 0 is the end-entity certificate, and each higher
     * index is expected to be a CA that signed the one below it. Recognised but unenforced
     * extensions are skipped, and any other extension marked critical rejects the certificate.
     */
    public void checkExtensions(
    		X509Certificate[] chain,
    		int index) throws CertificateBaseException {

    	X509Certificate cert = chain[index];
    	
    	// A null slot returns without any checks.
    	if (!(cert instanceof X509Certificate))
    		return;

    	Enumeration<X509BasicExtension> exts = cert.getExtensionNames();
		
		if (exts == null)
			return;
		
		while (exts.hasMoreElements()) {
			X509BasicExtension ext = exts.nextElement();
			ObjectID oid = ext.getObjectId();

			//1. BasicConstraints
			if (oid.equals(BasicConstraints.BASIC_CONSTRAINTS_OID)) {
				BasicConstraints bc = (BasicConstraints)ext;

				if (bc.isCa()) {
					if (index == 0)
						throw new CertificateBaseException("확장필드 오류: 인덱스 0의 인증서가 CA 인증서로 표시되어 있습니다.");
					else {
						// pathLenConstraint limits how many CA certificates may sit below this
						// one, and index-1 is that count; -1 means no limit. For example, a CA at
						// index 2 with pathLen 0 fails because 0 < 1, while the same CA at index 1
						// passes.
						int len = bc.getPathLenConstraint();

	    				if (len != -1) {
	    					if (len < (index - 1))
	    						throw new CertificateBaseException("확장필드 오류: 경로 길이(pathLenConstraint)가 잘못 되었습니다.");
	    				}
					}

    				continue;
				} else if (index == 0)
					continue;
				else throw new CertificateBaseException("확장필드 오류: 인덱스 " + index + "의 인증서가 CA 인증서가 아닌 것으로 표시되어 있습니다.");
			}

			//2. KeyUsage
			if (oid.equals(KeyUsage.OID)) {
		   		KeyUsage usage = (KeyUsage)ext;

		   		// The end-entity certificate's key usage is not restricted here; only certificates
		   		// acting as issuers need the signing bit.
		   		if (index > 0) {
		   			// 인증서 서명 비트
		   			if ((usage.getBits() & 0x20) == 0)
		   				throw new CertificateBaseException("확장필드 오류: 키 용도(keyUsage)에 인증서 서명이 허용되지 않았습니다.");
		   		}

		   		continue;
			}

			//3. 여러 확장 키, 아무것도 안 하기로 함.
   			if (oid.equals(AuthorityKeyID.AUTHORITY_KEY_ID_OID) || 
   				oid.equals(CRLDistributionPoints.CRL_DISTRIBUTION_POINTS_OID) || 
   				oid.equals(CRLNumber.CRL_NUMBER_OID) ||
   				oid.equals(ExtendedKeyUsage.EXTENDED_KEY_USAGE_OID) ||
   				oid.equals(IssuerAltName.ISSUER_ALT_NAME_OID) ||
   				oid.equals(PolicyMappings.oid) ||
   				oid.equals(ReasonCode.oid) ||
   				oid.equals(PolicyConstraints.oid) ||
   				oid.equals(SubjectAltName.oid) ||
   				oid.equals(SubjectKeyID.oid) || 
   				oid.equals(CertificatePolicies.CERTIFICATE_POLICIES_OID))
   				continue;

			// 그 밖에 이름 있는 키만 아니면 체크해야 함.
   			if (ext.isCritical())
   				throw new CertificateBaseException("처리할 수 없는 주요(CRITICAL) 확장필드: " + ext.getObjectId());
		}
    }
    
    /**
     * 후보 인증서 중에서 발급자를 차례로 찾아
     * 자체 서명 인증서까지 이어지는 체인을 구성한다.
     * @param cert 체인의 시작 인증서
     * @param candidates 발급자 후보 인증서들
     * @return cert부터 자체 서명 인증서까지의 체인
     * @throws CertificateBaseException
     */
    public static X509Certificate[] buildChain(
    		X509Certificate cert, 
    		X509Certificate[] candidates) throws CertificateBaseException {

    	// Works on a shallow copy so found issuers can be nulled out without touching the caller's
    	// array; each candidate is then used at most once, so a cycle of issuer names cannot loop
    	// forever.
    	X509Certificate[] certs = (X509Certificate[])candidates.clone();
    	Vector<X509Certificate> v = new Vector<X509Certificate>();

    	v.addElement(cert);

    	// The Vector enumeration sees elements appended during the loop, so each pass takes the
    	// issuer added by the previous pass.
    	Enumeration<X509Certificate> e = v.elements();

    	while(true) {
    		X509Certificate next = e.nextElement();
    		Principal subject = next.getSubjectDN();
    		Principal issuer = next.getIssuerDN();
    		int i = 0;

    		// A self-issued certificate ends the search, so a returned chain always finishes with
    		// one.
    		if (subject.equals(issuer))
    			break;

    		for (i = 0; i < certs.length; i++) {
    			if (certs[i] == null)
    				continue;

    			if (certs[i].getSubjectDN().equals(issuer)) {
    				v.addElement(certs[i]);
    				certs[i] = null;
    				break;
    			}
    		}

    		// The inner loop only runs to the end when no remaining candidate's subject matches
    		// the issuer; with an empty candidate array this throws at once for any certificate
    		// that is not self-issued.
    		if (i == candidates.length)
    			throw new CertificateBaseException(
    					"인증서 체인이 불완전합니다. " +
    					"발급자 " + issuer + 
    					"에 대한 인증서를 찾을 수 없습니다.");
    	}

    	// The array keeps discovery order: the starting certificate first, the self-issued one
    	// last.
    	X509Certificate[] nc = new X509Certificate[v.size()];

    	v.copyInto(nc);
    	return nc;
    }
}
