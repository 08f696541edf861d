/*
 * Verifies a DER-encoded signed message, a ContentInfo wrapping SignedData, by checking the signer
 * certificate's path and revocation status. It then re-encodes the message with the verified chain
 * and the collected CRLs. verify drives the flow: it parses the message, takes the signer
 * certificate, then calls buildCertChain, verifyRootCertificate and checkRevocation in that order,
 * and each step hands its result to the next through the signerCert, certChain and crlChain
 * fields. configure must set caPath and crlPath first, or verify fails early. Files under caPath
 * act as a root and issuer certificate store, and files under crlPath act as a CRL cache.
 */
package com.aldetor.pki.util.reflect;

import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.crypto.SignatureStateException;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;
import com.normerio.hsjpki.pki.x509.SimpleChainVerifier;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.process.CrlChecker;
import com.normerio.hsjpki.toolkit.HSJProvider;
import com.aldetor.pki.verify.CmsVerifier;

import errors.ErrorMessage;
import format.MessageFormatter;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Results and errors of a run live in instance fields shared by the methods below, so a run's
 * values are visible to the next call; reset clears all of them except crlChain before reuse.
 */
public class SignedCertVerifier extends ObjectDumper {

	/**
	 * When true, the message itself must carry at least two certificates and at least two CRLs.
	 */
	private boolean selfVerify = false;
	/**
	 * Passed as the last argument of SimpleChainVerifier.verifyChain; configure always sets it to
	 * the opposite of selfVerify.
	 */
	private boolean chainCheckFlag = false;
	/**
	 * Used as a plain string prefix before a file name, so it needs a trailing separator: "ca/"
	 * plus "Root.der" gives "ca/Root.der", while "ca" would give "caRoot.der".
	 */
	private String caPath = null;
	/**
	 * Same prefix rule as caPath; CRLs downloaded over LDAP are cached below this folder.
	 */
	private String crlPath = null;

	/**
	 * Written together with errorCode only through setError, so each new failure replaces the
	 * previous one.
	 */
	private String errorMessage = null;
	private int errorCode = 0;
	private byte[] signerCertBytes = null;
	private byte[] resultBytes = null;
	private byte[] contentBytes = null;

	/**
	 * Starting point of buildCertChain; verify sets it from the SignedData.
	 */
	private X509Certificate signerCert = null;
	/**
	 * Ordered from the signer at index 0 up to the self-signed certificate at the last index.
	 */
	private X509Certificate[] certChain = null;
	/**
	 * One CRL per non-root certificate of certChain, in chain order; filled by checkRevocation.
	 */
	private X509CRL[] crlChain = null;

	public static final long serialVersionUID = 3056431389036498685L;

	public SignedCertVerifier() {
		super();

	}

	static {

		// Runs once at class load, before any instance or static method of this class is used.
		HSJProvider.installProvider("a.lic");

	}

	/**
	 * 인증서 검증을 위한 설정을 합니다.
	 * @param selfVerifyFlag 자가검증 활성화 여부
	 * @param caPath 인증서 저장 경로
	 * @param crlPath CRL 저장 경로
	 */
	public void configure(boolean selfVerifyFlag, String caPath, String crlPath) {
		this.selfVerify = selfVerifyFlag;
		// The two flags are always kept opposite after configure.
		this.chainCheckFlag = !selfVerifyFlag;
		this.caPath = caPath;
		this.crlPath = crlPath;
	}

	public final void setError(String message, int code) {
		this.errorMessage = message;
		this.errorCode = code;
	}

	/**
	 * 테스트 CRL을 검증합니다.
	 * @param code 사용되지 않음
	 * @return 검증결과
	 */
	public final boolean verifyTestCrl(int code) throws Exception {

		// The code parameter is never read; each failed step sets its own code and returns false,
		// and any exception becomes CODE_9999.
		try {

			CrlChecker crlChecker = new CrlChecker();

			// Relative path, resolved against the process's working directory.
			String crlPath = "./classes/examples/pki/test.crl";

			if (!crlChecker.loadCrlFromFile(crlPath)) {
				setError(com.normerio.hsjpki.common.conf.ConfigLookup.getString("CRL_FAIL_LOAD"),
						CmsVerifier.CODE_2001);
				return false;
			}

			if (!crlChecker.isWithinValidity()) {
				setError(com.normerio.hsjpki.common.conf.ConfigLookup.getString("CRL_FAIL_VALIDITY"),
						CmsVerifier.CODE_2002);
				return false;
			}

			if (!crlChecker.verifyCrlSignature((VerifyingKey) null)) {
				setError(com.normerio.hsjpki.common.conf.ConfigLookup.getString("CRL_FAIL_VERIFY"),
						CmsVerifier.CODE_2005);
				return false;
			} else {
				return true;
			}

		} catch (Exception e) {
			setError(ErrorMessage.format("Exception 발생\n ", e), CmsVerifier.CODE_9999);
			return false;
		}
	}

