/*
 * List member of type strings; isType scans entries in order and returns true at the first one
 * equal to the argument.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.member.JsonArrayList;

/**
 * type 멤버 (문자열 목록).
 */
public class Types extends JsonArrayList<String> {

    public Types() {
        super(String.class, DidProps.NAME_TYPE);
    }

    public boolean isType(String arg_type) {
        for (int i = 0; i < size(); i++) {
            if (get(i).equals(arg_type)) {
                return true;
            }
        }
        return false;
    }
}
