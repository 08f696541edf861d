/*
 * Configures RSASignature with the MD5 algorithm ID and an MD5 instance as its digest.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.MD5;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class MD5withRSA extends RSASignature {

	public MD5withRSA() {
		super(AlgorithmID.md5);
		digest = new MD5();
	}

}
