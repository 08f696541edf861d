/*
 * Read response: a RootResponse whose constructor sets operation to ProtocolType.Read and which
 * carries the returned DidDoc in document.
 */
package kr.re.etri.did.message.id;

import kr.re.etri.did.data.DidDoc;
import kr.re.etri.did.message.ProtocolType;
import kr.re.etri.did.message.RootResponse;
import kr.re.etri.did.utility.TypeHelper;

public class DidReadResponse extends RootResponse
{
    public DidDoc document;

    /**
     * This assignment runs after RootResponse's initializer inside super(), so Read replaces the
     * default.
     */
    public DidReadResponse()
    {
        super();
        super.operation = ProtocolType.Read;
    }

    public DidDoc getDocument () {
        return document;
    }

    public void setDocument(DidDoc document) {
        this.document = document;
    }

    /**
     * Lists the parent's fields itself with document first. document prints through
     * DidDoc.toString, byte arrays print as hex, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "DidReadResponse{" +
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
