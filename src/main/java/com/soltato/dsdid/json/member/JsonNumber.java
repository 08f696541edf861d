/*
 * Holds an Integer under a key, written unquoted through toString, so 7 becomes "key":7 in compact
 * form.
 */
package com.soltato.dsdid.json.member;

import com.soltato.dsdid.json.JsonMember;

public class JsonNumber extends JsonMember<Integer>
{
    public JsonNumber(String key) {
        super(Integer.class, key);
    }
    public JsonNumber(String key, int defaultValue) { super(Integer.class, key, defaultValue); }
}
