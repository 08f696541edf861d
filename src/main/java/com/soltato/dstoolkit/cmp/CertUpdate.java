package com.soltato.dstoolkit.cmp;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * Certificate Update class<br/>
 * 갱신시에 기존의 검증서 또는 서명용 검증서를 이용하여 갱신을 할 수 있.<br/>
 * 보통 서명용 검증서의 갱신기간 내에 갱신을 요구할 경우에 이용.
 * </p>
 */
public class CertUpdate {

	int _ca;
	String _ip;
	int _port;
	
	int _hashAlg;
	
	/**
	 * Starts false with CertUpdate(CA) and true with the no-argument constructor; setKeyUpdate
	 * overrides either one.
	 */
	boolean _keyUpdate; 
	
	String _idn;
	String _caCertPath;
	byte[] _caCert;
	
	String _ctx;

	byte[] _signCert;
	String _signKeyAlg;
	String _signKeyLen;
	byte[] _signPriKey;
	
	byte[] _kmCert;
	String _kmKeyAlg;
	String _kmKeyLen;
	byte[] _kmPriKey;
	
	byte[] _capubs;
	
	byte[] _random;
	
	/**
	 * Not assigned in this class; returned as it stands once a native call reports success.
	 */
	byte[] _buff;
	byte[] errBuff;
	
	/**
	 * Certificate Update class constructor
	 * 
	 * @param ca ca operator
	 * @see CA
	 */
	public CertUpdate(CA ca) {
		_ca = ca.toInt();
	}
	