	/**
	 * Message에 포함된 인증서 리스트에서 인증경로를 구성 합니다.
	 * @param certChain 검증할 인증서 리스트
	 * @return 인증경로 구성 결과
	 */
	public final boolean buildCertChain(X509Certificate[] certChain) {
		String message = null;
		int code = 0;
		// Room for at most five certificates: the signer plus up to four issuers, found in the
		// message or in caPath.
		X509Certificate[] tmpCertChain = new X509Certificate[5];
		tmpCertChain[0] = signerCert;

		int i, j;

		// Example: signer issued by Sub, Sub issued by self-signed Root; i=1 finds Sub, i=2 finds
		// Root, i=3 sees Root is self-signed and keeps 3 certificates.
		for (i = 1; i <= 4; i++) {
			// Self-signed is decided by issuer and subject DN strings being equal; reaching such a
			// certificate copies the first i entries into the field and ends with success.
			if (tmpCertChain[i - 1].getIssuerDN().getName()
					.equals(tmpCertChain[i - 1].getSubjectDN().getName())) {
				this.certChain = null;
				this.certChain = new X509Certificate[i];
				for (j = 0; j < i; j++) {
					this.certChain[j] = tmpCertChain[j];
				}
				return true;
			}

			boolean findIssuerCert = false;
			// The first message certificate whose subject matches wins; matching is by DN string
			// only, and signatures are checked later through verifyRootCertificate.
			for (j = 0; j < certChain.length; j++) {
				if (tmpCertChain[i - 1].getIssuerDN().getName()
						.equals(certChain[j].getSubjectDN().getName())) {
					findIssuerCert = true;
					tmpCertChain[i] = certChain[j];
					break;
				}
			}

			if (!findIssuerCert) {

				// Fallback store: the issuer is read from caPath as "<issuer CN>.der"; a read
				// error or a path resolving outside caPath leaves certBytes null.
				String fileName = UtilCert.getIssuerCN(tmpCertChain[i - 1]) + ".der";
				String filePath = caPath + fileName;
				byte[] certBytes = null;
				try {
					if (isInsideFolder(caPath, filePath)) {
						certBytes = readFile(filePath);
					}
				} catch (Exception e) {
				}

				try {
					tmpCertChain[i] = new X509Certificate(certBytes);
				} catch (CertificateBaseException e) {
					message = "getCertChain error(X509Certificate parsing). filePath="
							+ filePath + ". reason:" + e;
					// A parse failure stops the search with CODE_5001; i is still at most 4 here,
					// so the message below is not overwritten.
					code = CmsVerifier.CODE_5001;
					break;
				}
			}
		}

		// 루트 인증서에 도달하지 못하고 최대 길이를 넘은 경우
		if (i > 4) {
			// Reached with i equal to 5: five certificates were collected and none of the first
			// four was self-signed; the fifth is never tested.
			message = MessageFormatter.format("getCertChain error(Too many ca certs). count=", i);
			code = CmsVerifier.CODE_TOO_MANY_CA_CERTS;
		}

		// Only failures get here, since success returns from inside the loop.
		setError(message, code);
		return false;
	}

