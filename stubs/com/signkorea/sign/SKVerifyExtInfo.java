// Stand-in for com.signkorea.sign.SKVerifyExtInfo of the certificate verification SDK
// (proprietary, not on Maven Central): the signer certificate's details filled by SKVerifyc.verifySignExt.
package com.signkorea.sign;

public class SKVerifyExtInfo {
    public String Serial;
    public String Issuer;
    public String Subject;
    public String From;
    public String To;
    public String policy;
    public String distributionPoints;
    /** Hex of the encoded public key. */
    public String publicKey;
}
