package com.aldetor.app.security.aaplus.message;

/**
 * DeviceID : 서버가 서명한 ReqDeviceIDInfo
 */
public class DeviceID extends SignedMessage {

    /**
     * @return ReqDeviceIDInfo, 파싱 실패 시 null
     */
    public ReqDeviceIDInfo getReqDeviceIDInfo() {
        if (this.infoData == null) return null;
        ReqDeviceIDInfo info = new ReqDeviceIDInfo();
        if (info.fromASN1Object(this.infoData) != CODE_SUCCESS) {
            setErrorDesc(info.getErrorDesc());
            return null;
        }
        return info;
    }
}
