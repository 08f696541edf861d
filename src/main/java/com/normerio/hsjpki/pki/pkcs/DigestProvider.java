/*
 * Declares one hook: produce digest bytes for a requested algorithm identifier.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public interface DigestProvider {

	byte[] digest(AlgorithmID algorithm) throws NoSuchAlgorithmException2;
}
