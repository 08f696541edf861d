/*
 * Configures the RSA signature engine with a SHA1 digest and the sha1Alias identifier, which
 * signBytes places in each signature.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class SHA1withRSA extends RSASignature
{
    public SHA1withRSA()
    {
        super(AlgorithmID.sha1Alias);
        this.digest = new SHA1();
    }
}
