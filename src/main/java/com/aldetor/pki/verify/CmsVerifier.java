/*
 * A SignedCertVerifier whose overridden instance methods all forward to a separate delegate
 * instance. Configuration, results and errors therefore live in the delegate, not in the fields
 * this object inherits. Callers reset, configure, verify and then read the error or result, as
 * verifyFiles does. The static file helpers forward to SignedCertVerifier's statics. The error
 * codes are public static fields that are not final.
 */
package com.aldetor.pki.verify;

import com.normerio.hsjpki.common.util.ByteArray;
import com.aldetor.pki.util.reflect.SignedCertVerifier;

public class CmsVerifier extends SignedCertVerifier {
	/**
	 * Every overridden call goes to this object, so inherited state is never touched by those
	 * calls.
	 */
	private SignedCertVerifier delegate = new SignedCertVerifier();

	public static void main(String[] args) throws Exception {
		System.out.println("signedData is empty");
	}

	/**
	 * args is ignored, and any exception is printed rather than rethrown.
	 */
	public static void verifyFiles(String[] args) throws Exception {
		try {
			CmsVerifier verifier = new CmsVerifier();
			byte[] cms = readFile("/Volumes/WORK/Job/Torpedo/ECF_CERT/bin/distcert_new.ber");
			// reset clears the delegate's earlier results before the new configuration and
			// verification.
			verifier.reset();
			verifier.configure(true, "/Volumes/WORK/Job/Torpedo/ECF_CERT/bin/CACERTS/", "/Volumes/WORK/Job/Torpedo/ECF_CERT/bin/CRL/");
			boolean verified = verifier.verify(cms);
			System.out.println(verified ? "Verify OK" : "FAIL : " + verifier.getErrorMessage());
			// The result bytes are written whether or not verification passed, with append set to
			// false.
			writeFile(verifier.getResultBytes(), "/Volumes/WORK/Job/Torpedo/ECF_CERT/bin/distcert_new2.ber", false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Converts text to bytes through ByteArray.str2bin.
	 */
	public byte[] hexToBytes(String hex) { return new ByteArray(hex).str2bin().getBuffer(); }

	@Override public void configure(boolean checkCRL, String caDir, String crlDir) { delegate.configure(checkCRL, caDir, crlDir); }

	@Override public void reset() { delegate.reset(); }

	@Override public boolean verify(byte[] signedData) { return delegate.verify(signedData); }

	@Override public int getErrorCode() { return delegate.getErrorCode(); }

	@Override public String getErrorMessage() { return delegate.getErrorMessage(); }

	@Override public byte[] getSignerCertBytes() { return delegate.getSignerCertBytes(); }

	@Override public byte[] getContentBytes() { return delegate.getContentBytes(); }

	@Override public byte[] getResultBytes() { return delegate.getResultBytes(); }

	public static boolean fileExists(String filePath) { return SignedCertVerifier.fileExists(filePath); }

	public static byte[] readFile(String filePath) throws Exception { return SignedCertVerifier.readFile(filePath); }

	public static boolean writeFile(byte[] data, String filePath, boolean isAppend) throws Exception { return SignedCertVerifier.writeFile(data, filePath, isAppend); }

	public static int CODE_3002 = 3002;

	public static int CODE_1003 = 1003;

	public static int CODE_4006 = 4006;

	public static int CODE_5002 = 5002;

	public static int CODE_4009 = 4009;

	public static int CODE_1002 = 1002;

	public static int CODE_4004 = 4004;

	public static int CODE_4005 = 4005;

	public static int CODE_1001 = 1001;

	public static int CODE_9999 = 9999;

	public static int CODE_2004 = 2004;

	public static int CODE_5001 = 5001;

	public static int CODE_2001 = 2001;

	public static int CODE_4007 = 4007;

	public static int CODE_2003 = 2003;

	public static int CODE_4002 = 4002;

	public static int CODE_4003 = 4003;

	/**
	 * CODE_TOO_MANY_CA_CERTS copies this value when the class initialises, so reassigning
	 * CODE_4008 later does not change the alias.
	 */
	public static int CODE_4008 = 4008;

	// 인증경로의 CA 인증서가 너무 많음 (4008 은 다른 곳에서 쓰이지 않는다)
	public static int CODE_TOO_MANY_CA_CERTS = CODE_4008;

	public static int CODE_3003 = 3003;

	public static int CODE_4001 = 4001;

	public static int CODE_2002 = 2002;

	public static int CODE_3001 = 3001;

	public static int CODE_2005 = 2005;
}
