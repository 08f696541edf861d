/*
 * Deactivate request: a RootRequest with no extra fields, whose constructor sets operation to
 * ProtocolType.Deactivate.
 */
package kr.re.etri.did.message.id;

import kr.re.etri.did.message.ProtocolType;
import kr.re.etri.did.message.RootRequest;
import kr.re.etri.did.utility.TypeHelper;

public class DidDeactivateRequest extends RootRequest
{
    /**
     * This assignment runs after RootRequest's initializer inside super(), so it overrides the
     * default operation.
     */
    public DidDeactivateRequest()
    {
        super();
        super.operation = ProtocolType.Deactivate;
    }

    /**
     * Repeats RootRequest's field list under its own class label. Byte arrays print as hex.
     */
    @Override
    public String toString() {
        return "DidDeactivateRequest{" +
                "operation='" + operation + '\'' +
                ", did='" + did + '\'' +
                ", nonce=" + TypeHelper.byteArrayToHexString(nonce) +
                ", submitterId='" + submitterId + '\'' +
                ", publicKeyId='" + publicKeyId + '\'' +
                ", signature=" + TypeHelper.byteArrayToHexString(signature) +
                '}';
    }
}
