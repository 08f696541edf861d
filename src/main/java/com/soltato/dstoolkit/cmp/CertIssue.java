package com.soltato.dstoolkit.cmp;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * Certificate issue class
 *
 */
public class CertIssue {

	/**
	 * Operator code from CA.toInt(); stays 0 with the no-argument constructor until setCAInfo(CA,
	 * ip, port) is called.
	 */
	int _ca;
	String _ip;
	int _port;
	
	int _hashAlg = 0;
	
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
	 * Not assigned in this class; each generate or process method returns it as it stands once its
	 * native call reports success.
	 */
	byte[] _buff;
	/**
	 * Read by errBuff2String only after a native call returns a value above zero.
	 */
	byte[] errBuff;
	
	/**
	 * Certificate issue class constructor
	 * 
	 * @param ca ca operator
	 * @see CA
	 */
	public CertIssue(CA ca) {
		_ca = ca.toInt();
	}
	
	public CertIssue() {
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
	 * @param caCert ca certificate byte arrays (DER)
	 */
	public void setVIDInfo(String idn, X509Certificate caCert) {
		_idn = idn;
		_caCert = caCert.getCert();
	}
	
	/**
	 * genm message generation <br/>
	 * 
	 * @param refNum reference number
	 * @param authCode authentication code
	 * @return PKIMessage (Use when transmitting by user0s own network part.)
	 * @throws DSToolkitException
	 */
	public byte[] generateGenm(String refNum, String authCode)
			throws DSToolkitException {
		
		// Empty strings are rejected here; a null refNum or authCode throws NullPointerException
		// instead of DSToolkitException.
		if(refNum.length() == 0 || authCode.length() == 0) {
			throw new DSToolkitException("The refNum or authCode is empty. You must set a value for it.");
		}
		
		
		// Native calls report failure with a result above zero; zero or below counts as success
		// and _buff is returned.
		if(_generateGenm(_ca, Algorithm.code2id(_hashAlg), refNum, authCode) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return _buff;
	}
    
	public native int _generateGenm(int ca, int hashAlg,
			String refNum, String authCode);
	
	/**
	 * Certificate issue<br/>
	 * processing with integrated API (communication + message processing)
	 * 
	 * @param refNum reference number
	 * @param authCode authentication code
	 * @throws DSToolkitException
	 */
	public void issue(String refNum, String authCode)
			throws DSToolkitException {
		
		if(refNum.length() == 0 || authCode.length() == 0) {
			throw new DSToolkitException("The refNum or authCode is empty. You must set a value for it.");
		}
		
		// issue() needs the path form of setVIDInfo, because the X509Certificate form sets only
		// _caCert and fails this check. Without any setVIDInfo call, _idn is null and this check
		// is skipped.
		if(_idn != null && _caCertPath == null) {
			throw new DSToolkitException("The ca certificate path is not setted.");
		} else if(_ip.length() == 0 || _port == 0) {
			throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
		}
		
		if(_issue(_ip, _port, _ca, Algorithm.code2id(_hashAlg), refNum, authCode, _idn, _caCertPath) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
	}
	
	public native int _issue(String ip, int port, int ca, int hashAlg, 
			String refNum, String authCode, String idnStr, String caCertPath);
	
	/**
	 * process genp, ir message and generate certConf message <br/>
	 * used to user implement network part
	 * 
	 * @param genpMsg genp message (input)
	 * @return certConf message (Use when transmitting by user0s own network part.)
	 * @throws DSToolkitException
	 */
	public byte[] procGenpAndGenIr(byte[] genpMsg)
			throws DSToolkitException {
		
		// The opposite rule from issue(): this step needs the X509Certificate form of setVIDInfo,
		// since the path form leaves _caCert null.
		if(_idn != null && _caCert == null) {
			throw new DSToolkitException("The ca certificate is not setted.");
		}
		
		// _ctx is not assigned in this class and is passed to the native step as it stands.
		if(_procGenpAndGenIr(_ctx, genpMsg, _idn, _caCert) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return _buff;
	}
	
	public native int _procGenpAndGenIr(String ctx, byte[] genpMsg, String idnStr, byte[] caCert);
	
	
	/**
	 * process kup, ip message and generate certconf message<br/>
	 * used to user implement network part
	 * 
	 * @param ipMsg ip message (input)
	 * @return certConf message (Use when transmitting by user0s own network part.)
	 * @throws DSToolkitException
	 */
	public byte[] procIpAndGenConf(byte[] ipMsg)
			throws DSToolkitException {
		
		// _random, like _ctx, is passed to the native step exactly as this object holds it.
		if(_procIpAndGenConf(_ctx, ipMsg, _random) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return _buff;
	}
	
	public native int _procIpAndGenConf(String ctx, byte[] ipMsg, byte[] random);

	public X509Certificate getSignCert() throws DSToolkitException {
		return new X509Certificate(_signCert);
	}
	
	public PrivateKey getSignPriKey() throws DSToolkitException {
		return new PrivateKey(_signKeyAlg, _signKeyLen, _signPriKey);
	}
	
	public X509Certificate getKmCert() throws DSToolkitException {
		// Returns null rather than throwing when no key-management certificate is held.
		if(_kmCert == null) {
			return null;
		}
		return new X509Certificate(_kmCert);
	}
	
	public PrivateKey getKmPriKey() throws DSToolkitException {
		// Same rule as getKmCert: returns null when no key-management private key is held.
		if(_kmPriKey == null) {
			return null;
		}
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
