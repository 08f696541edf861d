/*
 * Decodes an ASN.1 sequence of exactly five byte fields into application settings, by fixed
 * position. fromASN1Object returns 1 when the structure does not parse and 2 when the count is
 * wrong. In either case it records a description and leaves the fields untouched. On success the
 * first four entries become strings, and the fifth, the public key, stays raw bytes.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

/**
 * ApplicationInfo
 *      serviceName, packageName, aaplusUrl ("/"로 끝나는 기본 URL),
 *      description ("hash_target:"으로 시작할 수 있음), aaplusPublickey
 */
public class ApplicationInfo extends MessageBase {

    public String serviceName = null;
    public String packageName = null;
    public String aaplusUrl = null;
    public String description = null;
    public byte[] aaplusPublickey = null;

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
            setErrorDesc(String.format("ApplicationInfo parsing error. fromASN1Object error=%d", rv));
            return 1;
        }

        // A count of 4 or 6 is rejected outright, so no field is read unless all five are present.
        if (oPlanText.count() != 5) {
            setErrorDesc(String.format("ApplicationInfo parsing error. count error(def.5)=%d", oPlanText.count()));
            return 2;
        }

        // new String decodes with the platform default charset, so non-ASCII text depends on it.
        this.serviceName = new String(oPlanText.getBytes(0));
        this.packageName = new String(oPlanText.getBytes(1));
        this.aaplusUrl = new String(oPlanText.getBytes(2));
        this.description = new String(oPlanText.getBytes(3));
        this.aaplusPublickey = oPlanText.getBytes(4);

        return CODE_SUCCESS;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getAaplusUrl() {
        return this.aaplusUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public byte[] getAaplusPublickey() {
        return this.aaplusPublickey;
    }
}
