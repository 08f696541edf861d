/*
 * Credential subject with three string members, built with the keys "name", "birthDate" and
 * "employeeId", each with a getter and setter. NhisEmployeeIdCredSubjectContainer holds one
 * instance of it inside NhisEmployeeIdVc.
 */
package com.soltato.provider.vc;

import com.soltato.dsdid.didprops.CredentialSubject;
import com.soltato.dsdid.json.member.JsonString;

public class NhisEmployeeIdCredSubject extends CredentialSubject {
    private JsonString name = new JsonString("name");
    /**
     * Camel-case "birthDate", whereas MsgEmpolyeeIdVCReq uses "birthdate".
     */
    private JsonString birthDate = new JsonString("birthDate");
    private JsonString employeeId = new JsonString("employeeId");

    public String getBirthDate() {
        return birthDate.value();
    }

    public String getEmployeeId() {
        return employeeId.value();
    }

    public String getName() {
        return name.value();
    }

    public void setBirthDate(String birthDate) {
        this.birthDate.value(birthDate);
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId.value(employeeId);
    }

    public void setName(String name) {
        this.name.value(name);
    }
}