	public CertUpdate() {
		// Only this constructor turns key update on. CertUpdate(CA) leaves it false until
		// setKeyUpdate(true) is called.
		_keyUpdate = true;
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
	 * Set VID information <br/>
	 *
	 * @param idn idn string (ex.SubjectDN)
	 * @param caCertPath ca certificate path (DER)
	 */
	public void setVIDInfo(String idn, String caCertPath) {
		_idn = idn;
		_caCertPath = caCertPath;
	}
	
	/**
	 * Set VID information <br/>
	 * 
	 * @param idn idn string (ex.SubjectDN)
	 * @param caCert ca certificate (DER)
	 */
	public void setVIDInfo(String idn, X509Certificate caCert) {
		_idn = idn;
		_caCert = caCert.getCert();
	}
	
	/**
	 * whether to update the key <br/>
	 * 
	 * @param keyUpdate whether to update the key <br/>
	 */
	public void setKeyUpdate(boolean keyUpdate) {
		// Read by update() and procGenpAndGenKur at call time, so it must be set before either
		// runs.
		_keyUpdate = keyUpdate;
	}
	
	/**
	 * genm message generation <br/>
	 * 1. pki message protection type is signature (used in signCert) <br/>
	 * 2. VID type is GUID (used in signCert) <br/>
	 * 
	 * @param oldCert 갱신하고자 하는 검증서
	 * @param oldPrikey 갱신하고자 하는 개인키
	 * @return PKIMessage (Use when transmitting by user0s own network part.)
	 * @throws DSToolkitException
	 */
	public byte[] generateGenm(X509Certificate oldCert, PrivateKey oldPrikey)
			throws DSToolkitException {
		
		// There is no CA-info or VID check here, because this only builds the message. The null
		// key-management pair marks the single-certificate form.
		if(_generateGenm(_ca, Algorithm.code2id(_hashAlg), oldCert.getCert(), 
					oldPrikey.getKey(), null, null) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return _buff;

	}
	
	/**
	 * genm message generation <br/>
	 * 1. pki message protection type is signature (used in kmCert)
	 * 2. VID type is DN (used in kmCert)
	 * 
	 * @param oldSignCert 갱신하고자 하는 서명용 검증서
	 * @param oldSignPrikey 갱신하고자 하는 서명용 개인키
	 * @param oldKmCert 갱신하고자 하는 암호용 검증서
	 * @param oldKmPikey 갱신하고자 하는 암호용 개인키
	 * @return PKIMessage (Use when transmitting by user0s own network part.)
	 * @throws DSToolkitException
	 */
	public byte[] generateGenm(X509Certificate oldSignCert, PrivateKey oldSignPrikey, 
			X509Certificate oldKmCert, PrivateKey oldKmPikey)
			throws DSToolkitException {		

		// getCert() and getKey() are called on all four arguments, so none of the old certificates
		// or keys may be null.
		if(_generateGenm(_ca, Algorithm.code2id(_hashAlg), oldSignCert.getCert(), oldSignPrikey.getKey(),
				oldKmCert.getCert(), oldKmPikey.getKey()) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return _buff;

	}
	
    public native int _generateGenm(int ca, int _hashAlg, 
    		byte[] oldSignCert, byte[] oldSignPrikey, 
    		byte[] oldKmCert, byte[] oldkmPikey);
	
	/**
	 * 갱신 처리<br/>
	 * processing with integrated API (communication + message processing)
	 * 
	 * @param oldCert 갱신하고자 하는 검증서
	 * @param oldPrikey 갱신하고자 하는 개인키
	 * @throws DSToolkitException
	 */
	public void update(X509Certificate oldCert, PrivateKey oldPrikey)
			throws DSToolkitException {
		
		// CA info is checked first: a null _ip throws NullPointerException and port 0 is rejected.
		// After that, update() needs the path form of setVIDInfo whenever _idn is set.
		if(_ip.length() == 0 || _port == 0) {
			throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
		} else if(_idn != null && _caCertPath == null) {
			throw new DSToolkitException("The ca certificate path is not setted.");
		}

		// _keyUpdate, _idn and _caCertPath are passed as they stand; the last two are null when
		// setVIDInfo was never called.
		if(_update(_ip, _port, _ca, Algorithm.code2id(_hashAlg), _keyUpdate, _idn, _caCertPath, oldCert.getCert(), 
				oldPrikey.getKey(), null, null) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
	}
	
	/**
	 * 갱신 처리<br/>
	 * processing with integrated API (communication + message processing)
	 * 
	 * @param oldSignCert 갱신하고자 하는 서명용 검증서
	 * @param oldSignPrikey 갱신하고자 하는 서명용 개인키
	 * @param oldKmCert 갱신하고자 하는 암호용 검증서
	 * @param oldKmPikey 갱신하고자 하는 암호용 개인키
	 * @throws DSToolkitException
	 */
	public void update(X509Certificate oldSignCert, PrivateKey oldSignPrikey, 
			X509Certificate oldKmCert, PrivateKey oldKmPikey)
			throws DSToolkitException {
		
		// Same checks and order as the two-argument update.
		if(_ip.length() == 0 || _port == 0) {
			throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
		} else if(_idn != null && _caCertPath == null) {
			throw new DSToolkitException("The ca certificate path is not setted.");
		}

		if(_update(_ip, _port, _ca, Algorithm.code2id(_hashAlg), _keyUpdate, _idn, _caCertPath, oldSignCert.getCert(), oldSignPrikey.getKey(), 
				oldKmCert.getCert(), oldKmPikey.getKey()) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
	}

	public native int _update(String ip, int port, int ca, int _hashAlg, boolean keyUpdate, String idn, String caCertPath,
    		byte[] oldSignCert, byte[] oldSignPrikey, 
    		byte[] oldKmCert, byte[] oldKmPikey);
	
	/**
	 * process genp, kur message and generate certConf message <br/>
	 * used to user implement network part
	 * 
	 * @param genpMsg genp message (input)
	 * @return certConf message (Use when transmitting by user0s own network part.)
	 * @throws DSToolkitException
	 */
	public byte[] procGenpAndGenKur(byte[] genpMsg)
			throws DSToolkitException {
		
		// This step needs the X509Certificate form of setVIDInfo, since the path form leaves
		// _caCert null.
		if(_idn != null && _caCert == null) {
			throw new DSToolkitException("The ca certificate is not setted.");
		}
		
		// _keyUpdate also goes into this step, so it must already hold the intended value before
		// the genp message is processed.
		if(_procGenpAndGenKur(_ctx, genpMsg, _idn, _caCert, _keyUpdate) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return _buff;
	}
	
	public native int _procGenpAndGenKur(String ctx, byte[] genpMsg, String idnStr, byte[] caCert, boolean keyUpdate);
	
	
	/**
	 * process kup, ip message and generate certconf message<br/>
	 * used to user implement network part
	 * 
	 * @param ipMsg ip message (input)
	 * @return certConf message (Use when transmitting by user0s own network part.)
	 * @throws DSToolkitException
	 */
	public byte[] procKupAndGenConf(byte[] ipMsg)
			throws DSToolkitException {
		
		// _ctx and _random are not assigned in this class; both are passed to the native step as
		// they stand.
		if(_procKupAndGenConf(_ctx, ipMsg, _random) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return _buff;
	}
	
	public native int _procKupAndGenConf(String ctx, byte[] ipMsg, byte[] random);

	/**
	 * Returns the signature certificate <br/>
	 * 
	 * @return signature certificate
	 * @throws DSToolkitException
	 */
	public X509Certificate getSignCert() throws DSToolkitException {
		return new X509Certificate(_signCert);
	}
	
	/**
	 * Returns the signature private key <br/>
	 * 
	 * @return signature private key
	 * @throws DSToolkitException
	 */
	public PrivateKey getSignPriKey() throws DSToolkitException {
		return new PrivateKey(_signKeyAlg, _signKeyLen, _signPriKey);
	}
	
	/**
	 * Returns the encryption certificate <br/>
	 * 
	 * @return encryption certificate
	 * @throws DSToolkitException
	 */
	public X509Certificate getKmCert() throws DSToolkitException {
		// Returns null rather than throwing when no encryption certificate is held.
		if(_kmCert == null) {
			return null;
		}
		return new X509Certificate(_kmCert);
	}
	
	/**
	 * Returns the encryption private key <br/>
	 * 
	 * @return encryption private key
	 * @throws DSToolkitException
	 */
	public PrivateKey getKmPriKey() throws DSToolkitException {
		return new PrivateKey(_kmKeyAlg, _kmKeyLen, _kmPriKey);
	}
		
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
