package com.soltato.dsdid.signature;

import com.soltato.dsdid.didprops.proof.ProofHolder;
import com.soltato.dsdid.json.JsonSerializable;
import com.soltato.dsdid.json.format.JsonFormatter;
import com.soltato.dsdid.json.value.JsonObject;

import java.util.ArrayList;

/**
 * A JSON object whose signable form leaves out the proof, so the signature can be stored inside
 * the object it covers.
 */
public class SignableObject extends JsonObject {

    private JsonFormatter formatter;

    public SignableObject(){
        formatter = new JsonFormatter();
    }

    public String getToBeSignedJson() {
        String member;
        String name;
        StringBuilder serialized;

        ArrayList<JsonSerializable> members = gatherSerializableMembers();
        name = null;
        member = null;
        serialized = new StringBuilder();

        // ProofHolder members are skipped, which keeps the proof out of both signing and
        // verification input.
        for (JsonSerializable m : members) {
            if (m instanceof ProofHolder) {
                continue;
            }

            if (m != null) {
                // The first non-null member opens the object and is written even when empty. Later
                // members are written only when their serialization is non-empty.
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

}
