package com.soltato.dsdid.json.member;

import com.soltato.dsdid.json.JsonMember;

/**
 *  문서에 보이는 모든 "~~~" 데이터에 대한 정보를 관리하는 class 형태(java.lang.String)
*/
public class JsonString extends JsonMember<String> {
    /**
     * Text is escaped and quoted on output, so any string can be stored as is.
     */
    public JsonString(String key) {
        super(String.class, key);
    }

    public JsonString(String key, String defaultValue) {
        super(String.class, key, defaultValue);
    }
}
