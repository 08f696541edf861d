/*
 * Deactivate response: a RootResponse with no extra fields, whose constructor sets operation to
 * ProtocolType.Deactivate.
 */
package kr.re.etri.did.message.id;

import kr.re.etri.did.message.ProtocolType;
import kr.re.etri.did.message.RootResponse;
import kr.re.etri.did.utility.TypeHelper;

public class DidDeactivateResponse extends RootResponse
{
    /**
     * This assignment runs after RootResponse's initializer inside super(), so it overrides the
     * default operation.
     */
    public DidDeactivateResponse()
    {
        super();
        super.operation = ProtocolType.Deactivate;
    }

    /**
     * Repeats RootResponse's field list under its own class label. Byte arrays print as hex.
     */
    @Override
    public String toString() {
        return "DidDeactivateResponse{" +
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
