/*
 * Base of the DID response messages: an operation name, a status code and error text, plus a
 * nonce, the responder, a key id and a signature. Subclass constructors change operation, and the
 * create, read and update responses add a DidDoc. The int codes in Status can be assigned to
 * status through autoboxing.
 */
package kr.re.etri.did.message;

import kr.re.etri.did.utility.TypeHelper;

public class RootResponse
{
    public String operation = ProtocolType.RootResponse;
    /**
     * status is a boxed Integer, so it stays null until set. Unboxing a null getStatus() result
     * into an int throws NullPointerException.
     */
    public Integer status;
    public String errMsg;

    public byte[] nonce;
    public String responder;
    public String publicKeyId;
    public byte[] signature;

    public RootResponse() {}

    public String getOperation() { return operation; }
    public Integer getStatus() { return status; }
    public String getErrMsg() { return errMsg; }

    public byte[] getNonce() { return nonce; }
    public String getResponder() { return responder; }
    public String getPublicKeyId() { return publicKeyId; }
    public byte[] getSignature() { return signature; }

    public void setOperation(String operation) { this.operation = operation; }
    public void setStatus(Integer status) { this.status = status; }
    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }

    public void setNonce(byte[] nonce) { this.nonce = nonce; }
    public void setResponder(String responder) { this.responder = responder; }
    public void setPublicKeyId(String publicKeyId) { this.publicKeyId = publicKeyId; }
    public void setSignature(byte[] signature) { this.signature = signature; }

    /**
     * Byte arrays print through TypeHelper.byteArrayToHexString. Subclasses repeat this field list
     * in their own toString, so new fields must be added there too.
     */
    @Override
    public String toString() {
        return "RootResponse{" +
                "operation='" + operation + '\'' +
                ", status=" + status +
                ", errMsg='" + errMsg + '\'' +
                ", nonce=" + TypeHelper.byteArrayToHexString(nonce) +
                ", responder='" + responder + '\'' +
                ", publicKeyId='" + publicKeyId + '\'' +
                ", signature=" + TypeHelper.byteArrayToHexString(signature) +
                '}';
    }
}
