package com.soltato.dsdid.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltato.dsdid.utils.Base58;

import java.security.SecureRandom;

/**
 * 단말별 암호화 키 관리. 처음 요청할 때 무작위 키를 만들어 앱 preference 에 두고, 이후에는 같은 키를 돌려준다.
 */
public class KeyManager {
    private static final String PREF_NAME = "com.soltato.dsdid.manager.pref";
    private static final String PREF_KEY = "com.soltato.dsdid.manager.key";

    public String getKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String key = pref.getString(PREF_KEY, null);
        if (key == null) {
            byte[] random = new byte[32];
            new SecureRandom().nextBytes(random);
            key = Base58.encode(random);
            pref.edit().putString(PREF_KEY, key).apply();
        }
        return key;
    }
}
