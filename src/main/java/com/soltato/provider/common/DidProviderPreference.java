package com.soltato.provider.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference
 */

public class DidProviderPreference {

    /**
     * Created on the first getInstance call, and only that call's Context is kept. The public
     * constructor still allows separate instances, each with its own in-memory fields.
     */
    private static DidProviderPreference instance;

    private SharedPreferences setting;
    private SharedPreferences.Editor editor;

    private static final String NAME = "MagicDid"; //preference name
    private final static String DID_KEY = "magicdid_did_key";
    private final static String DIDDOC_KEY="magicdid_diddoc_key";
    private final static String VC_KEY = "magicdid_vc_key";
    private final static String VP_KEY = "magicdid_vp_key";
    private final static String PRIVATE_PASS = "magicdid_private_password"; //privateKey password
    private final static String PUBLIC_KEY = "magicdid_public_key"; //publicKey
    private final static String PRIVATE_KEY = "magicdid_private_key"; //privateKey
    /**
     * These three values live only in memory for this instance and are lost when the process ends.
     * Setting them writes nothing to SharedPreferences.
     */
    private String sUserPassword = "";          //user password
    private String sPublicKey = "";             //publicKey
    private String sPrivateKey = "";            //privateKey

    /**
     * With a null ctx both setting and editor stay null. Getters then return null, and setters and
     * clearAll do nothing.
     */
    public DidProviderPreference(Context ctx) {
        if (ctx != null) {
            setting = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            // A single editor is reused for every write, and each setValue commits it.
            editor = setting.edit();
        }
    }

    public static DidProviderPreference getInstance(Context ctx) {
        if (instance == null) {
            instance = new DidProviderPreference(ctx);
        }
        return instance;
    }

    /**
     * SharedPreference 데이터전체 제거
     */
    public void clearAll(){
        if(editor != null) {
            // Removes every persisted key in the "MagicDid" file. The in-memory password and key
            // fields are left unchanged.
            editor.clear();
            editor.commit();
        }
    }

    /**
     * User DID 데이터 조회
     */
    public String getDid() {
        return getValue(DID_KEY);
    }

    /**
     * DIDDocument 데이터 조회
     */
    public String getDidDoc()
    {
        return getValue(DIDDOC_KEY);
    }

    /**
     * User PrivateKey 데이터 조회
     */
    public String getPrivateKey()
    {
        return sPrivateKey;
    }


    /**
     * User PublicKey 데이터 조회
     */
    public String getPublicKey()
    {
        return sPublicKey;
    }

    /**
     * User Password 데이터 조회
     */
    public String getUserPassword()
    {
        return sUserPassword;
    }

    /**
     * SharedPreference Value 데이터 조회
     * @param key
     */
    public String getValue(String key)
    {
        if (setting != null) {
            // Returns "" for a key that was never stored. The null below is returned only when
            // there is no Context.
            return setting.getString(key, "");
        }
        return null;
    }

    /**
     * User VC 데이터 조회
     */
    public String getVc() {
        return getValue(VC_KEY);
    }

    /**
     * User VP 데이터 조회
     */
    public String getVp() {
        return getValue(VP_KEY);
    }

    /**
     * User DID 데이터 저장
     * @param key
     */
    public void setDid(String key)
    {
                setValue(DID_KEY, key);
    }

    /**
     * DIDDocument 데이터 저장
     * @param key
     */
    public void setDidDoc(String key)
    {
        setValue(DIDDOC_KEY, key);
    }

    /**
     * User PrivateKey 데이터 저장
     * @param sPrivateKey
     */
    public void setPrivateKey(String sPrivateKey)
    {
        this.sPrivateKey = sPrivateKey;
    }

    /**
     * User PublicKey 데이터 저장
     * @param sPublicKey
     */
    public void setPublicKey(String sPublicKey)
    {
        this.sPublicKey = sPublicKey;
    }

    /**
     * User Password 데이터 저장
     * @param sUserPassword
     */
    public void setUserPassword(String sUserPassword)
    {
        this.sUserPassword = sUserPassword;
    }

    /**
     * SharedPreference Value 데이터 저장
     * @param key
     * @param value
     */
    public void setValue(String key, String value)
    {
        if (editor != null) {
                editor.putString(key, value);
                // commit writes to disk synchronously on the calling thread, and its success
                // result is ignored.
                editor.commit();
        }
    }

    /**
     * User VC 데이터 저장
     * @param key
     */
    public void setVc(String key) {
                setValue(VC_KEY, key);
    }

    /**
     * User VP 데이터 저장
     * @param key
     */
    public void setVp(String key) {
         setValue(VP_KEY, key);
    }
}
