package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

public class ReqDeviceIDInfo extends MessageBase {

    public String serviceName = null;
    public String packageName = null;
    public String requestDate = null;
    public String aaplusUrl = null;
    public byte[] aaplusPublickey = null;

    public String deviceUniqueInfo = null;
    public String deviceUserInfo = null;

    /**
     * ASN1 객체에서 데이터 설정
     *
     * @param bReqData
     * @return 0 : success, 1 : parsing error, 2 : count error
     */
    public int fromASN1Object(byte[] bReqData) {

        UtilPlainText oPlanText = new UtilPlainText();

        int rv = oPlanText.fromASN1Object(new ByteArray(bReqData));
        if (rv != 0) {
            setErrorDesc(String.format("ReqDeviceIDInfo parsing error. fromASN1Object error=%d", rv));
            return 1;
        }

        if (oPlanText.count() != 7) {
            setErrorDesc(String.format("ReqDeviceIDInfo parsing error. count error(def.7)=%d", oPlanText.count()));
            return 2;
        }

        this.serviceName = new String(oPlanText.getBytes(0));
        this.packageName = new String(oPlanText.getBytes(1));
        this.requestDate = new String(oPlanText.getBytes(2));
        this.aaplusUrl = new String(oPlanText.getBytes(3));
        this.aaplusPublickey = oPlanText.getBytes(4);
        this.deviceUniqueInfo = new String(oPlanText.getBytes(5));
        this.deviceUserInfo = new String(oPlanText.getBytes(6));

        return CODE_SUCCESS;
    }

    /**
     * @return the aaplusPublickey
     */
    public byte[] getAaplusPublickey() {
        return this.aaplusPublickey;
    }

    /**
     * @return the aaplusUrl
     */
    public String getAaplusUrl() {
        return this.aaplusUrl;
    }

    /**
     * @return the deviceUniqueInfo
     */
    public String getDeviceUniqueInfo() {
        return this.deviceUniqueInfo;
    }

    /**
     * @return the deviceUserInfo
     */
    public String getDeviceUserInfo() {
        return this.deviceUserInfo;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * @return the requestDate
     */
    public String getRequestDate() {
        return this.requestDate;
    }

    /**
     * @return the serviceName
     */
    public String getServiceName() {
        return this.serviceName;
    }

    /**
     * @param aaplusPublickey the aaplusPublickey to set
     */
    public void setAaplusPublickey(byte[] aaplusPublickey) {
        this.aaplusPublickey = aaplusPublickey;
    }

    /**
     * @param aaplusUrl the aaplusUrl to set
     */
    public void setAaplusUrl(String aaplusUrl) {
        this.aaplusUrl = aaplusUrl;
    }

    /**
     * @param deviceUniqueInfo the deviceUniqueInfo to set
     */
    public void setDeviceUniqueInfo(String deviceUniqueInfo) {
        this.deviceUniqueInfo = deviceUniqueInfo;
    }

    /**
     * @param deviceUserInfo the deviceUserInfo to set
     */
    public void setDeviceUserInfo(String deviceUserInfo) {
        this.deviceUserInfo = deviceUserInfo;
    }

    /**
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param requestDate the requestDate to set
     */
    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * @param serviceName the serviceName to set
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * ASN1 객체에 데이터 설정
     */
    public byte[] toASN1Object() {

        UtilPlainText oPlanText = new UtilPlainText();

        oPlanText.add(this.serviceName.getBytes());
        oPlanText.add(this.packageName.getBytes());
        oPlanText.add(this.requestDate.getBytes());
        oPlanText.add(this.aaplusUrl.getBytes());
        oPlanText.add(this.aaplusPublickey);
        oPlanText.add(this.deviceUniqueInfo.getBytes());
        oPlanText.add(this.deviceUserInfo.getBytes());

        return oPlanText.toASN1Object().getBuffer();
    }
}
