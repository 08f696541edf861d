package com.aldetor.app.security.aaplus.message;

/**
 * AuthToken : 서버가 서명한 AuthTokenInfo
 */
public class AuthToken extends SignedMessage {

    /**
     * @return AuthTokenInfo, 파싱 실패 시 null
     */
    public AuthTokenInfo getAuthTokenInfo() {
        if (this.infoData == null) return null;
        AuthTokenInfo info = new AuthTokenInfo();
        if (info.fromASN1Object(this.infoData) != CODE_SUCCESS) {
            setErrorDesc(info.getErrorDesc());
            return null;
        }
        return info;
    }
}
