/*
 * Update response: a RootResponse whose constructor sets operation to ProtocolType.Update and
 * which carries a DidDoc in document.
 */
package kr.re.etri.did.message.id;

import kr.re.etri.did.data.DidDoc;
import kr.re.etri.did.message.ProtocolType;
import kr.re.etri.did.message.RootResponse;
import kr.re.etri.did.utility.TypeHelper;

public class DidUpdateResponse extends RootResponse
{
    public DidDoc document;

    /**
     * This assignment runs after RootResponse's initializer inside super(), so Update replaces the
     * default.
     */
    public DidUpdateResponse()
    {
        super();
        super.operation = ProtocolType.Update;
    }

    public DidDoc getDocument () {
        return document;
    }

    public void setDocument (DidDoc document) {
        this.document = document;
    }

    /**
     * The output starts with the same DidCreateResponse label as the create response. In logs the
     * two differ only in their operation value, "create" or "update".
     */
    @Override
    public String toString() {
        return "DidCreateResponse{" +
                "document=" + document +
                ", operation='" + operation + '\'' +
                ", status=" + status +
                ", errMsg='" + errMsg + '\'' +
                ", nonce=" + TypeHelper.byteArrayToHexString(nonce) +
                ", responder='" + responder + '\'' +
                ", publicKeyId='" + publicKeyId + '\'' +
                ", signature=" + TypeHelper.byteArrayToHexString(signature) +
                '}';
    }
}
