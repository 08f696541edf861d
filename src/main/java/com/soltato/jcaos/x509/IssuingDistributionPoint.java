/*
 * Wraps a parsed issuing distribution point structure and turns its fields into plain Java values:
 * boolean scope flags, a list of general names for the distribution point, and a nine-element
 * array of reason flags. Instances come from DER bytes, an existing structure, or an existing
 * wrapper through getInstance. Each accessor reads the wrapped structure again on every call.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.x509.GeneralNames;
import com.soltato.jcaos.asn1.x509.IssuingDistributionPointStructure;
import com.soltato.jcaos.exception.ParsingException;

import java.io.IOException;
import java.util.ArrayList;

public class IssuingDistributionPoint {
    IssuingDistributionPointStructure distributionPoint;
    byte[] encoded;

    public IssuingDistributionPoint(IssuingDistributionPointStructure structure) {
        this.distributionPoint = structure;
    }

    /**
     * An existing wrapper is returned as the same object, a byte array is parsed as DER, and a
     * structure is wrapped. Any other type, or null, throws IllegalArgumentException.
     */
    public static IssuingDistributionPoint getInstance(Object obj) throws IOException {
        if (obj instanceof byte[]) {
            return new IssuingDistributionPoint((byte[]) obj);
        }
        if (obj instanceof IssuingDistributionPoint) {
            return (IssuingDistributionPoint) obj;
        }
        if (obj instanceof IssuingDistributionPointStructure) {
            return new IssuingDistributionPoint((IssuingDistributionPointStructure) obj);
        }
        throw new IllegalArgumentException("unknown object.");
    }

    public IssuingDistributionPoint(byte[] data) throws IOException {
        this(IssuingDistributionPointStructure.getInstance(new ASN1InputStream(data).readObject()));
    }

    public static IssuingDistributionPoint getInstance(byte[] data) throws IOException {
        return new IssuingDistributionPoint(data);
    }

    public byte[] getEncoded() {
        return this.distributionPoint.getDEREncoded();
    }

    /**
     * Returns null when no distribution point is present. If the point uses the relative-to-issuer
     * form instead of general names, a ParsingException is thrown. Otherwise the name's DER
     * encoding is parsed again into a GeneralNames instance and each entry is wrapped in
     * X509GeneralName. A nonzero X509Certificate.controlFlag cuts the list to its first name.
     */
    public ArrayList getDistributionPointNames() throws IOException, ParsingException {
        int flag = X509Certificate.controlFlag;
        if (this.distributionPoint.getDistributionPoint() != null) {
            if (!(this.distributionPoint.getDistributionPoint().getName() instanceof GeneralNames)) {
                throw new ParsingException("The nameRelativeToCRLIssuer is not works.");
            }
            ArrayList names = new ArrayList();
            GeneralNames generalNames = GeneralNames.getInstance(new ASN1InputStream(
                    this.distributionPoint.getDistributionPoint().getName().getDERObject().getDEREncoded()).readObject());
            for (int i = 0; i < generalNames.size(); i++) {
                names.add(new X509GeneralName(generalNames.getNameAt(i)));
                if (flag != 0) {
                    break;
                }
            }
            return names;
        }
        return null;
    }

    public boolean isOnlyContainsUserCerts() {
        return this.distributionPoint.getOnlyContainsUserCerts().isTrue();
    }

    public boolean isOnlyContainsCACerts() {
        return this.distributionPoint.getOnlyContainsCACerts().isTrue();
    }

    // Bits of the first octet map to reasons 0-7, the top bit of the second octet to reason 8.
    public boolean[] getReasonFlags() {
        // Returns null when the onlySomeReasons field is absent. Otherwise at least one octet is
        // expected, since bytes[0] is read unconditionally. For the single octet 0x60, the 0x40
        // and 0x20 tests set flags[1] and flags[2], every other test leaves false, and flags[8]
        // stays false because there is no second octet.
        int flag = X509Certificate.controlFlag;
        if (this.distributionPoint.getOnlySomeReasons() == null) {
            return null;
        }
        boolean[] flags = new boolean[9];
        byte[] bytes = this.distributionPoint.getOnlySomeReasons().getBytes();
        // In each of these eight tests, a nonzero X509Certificate.controlFlag forces the flag back
        // to false even when its bit is set.
        if ((bytes[0] & 0x80) == 128) {
            flags[0] = true;
            if (flag != 0) {
                flags[0] = false;
            }
        } else {
            flags[0] = false;
        }
        if ((bytes[0] & 0x40) == 64) {
            flags[1] = true;
            if (flag != 0) {
                flags[1] = false;
            }
        } else {
            flags[1] = false;
        }
        if ((bytes[0] & 0x20) == 32) {
            flags[2] = true;
            if (flag != 0) {
                flags[2] = false;
            }
        } else {
            flags[2] = false;
        }
        if ((bytes[0] & 0x10) == 16) {
            flags[3] = true;
            if (flag != 0) {
                flags[3] = false;
            }
        } else {
            flags[3] = false;
        }
        if ((bytes[0] & 8) == 8) {
            flags[4] = true;
            if (flag != 0) {
                flags[4] = false;
            }
        } else {
            flags[4] = false;
        }
        if ((bytes[0] & 4) == 4) {
            flags[5] = true;
            if (flag != 0) {
                flags[5] = false;
            }
        } else {
            flags[5] = false;
        }
        if ((bytes[0] & 2) == 2) {
            flags[6] = true;
            if (flag != 0) {
                flags[6] = false;
            }
        } else {
            flags[6] = false;
        }
        if ((bytes[0] & 1) == 1) {
            flags[7] = true;
            if (flag != 0) {
                flags[7] = false;
            }
        } else {
            flags[7] = false;
        }
        // A one-octet string carries no bit for reason 8, so the array is returned here with
        // flags[8] false.
        if (bytes.length == 1) {
            flags[8] = false;
            if (flag == 0) {
                return flags;
            }
        }
        // Only the top bit of the second octet is read; its remaining bits and any later octets
        // are ignored.
        if ((bytes[1] & 0x80) == 128) {
            flags[8] = true;
            if (flag == 0) {
                return flags;
            }
        }
        flags[8] = false;
        return flags;
    }

    public boolean isOnlyContainsAttributeCerts() {
        return this.distributionPoint.getOnlyContainsAttributeCerts().isTrue();
    }

    public boolean isIndirectCrl() {
        return this.distributionPoint.getIndirectCRL().isTrue();
    }
}
