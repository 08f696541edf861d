/*
 * Builds a self-signed RSA-2048 certificate and its encrypted private key, and writes both into
 * the device's MagicXSign store the way an import would leave them. A single 20-byte random links
 * the two halves. It is hashed together with the registration number into the VID that sits in the
 * subjectAltName. It is also kept unhashed as an attribute of the PKCS#8 key, so a later login can
 * show that the VID belongs to it. The store is opened, loaded, written and unloaded inside one
 * call, and the certificate DER is returned so callers can also give it to the server.
 */
package kr.or.mitarel.host

import android.content.Context
import com.soltato.dstoolkit.crypto.PrivateKey
import com.soltato.dstoolkit.pkcs.Pkcs5
import com.soltato.magicxsign.MagicXSign
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Date
import org.spongycastle.asn1.ASN1Encodable
import org.spongycastle.asn1.ASN1ObjectIdentifier
import org.spongycastle.asn1.DERBitString
import org.spongycastle.asn1.DEROctetString
import org.spongycastle.asn1.DERPrintableString
import org.spongycastle.asn1.DERSequence
import org.spongycastle.asn1.DERSet
import org.spongycastle.asn1.DERTaggedObject
import org.spongycastle.asn1.DERUTF8String
import org.spongycastle.asn1.nist.NISTObjectIdentifiers
import org.spongycastle.asn1.pkcs.Attribute
import org.spongycastle.asn1.pkcs.PrivateKeyInfo
import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.asn1.x509.AlgorithmIdentifier
import org.spongycastle.asn1.x509.CertificatePolicies
import org.spongycastle.asn1.x509.Extension
import org.spongycastle.asn1.x509.GeneralName
import org.spongycastle.asn1.x509.GeneralNames
import org.spongycastle.asn1.x509.KeyUsage
import org.spongycastle.asn1.x509.PolicyInformation
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder

/**
 * An institution's sign certificate as a CA issues it, put in the device's certificate store
 * (MagicXSign) as an import leaves it: the subjectAltName carries the identity value (KISA
 * identifyData: VID = SHA-256 twice over the DER of the registration number and a random), and the
 * private key, encrypted under the password, keeps that random as its randomNum attribute.
 */
object IssuedCert {
    /**
     * Base OID for identifyData. The VID entry's type appends .1 to it, and the key's randomNum
     * attribute appends .3.
     */
    private const val IDENTIFY_DATA = "1.2.410.200004.10.1.1"

    /**
     * Wraps the items in a DER SEQUENCE in the order they are given; the nesting of identifyData
     * below depends on that order.
     */
    private fun seq(vararg items: ASN1Encodable) = DERSequence(arrayOf(*items))

    /** Returns the certificate (DER). */
    fun store(context: Context, cn: String, regNo: String, notAfter: Date, password: String): ByteArray {
        // A fresh key pair is made on each call, so every stored certificate has a key of its own.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val random = ByteArray(20).also { SecureRandom().nextBytes(it) }
        val sha256 = MessageDigest.getInstance("SHA-256")
        // VID = SHA-256(SHA-256(DER of SEQUENCE{PrintableString regNo, BIT STRING random})).
        // Reusing one MessageDigest works because digest() resets it after each call.
        val vid = sha256.digest(sha256.digest(seq(DERPrintableString(regNo), DERBitString(random)).encoded))
        // The VID entry holds its type OID, then the hash algorithm and the VID under an explicit
        // [0] tag.
        val vidInfo = seq(ASN1ObjectIdentifier("$IDENTIFY_DATA.1"),
            seq(AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), DERTaggedObject(true, 0, DEROctetString(vid))))
        // The otherName value is the identifyData OID followed by an explicit [0] holding
        // SEQUENCE{cn, SEQUENCE{SEQUENCE{vid entry}}}.
        val identifyData = seq(ASN1ObjectIdentifier(IDENTIFY_DATA), DERTaggedObject(true, 0, seq(DERUTF8String(cn), seq(seq(vidInfo)))))
        // Issuer and subject are the same name, and the builder signs with the certificate's own
        // key, so the certificate is self-signed.
        val name = X500Name("C=KR,O=test,CN=$cn")
        // Validity starts 30 × 86,400,000 ms (30 days) before notAfter. A notAfter two days in the
        // past therefore gives a window that lies entirely in the past. The nanoTime serial
        // differs between calls.
        val cert = JcaX509v3CertificateBuilder(name, BigInteger.valueOf(System.nanoTime()), Date(notAfter.time - 30L * 86_400_000L), notAfter, name, keys.public)
            .addExtension(Extension.keyUsage, true, KeyUsage(KeyUsage.digitalSignature or KeyUsage.nonRepudiation))
            .addExtension(Extension.certificatePolicies, false, CertificatePolicies(PolicyInformation(ASN1ObjectIdentifier("1.2.410.200004.5.2.1.2"))))
            .addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.otherName, identifyData)))
            .build(JcaContentSignerBuilder("SHA256withRSA").build(keys.private)).encoded
        // The JCA key is re-read as a PrivateKeyInfo so a new one can be built that keeps its
        // algorithm and key but adds an attribute set.
        val plain = PrivateKeyInfo.getInstance(keys.private.encoded)
        // The randomNum attribute carries the same random bytes that went into the VID.
        val key = PrivateKeyInfo(plain.privateKeyAlgorithm, plain.parsePrivateKey(),
            DERSet(Attribute(ASN1ObjectIdentifier("$IDENTIFY_DATA.3"), DERSet(DERBitString(random)))))
        val store = MagicXSign()
        // Init must come before MEDIA_Load, and the write happens only between MEDIA_Load and
        // MEDIA_UnLoad.
        store.Init(context, 0)
        store.MEDIA_Load(1, 3, 1, 1, null)
        // The key is encrypted by Pkcs5 under the password, with "SEED" named as the cipher,
        // before it reaches the store.
        store.MEDIA_WriteCertAndPriKey(cert, Pkcs5().encrypt(PrivateKey("RSA", "2048", key.encoded), password.toByteArray(), "SEED"), 1)
        store.MEDIA_UnLoad()
        return cert
    }
}
