package com.soltato.dsdid.json.member;

import com.soltato.dsdid.json.JsonMember;

/**
 *  Boolean 1개를 표현하기 위한 Primitive 한 클래스(java.lang.Boolean)
 *  키:값 이라는 공통 스펙을 제외하고는 없다.
*/
public class JsonBoolean extends JsonMember<Boolean>
{
    /**
     * The value is written unquoted as true or false.
     */
    public JsonBoolean(String key) {
        super(Boolean.class, key);
    }
    public JsonBoolean(String key, boolean defaultValue) { super(Boolean.class, key, defaultValue); }
}
