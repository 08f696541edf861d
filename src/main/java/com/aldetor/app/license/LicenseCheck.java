/*
 * Decides whether a client app code and license key match: codes ending in ".testapp" pass
 * outright. Otherwise the lower-cased code is hashed with SHA-1 and ten digest bytes are copied
 * into a buffer. HSJUtil.bin2str turns that buffer into a string, which is upper-cased, and the
 * key passes only if that string ends with it.
 */
package com.aldetor.app.license;

import com.normerio.hsjpki.toolkit.HSJUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LicenseCheck {

    public LicenseCheck() {}

    //クライアントアプリの認証
    public static boolean checkLicense(String client_app_code, String licenseKey) {

        // This runs before the key is checked, so a test app passes even with a null or empty key,
        // and lower-casing makes the suffix match case-insensitive.
        if(  client_app_code.toLowerCase().endsWith(".testapp") ) {
            return true;
        } 

        if( licenseKey == null || licenseKey.length() < 1 ) {
            return false;
        }

        int l = client_app_code.length();
        if( l < 1 ) {
            return false;
        }

        byte hashValue[] = null;
        String requestTxt = client_app_code.toLowerCase();

        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(requestTxt.getBytes());
            hashValue = md.digest();
        } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
        };
        
        // Picks ten bytes of the SHA-1 digest in a fixed order (index 9 is taken twice)
        int j=0;
        byte[] tmp = new byte[10];

        // Because i rises, tmp fills in digest index order whatever the order of the checks below:
        // h[1], h[2], h[3], h[6], h[7], h[9], h[9], h[10], h[14], h[15].
        for(int i=0; i<20; i++) {
          if( i==6 ) { tmp[j] += hashValue[i]; j++; };
          if( i==9 ) { tmp[j] += hashValue[i]; j++; };
          if( i==10) { tmp[j] += hashValue[i]; j++; };
          if( i==2 ) { tmp[j] += hashValue[i]; j++; };
          if( i==1 ) { tmp[j] += hashValue[i]; j++; };
          if( i==15) { tmp[j] += hashValue[i]; j++; };
          if( i==3 ) { tmp[j] += hashValue[i]; j++; };
          if( i==7 ) { tmp[j] += hashValue[i]; j++; };
          if( i==9 ) { tmp[j] += hashValue[i]; j++; };
          if( i==14) { tmp[j] += hashValue[i]; j++; };
        }

        String result = null;

        try {
            result = HSJUtil.bin2str(tmp);
            result = result.toUpperCase();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if ( result.endsWith(licenseKey) ) {
            return true;
        }

        return false;
    }

}
