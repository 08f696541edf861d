/*
 * A JSON array member of strings stored under the "@context" key.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonArrayList;

public class ContextList extends JsonArrayList<String> {

    public ContextList() {
        super(String.class, DidProps.NAME_CONTEXT);
    }
}
