/*
 * Configures the RSA signature engine with a SHA256 digest and the sha256 identifier, which
 * signBytes places in each signature.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.SHA256;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class SHA256withRSA extends RSASignature
{
    public SHA256withRSA()
    {
        super(AlgorithmID.sha256);
        this.digest = new SHA256();
    }
}
