/*
 * Create request: a RootRequest whose constructor sets operation to ProtocolType.Create and which
 * also carries a DidDoc in document.
 */
package kr.re.etri.did.message.id;

import kr.re.etri.did.data.DidDoc;
import kr.re.etri.did.message.ProtocolType;
import kr.re.etri.did.message.RootRequest;
import kr.re.etri.did.utility.TypeHelper;

public class DidCreateRequest extends RootRequest
{
    public DidDoc document;

    /**
     * RootRequest's field initializer has already run inside super(), so this assignment replaces
     * the RootRequest default.
     */
    public DidCreateRequest()
    {
        super();
        super.operation = ProtocolType.Create;
    }

    public DidDoc getDocument () {
        return document;
    }

    public void setDocument(DidDoc document) {
        this.document = document;
    }

    /**
     * Lists the parent's fields itself instead of calling super.toString(), with document first.
     * document prints through DidDoc.toString, and a null one prints as "null".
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