	/**
	 * 생성된 인증경로의 루트 인증서의 유효성을 검증합니다.
	 * @param certChain 인증경로
	 * @param simpleFlag 체인 검증기에 전달할 플래그
	 * @return 루트인증서 유효성 검증 결과
	 */
	public final boolean verifyRootCertificate(X509Certificate[] certChain,
			boolean simpleFlag) throws Exception {

		try {
			SimpleChainVerifier scv = new SimpleChainVerifier();
			// Checks the whole chain first; only a chain that passes goes on to the comparison
			// with the stored root file.
			if (!scv.verifyChain(certChain, false, simpleFlag)) {
				setError("Certificate chain verify error...",
						CmsVerifier.CODE_3001);
				return false;
			}
		} catch (CertificateBaseException e) {
			setError("Certificate chain verify exception error:" + e,
					CmsVerifier.CODE_3001);
			e.printStackTrace();
			return false;
		}

		// After buildCertChain the last element is the self-signed root.
		byte[] pushCertBytes = certChain[certChain.length - 1].getEncoded();

		// For a self-signed root the issuer CN is its own CN, so this names the root's own file in
		// caPath.
		String fileName = UtilCert.getIssuerCN(certChain[certChain.length - 1])
				+ ".der";
		String filePath = caPath + fileName;
		byte[] certBytes = null;
		try {
			if (isInsideFolder(caPath, filePath)) {
				certBytes = readFile(filePath);
			}
		} catch (Exception e) {
		}

		// A missing or unreadable file, or one resolving outside caPath, all end here with
		// CODE_3002.
		if (certBytes == null) {
			setError(text.MessageFormatter.format(
					"Certificate chain verify error(ROOT cetificate is empty.). PATH:",
					filePath), CmsVerifier.CODE_3002);
			return false;
		}

		// The DER encodings must match exactly; any difference in length or in a single byte gives
		// CODE_3003.
		if (certBytes.length == pushCertBytes.length) {
			for (int i = 0; i < certBytes.length; i++) {
				if (certBytes[i] == pushCertBytes[i]) {
					continue;
				} else {
					setError(text.MessageFormatter.format(
							"Certificate chain verify error(ROOT is diffent with file. PATH:",
							filePath), CmsVerifier.CODE_3003);
					return false;
				}
			}
		} else {
			setError(text.MessageFormatter.format(
					"Certificate chain verify error(ROOT is diffent with file. PATH:",
					filePath), CmsVerifier.CODE_3003);
			return false;
		}

		return true;
	}

