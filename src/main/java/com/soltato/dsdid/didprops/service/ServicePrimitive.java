/*
 * Models one DID document service entry with three members: an id, a list of types and a
 * serviceEndpoint string. deserialize walks the members returned by gatherSerializableMembers,
 * finds each member's value in the parsed map by its key(), and hands that value to the member's
 * own deserialize. The getters and setters read and write those member objects directly, so
 * serialization inherited from JsonObject sees the same state.
 */
package com.soltato.dsdid.didprops.service;

import com.soltato.dsdid.didprops.IdProp;
import com.soltato.dsdid.didprops.Types;
import com.soltato.dsdid.json.JsonMemberBase;
import com.soltato.dsdid.json.JsonSerializable;
import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.json.value.JsonObject;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * service 표현을 위한 JsonObject (did json 포맷 표현이 목적)
 */
public class ServicePrimitive extends JsonObject {
    private IdProp id = new IdProp();
    private Types types = new Types();
    private JsonString serviceEndpoint = new JsonString("serviceEndpoint");

    /**
     * Turning off errorIfNull lets a service with a missing member serialize without a
     * NullPointerException; the deleteIfNull flag then decides whether that member is dropped or
     * written as null.
     */
    public ServicePrimitive() {
        this.id.errorIfNull(false);
        this.types.errorIfNull(false);
        this.serviceEndpoint.errorIfNull(false);
    }

    @Override
    public void deserialize(Object mapData) throws JsonParseException, IOException, InstantiationException, IllegalAccessException {
        Map<String, Object> targetData = (Map<String, Object>) mapData;
        ArrayList<JsonSerializable> memberList = gatherSerializableMembers();
        int index = 0;
        for(index = 0; index < memberList.size(); index++) {
            JsonSerializable member = memberList.get(index);
            // Every gathered member must implement JsonMemberBase, or this cast throws
            // ClassCastException.
            String key = ((JsonMemberBase)member).key();

            Object objectValue = targetData.get(key);
            if(objectValue == null) {
                // 정확히 일치하는 key 가 없으면 key 로 시작하는 첫 항목을 사용
                boolean startWith = false;
                // The fallback follows the map's own iteration order, so with several keys sharing
                // the prefix, which one wins depends on the map type. If nothing matches,
                // objectValue stays null and the member receives null.
                for(String oneKeyData : targetData.keySet()) {
                    startWith = oneKeyData.startsWith(key);
                    if(startWith) {
                        objectValue = targetData.get(oneKeyData);
                        break;
                    }
                }
            }
            member.deserialize(objectValue);
        }
    }

    public String getId() {
        return id.value();
    }

    /**
     * Only the first type is exposed, and an empty type list yields null.
     */
    public String getType() {
        if(types.size() == 0) {
            return null;
        }
        return types.get(0);
    }

    public String getServiceEndpoint() {
        return serviceEndpoint.value();
    }

    public void setId(String id) {
        this.id.value(id);
    }

    /**
     * Clearing first means the list always holds exactly one type after this call.
     */
    public void setType(String type) {
        this.types.clear();
        this.types.add(type);
    }

    public void setServiceEndpoint(String serviceEndpoint) {
        this.serviceEndpoint.value(serviceEndpoint);
    }
}
