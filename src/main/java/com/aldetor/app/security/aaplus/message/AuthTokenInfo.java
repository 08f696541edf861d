/*
 * Decodes the eleven-entry ASN.1 payload of an auth token into named fields by position.
 * fromASN1Object parses the sequence first and returns 1 on failure, then requires exactly eleven
 * entries and returns 2 otherwise. Each error leaves a description and every field unchanged. On
 * success entries 0 to 9 become strings, and entry 10 stays raw bytes. The getters only return
 * stored values, which are all null before a successful parse.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

/**
 * AuthTokenInfo
 *      serviceName, packageName, deviceType, appHash, appLen, deviceUniqueInfo, deviceUserInfo,
 *      serverNonce, notAfter, randomProcess, encClientNonce
 */
public class AuthTokenInfo extends MessageBase {

    public String serviceName = null;
    public String packageName = null;
    public String deviceType = null;
    public String appHash = null;
    /**
     * Kept as the text sent; nothing in this class converts it to a number.
     */
    public String appLen = null;
    public String deviceUniqueInfo = null;
    public String deviceUserInfo = null;
    public String serverNonce = null;
    /**
     * Stored as raw text; this class does no date parsing or expiry check.
     */
    public String notAfter = null;
    public String randomProcess = null;
    public byte[] encClientNonce = null;

    /**
     * ASN1 객체에서 데이터 설정
     *
     * @param bData
     * @return 0 : success, 1 : parsing error, 2 : count error
     */
    public int fromASN1Object(byte[] bData) {

        UtilPlainText oPlanText = new UtilPlainText();

        int rv = oPlanText.fromASN1Object(new ByteArray(bData));
        if (rv != 0) {
            setErrorDesc(String.format("AuthTokenInfo parsing error. fromASN1Object error=%d", rv));
            return 1;
        }

        // Checked before any field is read, so a short sequence cannot leave the object partly
        // filled.
        if (oPlanText.count() != 11) {
            setErrorDesc(String.format("AuthTokenInfo parsing error. count error(def.11)=%d", oPlanText.count()));
            return 2;
        }

        this.serviceName = new String(oPlanText.getBytes(0));
        this.packageName = new String(oPlanText.getBytes(1));
        this.deviceType = new String(oPlanText.getBytes(2));
        this.appHash = new String(oPlanText.getBytes(3));
        this.appLen = new String(oPlanText.getBytes(4));
        this.deviceUniqueInfo = new String(oPlanText.getBytes(5));
        this.deviceUserInfo = new String(oPlanText.getBytes(6));
        this.serverNonce = new String(oPlanText.getBytes(7));
        this.notAfter = new String(oPlanText.getBytes(8));
        this.randomProcess = new String(oPlanText.getBytes(9));
        // Left as bytes because it is ciphertext; decoding it with new String could corrupt byte
        // values that are not characters.
        this.encClientNonce = oPlanText.getBytes(10);

        return CODE_SUCCESS;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getAPPHash() {
        return this.appHash;
    }

    public String getAPPLen() {
        return this.appLen;
    }

    public String getDeviceUniqueInfo() {
        return this.deviceUniqueInfo;
    }

    public String getDeviceUserInfo() {
        return this.deviceUserInfo;
    }

    public String getServerNonce() {
        return this.serverNonce;
    }

    public String getNotAfter() {
        return this.notAfter;
    }

    public String getRandomProcess() {
        return this.randomProcess;
    }

    public byte[] getEncClientNonce() {
        return this.encClientNonce;
    }
}
