package com.soltato.dstoolkit.cmp;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * Certificate revoke class
 *
 */
public class CertRevoke {

	int _ca;
	String _ip;
	int _port;
	
	/**
	 * 0 means unset. generateRr and revoke refuse to run until setReasonCode stores a non-zero
	 * value.
	 */
	int _reasonCode;
	int _hashAlg;
	
	/**
	 * Not assigned in this class; handed to _processRp as it stands.
	 */
	String _ctx;

	/**
	 * Not assigned in this class; generateRr returns it as it stands after a successful native
	 * call.
	 */
	byte[] _buff;
	byte[] errBuff;
	
	/**
	 * Reason codes 1 to 7 for setReasonCode. That setter accepts any int, and only 0 is rejected
	 * later.
	 */
	public static int REASON_CODE_UNUSED = 1;
	public static int REASON_CODE_KEY_COMPROMISE = 2;
	public static int REASON_CODE_AFFILIATION_CHANGED = 3;
	public static int REASON_CODE_SUPERSEDED = 4;
	public static int REASON_CODE_CESSATION_OF_OPERATION = 5;
	public static int REASON_CODE_CERTIFICATE_HOLD = 6;
	public static int REASON_CODE_PRIVILEGE_WITHDRAWN = 7;
	
	/**
	 * CertRevoke constructor
	 * 
	 * @param ca ca operator
	 * @see CA
	 */
	public CertRevoke(CA ca) {
		_ca = ca.toInt();
	}
	
	/**
	 * CertRevoke constructor
	 */
	public CertRevoke() {
		;
	}
	
	/**
	 * Set CA information
	 * 
	 * @param ip ca ip address
	 * @param port ca port
	 */
	public void setCAInfo(String ip, int port) {
		_ip = ip;
		_port = port;
	}
	
	/**
	 * Set CA information
	 * 
	 * @param ca ca operator
	 * @param ip ca ip address
	 * @param port ca port
	 * 
	 * @see CA
	 */
	public void setCAInfo(CA ca, String ip, int port) {
		_ca = ca.toInt();
		_ip = ip;
		_port = port;
	}
	
	/**
	 * Set revoke reason code <br/>
	 * 
	 */
	public void setReasonCode(int reasonCode) {
		// No range check here; a 0 is caught only when a request is generated or sent.
		_reasonCode = reasonCode;
	}

	/**
	 * Set hash algorithm <br/>
	 * 
	 * @param algName hash alogrithm string (ex : "SHA-1", "SHA-256")
	 * @see Algorithm
	 * 
	 * @throws DSToolkitException
	 */
	public void setHashAlg(String algName) throws DSToolkitException {
		// The field is assigned before the check, so an unknown name leaves _hashAlg at 0 even
		// though the call throws.
		_hashAlg = Algorithm.getHashAlg(algName);
		
		if(_hashAlg == 0) {
			throw new DSToolkitException("Unknown algorithm. (input :" + algName + ")");
		}
	}
	
