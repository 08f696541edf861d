/*
 * Update request: a RootRequest whose constructor sets operation to ProtocolType.Update and which
 * carries a DidDoc in document.
 */
package kr.re.etri.did.message.id;

import kr.re.etri.did.data.DidDoc;
import kr.re.etri.did.message.ProtocolType;
import kr.re.etri.did.message.RootRequest;
import kr.re.etri.did.utility.TypeHelper;

public class DidUpdateRequest extends RootRequest
{
    public DidDoc document;

    /**
     * This assignment runs after RootRequest's initializer inside super(), so Update replaces the
     * default.
     */
    public DidUpdateRequest()
    {
        super();
        super.operation = ProtocolType.Update;
    }

    public DidDoc getDocument () {
        return document;
    }

    public void setDocument(DidDoc document) {
        this.document = document;
    }

    /**
     * The output starts with the same DidCreateRequest label as the create request. In logs the
     * two differ only in their operation value, "create" or "update".
     */
    @Override
    public String toString() {
        return "DidCreateRequest{" +
                "document=" + document +
                ", operation='" + operation + '\'' +
                ", did='" + did + '\'' +
                ", nonce=" + TypeHelper.byteArrayToHexString(nonce) +
                ", submitterId='" + submitterId + '\'' +
                ", publicKeyId='" + publicKeyId + '\'' +
                ", signature=" + TypeHelper.byteArrayToHexString(signature) +
                '}';
    }
}
