package com.soltato.dsdid.jws;

import com.soltato.dsdid.crypto.Ed25519;
import com.soltato.dsdid.crypto.SignatureHelper;
import com.soltato.dsdid.jws.header.EncodedPayload;
import com.soltato.dsdid.jws.header.ProtectedHeader;
import com.jose.jws.compact.CompactJws;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

/**
 * JWS(B format) signer
 */
public final class JwsSigner {
    /**
     * compact serialization JWS(JSON Web Signature) B format.
     * 
     * @param signAlgorithm string type of the signature algorithm. <br>
     * <table border="1">
     * <tr>
     *   <td>value</td>
     *   <td>description</td>
     * </tr>
     * <tr>
     *   <td>&quot;EdDSA&quot;</td>
     *   <td>EdDSA using Edwards-curve Curve25519 based on SHA512</td>
     * </tr>
     * </table>
     * @param payload bytes array of the payload to be signed
     * @param signPrivateKey private key used for the Signing
     * @return compact serialized JWS B format - header..sign
     * @throws Exception if sign type is not supported or cannot be signed
     */
    public final String sign(String signAlgorithm, byte[] payload, byte[] signPrivateKey) throws Exception {
    	ProtectedHeader protectedHeader = new ProtectedHeader();
    	protectedHeader.setAlgorithm(signAlgorithm);
    	EncodedPayload encodedPayload = new EncodedPayload();
    	((EncodedBytes) encodedPayload).bytes = protectedHeader.serialize().getBytes("utf8");
    	String encodedHeader = encodedPayload.getBase64();
    	
    	byte[] sigValue = null;
    	byte[] tbsText = joinWithDot(encodedHeader.getBytes("utf8"), payload);
    	if (signAlgorithm.equals("EdDSA")) {
    		byte[] hashedtbsText = MessageDigest.getInstance("SHA-512").digest(tbsText);
    		sigValue = Ed25519.sign(hashedtbsText, signPrivateKey);
    	}
    	else if (signAlgorithm.equals("")) {
            // sign
    		sigValue = SignatureHelper.sign(tbsText, signPrivateKey);
    	}
    	else if (signAlgorithm.equals("")) {
    		Signature sig;
    		KeyFactory kf;

    		AlgorithmParameters ap = AlgorithmParameters.getInstance("", "");
    		ap.init(new ECGenParameterSpec(""));
    		ECParameterSpec ecParameterSpec = ap.getParameterSpec(ECParameterSpec.class);
    		BigInteger privateKeyS = new BigInteger(1, signPrivateKey);
    		ECPrivateKeySpec ecPrivateKeySpec = new ECPrivateKeySpec(privateKeyS, ecParameterSpec);
    		kf = KeyFactory.getInstance("");
    		PrivateKey privateKey = kf.generatePrivate(ecPrivateKeySpec);

    		sig = Signature.getInstance("");
    		sig.initSign(privateKey);
    		sig.update(tbsText);
    		sigValue = sig.sign();
    	}
    	else {
    		throw new NoSuchAlgorithmException("unsupported sign type.");
    	}
    	
    	Signature2 encSig = new Signature2();
    	encSig.bytes = sigValue;
        
    	CompactJws jws = new CompactJws();
    	jws.setHeader(encodedPayload);
    	jws.setPayload((Payload) null);
    	jws.setSignature(encSig);
        
    	return jws.serialize();
    }
    
    /**
     * verify compact serialization JWS(JSON Web Signature) B format.
     * 
     * @param verifyAlgorithm string type of the signature algorithm. <br>
     * <table border="1">
     * <tr>
     *   <td>value</td>
     *   <td>description</td>
     * </tr>
     * <tr>
     *   <td>&quot;EdDSA&quot;</td>
     *   <td>EdDSA using Edwards-curve Curve25519 based on SHA512</td>
     * </tr>
     * </table>
     * @param jws compact serialized JWS B format : header..sign
     * @param payload bytes array to verify
     * @param verifyKey public key used for the verification.
     * the EC key is an uncompressed public key started 0x04 "0x04 || x || y"
     * @return true if verification success, false if verification fail
     * @throws Exception if sign type is not supported or cannot be verified
     */
    public final boolean verify(String verifyAlgorithm, String jws, byte[] payload, byte[] verifyKey) throws Exception {
    	boolean ret = false;
    	CompactJws compactJws = new CompactJws();
    	Signature sig;
    	KeyFactory kf;

    	compactJws.parse(jws);
    	EncodedPayload encodedPayload = compactJws.getHeader();
    	String encodedHeader = encodedPayload.getBase64();

    	byte[] tbsText = joinWithDot(encodedHeader.getBytes("utf8"), payload);
    	byte[] sigValue = compactJws.getSignature().bytes;
    	
    	if (verifyAlgorithm.equals("EdDSA")) {
    		byte[] hashedtbsText = MessageDigest.getInstance("SHA-512").digest(tbsText);
    		ret = Ed25519.verify(hashedtbsText, sigValue, verifyKey);
    	}
    	else if (verifyAlgorithm.equals("")) {
            // verify
    		ret = SignatureHelper.verify(tbsText, sigValue, verifyKey);
    	}
    	else if (verifyAlgorithm.equals("")) {
    		ECPublicKey publicKey;
    		byte[] x = new byte[32];
    		byte[] y = new byte[32];

    		// only for uncompressed public key is supported in ecdsa.
    		if (verifyKey.length == 65) {
    			if (verifyKey[0] == 0x04) {
    				// parse x,y.
    				System.arraycopy(verifyKey, 1, x, 0, 32);
    				System.arraycopy(verifyKey, 33, y, 0, 32);

    				AlgorithmParameters ap = AlgorithmParameters.getInstance("", "");
    				ap.init(new ECGenParameterSpec(""));
    				ECParameterSpec ecParameterSpec = ap.getParameterSpec(ECParameterSpec.class);

    				ECPoint ecPoint = new ECPoint(new BigInteger(1, x), new BigInteger(1, y));

    				ECPublicKeySpec ecPublicKeySpec = new ECPublicKeySpec(ecPoint, ecParameterSpec);

    				kf = KeyFactory.getInstance("");
    				publicKey = (ECPublicKey) kf.generatePublic(ecPublicKeySpec);

    				// verify.
    				sig = Signature.getInstance("");
    				sig.initVerify(publicKey);
    				sig.update(tbsText);
    				ret = sig.verify(sigValue);
    			}
    			else if (verifyKey[0] == 0x03) {
    				throw new InvalidKeyException("compressed key format is not supported.");
    			}
    			else {
    				throw new InvalidKeyException("not supported key format. unexpected header.");
    			}
    		}
    		else {
    			throw new InvalidKeyException("not supported key format. unexpected length.");
    		}
		}
    	else {
    		throw new NoSuchAlgorithmException("unsupported sign type.");
    	}        

        return ret;
    }

    /**
     * join the value with dot(.).
     * 
     * @param value1 prepend value
     * @param value2 appended value
     * @return value1.value2 as bytes
     */
    private static byte[] joinWithDot(byte[] value1, byte[] value2) {
		byte[] dot = { 0x2E };
		byte[] ret = new byte[value1.length + value2.length + 1];

		System.arraycopy(value1, 0, ret, 0, value1.length);
		System.arraycopy(dot, 0, ret, value1.length, dot.length);
		System.arraycopy(value2, 0, ret, value1.length + dot.length, value2.length);
		return ret;
	}
}
