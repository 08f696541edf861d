package com.aldetor.app.security;

import com.normerio.hsjpki.process.c_2;

public class FilterE2ECrypto {


    public static FilterE2ECrypto instance;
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
            c_2.a().a(secret_key, removeCookieSession);
        } catch(Exception e) {
            throw new Exception(e.toString());
        }
    }

    public String stringDecData(String text64) throws Exception {
        try {
            return c_2.a().a(text64);
        } catch(Exception e) {
            throw new Exception(e.toString());
        }
    }

    public String stringEncData(String data) throws Exception {
        try {
            return c_2.a().if_(data);
        } catch(Exception e) {
            throw new Exception(e.toString());
        }
    }

    public FilterE2ECrypto(int i) {

    }
}
