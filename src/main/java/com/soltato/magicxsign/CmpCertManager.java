/*
 * Requests new or renewed certificates from a CA over CMP and keeps the results: a signing
 * certificate and an optional km certificate, each with its private key encrypted under the
 * caller's password using PKCS#5 and SEED. An identity number and CA path may be stored first with
 * setIdnAndCaPath. Each CA branch of issueCert and updateCert then decides whether to send those
 * values or fixed defaults. After either call succeeds, the getters return the certificate bytes
 * and the encrypted keys. All fields persist across calls until overwritten.
 */
package com.soltato.magicxsign;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cmp.CA;
import com.soltato.dstoolkit.cmp.CertIssue;
import com.soltato.dstoolkit.cmp.CertUpdate;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.pkcs.Pkcs5;

public final class CmpCertManager
{
	/**
	 * Signing pair: the certificate and its key encrypted by issueCert or updateCert; m_signPriKey
	 * holds only the decrypted input key read in updateCert.
	 */
	private X509Certificate m_signCert = null;
	private byte[] m_encSignPriKey = null;
	private PrivateKey m_signPriKey = null;

	/**
	 * Km pair, filled the same way as the signing pair but left null when the CA returns no km
	 * certificate.
	 */
	private X509Certificate m_kmCert = null;
	private byte[] m_encKmPriKey = null;
	private PrivateKey m_kmPriKey = null;

	/**
	 * Set together by setIdnAndCaPath and reset by clearVid; while null, each CA branch in
	 * issueCert and updateCert picks its own fallback.
	 */
	private String m_idn = null;
	private String m_caPath = null;

	private boolean m_loaded = false;

	public final void clearVid()
	{
		this.m_idn = null;
		this.m_caPath = null;
	}

	/**
	 * Only CA codes from XSIGN_CMP_SOLTATO to XSIGN_CMP_YESSIGN inclusive pass; any other
	 * code throws before a CMP object is built.
	 */
	private static void checkCaType(CA ca)
	  throws Exception
	{
		int CAType = ca.toInt();
		if ((CAType < MagicXSign_Type.XSIGN_CMP_SOLTATO.toInt()) ||
		  (CAType > MagicXSign_Type.XSIGN_CMP_YESSIGN.toInt()))
			throw new Exception("INVALID CAType");
	}

	public final void issueCert(CA ca, String caHost, int caPort, byte[] bytePassword, String subject, String authCode)
	  throws Exception
	{
		MagicXSign_Exception.trace("MagicXSign_CMP", "IssueCert", 1, 101);
		checkCaType(ca);

		CertIssue certIssue = new CertIssue();
		if (ca == MagicXSign_Type.XSIGN_CMP_SOLTATO) {
			certIssue.setCAInfo(caHost, caPort);
			// If either value is set, both are sent as they stand, so one may be null. If neither
			// is set, a fixed default idn is sent with m_caPath, which is then null.
			if ((this.m_idn != null) || (this.m_caPath != null))
			{
				certIssue.setVIDInfo(this.m_idn, this.m_caPath);
			}
			else certIssue.setVIDInfo("1234561234567", this.m_caPath);

		}
		else if (ca == MagicXSign_Type.XSIGN_CMP_KTNET)
		{
			certIssue.setCAInfo(ca, caHost, caPort);
			if ((this.m_idn == null) && (this.m_caPath == null))
			{
				// If neither value is set, XSIGN_CMP_KTNET gets a fixed default idn and CA path.
				// If only one is set, the other is sent as null.
				certIssue.setVIDInfo("1234561234567", "http://www.tradesign.net/cert/cert.der");
			}
			else certIssue.setVIDInfo(this.m_idn, this.m_caPath);
		} else {
			certIssue.setCAInfo(ca, caHost, caPort);
			// Other CAs receive VID info only when both values are set; otherwise setVIDInfo is
			// never called.
			if ((this.m_idn != null) && (this.m_caPath != null))
			{
				certIssue.setVIDInfo(this.m_idn, this.m_caPath);
			}

		}

		certIssue.issue(subject, authCode);
		this.m_signCert = certIssue.getSignCert();
		PrivateKey signPriKey = certIssue.getSignPriKey();
		// Callers must pass this same password to updateCert to decrypt the key later; the plain
		// key object is cleared right after it is encrypted.
		this.m_encSignPriKey = new Pkcs5().encrypt(signPriKey, bytePassword, "SEED");
		signPriKey.clear();

		this.m_kmCert = certIssue.getKmCert();
		PrivateKey kmPriKey = certIssue.getKmPriKey();
		// The km key is encrypted only when a km certificate came back; otherwise m_encKmPriKey
		// is cleared.
		if (this.m_kmCert != null) {
			this.m_encKmPriKey = new Pkcs5().encrypt(kmPriKey, bytePassword, "SEED");
			kmPriKey.clear();
		} else this.m_encKmPriKey = null;
		MagicXSign_Exception.trace("MagicXSign_CMP", "IssueCert", 3, 101);
	}

