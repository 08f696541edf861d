/*
 * Base for JSON objects whose members are found by reflection rather than registered: every
 * non-static field holding a JsonSerializable becomes a member. serialize writes, indents and
 * comma-separates those that yield text, and deserialize feeds each keyed member its own entry
 * from a parsed map.
 */
package com.soltato.dsdid.json.value;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soltato.dsdid.json.JsonMemberBase;
import com.soltato.dsdid.json.JsonSerializable;
import com.soltato.dsdid.json.member.JsonArrayList;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON 객체 { ... } 를 표현하는 기본 클래스.
 * 멤버는 상위 클래스부터 하위 클래스 순서로 선언된 필드 중 값이 JsonSerializable 인 것들이다.
 */
public abstract class JsonObject extends JsonSerializable {

    private boolean jsonCompact = true;

    /**
     * false 이면 요소가 1개인 배열도 배열 형식으로 쓴다.
     */
    public void setJsonCompact(boolean value) {
        jsonCompact = value;
    }

    protected ArrayList<JsonSerializable> gatherSerializableMembers() {
        ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
        // Walks from the runtime class up to, but not including, JsonObject, inserting each class
        // at index 0 so base-class fields come before subclass fields.
        for (Class<?> c = getClass(); c != null && c != JsonObject.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }

        ArrayList<JsonSerializable> members = new ArrayList<JsonSerializable>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                // Static and synthetic fields are skipped; a field that is null or holds anything
                // other than a JsonSerializable is dropped below and never appears in the output.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value instanceof JsonSerializable) {
                        members.add((JsonSerializable) value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return members;
    }

    @Override
    public String serialize() {
        StringBuilder serialized = new StringBuilder();
        serialized.append('{');
        serialized.append(fmt.newline());
        boolean first = true;
        for (JsonSerializable m : gatherSerializableMembers()) {
            // The flag is set on the member itself and never reset here, so one non-compact
            // serialize leaves that list in array form for later calls.
            if (!jsonCompact && m instanceof JsonArrayList) {
                ((JsonArrayList<?>) m).alwaysArrayFormat(true);
            }
            String member = m.serialize();
            // Members that produce nothing are omitted, and first flips only once something is
            // written, so no leading or doubled comma appears.
            if (member == null || member.length() == 0) {
                continue;
            }
            if (!first) {
                serialized.append(fmt.commaNewline());
            }
            serialized.append(fmt.indent(member));
            first = false;
        }
        serialized.append(fmt.newline());
        serialized.append('}');
        return serialized.toString();
    }

    /**
     * map 에 있는 key 의 값만 해당 멤버에 넣는다. map 에 없는 멤버는 현재 값을 유지한다.
     */
    @Override
    public void deserialize(Object mapData) throws InstantiationException, IllegalAccessException, JsonParseException, IOException {
        Map<String, Object> targetData = (Map<String, Object>) mapData;
        for (JsonSerializable member : gatherSerializableMembers()) {
            if (!(member instanceof JsonMemberBase)) {
                continue;
            }
            String key = ((JsonMemberBase) member).key();
            // An absent key leaves the member's current value, so constructor defaults survive
            // partial input.
            if (!targetData.containsKey(key)) {
                continue;
            }
            member.deserialize(targetData.get(key));
        }
    }

    public void deserialize(String json) throws InstantiationException, IllegalAccessException, JsonParseException, IOException {
        // Jackson parses into a LinkedHashMap; the (Object) cast below selects the map overload
        // instead of calling this method again.
        Map<String, Object> map = new ObjectMapper().readValue(json, LinkedHashMap.class);
        deserialize((Object) map);
    }
}
