/*
 * Builds a four-entry ASN.1 request from setters: device type, version, package name and the
 * nested encoding of a ReqDeviceIDInfo, in that order. Every setter must be given a non-null value
 * before toASN1Object, which dereferences each field.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.process.UtilPlainText;

/**
 * DeviceID 등록 요청 메시지
 *      deviceType, deviceVersion, packageName, reqDeviceIDInfo
 */
public class DeviceRegist extends MessageBase {

    public String deviceType = null;
    public String deviceVersion = null;
    public String packageName = null;
    public ReqDeviceIDInfo reqDeviceIDInfo = null;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReqDeviceIDInfo(ReqDeviceIDInfo reqDeviceIDInfo) {
        this.reqDeviceIDInfo = reqDeviceIDInfo;
    }

    /**
     * ASN1 객체에 데이터 설정
     */
    public byte[] toASN1Object() {

        UtilPlainText oPlanText = new UtilPlainText();

        // getBytes encodes with the platform default charset.
        oPlanText.add(this.deviceType.getBytes());
        oPlanText.add(this.deviceVersion.getBytes());
        oPlanText.add(this.packageName.getBytes());
        oPlanText.add(this.reqDeviceIDInfo.toASN1Object());

        return oPlanText.toASN1Object().getBuffer();
    }
}
