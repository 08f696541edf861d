/*
 * Holds the fields of a token request and converts them to and from a four-item plain-text ASN.1
 * list through UtilPlainText. Both layouts put the device type at position 0 and the encrypted
 * client nonce at position 1. The full layout puts the encoded ApplicationID and DeviceID at
 * positions 2 and 3, while the hash layout puts their Base64 hash strings there. Writers and
 * readers must use a matching pair: toASN1Object with fromASN1Object, or toASN1ObjectHash with
 * fromASN1ObjectHash.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

/**
 * Token Request Class
 *
 * 데이터 설명 :
 *      deviceType : 디바이스 저장, 매체 정보
 *      encClientNonce : Encrypt Client Nonce
 *      applicationID : ApplicationID
 *      deviceID : DeviceID
 */
public class TokenRequest extends MessageBase {
    /**
     * Every field starts null. The encoders replace nulls with empty objects or strings only for
     * the values at positions 2 and 3.
     */
    public String deviceType = null;
    public byte[] encClientNonce = null;
    public ApplicationID applicationID = null;
    public DeviceID deviceID = null;
    public String applicationIDHashB64 = null;
    public String deviceIDHashB64 = null;

    /**
     * Token Request ASN.1 데이터 파싱하기
     *
     * @param ASN1ByteArray     deviceType, encClientNonce, applicationID, deviceID 값을 채워넣을 ASN1 데이터
     *
     * @return  에러코드
     */
    public int fromASN1Object(byte[] ASN1ByteArray) {
        UtilPlainText plainText = new UtilPlainText();
        ByteArray source = null;
        ByteArray item = null;
        int getPlainTextReturn = 0;

        source = new ByteArray(ASN1ByteArray);

        // Returns 1 when the outer list fails to parse and 2 when it holds anything other than
        // exactly four items. For example, a three-item list returns 2.
        getPlainTextReturn = plainText.fromASN1Object(source);

        if (getPlainTextReturn != 0) {
            setErrorDesc(String.format("TokenRequest parsing error. fromASN1Object error=%d", getPlainTextReturn));
            return 1;
        } else {
            if (plainText.count() != 4) {
                setErrorDesc(String.format("TokenRequest parsing error. count error(def.4)=%d", plainText.count()));
                return 2;
            }
        }

        // Decoded with the platform default charset.
        deviceType = new String(plainText.getBytes(0));

        encClientNonce = plainText.getBytes(1);

        item = plainText.get(2);
        // An ApplicationID that is already set is reused and parsed into rather than replaced.
        if (applicationID == null) applicationID = new ApplicationID();
        getPlainTextReturn = applicationID.fromASN1Object(item);

        if (getPlainTextReturn != 0) {
            setErrorDesc(String.format("TokenRequest parsing error. applicationID.fromASN1Object error=%d", getPlainTextReturn));
            return 3;
        }

        if (deviceID == null) deviceID = new DeviceID();
        // Unlike the ApplicationID, which is parsed from a ByteArray item, the DeviceID is parsed
        // from the raw bytes at position 3. A nested failure returns 3, with the fields before it
        // already overwritten.
        getPlainTextReturn = deviceID.fromASN1Object(plainText.getBytes(3));

        if (getPlainTextReturn != 0) {
            setErrorDesc(String.format("TokenRequest parsing error. deviceID.fromASN1Object error=%d", getPlainTextReturn));
            return 3;
        }

        return 0;
    }

    /**
     * Token Request ASN.1 데이터 파싱하기
     *
     * @param ASN1ByteArray     deviceType, encClientNonce, applicationIDHashB64, deviceIDHashB64 값을 채워넣을 ASN1 데이터
     *
     * @return  에러코드
     */
    public int fromASN1ObjectHash(byte[] ASN1ByteArray) {
        UtilPlainText plainText = new UtilPlainText();
        ByteArray source = null;
        int getPlainTextReturn = 0;

        source = new ByteArray(ASN1ByteArray);

        getPlainTextReturn = plainText.fromASN1Object(source);

        if (getPlainTextReturn != 0) {
            setErrorDesc(String.format("TokenRequest parsing error. fromASN1Object error=%d", getPlainTextReturn));
            return 1;
        } else {
            if (plainText.count() != 4) {
                setErrorDesc(String.format("TokenRequest parsing error. count error(def.4)=%d", plainText.count()));
                return 2;
            }
        }

        // Any four-item list returns 0; the hash strings are taken as they are, with no check of
        // their content.
        deviceType = new String(plainText.getBytes(0));
        encClientNonce = plainText.getBytes(1);
        applicationIDHashB64 = new String(plainText.getBytes(2));
        deviceIDHashB64 = new String(plainText.getBytes(3));

        return 0;
    }

    public ApplicationID getApplicationID() {
        return applicationID;
    }

    public String getApplicationIDHashB64() { return applicationIDHashB64; }

    public DeviceID getDeviceID() {
        return deviceID;
    }

    public String getDeviceIDHashB64() { return deviceIDHashB64; }

    public String getDeviceType() {
        return deviceType;
    }

    public byte[] getEncClientNonce() {
        return encClientNonce;
    }

    public void setApplicationID(ApplicationID applicationID) {
        this.applicationID = applicationID;
    }

    public void setApplicationIDHashB64(String appHashB64) { this.applicationIDHashB64 = appHashB64; }

    public void setDeviceID(DeviceID deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceIDHashB64(String deviceHashB64) { this.deviceIDHashB64 = deviceHashB64; }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * EncClient Nonce 데이터 설정하기
     *
     * @param encClientNonce     설정할 encClientNonce 값
     *
     */
    public void setEncClientNonce(byte[] encClientNonce) {
        this.encClientNonce = encClientNonce;
    }

    /**
     * Token Request ASN.1 데이터 생성하기
     *
     */
    public byte[] toASN1Object() {
        UtilPlainText plainText = new UtilPlainText();

        plainText.add(deviceType);
        plainText.add(encClientNonce);
        // A missing ApplicationID or DeviceID is replaced by a fresh empty one and stored back on
        // the object, so the list has four items even when fields were never set.
        if (applicationID == null) applicationID = new ApplicationID();
        plainText.add(applicationID.toASN1Object());
        if (deviceID == null) deviceID = new DeviceID();
        plainText.add(deviceID.toASN1Object());

        return plainText.toASN1Object().getBuffer();
    }

    /**
     * Token Request ASN.1 데이터 생성하기
     *
     */
    public byte[] toASN1ObjectHash() {
        UtilPlainText plainText = new UtilPlainText();

        plainText.add(deviceType);
        plainText.add(encClientNonce);
        // Null hashes become "" and are written back to the fields before encoding, which keeps
        // the hash layout at four items.
        if (applicationIDHashB64 == null) applicationIDHashB64 = "";
        plainText.add(applicationIDHashB64);
        if (deviceIDHashB64 == null) deviceIDHashB64 = "";
        plainText.add(deviceIDHashB64);

        return plainText.toASN1Object().getBuffer();
    }
}
