/*
 * Keeps an ordered list of DigestEntry objects, one per digest algorithm, all bound to the same
 * SignedDataStream. Digests come either at once from a byte array through updateDigests, or
 * incrementally through wrapStream. wrapStream chains a DigestingInputStream per entry so the
 * hashers fill as the caller reads, and getDigest later finishes them through
 * DigestEntry.getDigest. Every lookup goes through findEntry, which relies on DigestEntry.equals
 * comparing implementation names.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.DigestingInputStream;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException2;
import com.normerio.hsjpki.crypto.NoSuchImplementationException;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

import java.io.InputStream;
import java.util.Vector;

/**
 * This class is used to provide a list of digest algorithms
 */
public class DigestEntryList extends Vector {
    /**
     * Passed to every entry this list creates.
     */
    private final SignedDataStream stream;

    public DigestEntryList(SignedDataStream stream) {
        this.stream = stream;
    }

    public void addAlgorithm(AlgorithmID id) {
        addElement(new DigestEntry(stream, id));
    }

    public void addAlgorithmWithDigest(AlgorithmID id, byte[] buf) {
        addElement(new DigestEntry(stream, id, buf));
    }

    /**
     * Sets each entry's digestValue to a fresh digest of buf from the hsjpki provider. Any hasher
     * set earlier is left in place, but getDigest no longer consults it because digestValue is now
     * non-null.
     */
    public void updateDigests(byte[] buf) throws NoSuchAlgorithmException2 {
        DigestEntry de;
        for (int i = 0; i < elementCount; i++) {
            de = (DigestEntry) elementData[i];
            try {
                MessageDigest md =
                        MessageDigest.getInstance(de.algorithm.getImplementationName(),
                                "hsjpki"
                        );
                de.digestValue = md.digest(buf);
            } catch (NoSuchImplementationException ex) {
                throw new NoSuchAlgorithmException2("hsjpki 제공자가 지원되지 않습니다.");
            }
        }
    }

    public void addAlgorithms(AlgorithmID[] ids) {
        for (int i = 0; i < ids.length; i++)
            addAlgorithm(ids[i]);
    }

    public AlgorithmID[] getAlgorithms() {
        AlgorithmID[] result = new AlgorithmID[elementCount];
        for (int i = 0; i < elementCount; i++)
            result[i] = ((DigestEntry) elementData[i]).algorithm;
        return result;
    }

    /**
     * The lookup exception is turned into false.
     */
    public boolean hasAlgorithm(AlgorithmID which) {
        try {
            findEntry(which);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Linear scan that returns the first entry with the same implementation name, so only the
     * first of any duplicates is ever found. Throws when none matches.
     */
    public final DigestEntry findEntry(AlgorithmID which)
            throws NoSuchAlgorithmException2 {
        DigestEntry curr;
        for (int i = 0; i < elementCount; i++) {
            curr = ((DigestEntry) elementData[i]);
            if (curr.equals(which))
                return curr;
        }
        throw new NoSuchAlgorithmException2("메시지 다이제스트 " + which.getOidString() + "가 없습니다.");
    }

    public void setDigest(AlgorithmID alg, byte[] digest)
            throws NoSuchAlgorithmException2 {
        findEntry(alg).setDigest(digest);
    }

    public byte[] getDigest(AlgorithmID alg)
            throws NoSuchAlgorithmException2 {
        return findEntry(alg).getDigest();
    }

    public DigestEntryList(SignedDataStream stream, AlgorithmID[] with) {
        this.stream = stream;
        addAlgorithms(with);
    }

    /**
     * Adds one DigestingInputStream layer for each entry that lacks a hasher, or for every entry
     * when force is true. Each layer wraps the previous one, so a single read feeds all new
     * hashers. With force, existing hashers are replaced and the data they already saw is dropped.
     * Skipped entries keep their old hasher and get no new layer.
     */
    public InputStream wrapStream(InputStream in, boolean force)
            throws NoSuchAlgorithmException2 {
        DigestEntry des;
        for (int i = 0; i < elementCount; i++) {
            des = (DigestEntry) elementData[i];
            if (force || des.hasher == null) {
                try {
                    des.hasher = MessageDigest.getInstance(des.algorithm.getImplementationName(),
                            "hsjpki"
                    );
                } catch (NoSuchImplementationException ex) {
                    throw new NoSuchAlgorithmException2("hsjpki 제공자가 지원되지 않습니다.");
                }
                in = new DigestingInputStream(in, des.hasher);
            }
        }
        return in;
    }
}
