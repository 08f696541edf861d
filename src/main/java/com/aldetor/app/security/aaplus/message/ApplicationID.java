package com.aldetor.app.security.aaplus.message;

/**
 * ApplicationID : 서버가 서명한 ApplicationInfo
 */
public class ApplicationID extends SignedMessage {

    /**
     * @return ApplicationInfo, 파싱 실패 시 null
     */
    public ApplicationInfo getApplicationInfo() {
        if (this.infoData == null) return null;
        ApplicationInfo info = new ApplicationInfo();
        if (info.fromASN1Object(this.infoData) != CODE_SUCCESS) {
            setErrorDesc(info.getErrorDesc());
            return null;
        }
        return info;
    }
}
