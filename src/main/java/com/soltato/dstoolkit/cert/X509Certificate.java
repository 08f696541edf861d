package com.soltato.dstoolkit.cert;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;

/**
 * X.509 certificate class
 *
 */
public class X509Certificate {

	/**
	 * DER encoding, kept as given once it parses as an X.509 certificate.
	 */
	byte[] _cert;

	/**
	 * @param cert certificate byte arrays (DER)
	 * @throws DSToolkitException when the bytes are not an X.509 certificate
	 */
	public X509Certificate(byte[] cert) throws DSToolkitException {
		try {
			CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
		} catch (Exception e) {
			throw new DSToolkitException("Invalid certificate. (" + e.getMessage() + ")");
		}
		_cert = cert;
	}

	public byte[] getCert() {
		return _cert;
	}

}
