/*
 * Base of the DID request messages. It holds an operation name, the target did, a nonce, the
 * submitter and key ids, and a signature. operation defaults to ProtocolType.RootRequest, and each
 * subclass constructor replaces it. No code here fills nonce or signature, and the accessors store
 * and return the arrays themselves.
 */
package kr.re.etri.did.message;

import kr.re.etri.did.utility.TypeHelper;

public class RootRequest
{
    /**
     * This initializer runs before any subclass constructor body does, so the value a subclass
     * assigns after super() is the one that stays.
     */
    public String operation = ProtocolType.RootRequest;

    public String did;
    public byte[] nonce;

    public String submitterId;
    public String publicKeyId;
    public byte[] signature;

    public RootRequest()
    {}
    public String getOperation() { return operation; }

    public String getDid() { return did; }
    public byte[] getNonce() { return nonce; }

    public String getSubmitterId() { return submitterId; }
    public String getPublicKeyId() { return publicKeyId; }
    public byte[] getSignature() { return signature; }

    public void setOperation(String operation)
    { this.operation = operation; }
    public void setDid(String did)
    { this.did = did; }
    public void setNonce(byte[] nonce)
    { this.nonce = nonce; }
    public void setSubmitterId(String submitterId)
    { this.submitterId = submitterId; }
    public void setPublicKeyId(String publicKeyId)
    { this.publicKeyId = publicKeyId; }
    public void setSignature(byte[] signature)
    { this.signature = signature; }

    /**
     * The byte arrays go through TypeHelper.byteArrayToHexString, because plain concatenation
     * would print only the array's type and hash. The subclass toString methods list these fields
     * again, so a field added here must be added there as well.
     */
    @Override
    public String toString() {
        return "RootRequest{" +
                "operation='" + operation + '\'' +
                ", did='" + did + '\'' +
                ", nonce=" + TypeHelper.byteArrayToHexString(nonce) +
                ", submitterId='" + submitterId + '\'' +
                ", publicKeyId='" + publicKeyId + '\'' +
                ", signature=" + TypeHelper.byteArrayToHexString(signature) +
                '}';
    }
}
