/*
 * Stand-in for the native side of NDK (libAAPlusToolkit4.2.0.3.so, which cannot be had). NDK
 * declares its methods `native` and loads the library in its static initializer, so the stand-in is
 * a Robolectric shadow, registered in robolectric.properties (shadows=): it replaces the static
 * initializer (no System.loadLibrary) and the calls the AAPlus client makes on its way:
 *   setClientRes("package:<apk path>") keeps the app path; initHash(<dataDir+appHash>) keeps the
 *   hash the Java side computed; genClientValue(pkg, randomProcess, dataDir, nonce, token) gives
 *   Base64(SHA-256(pkg|randomProcess|nonce|token)); isRP() is 0 (no rooting trace on the host).
 * The verifier-server checks (setServerResponse, setVerifyServer) refuse: 0, with getError() saying so.
 */
package com.aldetor.aaplus.android.client;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

@Implements(value = NDK.class, isInAndroidSdk = false)
public class ShadowNDK {
    private static String clientRes = "";
    private static String hashPath = "";
    private static String error = "";

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int setClientRes(String res) {
        clientRes = res == null ? "" : res;
        return 0;
    }

    @Implementation
    protected int initHash(String fileName) {
        hashPath = fileName == null ? "" : fileName;
        return 0;
    }

    @Implementation
    protected byte[] genClientValue(String pkg, String randomProcess, String dataDir, String nonce, String token) {
        try {
            String in = pkg + "|" + randomProcess + "|" + nonce + "|" + token;
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(in.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encode(digest);
        } catch (Exception e) {
            error = e.toString();
            return new byte[0];
        }
    }

    @Implementation
    protected int setServerResponse(String serverRes) {
        error = "server response not verifiable without the native library";
        return 0;
    }

    @Implementation
    protected int setVerifyServer() {
        error = "verifier server not verifiable without the native library";
        return 0;
    }

    @Implementation
    protected byte[] getError() {
        return error.getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected int isRP() {
        return 0;
    }
}
