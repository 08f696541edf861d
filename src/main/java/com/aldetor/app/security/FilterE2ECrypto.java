/*
 * Forwards string initialisation, encryption and decryption to the object returned by
 * SeedSessionCipher.getInstance(), so each call goes through that shared cipher. Any failure is
 * rethrown as a plain Exception whose message is the original toString, without the original as
 * its cause.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.process.SeedSessionCipher;

public class FilterE2ECrypto {


    public static FilterE2ECrypto instance;
    /**
     * Lazily creates one instance through the int constructor and returns that same instance
     * afterwards.
     */
    public static FilterE2ECrypto getInstance() {
      if(instance != null) return instance;
      return instance = new FilterE2ECrypto(0);
    }

    public FilterE2ECrypto() {

    }

    public static void main(String[] args) throws Exception {
        System.out.println("OK2");
    }

    public void init(String secret_key, boolean removeCookieSession) throws Exception {
        try {
            SeedSessionCipher.getInstance().init(secret_key, removeCookieSession);
        } catch(Exception e) {
            throw new Exception(e.toString());
        }
    }

    public String stringDecData(String text64) throws Exception {
        try {
            return SeedSessionCipher.getInstance().decrypt(text64);
        } catch(Exception e) {
            throw new Exception(e.toString());
        }
    }

    public String stringEncData(String data) throws Exception {
        try {
            return SeedSessionCipher.getInstance().encrypt(data);
        } catch(Exception e) {
            throw new Exception(e.toString());
        }
    }

    public FilterE2ECrypto(int i) {

    }
}
