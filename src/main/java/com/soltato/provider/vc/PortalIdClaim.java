/*
 * Carries three text values, uuid, name and birthDate, on top of RootClaim through plain getters
 * and setters. Nothing is validated, so any field may stay null until it is set.
 */
package com.soltato.provider.vc;

import com.soltato.provider.ext.claim.RootClaim;

/**
 * 포털 ID VC 발급 요청 claim (uuid, name, birthDate)
 */
public class PortalIdClaim extends RootClaim {
    private String uuid;
    private String name;
    private String birthDate;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }
}
