/*
 * Holds a list of values under one key and serializes it as JSON. An empty list follows the
 * null-handling flags, a single element is written bare unless alwaysArray is set, and more
 * elements are written as a bracketed array. deserialize accepts a single parsed object, a list or
 * a scalar. It builds elements of the declared type from maps, re-creating VerifiableCredential
 * elements as the instance that VerifiableCredentialMap returns for their type.
 */
package com.soltato.dsdid.json.member;

import com.soltato.dsdid.json.JsonMemberBase;
import com.soltato.dsdid.json.JsonSerializable;
import com.soltato.dsdid.vc.VerifiableCredential;
import com.soltato.dsdid.vc.VerifiableCredentialMap;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.io.JsonStringEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class JsonArrayList<T> extends JsonSerializable implements JsonMemberBase {
    private ArrayList<T> items;
    /**
     * When false, a one-element list serializes as that element alone, not as a one-item array.
     */
    private boolean alwaysArray = false;
    private Class<T> elementType;
    private String keyName;

    public JsonArrayList(Class<T> targetType, String key) {
        this.elementType = targetType;
        this.keyName = key;
        items = new ArrayList<T>();
    }

    public JsonArrayList(Class<T> targetType, String key, T defaultValue) {
        this.elementType = targetType;
        this.keyName = key;
        items = new ArrayList<T>();
        items.add(defaultValue);
    }

    public void alwaysArrayFormat(boolean value) {
        alwaysArray = value;
    }

    public void add(T value) {
        items.add(value);
    }
    public int size() {
        return items.size();
    }
    public void remove(int index) {
        items.remove(index);
    }
    public T get(int index) {
        return items.get(index);
    }
    public void clear() { items.clear(); }

    public String key() {
        return keyName;
    }

    private static String quote(String text) {
        return new String(JsonStringEncoder.getInstance().quoteAsString(text));
    }

    @Override
    public String serialize() {
        // null 인 경우 null 과 item.size() == 0 을 같게 처리
        if(items == null || items.size() == 0) {
            if(errorIfNull()) {
                throw new NullPointerException(this + " value is null.");
            } else {
                if(deleteIfNull()) {
                    return null;
                }
            }
            // String.format renders the null argument as the text null, giving "key":null.
            return String.format("\"%s\"%s%s", key(), fmt.colon(), null);
        }

        if(items.size() == 1 && !alwaysArray) {
            if(items.get(0) instanceof JsonSerializable) {
                // A single serializable element goes on its own line and is indented. In pretty
                // mode this gives "service" : followed by a newline and the tab-indented object.
                return String.format("\"%s\"%s%s%s", keyName, fmt.colon(), fmt.newline(), fmt.indent(items.get(0) == null ? null: (((JsonSerializable)items.get(0)).serialize())));
            } else {
                // A single non-serializable element is escaped and always wrapped in quotes.
                return String.format("\"%s\"%s\"%s\"", keyName, fmt.colon(), items.get(0) == null ? null: quote(items.get(0).toString()));
            }
        }

        StringBuilder temp = new StringBuilder();
        temp.append('"');
        temp.append(keyName);
        temp.append('"');
        temp.append(fmt.colon());
        temp.append("[");

        // The comma goes before every element except the first. Elements are separated with
        // comma(), not commaNewline().
        for (int i = 0; i < items.size(); i++) {
            if(i > 0) {
                temp.append(fmt.comma());
            }
            if( items.get(i) instanceof JsonSerializable ) {
                temp.append(fmt.indent(items.get(i) == null ? null : ((JsonSerializable)items.get(i)).serialize()));
            } else if (items.get(i) == null) {
                temp.append("null");
            } else {
                temp.append('"');
                temp.append( quote(items.get(i).toString()) );
                temp.append('"');
            }
        }
        temp.append("]");

        return temp.toString();
    }

    @Override
    public void deserialize(Object mapData) throws JsonParseException, IOException, InstantiationException, IllegalAccessException {
        // Clearing first makes repeated deserialize calls replace the contents rather than append
        // to them.
        items.clear();
        if( mapData instanceof Map<?, ?> ){
            // elementType needs an accessible no-argument constructor and must extend
            // JsonSerializable, or this line throws.
            JsonSerializable varItem = (JsonSerializable) elementType.newInstance();
            if(varItem instanceof VerifiableCredential) {
                // vc 다형성 처리
                // vc 의 경우는 type 값을 이용해서 처리가 필요하다. (따라서 미리 deserialize 하고 관련 값을 이용해서 처리를 한다.)
                varItem.deserialize(mapData);
                // The first pass only reads the type. The probe object is then discarded, and the
                // next line fills the replacement from the same map.
                varItem = VerifiableCredentialMap.newInstance(((VerifiableCredential) varItem).getType());
            }
            varItem.deserialize(mapData);
            items.add((T) varItem);
        } else if( mapData instanceof ArrayList<?> ){
            ArrayList<Object> docList = (ArrayList<Object>) mapData;
            if(docList == null || docList.size() == 0) {
                // An empty list throws only when errorIfNull is set; otherwise the member stays
                // empty.
                if(errorIfNull()) {
                    throw new NullPointerException(this + " value is null.");
                } else {
                    items.clear();
                }
            } else {
                int index;
                for (index = 0; index < docList.size(); index++) {
                    Object entry = docList.get(index);
                    if (entry instanceof Map<?, ?>) {
                        JsonSerializable varItem = (JsonSerializable) elementType.newInstance();
                        if(varItem instanceof VerifiableCredential) {
                            // vc 다형성 처리
                            // vc 의 경우는 type 값을 이용해서 처리가 필요하다. (따라서 미리 deserialize 하고 관련 값을 이용해서 처리를 한다.)
                            varItem.deserialize(entry);
                            varItem = VerifiableCredentialMap.newInstance(((VerifiableCredential) varItem).getType());
                        }
                        varItem.deserialize(entry);
                        items.add((T) varItem);
                    } else {
                        // Entries that are not maps, such as strings and numbers, are stored with
                        // an unchecked cast and are not converted.
                        items.add((T) entry);
                    }
                }
            }
        } else {
            // Any other value, null included, becomes the list's single item.
            items.add((T) mapData);
        }
    }
}