	public final void updateCert(CA ca, String caHost, int caPort, byte[] bytePassword, byte[] byteSignCert, byte[] byteEncSignPriKey, byte[] byteKmCert, byte[] byteEncKmPriKey)
	  throws Exception
	{
		MagicXSign_Exception.trace("MagicXSign_CMP", "UpdateCert", 1, 101);
		checkCaType(ca);

		CertUpdate certUpdate = new CertUpdate();
		if (ca == MagicXSign_Type.XSIGN_CMP_SOLTATO)
		{
			certUpdate.setCAInfo(caHost, caPort);
			// Unlike issueCert, the SOLTATO branch sends the fields unconditionally, nulls
			// included.
			certUpdate.setVIDInfo(this.m_idn, this.m_caPath);
		}
		else if (ca == MagicXSign_Type.XSIGN_CMP_KTNET)
		{
			certUpdate.setCAInfo(ca, caHost, caPort);
			if ((this.m_idn == null) && (this.m_caPath == null))
			{
				certUpdate.setVIDInfo("1234561234567", "http://www.tradesign.net/cert/cert.der");
			}
			else certUpdate.setVIDInfo(this.m_idn, this.m_caPath);
		} else {
			certUpdate.setCAInfo(ca, caHost, caPort);
			if ((this.m_idn != null) && (this.m_caPath != null))
			{
				certUpdate.setVIDInfo(this.m_idn, this.m_caPath);
			}

		}

		MagicXSign_Exception.trace("MagicXSign_CMP", "ReadCert", 1, 101);

		this.m_signCert = new X509Certificate(byteSignCert);
		// The input key must have been encrypted under this bytePassword, which is also reused
		// below to encrypt the renewed keys.
		this.m_signPriKey = new Pkcs5().decrypt(byteEncSignPriKey, bytePassword);

		// The km pair is used only when both its certificate and key bytes are given; otherwise a
		// sign-only update is run.
		if ((byteKmCert != null) && (byteEncKmPriKey != null)) {
			this.m_kmCert = new X509Certificate(byteKmCert);
			this.m_kmPriKey = new Pkcs5().decrypt(byteEncKmPriKey, bytePassword);
		} else {
			this.m_kmCert = null;
			this.m_kmPriKey = null;
		}

		MagicXSign_Exception.trace("MagicXSign_CMP", "ReadCert", 3, 101);

		if (this.m_kmCert == null)
			certUpdate.update(this.m_signCert, this.m_signPriKey);
		else
			certUpdate.update(this.m_signCert, this.m_signPriKey, this.m_kmCert, this.m_kmPriKey);
		// The renewed results replace the certificates read from the inputs, so after return the
		// fields describe the new certificates.
		this.m_signCert = certUpdate.getSignCert();
		PrivateKey signPriKey = certUpdate.getSignPriKey();
		this.m_encSignPriKey = new Pkcs5().encrypt(signPriKey, bytePassword, "SEED");
		signPriKey.clear();

		this.m_kmCert = certUpdate.getKmCert();
		PrivateKey kmPriKey = certUpdate.getKmPriKey();
		if (this.m_kmCert != null) {
			this.m_encKmPriKey = new Pkcs5().encrypt(kmPriKey, bytePassword, "SEED");
			kmPriKey.clear();
		} else this.m_encKmPriKey = null;

		MagicXSign_Exception.trace("MagicXSign_CMP", "UpdateCert", 3, 101);
	}

	public final void setIdnAndCaPath(String idn, String caPath)
	  throws Exception
	{
		// Empty values count as missing, so after this call succeeds every CA branch takes the
		// path that sends the caller's values.
		if ((idn == null) || (idn.length() <= 0)) {
			throw new Exception("IDN value null");
		}
		if ((caPath == null) || (caPath.length() <= 0)) {
			throw new Exception("CaPath value null");
		}

		this.m_idn = idn;
		this.m_caPath = caPath;
	}

	public final byte[] getSignCert()
	{
		// Needs a prior successful issueCert or updateCert, since m_signCert starts as null.
		return this.m_signCert.getCert();
	}

	public final byte[] getEncSignPriKey() {
		return this.m_encSignPriKey;
	}
	public final byte[] getKmCert() {
		// Null when the last CA response carried no km certificate.
		return this.m_kmCert == null ? null : this.m_kmCert.getCert();
	}
	public final byte[] getEncKmPriKey() {
		return this.m_encKmPriKey == null ? null : this.m_encKmPriKey;
	}
}
