/*
 * Prepares certificate-status checks: it confirms a CRL folder can be written and read, reads CRL
 * and certificate files, and reports failures through the StatusBase code, description and debug
 * fields. The folder path and its checked flag are static, so every instance in the JVM shares
 * them. Callers run prepareCrlFolder, then loadOcspCertWithTimeout, then checkOcspCertFile, as
 * main does. Each returns false on failure with the status already set.
 */
package com.aldetor.pki.validation;

import com.normerio.hsjpki.toolkit.HSJUtil;

public class CertValidator extends StatusBase {

	/**
	 * Values passed to setCode; of these, only ERR_FOLDER and ERR_FILE_READ are set within this
	 * class.
	 */
	public int ERR_FOLDER = 1;
	public int ERR_CERT_LOAD = 2;
	public int ERR_OCSP_CHECK = 3;
	public int ERR_FILE_READ = 4;
	public int ERR_OCSP = 11;
	public int ERR_CRL = 12;
	public int ERR_TIMEOUT = 13;

	public static boolean initialized = false;
	public static String defaultOcspCert = null;
	public static String defaultOcspKey = null;
	public static String defaultOcspPassword = null;
	/**
	 * Once true, prepareCrlFolder returns true at once for any folder name, in every instance.
	 */
	public static boolean crlFolderChecked = false;
	public static String crlFolder = null;

	public int timeoutMs = 3000;
	public boolean enabled = false;

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void main(String[] args) {

		CertValidator cv = new CertValidator();
		// Runs the sequence twice on one object; in the second pass the folder check returns early
		// because crlFolderChecked is already set.
		for (int ix = 0; ix < 2; ix++) {
			System.out.println(String.format("%s:%02d", "IDX", ix + 1));

			if (!cv.prepareCrlFolder("./data/crl")) {
				System.out.println("CODE:" + cv.getCode() + "\nDESC:[" + cv.getDescription() + "]\nDEBUG:["
						+ cv.getDebugInfo() + "]\n");
				return;
			}

			if (!cv.loadOcspCertWithTimeout("./data/ocsp_cert/e_c.der", "./data/ocsp_cert/e_k.key", "ocsp_key_password", 3000)) {
				System.out.println("CODE:" + cv.getCode() + "\nDESC:[" + cv.getDescription() + "]\nDEBUG:["
						+ cv.getDebugInfo() + "]\n");
				return;
			}

			if (!cv.checkOcspCertFile("./data/ocsp_test_cert/test_user.der")) {
				System.out.println("CODE:" + cv.getCode() + "\nDESC:[" + cv.getDescription() + "]\nDEBUG:["
						+ cv.getDebugInfo() + "]\n");
				return;
			}

		}
		System.out.println("OK");
	}

	public boolean loadOcspCert(String certFile, String privKeyFile, String keyPassword) {
		boolean result = false;
		return result;
	}

	public boolean loadOcspCertWithTimeout(String certFile, String privKeyFile, String keyPassword, int timeout) {
		// timeout is clamped to 3000..60000 ms
		this.timeoutMs = timeout < 3000 ? 3000 : timeout;
		this.timeoutMs = this.timeoutMs > 60000 ? 60000 : this.timeoutMs;

		return loadOcspCert(certFile, privKeyFile, keyPassword);
	}

	public boolean loadCrl(byte[] crlData) {
		boolean result = false;
		return result;
	}

	public boolean prepareCrlFolder(String folderName) {

		if (crlFolderChecked)
			return true;

		try {
			// Writes "1234", reads it back, then overwrites the file with "abcd" before comparing,
			// so the probe file stays behind holding "abcd".
			HSJUtil.writeFile("1234".getBytes(), folderName + "/crl_folder_write_test.txt", false);
			byte[] data = HSJUtil.readFile(folderName + "/crl_folder_write_test.txt");
			HSJUtil.writeFile("abcd".getBytes(), folderName + "/crl_folder_write_test.txt", false);
			// Any read that is not exactly "1234" counts as a folder error, and the description is
			// copied into debugInfo.
			if (!"1234".equals(new String(data))) {
				this.setDescription("CRL FOLDER 설정 오류 또는 쓰기 권한 오류입니다.");
				this.setCode(ERR_FOLDER);
				this.setDebugInfo(this.getDescription());
				return false;
			} else {
				crlFolder = folderName;
				crlFolderChecked = true;
				return true;
			}
		} catch (Exception ex) {
			// Write or read exceptions land here; debugInfo gets the exception text rather than
			// the description.
			ex.printStackTrace();
			this.setDescription("CRL FOLDER 설정 오류 또는 쓰기 권한 오류입니다.(exception)");
			this.setCode(ERR_FOLDER);
			this.setDebugInfo(ex.toString());
			return false;
		}
	}

	public boolean loadCrlFile(String file) {
		try {
			// A read failure sets ERR_FILE_READ with the file name in the description; otherwise
			// loadCrl's result is returned as is.
			byte[] crlData = HSJUtil.readFile(file);
			return loadCrl(crlData);
		} catch (Exception ex) {
			ex.printStackTrace();
			this.setDescription("파일 읽기 오류 : " + file);
			this.setCode(ERR_FILE_READ);
			this.setDebugInfo(ex.toString());
			return false;
		}
	}

	public boolean checkOcspCert(byte[] ocspCert) {
		boolean result = false;
		return result;
	}

	public boolean checkOcspCertFile(String file) {
		try {
			// The certificate file's bytes go straight to checkOcspCert, with read failures
			// reported as in loadCrlFile.
			byte[] crlData = HSJUtil.readFile(file);
			return checkOcspCert(crlData);
		} catch (Exception ex) {
			ex.printStackTrace();
			this.setDescription("파일 읽기 오류 : " + file);
			this.setCode(ERR_FILE_READ);
			this.setDebugInfo(ex.toString());
			return false;
		}
	}

}
