/*
 * Tests two pinned trust managers using certificate chains built in memory. A self-signed root and
 * a leaf issued under it are generated, and the static block adds the root's PEM to both clients
 * before any test runs. Each test first checks that the real chain passes, then that imitations
 * are rejected with CertificateException. The forgeries keep the added root's name, and in one
 * case its signature bytes, but are signed with another key, so only checking the real signing key
 * tells them apart.
 */
package com.aldetor.aaplus.android.client;

import static org.junit.Assert.assertThrows;

import com.normerio.network.HttpClient;
import com.normerio.network.TrustedCertChecker;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.net.ssl.X509TrustManager;

import org.junit.Test;
import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.Certificate;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/** The two SDKs' pinned HTTPS checks: a chain is trusted through an added certificate only. */
public class PinnedCertTrustTest {
    private static final X500Name ROOT = new X500Name("C=KR,O=test,CN=Pinned Root");
    private static final KeyPair ROOT_KEYS = keys();
    /**
     * Static fields initialize from top to bottom, so ROOT and ROOT_KEYS already exist when this
     * self-signed root is made.
     */
    private static final X509Certificate ROOT_CERT = cert(ROOT, ROOT_KEYS.getPublic(), ROOT, ROOT_KEYS.getPrivate());
    /**
     * The leaf has its own fresh key but is signed by the root key, which makes this the one valid
     * chain.
     */
    private static final X509Certificate LEAF = cert(new X500Name("CN=localhost"), keys().getPublic(), ROOT, ROOT_KEYS.getPrivate());

    static {
        // Builds PEM text from the DER bytes; the MIME encoder breaks the base64 into lines of 76
        // characters.
        String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(encoded(ROOT_CERT))
                + "\n-----END CERTIFICATE-----\n";
        NetworkUtil.addTrustCert(pem);
        HttpClient.addTrustedCert(pem);
    }

    @Test
    public void aaplusManagerTakesTheChainOfTheAddedCertificateOnly() throws Exception {
        X509TrustManager manager = new PinnedTrustManager(0);
        // This is the passing case: returning without an exception is the check.
        manager.checkServerTrusted(new X509Certificate[]{LEAF, ROOT_CERT}, "RSA");

        // a root with the added one's name and signature bytes but another key, which signs a leaf
        KeyPair other = keys();
        X509Certificate[] forged = {cert(new X500Name("CN=localhost"), keys().getPublic(), ROOT, other.getPrivate()), forgedRoot(other)};
        assertThrows(CertificateException.class, () -> manager.checkServerTrusted(forged, "RSA"));
    }

    @Test
    public void networkCheckerTakesTheChainOfTheAddedCertificateOnly() throws Exception {
        X509TrustManager checker = new TrustedCertChecker();
        checker.checkServerTrusted(new X509Certificate[]{LEAF, ROOT_CERT}, "RSA");

        // the added certificate appended after a leaf that it did not sign
        KeyPair own = keys();
        // This leaf is self-signed, so the real root that follows it did not sign it.
        X509Certificate ownLeaf = cert(new X500Name("CN=localhost"), own.getPublic(), new X500Name("CN=localhost"), own.getPrivate());
        assertThrows(CertificateException.class, () -> checker.checkServerTrusted(new X509Certificate[]{ownLeaf, ROOT_CERT}, "RSA"));

        KeyPair other = keys();
        X509Certificate[] forged = {cert(new X500Name("CN=localhost"), keys().getPublic(), ROOT, other.getPrivate()), forgedRoot(other)};
        assertThrows(CertificateException.class, () -> checker.checkServerTrusted(forged, "RSA"));
    }

    private static X509Certificate forgedRoot(KeyPair keys) {
        // Keeps the body and algorithm of a root self-signed with other keys, then swaps in the
        // real root's signature bytes. The result has the real root's name and signature but a
        // different key, so its signature does not verify.
        Certificate own = Certificate.getInstance(encoded(cert(ROOT, keys.getPublic(), ROOT, keys.getPrivate())));
        return parse(encoded(new DERSequence(new ASN1Encodable[]{own.getTBSCertificate(), own.getSignatureAlgorithm(),
                new DERBitString(ROOT_CERT.getSignature())})));
    }

    private static KeyPair keys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static X509Certificate cert(X500Name subject, PublicKey key, X500Name issuer, PrivateKey signer) {
        try {
            Date now = new Date();
            // Serial is always 1, and validity runs from 86,400,000 ms (one day) before now to one
            // day after.
            return parse(new JcaX509v3CertificateBuilder(issuer, BigInteger.ONE, new Date(now.getTime() - 86_400_000L),
                    new Date(now.getTime() + 86_400_000L), subject, key)
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(signer)).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static X509Certificate parse(byte[] der) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encoded(Object o) {
        try {
            // Works for both parsed certificates and raw ASN.1 structures such as the forged
            // sequence.
            return o instanceof X509Certificate ? ((X509Certificate) o).getEncoded() : ((ASN1Encodable) o).toASN1Primitive().getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