	/**
	 * rr (revocation request) message generation <br/>
	 * 1. pki message protection type is signature (used in signCert) <br/>
	 * 2. VID type is GUID (used in signCert) <br/>
	 * 
	 * @param RevokeCert Certificate to revoke
	 * @param RevokePrikey Private key to revoke
	 * @return PKIMessage (Use when transmitting by user0s own network part.)
	 * @throws DSToolkitException
	 */
	public byte[] generateRr(X509Certificate RevokeCert, PrivateKey RevokePrikey)
			throws DSToolkitException {
		
		// Checked before the native call so that an unset reason never reaches the request
		// message.
		if(_reasonCode == 0) {
			throw new DSToolkitException("The reasonCode is not setted. You must set a value for it.");
		}

		// The null protection certificate and key mark the two-argument form, as opposed to the
		// four-argument overload.
		if(_generateRr(_ca, _reasonCode, Algorithm.code2id(_hashAlg), RevokeCert.getCert(), RevokePrikey.getKey(), null, null) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return _buff;

	}
	
	/**
	 * rr (revocation request) message generation <br/>
	 * 1. pki message protection type is signature (used in kmCert) <br/>
	 * 2. VID type is GUID (used in signCert) <br/>
	 * 
	 * @param RevokeCert Certificate to revoke
	 * @param RevokePrikey Private key to revoke
	 * @param protectCert Certificate to protect PKI message
	 * @param protectPrikey Pirvate key to protect PKI message
	 * @return PKIMessage (Use when transmitting by user0s own network part.)
	 * @throws DSToolkitException
	 */
	public byte[] generateRr(X509Certificate RevokeCert, PrivateKey RevokePrikey, 
			X509Certificate protectCert, PrivateKey protectPrikey)
			throws DSToolkitException {
		
		if(_reasonCode == 0) {
			throw new DSToolkitException("The reasonCode is not setted. You must set a value for it.");
		}

		// getCert() and getKey() are called on the protection pair, so protectCert and
		// protectPrikey must not be null.
		if(_generateRr(_ca, _reasonCode, Algorithm.code2id(_hashAlg), RevokeCert.getCert(), 
				RevokePrikey.getKey(), protectCert.getCert(), protectPrikey.getKey()) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return _buff;

	}
	
	public native int _generateRr(int ca, int reasonCode, int hashAlg, 
			byte[] RevokeCert, byte[] RevokePrikey, 
			byte[] protectCert, byte[] protectPrikey);
	
	/**
	 * revoke request processing<br/>
	 * processing with integrated API (communication + message processing)
	 * 
	 * @param RevokeCert Certificate to revoke
	 * @param RevokePrikey Private key to revoke
	 * @throws DSToolkitException
	 */
	public void revoke(X509Certificate RevokeCert, PrivateKey RevokePrikey)
			throws DSToolkitException {
		
		// CA info is checked first: a null _ip throws NullPointerException and port 0 is rejected.
		// The reason code is checked after that.
		if(_ip.length() == 0 || _port == 0) {
			throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
		} else if(_reasonCode == 0) {
			throw new DSToolkitException("The reasonCode is not setted. You must set a value for it.");
        }

		// A result above zero is a failure and errBuff carries the message. On success the method
		// returns nothing.
		if(_revoke(_ip, _port, _ca, _reasonCode, Algorithm.code2id(_hashAlg), 
				RevokeCert.getCert(), RevokePrikey.getKey(), null, null) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
	}
	
	/**
	 * revoke request processing<br/>
	 * processing with integrated API (communication + message processing)
	 * 
	 * @param RevokeCert Certificate to revoke
	 * @param RevokePrikey Private key to revoke
	 * @param protectCert Certificate to protect PKI message
	 * @param protectPrikey Pirvate key to protect PKI message
	 * @throws DSToolkitException
	 */
	public void revoke(X509Certificate RevokeCert, PrivateKey RevokePrikey,
			X509Certificate protectCert, PrivateKey protectPrikey)
			throws DSToolkitException {
		
		// Same order as the two-argument revoke: CA info first, then reason code.
		if(_ip.length() == 0 || _port == 0) {
			throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
		} else if(_reasonCode == 0) {
			throw new DSToolkitException("The reasonCode is not setted. You must set a value for it.");
        }

		if(_revoke(_ip, _port, _ca, _reasonCode, Algorithm.code2id(_hashAlg), 
				RevokeCert.getCert(), RevokePrikey.getKey(),
				protectCert.getCert(), protectPrikey.getKey()) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
	}
	
	public native int _revoke(String ip, int port, int ca, int reasonCode, int hashAlg, 
			byte[] RevokeCert, byte[] RevokePrikey, 
			byte[] protectCert, byte[] protectPrikey);
	
	/**
	 * process to rp (revocation response) message <br/>
	 * used to user implement network part
	 * 
	 * @param rpMessage rp message (input)
	 * @throws DSToolkitException
	 */
	public void processRp(byte[] rpMessage)
			throws DSToolkitException {
		
		// Success is silent. Only a result above zero raises an exception carrying the errBuff
		// text.
		if(_processRp(_ctx, rpMessage) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
	}
	
	public native int _processRp(String ctx, byte[] rpMessage);

	/**
	 * Error text is decoded as KSC5601. If the runtime lacks that charset, the platform default
	 * charset is used instead.
	 */
	private String errBuff2String() {
		try{
			return new String(errBuff, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			return new String(errBuff);
		}
	}

}
