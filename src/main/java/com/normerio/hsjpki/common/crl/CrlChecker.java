package com.normerio.hsjpki.common.crl;

import com.normerio.hsjpki.common.ldap.LdapClient;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.CaCertVerifier;
import com.normerio.hsjpki.process.UtilCert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 인증서의 CRL 배포점에서 CRL 을 얻어(캐시 파일 또는 LDAP) 인증서의 폐지 여부를 검사한다.
 * CRL 은 CRL 기본 경로 아래에 "배포점 DN.crl" 파일로 캐시되며, 다음 갱신일이 지나면 LDAP 에서 다시 받는다.
 */
public class CrlChecker {

	/** 인증서 데이터 오류. */
	public static final int CODE_CERT_DATA = 1004;
	/** CRL 을 얻을 수 없음. */
	public static final int CODE_CRL_FETCH = 2003;
	/** CRL 서명 검증 실패. */
	public static final int CODE_CRL_VERIFY = 2005;
	/** 폐지된 인증서. */
	public static final int CODE_REVOKED = 4009;
	/** CRL 배포점이 없어 상태를 알 수 없음. */
	public static final int CODE_UNKNOWN = 6001;

	private String crlBasePath = "";
	private String errorDesc = "";
	private int errorCode = 0;

	public CrlChecker() {
	}

	public void setCrlBasePath(String path) {
		crlBasePath = path;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	private boolean fail(String desc, int code) {
		errorDesc = desc;
		errorCode = code;
		return false;
	}

	/**
	 * 인증서의 폐지 여부를 CRL 로 검사한다.
	 * @param certBytes DER 인증서
	 * @param doCaVerify true 이면 등록된 CA 인증서(CaCertVerifier)의 공개키로 CRL 서명을 검증한다
	 * @return 폐지되지 않았으면 true
	 */
	public boolean verify(byte[] certBytes, boolean doCaVerify) {
		X509Certificate cert;
		try {
			cert = new X509Certificate(certBytes);
		} catch (Exception e) {
			return fail("Certificate parsing error: " + e, CODE_CERT_DATA);
		}

		String crlLdap;
		try {
			crlLdap = UtilCert.getCrlDP(cert);
		} catch (Exception e) {
			return fail("CRL distribution point not found: " + e, CODE_UNKNOWN);
		}
		String ldapUrl = crlLdap.substring(crlLdap.indexOf("//") + 2);
		String ldapPath = ldapUrl.substring(ldapUrl.indexOf("/") + 1);
		if (ldapPath.indexOf("?") > 1) {
			ldapPath = ldapPath.substring(0, ldapPath.indexOf("?"));
		}
		File crlFile = new File(crlBasePath, ldapPath + ".crl");
		// 캐시 파일이 CRL 기본 경로 밖으로 나가면 캐시를 쓰지 않고 LDAP 에서만 받는다.
		boolean cacheable;
		try {
			String base = new File(crlBasePath, "").getCanonicalPath();
			if (!base.endsWith(File.separator)) base += File.separator;
			cacheable = crlFile.getCanonicalPath().startsWith(base);
		} catch (Exception e) {
			cacheable = false;
		}

		X509CRL crl = null;
		try {
			if (cacheable && crlFile.exists()) {
				crl = new X509CRL(readFile(crlFile));
				if (new Date().compareTo(crl.getNextUpdate()) > 0) {
					crl = null;
				}
			}
			if (crl == null) {
				byte[] crlBytes = new LdapClient(crlLdap).getCrl(ldapPath);
				if (crlBytes == null || crlBytes.length < 1) {
					return fail("CRL not found in LDAP. CRLDP:" + crlLdap, CODE_CRL_FETCH);
				}
				crl = new X509CRL(crlBytes);
				if (cacheable) {
					writeFile(crlFile, crlBytes);
				}
			}
		} catch (Exception e) {
			return fail("getCrlData error. CRLDP:" + crlLdap + " reason:" + e, CODE_CRL_FETCH);
		}

		if (doCaVerify) {
			try {
				String issuer = crl.getIssuerX500Principal().getName();
				int index = new CaCertVerifier().findCaIndex(issuer);
				if (index < 0) {
					return fail("CRL issuer not found in CA certs. crlIssuer=" + issuer, CODE_CRL_VERIFY);
				}
				crl.verify(CaCertVerifier.caInfos[index].publicKey);
			} catch (Exception e) {
				return fail("CRL verify error(by signature validation). reason:" + e, CODE_CRL_VERIFY);
			}
		}

		if (crl.isRevoked(cert)) {
			return fail("Certificate revoked. certSubject=" + cert.getSubjectDN().getName(), CODE_REVOKED);
		}
		return true;
	}

	private static byte[] readFile(File file) throws Exception {
		byte[] buf = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			while (off < buf.length) {
				int n = in.read(buf, off, buf.length - off);
				if (n < 0) break;
				off += n;
			}
		} finally {
			in.close();
		}
		return buf;
	}

	private static void writeFile(File file, byte[] data) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			System.out.println("CRL cache write error: " + e);
		}
	}
}
