/*
 * Wraps an integer bit mask of revocation reasons, tests whether given reason bits are set, and
 * renders the set bits as a comma-separated list of reason names.
 */
package com.soltato.jcaos.x509;

public class CRLReason {
    public static final int AA_COMPROMISE = 32768;
    public static final int AFFILIATION_CHANGED = 16;
    public static final int CA_COMPROMISE = 32;
    public static final int CERTIFICATE_HOLD = 2;
    public static final int CESSATION_OF_OPERATION = 4;
    public static final int KEY_COMPROMISE = 64;
    public static final int PRIVILEGE_WITHDRAWN = 1;
    public static final int SUPERSEDED = 8;
    public static final int UNUSED = 128;
    /**
     * The mask is stored exactly as passed, so bits outside the named constants are kept but never
     * printed.
     */
    int bits;

    public int getBits() {
        return this.bits;
    }

    /**
     * Returns true when any bit of i is also set in the mask, so several constants OR-ed together
     * test for at least one of them.
     */
    public boolean hasReason(int i) {
        return (i & this.bits) != 0;
    }

    public CRLReason(int i) {
        this.bits = i;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (hasReason(UNUSED)) {
            stringBuffer.append("unused, ");
        }
        if (hasReason(KEY_COMPROMISE)) {
            stringBuffer.append("keyCompromise, ");
        }
        if (hasReason(CA_COMPROMISE)) {
            stringBuffer.append("cACompromise, ");
        }
        if (hasReason(AFFILIATION_CHANGED)) {
            stringBuffer.append("affiliationChanged, ");
        }
        if (hasReason(SUPERSEDED)) {
            stringBuffer.append("superseded, ");
        }
        if (hasReason(CESSATION_OF_OPERATION)) {
            stringBuffer.append("cessationOfOperation, ");
        }
        if (hasReason(CERTIFICATE_HOLD)) {
            stringBuffer.append("certificateHold, ");
        }
        if (hasReason(PRIVILEGE_WITHDRAWN)) {
            stringBuffer.append("privilegeWithdrawn, ");
        }
        if (hasReason(AA_COMPROMISE)) {
            stringBuffer.append("aACompromise, ");
        }
        // Names follow the fixed check order above, not bit order, and the trailing ", " is
        // trimmed; a mask of 72 (64 + 8) gives "keyCompromise, superseded", and a mask of 0 leaves
        // the buffer empty, giving "".
        return stringBuffer.length() < 2 ? "" : stringBuffer.substring(0, stringBuffer.length() - 2);
    }
}
