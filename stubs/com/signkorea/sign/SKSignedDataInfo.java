// Stand-in for com.signkorea.sign.SKSignedDataInfo of the certificate verification SDK
// (proprietary, not on Maven Central): the request/result holder passed to SKVerifyc.verifySignExt.
package com.signkorea.sign;

public class SKSignedDataInfo {
    /** Function code of the request. */
    public byte opcode;
    /** Base64 text of the signed data. */
    public byte[] signed_data;
    /** Signed content, set after a successful verification. */
    public byte[] plaintext;
    /** Error message of a failed verification. */
    public String errmsg;
}
