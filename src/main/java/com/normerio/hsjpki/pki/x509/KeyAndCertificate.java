/*
 * Holds a signing key, plain or encrypted, together with its certificate chain, and reads or
 * writes them as a private key structure followed by certificates. The parsing constructor decodes
 * the key first and then certificates until the input runs out, and writeTo emits the same order
 * as DER or PEM. decrypt and encrypt replace privateKey in place with the other form, so
 * isEncrypted reflects whichever ran last.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.x509.CertificateBaseException;
import com.normerio.hsjpki.pki.support.PemCodec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.pki.pkcs.PrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Vector;

/**
 * 이 클래스는 개인키와 X509 인증서 체인을 함께 읽고 쓰는 기능을 갖추고 있다.
 */
public class KeyAndCertificate {
    /**
     * Format codes for writeTo; any value other than FORMAT_BINARY produces PEM.
     */
    public final static int FORMAT_BINARY = 1;
    public final static int FORMAT_PEM = 2;
    public SigningKey privateKey;
    public X509Certificate[] certificates;
    
    public KeyAndCertificate(SigningKey pk, X509Certificate[] certs) {
    	privateKey = pk;
    	certificates = certs;
    }
    
    public KeyAndCertificate(byte[] arr) throws IOException {
        this(new ByteArrayInputStream(arr), true);
    }
    
    public KeyAndCertificate(String file) throws IOException {
        this(new FileInputStream(file), true);
    }

    public KeyAndCertificate(InputStream in) throws IOException {
        // Buffers the whole stream first so the parsing constructor reads from a byte array, where
        // available() reports the exact remaining length.
        this(PemCodec.readAllBytes(in));
    }
    
    public KeyAndCertificate(InputStream in, boolean isFile) throws IOException {
        ASN1 obj = null;

        try {
            try {
                ASN1Info enc = new ASN1Info(in);

                obj = enc.getRoot();

                // An encrypted PKCS#8 key has exactly two fields, the algorithm and the encrypted
                // data, which is how it is told apart from a plain private key structure.
                if (obj.countComponents() == 2)
                    privateKey = new EncPrivateKeyInfo(obj);
                else privateKey = PrivateKeyInfo.decode(obj);
            } catch(InvalidKeyException ike) {
                throw new IOException("개인키를 복호화할 수 없습니다: " + ike.toString());
            } catch (ASN1Exception asn1e) {
                throw new IOException("개인키를 복호화할 수 없습니다: " + asn1e);
            }
            
            Vector<X509Certificate> v = new Vector<X509Certificate>();
            
            // Certificates are read back to back after the key; the loop ends once ten bytes or
            // fewer are reported remaining, so a tail of that size is ignored.
            while (in.available() > 10) {
                try {
                    v.addElement(new X509Certificate(in));
                } catch (CertificateBaseException cbe) {
                    throw new IOException("인증서를 복호화할 수 없습니다: " + cbe.toString());
                }
            }
            
            certificates = new X509Certificate[v.size()];
            v.copyInto(certificates);
        } finally {
            // The stream is closed on success and on every failure path.
            in.close();
        }
    }

    public boolean isEncrypted() {
        return privateKey instanceof EncPrivateKeyInfo;
    }

    public SigningKey getPrivateKey() {
        return privateKey;
    }
    
    public void writeTo(OutputStream os, int format) throws IOException {
        if (format == FORMAT_BINARY) {
            os.write(privateKey.getEncoded());
            for (int i = 0; i < certificates.length; i++)
                certificates[i].encodeTo(os);
        } else {
            os.write(PemCodec.toPemPrivateKey(privateKey).getBytes());
            for (int i = 0; i < certificates.length; i++)
                os.write(PemCodec.toPemCertificate(certificates[i]).getBytes());
        }
        
        // Closes the stream it was given, so callers cannot append anything after the key and
        // certificates.
        os.close();
    }

    public void writeToFile(String fileName, int format) throws IOException {
        FileOutputStream os = new FileOutputStream(fileName);
        try {
            writeTo(os, format);
        } finally {
            os.close();
        }
    }

    /**
     * Replaces privateKey with the decrypted key and returns it, or returns the key unchanged when
     * it is not encrypted. An unsupported algorithm is rethrown, while any other failure returns
     * null and leaves the encrypted key in place.
     */
    public SigningKey decrypt(char[] password) throws NoSuchAlgorithmException2 {
        if (isEncrypted()) {
            try {
                privateKey = ((EncPrivateKeyInfo)privateKey).decrypt(password);
            } catch(NoSuchAlgorithmException2 nsa) {
                throw nsa;
            } catch(Throwable t) {
                return null;
            }
        }

        return privateKey;
    }

    /**
     * Does nothing when the key is already encrypted. A null cipher falls back to
     * pbeWithShaAnd3DesCbc and a null random source to a new SecureRandom; afterwards privateKey
     * holds the encrypted form.
     */
    public void encrypt(char[] password, AlgorithmID cphOID, SecureRandom sr) throws NoSuchAlgorithmException2 {
        if (isEncrypted())
            return;

        EncPrivateKeyInfo info = new EncPrivateKeyInfo(privateKey);

        info.generateDefault(
            password,
            (cphOID == null) ?
                AlgorithmID.pbeWithShaAnd3DesCbc :
                cphOID,
            (sr == null) ? new SecureRandom() :
                sr
        );

        privateKey = info;
    }

    public X509Certificate[] getCertificates() {
        return certificates;
    }
}
