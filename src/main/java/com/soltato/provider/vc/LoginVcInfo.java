/*
 * Holds two text values, a name and an expiration, each set and read through its own setter and
 * getter without checks.
 */
package com.soltato.provider.vc;

/**
 * 로그인 화면에 보여줄 VC 정보 (이름, 만료일)
 */
public class LoginVcInfo {
    private String name;
    private String expiration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}
