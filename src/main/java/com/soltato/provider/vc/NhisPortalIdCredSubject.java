/*
 * Credential subject with three string members, built with "name", "birthDate" and "uuid", each
 * with a getter and setter. NhisPortalIdCredSubjectContainer holds one of it inside
 * NhisPortalIdVc.
 */
package com.soltato.provider.vc;

import com.soltato.dsdid.didprops.CredentialSubject;
import com.soltato.dsdid.json.member.JsonString;

public class NhisPortalIdCredSubject extends CredentialSubject {
    private JsonString name = new JsonString("name");
    /**
     * Camel-case "birthDate", unlike the "birthdate" key in MsgPortalIdVCReq.
     */
    private JsonString birthDate = new JsonString("birthDate");
    private JsonString uuid = new JsonString("uuid");

    public String getBirthDate() { return birthDate.value(); }
    public String getName() { return name.value(); }
    public String getUuid() {
        return uuid.value();
    }

    public void setBirthDate(String birthDate) { this.birthDate.value(birthDate); }
    public void setName(String name) { this.name.value(name); }
    public void setUuid(String uuid) {
        this.uuid.value(uuid);
    }
}
