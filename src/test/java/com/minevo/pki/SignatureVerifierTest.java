/*
 * Builds a CMS signed message in memory and checks that SignatureVerifier accepts it and sets its
 * verified flag, then checks that the same message with one byte of content changed is refused and
 * leaves the flag false. The signer, its certificate and the message are all made here with
 * spongycastle, so the test does not depend on any stored key.
 */
package com.minevo.pki;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.normerio.hsjpki.common.util.HsjpkiProvider;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/** Signed data is accepted, and marked verified, only when its signature holds. */
public class SignatureVerifierTest {
    @Test
    public void signedDataIsVerifiedOnlyWhenItsSignatureHolds() throws Exception {
        HsjpkiProvider.initOnce();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("C=KR,O=test,CN=signer");
        ContentSigner signer = new JcaContentSignerBuilder("SHA1withRSA").build(keys.getPrivate());
        // A self-signed certificate: subject and issuer share one name, serial 1, valid from one
        // day (86,400,000 ms) before now to one day after, so it is current whenever the test
        // runs.
        X509CertificateHolder cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(System.currentTimeMillis() - 86_400_000L),
                new Date(System.currentTimeMillis() + 86_400_000L), name, keys.getPublic()).build(signer);
        CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
        // With direct signature there are no signed attributes, so the RSA signature covers the
        // content bytes themselves.
        cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .setDirectSignature(true).build(signer, cert));
        // The certificate travels inside the message, so the verifier gets the signer's public key
        // from the message alone.
        cms.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
        // The true argument encapsulates the content, so "signed text" is inside these bytes,
        // which the tampering below depends on.
        byte[] signed = cms.generate(new CMSProcessableByteArray("signed text".getBytes()), true).getEncoded();

        SignatureVerifier verifier = new SignatureVerifier();
        assertTrue(verifier.getErrorMessage(), verifier.verifySignedData(signed));
        assertTrue(verifier.verified);

        // ISO-8859-1 maps each byte to one char and back unchanged, so only the content changes
        // ("text" becomes "test") and the length and all other bytes stay the same.
        byte[] altered = new String(signed, "ISO-8859-1").replace("signed text", "signed test").getBytes("ISO-8859-1");
        // A new verifier, so the flag checked below cannot have been set by the first, successful
        // check.
        SignatureVerifier other = new SignatureVerifier();
        assertFalse(other.verifySignedData(altered));
        assertFalse(other.verified);
    }
}
