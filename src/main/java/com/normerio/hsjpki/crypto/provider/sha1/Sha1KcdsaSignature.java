/*
 * KCDSA signature engine bound to the SHA-1 algorithm ID, using SHA1 for both the message digest
 * and the commitment digest.
 */
package com.normerio.hsjpki.crypto.provider.sha1;

import com.normerio.hsjpki.crypto.provider.core.KcdsaSignature;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class Sha1KcdsaSignature extends KcdsaSignature {

    public Sha1KcdsaSignature() {
        super(AlgorithmID.sha1Alias);
        digest = new SHA1();
        mgfDigest = new SHA1();
    }

}
