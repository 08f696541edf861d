/*
 * Holds one digest algorithm of a signed-data stream, with either a digest given up front or a
 * running hasher whose digest is taken on first request. Entries compare by the implementation
 * name of their algorithm, so a list can find an entry using a bare AlgorithmID as well as another
 * entry.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.support.CodecRuntimeException;

/**
 * This class is part of the {@link DigestEntryList} class.
 */
public class DigestEntry {
    public MessageDigest hasher;
    public final SignedDataStream stream;
    public AlgorithmID algorithm;
    public byte[] digestValue;

    public DigestEntry(SignedDataStream stream, AlgorithmID for_alg) {
        this.stream = stream;
        algorithm = for_alg;
    }

    /**
     * A stored value is returned first. Otherwise the hasher is finished once and the result is
     * cached, so repeat calls return the same bytes without finishing it again. Throws when there
     * is neither a value nor a hasher.
     */
    public byte[] getDigest() {
        if (digestValue == null) {
            if (hasher == null) {
                throw new CodecRuntimeException("메시지 다이제스트가 아직 초기화되지 않았습니다.");
            }
            digestValue = hasher.digest();
        }
        return digestValue;
    }

    public DigestEntry(SignedDataStream stream, AlgorithmID for_alg, byte[] withValue) {
        this.stream = stream;
        algorithm = for_alg;
        digestValue = withValue;
    }

    public void setDigest(byte[] to_what) {
        digestValue = to_what;
    }

    /**
     * Matches another entry or an AlgorithmID by implementation name. Any other type, or any
     * exception raised during the comparison, yields false.
     */
    @Override
    public boolean equals(Object alg) {
        try {
            if (alg instanceof DigestEntry)
                return algorithm.getImplementationName().equals(((DigestEntry) alg).algorithm.getImplementationName());
            else if (alg instanceof AlgorithmID) {

                return algorithm.getImplementationName().equals(((AlgorithmID) alg).getImplementationName());
            }
        } catch (Exception ex) {
        }
        return false;
    }

}
