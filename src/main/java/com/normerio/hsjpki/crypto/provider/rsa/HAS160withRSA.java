/*
 * Configures RSASignature with the HAS160 algorithm ID and a HAS160 instance as its digest.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.HAS160;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class HAS160withRSA extends RSASignature {

	public HAS160withRSA() {
		super(AlgorithmID.has160);
		digest = new HAS160();
	}

}
