/*
 * Read request: a RootRequest with no extra fields, whose constructor sets operation to
 * ProtocolType.Read.
 */
package kr.re.etri.did.message.id;

import kr.re.etri.did.message.ProtocolType;
import kr.re.etri.did.message.RootRequest;
import kr.re.etri.did.utility.TypeHelper;

public class DidReadRequest extends RootRequest
{
    /**
     * This assignment runs after RootRequest's field initializer inside super(), so Read replaces
     * the default.
     */
    public DidReadRequest()
    {
        super();
        super.operation = ProtocolType.Read;
    }

    /**
     * Repeats RootRequest's field list under its own class label.
     */
    @Override
    public String toString() {
        return "DidReadRequest{" +
                "operation='" + operation + '\'' +
                ", did='" + did + '\'' +
                ", nonce=" + TypeHelper.byteArrayToHexString(nonce) +
                ", submitterId='" + submitterId + '\'' +
                ", publicKeyId='" + publicKeyId + '\'' +
                ", signature=" + TypeHelper.byteArrayToHexString(signature) +
                '}';
    }
}
