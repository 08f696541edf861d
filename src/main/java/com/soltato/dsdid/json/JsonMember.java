/*
 * Holds one key and one value of type T and turns them into a "key":value JSON fragment. Nested
 * JsonSerializable values are serialized recursively, strings are escaped with Jackson's
 * JsonStringEncoder and quoted, and anything else is written with toString. deserialize either
 * builds a new T from a parsed Map or stores the parsed value as it is.
 */
package com.soltato.dsdid.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.io.JsonStringEncoder;

import java.io.IOException;
import java.util.Map;

/**
 *  제일 기본이 되는 Primitive한 데이터형(java.lang.****와 Json Element 를 표현하기 위한 기본 class
*/
public abstract class JsonMember<T> extends JsonSerializable implements JsonMemberBase {
    private T value;
    private String keyName;
    private Class<T> valueType;

    public JsonMember(Class<T> targetType, String key) {
        this.valueType = targetType;
        this.keyName = key;
    }

    public JsonMember(Class<T> targetType, String key, T defaultValue) {
        this.valueType = targetType;
        this.keyName = key;
        this.value = defaultValue;
    }

    public String key() { return this.keyName; }

    @Override
    public String serialize() {
        // 값이 null 이고 deleteIfNull 인 경우 null 을 리턴, 즉 값이 없음을 의미
        if(value == null) {
            if(errorIfNull()) {
                throw new NullPointerException(this + ", " + keyName + " value is null.");
            } else {
                if(deleteIfNull()) {
                    return null;
                }
            }
        }

        // With both flags off, a null value falls through to the last branch, and appending a null
        // String writes the text null, giving "key":null.
        StringBuilder temp = new StringBuilder();
        temp.append('\"');
        temp.append(keyName);
        temp.append('\"');
        temp.append(fmt.colon());

        // A value that is itself serializable is embedded as raw JSON and is not quoted, so this
        // check has to come before the String check.
        if( value instanceof JsonSerializable ) {
            temp.append( value == null ? null : ((JsonSerializable)value).serialize() );
        } else if ( value instanceof String ) {
            temp.append('"');
            temp.append( value == null ? null : quote(value.toString()) );
            temp.append('"');
        } else {
            temp.append( value == null ? null : value.toString() );
        }
        return temp.toString();
    }

    private static String quote(String text) {
        // quoteAsString escapes quotes, backslashes and control characters but adds no surrounding
        // quotes, so for a"b it returns a\"b and serialize wraps it in quotes itself.
        return new String(JsonStringEncoder.getInstance().quoteAsString(text));
    }

    public void value(T value) { this.value = value; }
    public T value() { return this.value; }

    @Override
    public void deserialize(Object mapData) throws InstantiationException, IllegalAccessException, JsonParseException, IOException {
        if(mapData instanceof Map<?, ?>){
            // T must have an accessible no-argument constructor and must extend JsonSerializable,
            // or the next line throws ClassCastException.
            value = valueType.newInstance();
            ((JsonSerializable)value).deserialize(mapData);
        } else {
            // The cast is unchecked, so a parsed value of another runtime type is stored as it is
            // and fails only when it is later read as T.
            value((T) mapData);
        }
    }
}