	/**
	 * Revocation 상태를 검사합니다.
	 * @param certChain 검증할 인증서 리스트
	 * @param pushCrls Message에 포함된 CRL리스트
	 * @return Revocation 상태 검사 성공여부
	 */
	public final boolean checkRevocation(X509Certificate[] certChain,
			X509CRL[] pushCrls) {
		// For every certificate except the root, finds a CRL from the message, the cache or LDAP,
		// verifies its signature and checks revocation; the first failure returns false.
		try {

			byte[] crlBytes = null;
			// Five slots, matching the longest chain buildCertChain accepts; j counts the CRLs
			// collected, so tmpCrlChain[j - 1] is the current certificate's CRL.
			X509CRL[] tmpCrlChain = new X509CRL[5];
			int i, j = 0;

			for (i = 0; i < (certChain.length - 1); i++) {
				crlBytes = null;
				String crlLdap = UtilCert.getCrlDP(certChain[i]);
				String ldapUrl = crlLdap.substring(crlLdap.indexOf("//") + 2,
						crlLdap.length());
				String ldapPath = ldapUrl.substring(ldapUrl.indexOf("/") + 1,
						ldapUrl.length());

				// A '?' at index 0 or 1 is left in place.
				if (ldapPath.indexOf("?") > 1) {
					ldapPath = ldapPath.substring(0, ldapPath.indexOf("?"));
				}

				boolean isHaveCrl = false;
				// A message CRL is used only if the distribution point is longer than five
				// characters, its issuer DN matches, and its nextUpdate is absent or not yet
				// passed.
				if (crlLdap.length() > 5 && pushCrls != null) {
					for (int k = 0; k < pushCrls.length; k++) {
						if (certChain[i].getIssuerDN().getName()
								.equals(pushCrls[k].getIssuerX500Principal().getName())
								&& (pushCrls[k].getNextUpdate() == null
										|| (new Date()).compareTo(pushCrls[k].getNextUpdate()) <= 0)) {

							tmpCrlChain[j] = pushCrls[k];
							j++;
							isHaveCrl = true;
							break;
						}
					}
				}

				if (!isHaveCrl) {
					// Example: crlPath "crl/" and ldapPath "ab" give the cache file "crl/ab.crl".
					String crlPath = ldapPath + ".crl";
					crlPath = this.crlPath + crlPath;
					// When the path resolves outside crlPath, the cache is neither read nor
					// written and the CRL always comes from LDAP.
					boolean cacheable = isInsideFolder(this.crlPath, crlPath);
					try {
						if (cacheable) {
							crlBytes = readFile(crlPath);
						}
					} catch (Exception e) {
					}

					if (crlBytes == null) {
						com.normerio.hsjpki.common.ldap.LdapClient ldapClient = new com.normerio.hsjpki.common.ldap.LdapClient(crlLdap);
						// The certificate at position 0 uses getCrl; higher positions use getArl.
						if (i == 0) {

							crlBytes = ldapClient.getCrl(ldapPath);
						} else {
							crlBytes = ldapClient.getArl(ldapPath);
						}

						if (crlBytes == null || crlBytes.length < 1) {
							setError("getCrlData error(from ldap). certIssuer="
									+ certChain[i].getIssuerDN().getName() + ". CRLDP:"
									+ crlLdap, CmsVerifier.CODE_2003);
							return false;
						}

						if (cacheable) {
							// Stores the download with the append flag false, so the cache file is
							// replaced.
							writeFile(crlBytes, crlPath, false);
						}
					} else {
						X509CRL crl = new X509CRL(crlBytes);
						Date nextUpdate = crl.getNextUpdate();

						// A cached CRL past its nextUpdate is downloaded again; otherwise the
						// cached bytes are used as they are.
						if ((new Date()).compareTo(nextUpdate) > 0) {
							com.normerio.hsjpki.common.ldap.LdapClient ldapClient = new com.normerio.hsjpki.common.ldap.LdapClient(crlLdap);
							if (i == 0) {

								crlBytes = ldapClient.getCrl(ldapPath);
							} else {
								crlBytes = ldapClient.getArl(ldapPath);
							}

							if (crlBytes == null || crlBytes.length < 1) {

								setError("getCrlData error(from ldap). certIssuer="
										+ certChain[i].getIssuerDN().getName()
										+ ". CRLDP:" + crlLdap,
										CmsVerifier.CODE_2003);
								return false;
							}

							if (cacheable) {
								writeFile(crlBytes, crlPath, false);
							}

						}
					}

					try {
						// Parsing fails with CODE_5002 before j moves, so j only counts parsed
						// CRLs.
						tmpCrlChain[j] = new X509CRL(crlBytes);
						j++;
					} catch (Exception e) {
						setError("getCrlData error(X509CRL parsing). certIssuer="
								+ certChain[i].getIssuerDN().getName()
								+ ". CRLDP:"
								+ crlLdap
								+ " reason:" + e, CmsVerifier.CODE_5002);

						return false;
					}

				}

				if (j < 1) {
					setError("Fail to get CRL from LDAP.", CmsVerifier.CODE_2004);
					return false;
				}

				// 자체서명 인증서가 아니면 다음 인증서(발급자)로 CRL 서명을 검증
				int index = 0;
				// Example with chain [signer, Sub, Root]: at i=0 the CRL is verified with Sub's
				// key, at i=1 with Root's key; a self-signed certificate uses its own key.
				if (!certChain[i].getIssuerDN().getName()
						.equals(certChain[i].getSubjectDN().getName())) {
					index = 1;
				}

				try {
					tmpCrlChain[j - 1].verify(certChain[i + index].getPublicKey());
				} catch (Exception e) {
					setError("CRL verify error(by signature validation). crlIssuer="
							+ certChain[i + index].getIssuerDN().getName()
							+ ". CRLDP:" + crlLdap + " reason:" + e,
							CmsVerifier.CODE_2005);
					return false;
				}

				if (tmpCrlChain[j - 1].isRevoked((com.normerio.hsjpki.crypto.x509.Certificate) certChain[i])) {
					setError("Certificate revoked. certSubject=" + certChain[i].getSubjectDN().getName(),
							CmsVerifier.CODE_4009);
					return false;
				}
			}

			// The field ends up with exactly j entries.
			this.crlChain = null;
			this.crlChain = new X509CRL[j];
			for (i = 0; i < j; i++) {
				this.crlChain[i] = tmpCrlChain[i];
			}

			return true;
		} catch (Exception e) {
			// Any other exception raised in the loop ends with CODE_9999.
			setError(ErrorMessage.format("getCrlData error : ", e), CmsVerifier.CODE_9999);
			return false;
		}
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Sample driver: reset, configure with chain checking on (selfVerify false), verify one file,
	 * print the outcome, and write the result bytes.
	 */
	public static void main(String[] a_args) throws Exception {

		SignedCertVerifier scv = new SignedCertVerifier();

		byte[] signData = readFile("/Volumes/WORK/Job/Project/ECF_CERT/bin/sample-distcert.ber");

		// 변수 초기화
		scv.reset();

		// certificate 경로 설정 defaultPath SET
		scv.configure(false,
				"/Volumes/WORK/Job/Project/ECF_CERT/bin/CACERTS/",
				"/Volumes/WORK/Job/Project/ECF_CERT/bin/CRL/");

		if (!scv.verify(signData)) {
			System.out.println("FAIL"+" : "+scv.getErrorMessage());
		} else {
			System.out.println("Verify OK");
		}
		writeFile(scv.getResultBytes(), "/Volumes/WORK/Job/Project/ECF_CERT/bin/distcert_new.ber", false);

	}

	/**
	 * Returns null on any failure instead of throwing, which is why callers test for null; the
	 * file length is cast to int.
	 */
	public static byte[] readFile(String path) throws Exception {
		byte[] readBytes = null;
		try {
			File fBI = new File(path);
			FileInputStream fis = new FileInputStream(fBI);
			try {
				int fileSize = (int) fBI.length();
				readBytes = new byte[fileSize];
				new DataInputStream(fis).readFully(readBytes);
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			readBytes = null;
		}

		return readBytes;
	}

	/**
	 * 파일의 존재 유무를 반환합니다.
	 * @param path 조회할 파일 경로
	 * @return 파일 존재 여부
	 */
	public static boolean fileExists(String path) {
		File fBI = new File(path);
		return fBI.exists();
	}

	/**
	 * Message내 인증서의 유효성을 확인합니다.
	 * @param signData Message 데이터
	 * @return 검증 결과
	 */
	public boolean verify(byte[] signData) {
		// Preconditions: input present and both folders configured, each with its own error code.
		if (signData == null) {
			setError("input is null", CmsVerifier.CODE_1001);
			return false;
		}

		if (caPath == null) {
			setError("CA Certificate path is not defined.",
					CmsVerifier.CODE_1002);
			return false;
		}

		if (crlPath == null) {
			setError("CRL temporary path is not defined.",
					CmsVerifier.CODE_1003);
			return false;
		}

		try {
			// The ContentInfo must decode to a SEQUENCE of exactly two components.
			SEQUENCE signedMessageSeq = (SEQUENCE) DERCoder.decode(signData);
			if (signedMessageSeq.countComponents() != 2) {
				throw new Exception("ContentInfo component count is not 2");
			}

			ObjectID contentType = (ObjectID) signedMessageSeq.getComponent(0);
			if (!contentType.equals(ObjectID.ak)) {
				setError("objectID is not " + ObjectID.ak,
						CmsVerifier.CODE_4001);
				return false;
			}

			ConSpec signedData = (ConSpec) signedMessageSeq.getComponent(1);

			signedData.getValue();

			// Throws after setting CODE_4002, so the catch below replaces it with CODE_9999.
			if (signedData.isImplicit()) {
				setError("content of ContentInfo is not Implicit",
						CmsVerifier.CODE_4002);
				throw new Exception("content of ContentInfo is not Implicit");
			}

			// The inner component is re-encoded to DER and parsed as SignedData.
			byte[] content = DERCoder.encode(signedData.getComponent(0));
			SignedData sd = new SignedData(new ByteArrayInputStream(content));
			SignerInfo[] siList = sd.getSignerInfos();
			this.contentBytes = sd.getContent();

			// Each pass overwrites signerCert, so the last signer's certificate starts the chain.
			for (int i = 0; i < siList.length; i++) {
				try {
					signerCert = sd.getSignerCertificate(i);
					signerCertBytes = signerCert.getEncoded();
				} catch (SignatureStateException sse) {
					setError(
							"Verify error : SignatureException. certification position:"
									+ i, CmsVerifier.CODE_4003);
					return false;
				}

			}

			X509Certificate[] pushCertChain = sd.getCertificates();
			if (selfVerify) {
				if (pushCertChain == null) {
					setError(
							"Verify error(self veirfication) : Certificate count is not sufficient. (NULL)",
							CmsVerifier.CODE_4004);
					return false;
				}
				if (pushCertChain.length < 2) {
					setError(
							"Verify error(self veirfication) : Certificate count is not sufficient. count="
									+ pushCertChain.length,
									CmsVerifier.CODE_4005);
					return false;
				}
			}

			// The order matters: verifyRootCertificate and checkRevocation both read the certChain
			// field set here.
			if (!buildCertChain(pushCertChain)) {
				return false;
			}

			if (!verifyRootCertificate(certChain, chainCheckFlag))
				return false;

			// The message's certificates are replaced by the built chain before re-encoding.
			sd.setCertificates(certChain);

			X509CRL[] pushCrls = sd.getCrls();

			if (selfVerify) {
				if (pushCrls == null) {
					setError("Verify error(self veirfication) : CRL count is not sufficient. (NULL)",
							CmsVerifier.CODE_4006);
					return false;
				}
				if (pushCrls.length < 2) {
					setError("Verify error(self veirfication) : CRL count is not sufficient. count="
							+ pushCrls.length, CmsVerifier.CODE_4007);
					return false;
				}

			}

			// 이 부분에서 crl retrieval을 수행함
			if (!checkRevocation(certChain, pushCrls)) {
				return false;
			}

			sd.setCrls(crlChain);

			// Output is a new ContentInfo: ObjectID.aJ plus a context tag 0 wrapper, and
			// resultBytes is set only on this path.
			SEQUENCE ci = new SEQUENCE();
			ci.addComponent(ObjectID.aJ);
			ci.addComponent(new ConSpec(0, sd.getAlgorithm()));

			this.resultBytes = DERCoder.encode(ci);

		} catch (Exception e) {
			setError(ErrorMessage.format("VerifyProcess exception:", e), CmsVerifier.CODE_9999);
			return false;
		}
		return true;
	}

	public static boolean writeFile(byte[] writeBytes, String path,
			boolean overwrite) throws Exception {
		boolean result = false;
		try {
			// On Windows, forward slashes become backslashes so the separator search below finds
			// the parent folder.
			if (File.separator.equals("\\")) {
				path = path.replace("/", "\\");
			}
			
			String dirPath = path;
			dirPath = dirPath.substring(0, dirPath.lastIndexOf(File.separator));
			
			// Parent folders are created only when the target file does not exist yet.
			if(!fileExists(path)) {
				File dir = new File(dirPath);
				dir.mkdirs();
			}
			
			// overwrite is FileOutputStream's append flag: true appends and false replaces the
			// contents.
			FileOutputStream fos = new FileOutputStream(path, overwrite);
			try {
				fos.write(writeBytes);
				fos.flush();
			} finally {
				fos.close();
			}
			result = true;


		} catch (IOException e) {
			// IOExceptions are printed and reported as false; other exceptions reach the caller.
			System.out.println(e.getMessage());
			e.printStackTrace();

		}
		return result;
	}

	public byte[] getSignerCertBytes() {
		return signerCertBytes;
	}

	public byte[] getResultBytes() {
		return resultBytes;
	}

	public String getErrorMessage() {
		if(this.errorMessage == null)
			return "";
		return this.errorMessage;
	}

	/**
	 * crlChain is kept, but a successful verify sets it again before it is used.
	 */
	public void reset() {
		this.selfVerify = false;
		this.chainCheckFlag = false;
		this.caPath = null;
		this.crlPath = null;
		this.errorMessage = null;
		this.errorCode = 0;
		this.signerCertBytes = null;
		this.resultBytes = null;
		this.contentBytes = null;
		this.signerCert = null;
		this.certChain = null;
	}

	public byte[] getContentBytes() {
		return this.contentBytes;
	}

	/**
	 * Example: basePath "/x/ca/" and path "/x/ca/../y.der" give base "/x/ca/" and "/x/y.der", so
	 * the result is false.
	 */
	private static boolean isInsideFolder(String basePath, String path) {
		try {
			int end = Math.max(basePath.lastIndexOf('/'),
					basePath.lastIndexOf(File.separatorChar)) + 1;
			String dir = basePath.substring(0, end);
			// A base path without a separator resolves against the current working folder.
			String base = new File(dir.isEmpty() ? "." : dir).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			// Canonical paths resolve ".." and symbolic links before the prefix test.
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
