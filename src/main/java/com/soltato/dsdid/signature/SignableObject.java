/*
 * Base for JSON objects that carry their own proof. It renders every serializable member except
 * proof holders into brace-delimited JSON text. signInto and verifyWith pass that text to
 * ProofSigner, so the proof never signs itself.
 */
package com.soltato.dsdid.signature;

import com.soltato.dsdid.didprops.proof.Proof;
import com.soltato.dsdid.didprops.proof.ProofHolder;
import com.soltato.dsdid.json.JsonSerializable;
import com.soltato.dsdid.json.format.JsonFormatter;
import com.soltato.dsdid.json.value.JsonObject;

import java.util.ArrayList;

public class SignableObject extends JsonObject {

    private JsonFormatter formatter;

    public SignableObject(){
        formatter = new JsonFormatter();
    }

    /**
     * Members are taken in the order gatherSerializableMembers returns them, and null members are
     * skipped. The first non-null one opens the brace. Later ones whose serialization is null or
     * empty are dropped, so no stray comma is written.
     */
    public String getToBeSignedJson() {
        String member;
        String name;
        StringBuilder serialized;

        ArrayList<JsonSerializable> members = gatherSerializableMembers();
        name = null;
        member = null;
        serialized = new StringBuilder();

        for (JsonSerializable m : members) {
            // Leaving the proof out keeps the signed text the same before and after a proof is
            // stored.
            if (m instanceof ProofHolder) {
                continue;
            }

            if (m != null) {
                if (serialized.length() == 0) {
                    serialized.append('{');
                    serialized.append(formatter.newline());
                    name = m.serialize();
                    serialized.append(formatter.indent(name));
                } else {
                    member = m.serialize();
                    if ((member != null) && (member.length() > 0)) {
                        serialized.append(formatter.commaNewline());
                        serialized.append(formatter.indent(member));
                    }
                }
            }
        }
        serialized.append(formatter.newline());
        serialized.append('}');
        return (serialized.toString());
    }

    /**
     * Signs getToBeSignedJson() and stores the signer's proof in holder, replacing any earlier one.
     */
    protected void signInto(ProofHolder holder, Proof proof, byte[] prikey) throws Exception {
        // Both checks run before any canonicalizing or hashing starts.
        if(proof == null)
            throw new NullPointerException("proof is null.");
        if(prikey == null)
            throw new NullPointerException("private key is null.");

        holder.set(new ProofSigner().sign(getToBeSignedJson(), proof, prikey));
    }

    /**
     * Verifies getToBeSignedJson() against the proof in holder. Throws when there is no proof.
     */
    protected boolean verifyWith(ProofHolder holder, byte[] pubkey) throws Exception {
        if(holder == null || holder.get() == null)
            throw new NullPointerException("proof is null.");
        if(pubkey == null)
            throw new NullPointerException("public key is null.");

        // The holder's proof must carry the same fields, creation date included, that it had when
        // signed, or the recomputed hash differs.
        return new ProofSigner().verify(getToBeSignedJson(), holder.get(), pubkey);
    }

}
