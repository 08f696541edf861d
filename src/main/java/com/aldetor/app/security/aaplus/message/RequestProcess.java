/*
 * Builds the request bodies for a device-registration, token and verification exchange with a
 * remote service, and checks the replies that come back. Each make* method decodes its Base64
 * inputs and parses an ApplicationID to take the server's public-key bytes. It then leaves the
 * encoded message in requestMessage for the caller to read through getRequestMessage. The two
 * token builders also draw a 20-byte client nonce and RSA-encrypt it with that key; verifyServer
 * later compares a reply against the kept nonce, so it depends on a token build having run on the
 * same instance. Failures return a numeric code and record text through setErrorDesc; zero means
 * success.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;
import com.normerio.hsjpki.crypto.GeneralSecurityException;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.StringUtility;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Request Class
 *
 * 데이터 설명 :
 *      requestMessage : Request Message Data
 *      clientNonce : Client Nonce
 *      encClientNonce : RSA Encrypt Client Nonce
 *      serverPublicKey : Server Public Key
 *      serverRsaPublicKey : Server RSA Public Key
 *      logPrefix : Log Prefix String
 */
public class RequestProcess extends MessageBase {
    /**
     * Put in front of each console line this class writes, so its output can be told apart in a
     * shared log.
     */
    public String logPrefix = "\t\tAAPLUS : RequestProcess ";

    /**
     * Encoded body from the last successful make* call. It is null until one succeeds, and a
     * failing call returns before this is assigned, so the previous value stays.
     */
    public byte[] requestMessage;
    /**
     * Twenty random bytes drawn by a token build and kept so verifyServer can compare the server's
     * echo against them.
     */
    public byte[] clientNonce;
    /**
     * RSA ciphertext of clientNonce under the server key; it is carried inside the token request.
     */
    public byte[] encClientNonce;
    /**
     * Raw key bytes taken from ApplicationInfo by each make* call; verifyDeviceID and verifyToken
     * rebuild serverRsaPublicKey from them.
     */
    public byte[] serverPublicKey;
    /**
     * Rebuilt from serverPublicKey on every token build or verification rather than kept from an
     * earlier call.
     */
    public VerifyingKey serverRsaPublicKey;
    public String aaplusURL;
    /**
     * The fields from here through notAfter are filled only by parseToken from a decoded
     * AuthToken. They keep their empty defaults until it runs, and a failure at appLen leaves the
     * four fields before it already overwritten.
     */
    public String serviceName;
    public String packageName;
    public String tokenDeviceType;
    public String appHash;
    /**
     * Parsed from the token's decimal text; stays 0 until parseToken gets that far.
     */
    public int     appLen;
    public String tokenDeviceUniqueInfo;
    public String tokenDeviceUserInfo;
    public String serverNonce;
    /**
     * parseToken Base64-encodes the token's encrypted client nonce again and stores the result
     * here.
     */
    public String encClientNonceB64;
    public String notAfter;
    /**
     * These four describe the calling device. They are set once by the constructor and copied into
     * the outgoing registration and token requests.
     */
    public String deviceType;
    public String deviceVersion;
    public String deviceUniqueInfo;
    public String deviceUserInfo;

    /**
     * RequestProcess 생성자함수
     */
    public RequestProcess(String deviceType, String deviceVersion, String deviceUniqueInfo, String deviceUserInfo) {
        // Message fields start null for byte data and "" for text, so getters called before any
        // make* call return those values.
        this.requestMessage = null;
        this.clientNonce = null;
        this.encClientNonce = null;
        this.serverPublicKey = null;
        this.serverRsaPublicKey = null;
        this.aaplusURL = "";
        this.serviceName = "";
        this.packageName = "";
        this.tokenDeviceType = "";
        this.appHash    = "";
        this.appLen     = 0;
        this.tokenDeviceUniqueInfo = "";
        this.tokenDeviceUserInfo = "";
        this.serverNonce = "";
        this.encClientNonceB64 = "";
        this.notAfter = "";
        this.deviceType = deviceType;
        this.deviceVersion = deviceVersion;
        this.deviceUniqueInfo = deviceUniqueInfo;
        this.deviceUserInfo = deviceUserInfo;
        // PKI 라이브러리 초기화
        HsjpkiProvider.initOnce();
    }

    /**
     * Hashes the bytes with SHA-1 and Base64-encodes the 20-byte digest, which standard Base64
     * renders as 28 characters. A runtime without SHA1 throws NoSuchAlgorithmException, which
     * makeTokenMsgByHash reports as code 65.
     */
    public final String computeSha1Base64(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        sha1.update(data);
        return HSJUtil.encodeB64(sha1.digest());
    }

    /**
     * AAPLUS_URL 얻기
     */
    public String getAAPlusURL() {
        return this.aaplusURL;
    }

    /**
     * ClientNonce 반환함수
     */
    public byte[] getClientNonce() {
        return clientNonce;
    }

    /**
     * 현재시간 구하여 돌려주기 (yyyyMMddHHmmss)
     */
    public String getCurrentTime() {
        // Uses the JVM's default time zone. The result has 14 digits: a four-digit year, then two
        // digits each for month, day, 24-hour hour, minute and second. A new formatter is made on
        // each call because SimpleDateFormat instances are not thread-safe to share.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dataForm = new SimpleDateFormat("yyyyMMddHHmmss");

        return dataForm.format(calendar.getTime());
    }

    /**
     * ClientNonce를 RSA로 암호화하여 돌려주기
     */
    public byte[] getEncClientNonce() {
        // Only returns the ciphertext stored by a token build and does no encryption itself; it is
        // null before a build has run.
        return encClientNonce;
    }

    /**
     * 메시지 얻기
     */
    public byte[] getRequestMessage() {
        return this.requestMessage;
    }

    /**
     * AAPlus Public Key 얻기
     */
    public byte[] getServerPublicKey() {
        return this.serverPublicKey;
    }

    /**
     * AAPlus Public Key 얻기
     */
    public VerifyingKey getServerPublicKeyToPublicKey() {
        // Returns the key object built by the most recent token build or verification, or null if
        // none has run.
        return this.serverRsaPublicKey;
    }

    /**
     * ApplicationID 파싱하여 DeviceIDMessage 생성하기
     *
     * @param ApplicationIDB64      ApplicationID Base64 Data
     *        (Callback Function Request Data > ApplicationID)
     *
     * @return      에러코드
     */
    public int makeDeviceIDMsg(String ApplicationIDB64) {
        byte[] deviceIDMsg;

        try {
            // A Base64 failure ends the call with 65 before any field changes.
            deviceIDMsg = HSJUtil.decodeB64(ApplicationIDB64);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(this.logPrefix + "HSJUtil.decodeB64 : " + ex.toString());
            setErrorDesc(String.format("Error in makeDeviceIDMsg : %s", "Base64 Decoding Error"));
            return 65;
        }

        ByteArray baDeviceID = new ByteArray(deviceIDMsg);

        ApplicationID applicationID = new ApplicationID();

        // Any nonzero parse result maps to 66, the code that every structure error below also
        // uses.
        if (applicationID.fromASN1Object(baDeviceID) != 0) {
            System.out.println(this.logPrefix + "applicationID.fromASN1Object : " + baDeviceID.bin2str().toString());
            setErrorDesc(String.format("Error in makeDeviceIDMsg : %s", "ApplicationID Parsing Error"));
            return 66;
        }

        ApplicationInfo applicationInfo = new ApplicationInfo();
        // The placeholder created on the line above is replaced. A null here means the ID carried
        // no application info.
        applicationInfo = applicationID.getApplicationInfo();

        if (applicationInfo == null) {
            System.out.println(this.logPrefix + "applicationID.getApplicationInfo is null");
            setErrorDesc(String.format("Error in makeDeviceIDMsg : %s", "ApplicationInfo Parsing Error"));
            return 66;
        }

        // Assigned before the null check, so a call that fails here still overwrites
        // serverPublicKey with null.
        serverPublicKey = applicationInfo.getAaplusPublickey();

        if (serverPublicKey == null) {
            System.out.println(this.logPrefix + "applicationInfo.getAaplusPublickey is null");
            setErrorDesc(String.format("Error in makeDeviceIDMsg : %s", "Get AAPlusPublicKey Error"));
            return 66;
        }

        // The registration nests the device's unique and user info under the service name,
        // package, URL and key taken from ApplicationInfo. It is stamped with local time from
        // getCurrentTime.
        ReqDeviceIDInfo reqDIInfo = new ReqDeviceIDInfo();
        reqDIInfo.setServiceName(applicationInfo.getServiceName());
        reqDIInfo.setPackageName(applicationInfo.getPackageName());
        reqDIInfo.setRequestDate(getCurrentTime());
        reqDIInfo.setAaplusUrl(applicationInfo.getAaplusUrl());
        reqDIInfo.setAaplusPublickey(applicationInfo.getAaplusPublickey());
        reqDIInfo.setDeviceUniqueInfo(this.deviceUniqueInfo);
        reqDIInfo.setDeviceUserInfo(this.deviceUserInfo);

        DeviceRegist deviceRegist = new DeviceRegist();
        deviceRegist.setDeviceType(this.deviceType);
        deviceRegist.setDeviceVersion(this.deviceVersion);
        deviceRegist.setPackageName(applicationInfo.getPackageName());
        deviceRegist.setReqDeviceIDInfo(reqDIInfo);

        // Reached only after every check has passed, so requestMessage changes only on success.
        requestMessage = deviceRegist.toASN1Object();

        return 0;
    }

    /**
     * ApplicationID, DeviceID 파싱하여 TokenMessage 생성하기
     *
     * @param ApplicationIDB64      ApplicationID Base64 Data
     *        (Callback Function Request Data > ApplicationID)
     * @param DeviceIDB64           DeviceID Base64 Data
     *        (Callback Function Request Data > DeviceID)
     *
     * @return      에러코드
     */
    public int makeTokenMsg(String ApplicationIDB64, String DeviceIDB64) {
        byte[] applicationIDMsg;
        byte[] baClientNonce;
        byte[] deviceIDASN1;

        // Both inputs are decoded before any parsing, so a malformed DeviceID string also fails
        // here with 65.
        try {
            applicationIDMsg = HSJUtil.decodeB64(ApplicationIDB64);
            deviceIDASN1 = HSJUtil.decodeB64(DeviceIDB64);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(this.logPrefix + "HSJUtil.decodeB64 : " + ex.toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "BASE64 Decode Error"));
            return 65;
        }

        ByteArray baDeviceID = new ByteArray(applicationIDMsg);
        ApplicationID applicationID = new ApplicationID();
        if (applicationID.fromASN1Object(baDeviceID) != 0) {
            System.out.println(this.logPrefix + "applicationID.fromASN1Object : " + baDeviceID.bin2str().toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "ApplicationID Parsing Error"));
            return 66;
        }
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo = applicationID.getApplicationInfo();

        if (applicationInfo == null) {
            System.out.println(this.logPrefix + "applicationID.getApplicationInfo is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "ApplicationInfo Parsing Error"));
            return 66;
        }

        serverPublicKey = applicationInfo.getAaplusPublickey();

        if (serverPublicKey == null) {
            System.out.println(this.logPrefix + "applicationInfo.getAaplusPublickey is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Get AAPlusPublicKey Error"));
            return 66;
        }

        // Any exception from the random source becomes a null nonce, which the check below turns
        // into code 52.
        try { baClientNonce = HSJUtil.getRandom(20); } catch (Exception e) { baClientNonce = null; }

        clientNonce = baClientNonce;

        if (clientNonce == null) {
            System.out.println(this.logPrefix + "ClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Gen ClientNonce Error"));
            return 52;
        }

        // A buffer of the wrong length is rejected with the same code 52 as a missing one.
        if (clientNonce.length != 20) {
            System.out.println(this.logPrefix + "ClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Gen ClientNonce Error"));
            return 52;
        }

        try {
            KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "KeyFactory.getInstance : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        try {
            // The stored key bytes are parsed with the library's RSA key class; any exception
            // returns 51.
            serverRsaPublicKey = new RSAPublicKey(serverPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "RSAPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        try {
            // Both catch branches yield 67. The null check after them covers an encryptor that
            // returns null without throwing.
            encClientNonce = ServiceCrypto.encryptByPublicKey((RSAPublicKey) serverRsaPublicKey, clientNonce);
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
            System.out.println(this.logPrefix + "ServiceCrypto.encryptByPublicKey : " + ex.toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "ServiceCrypto.encryptByPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        }

        if (encClientNonce == null) {
            System.out.println(this.logPrefix + "EncClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        }

        DeviceID deviceID = new DeviceID();
        // The DeviceID is parsed only after encryption. A malformed DeviceID still returns 66, but
        // clientNonce, encClientNonce and serverRsaPublicKey are already updated by then.
        int getDIReturn = deviceID.fromASN1Object(deviceIDASN1);

        if (getDIReturn != 0) {
            ByteArray deviceByte = new ByteArray(deviceIDASN1);

            System.out.println(this.logPrefix + "deviceID.fromASN1Object : " + deviceByte.bin2str().toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "DeviceID Parsing Error"));
            return 66;
        }

        // The full layout embeds the parsed ApplicationID and DeviceID objects, re-encoded by
        // TokenRequest.toASN1Object, together with the device type and the encrypted nonce.
        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setDeviceType(this.deviceType);
        tokenRequest.setEncClientNonce(this.encClientNonce);
        tokenRequest.setApplicationID(applicationID);
        tokenRequest.setDeviceID(deviceID);

        requestMessage = tokenRequest.toASN1Object();

        return 0;
    }

    /**
     * ApplicationID, DeviceID 파싱하여 TokenMessage 생성하기
     *
     * @param ApplicationIDB64      ApplicationID Base64 Data
     *        (Callback Function Request Data > ApplicationID)
     * @param DeviceIDB64           DeviceID Base64 Data
     *        (Callback Function Request Data > DeviceID)
     *
     * @return      에러코드
     */
    public int makeTokenMsgByHash(String ApplicationIDB64, String DeviceIDB64) {
        // Follows the same steps and returns the same codes as makeTokenMsg. The difference is
        // that the request carries SHA-1 hashes of the two decoded inputs instead of the
        // structures themselves.
        byte[] applicationIDMsg;
        byte[] baClientNonce;
        byte[] deviceIDASN1;
        String appHashB64;
        String devHashB64;

        try {
            applicationIDMsg = HSJUtil.decodeB64(ApplicationIDB64);
            deviceIDASN1 = HSJUtil.decodeB64(DeviceIDB64);
            // The hashes are taken over the decoded bytes, not the Base64 text. A failure while
            // hashing lands in the same catch and returns 65, like a decode failure.
            appHashB64 = computeSha1Base64(applicationIDMsg);
            devHashB64 = computeSha1Base64(deviceIDASN1);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(this.logPrefix + "HSJUtil.decodeB64 : " + ex.toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "BASE64 Decode Error"));
            return 65;
        }

        ByteArray baDeviceID = new ByteArray(applicationIDMsg);
        ApplicationID applicationID = new ApplicationID();
        if (applicationID.fromASN1Object(baDeviceID) != 0) {
            System.out.println(this.logPrefix + "applicationID.fromASN1Object : " + baDeviceID.bin2str().toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "ApplicationID Parsing Error"));
            return 66;
        }
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo = applicationID.getApplicationInfo();

        if (applicationInfo == null) {
            System.out.println(this.logPrefix + "applicationID.getApplicationInfo is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "ApplicationInfo Parsing Error"));
            return 66;
        }

        serverPublicKey = applicationInfo.getAaplusPublickey();

        if (serverPublicKey == null) {
            System.out.println(this.logPrefix + "applicationInfo.getAaplusPublickey is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Get AAPlusPublicKey Error"));
            return 66;
        }

        try { baClientNonce = HSJUtil.getRandom(20); } catch (Exception e) { baClientNonce = null; }

        clientNonce = baClientNonce;

        if (clientNonce == null) {
            System.out.println(this.logPrefix + "ClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Gen ClientNonce Error"));
            return 52;
        }

        if (clientNonce.length != 20) {
            System.out.println(this.logPrefix + "ClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Gen ClientNonce Error"));
            return 52;
        }

        try {
            KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "KeyFactory.getInstance : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        try {
            serverRsaPublicKey = new RSAPublicKey(serverPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "RSAPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        try {
            encClientNonce = ServiceCrypto.encryptByPublicKey((RSAPublicKey) serverRsaPublicKey, clientNonce);
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
            System.out.println(this.logPrefix + "ServiceCrypto.encryptByPublicKey : " + ex.toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "ServiceCrypto.encryptByPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        }

        if (encClientNonce == null) {
            System.out.println(this.logPrefix + "EncClientNonce is null");
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error"));
            return 67;
        }

        DeviceID deviceID = new DeviceID();
        // The DeviceID must still parse, even though only its hash goes into the message.
        int getDIReturn = deviceID.fromASN1Object(deviceIDASN1);

        if (getDIReturn != 0) {
            ByteArray deviceByte = new ByteArray(deviceIDASN1);

            System.out.println(this.logPrefix + "deviceID.fromASN1Object : " + deviceByte.bin2str().toString());
            setErrorDesc(String.format("Error in makeTokenMsg : %s", "DeviceID Parsing Error"));
            return 66;
        }

        TokenRequest tokenRequest = new TokenRequest();
        tokenRequest.setDeviceType(this.deviceType);
        tokenRequest.setEncClientNonce(this.encClientNonce);
        tokenRequest.setApplicationIDHashB64(appHashB64);
        tokenRequest.setDeviceIDHashB64(devHashB64);

        // Encoded in the hash layout, which must be read back with TokenRequest.fromASN1ObjectHash
        // rather than fromASN1Object.
        requestMessage = tokenRequest.toASN1ObjectHash();

        return 0;
    }


    /**
     * ApplicationID, AuthToken 파싱하여 VerifyMessage 생성하기
     *
     * @param ApplicationIDB64      ApplicationID Base64 Data
     *        (Callback Function Request Data > ApplicationID)
     * @param AuthTokenB64          AuthToken Base64 Data
     *        (Callback Function Request Data > AuthToken)
     *
     * @return      에러코드
     */
    public int makeVerifyMsg(String ApplicationIDB64, String AuthTokenB64) {
        byte[] authTokenMsg;
        byte[] applicationIDMsg;

        // The ApplicationID is logged in full, but the token is logged only by its length, with a
        // null token counted as 0.
        System.out.println(this.logPrefix + "makeVerifyMsg ApplicationIDB64 : " + ApplicationIDB64);
        System.out.println(this.logPrefix + "makeVerifyMsg AuthTokenB64 length : " + (AuthTokenB64 == null ? 0 : AuthTokenB64.length()));

        try {
            applicationIDMsg = HSJUtil.decodeB64(ApplicationIDB64);
            authTokenMsg = HSJUtil.decodeB64(AuthTokenB64);

            System.out.println(this.logPrefix + "Token length : " + authTokenMsg.length);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(this.logPrefix + "HSJUtil.decodeB64 : " + ex.toString());
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", "BASE64 Decode Error"));
            return 65;
        }

        // The token is parsed before the ApplicationID is examined, so the token fields are filled
        // even when the ApplicationID checks fail afterwards.
        if (parseToken(authTokenMsg) != 0 ) {
            System.out.println(this.logPrefix + "parseToken length : " + authTokenMsg.length);
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", "Token Parsing Error"));
            return 66;
        }

        ByteArray baDeviceID = new ByteArray(applicationIDMsg);
        ApplicationID applicationID = new ApplicationID();
        if (applicationID.fromASN1Object(baDeviceID) != 0) {
            System.out.println(this.logPrefix + "applicationID.fromASN1Object : " + baDeviceID.bin2str().toString());
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", "ApplicationID Parsing Error"));
            return 66;
        }
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo = applicationID.getApplicationInfo();

        if (applicationInfo == null) {
            System.out.println(this.logPrefix + "applicationID.getApplicationInfo is null");
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", "ApplicationInfo Parsing Error"));
            return 66;
        }

        // From the ApplicationInfo, only the key bytes are kept here, for later use by
        // verifyDeviceID and verifyToken.
        serverPublicKey = applicationInfo.getAaplusPublickey();

        if (serverPublicKey == null) {
            System.out.println(this.logPrefix + "applicationInfo.getAaplusPublickey is null");
            setErrorDesc(String.format("Error in makeVerifyMsg : %s", "Get AAPlusPublicKey Error"));
            return 66;
        }

        // The outgoing message is the caller's Base64 text converted to bytes in the platform
        // default charset, not the decoded token.
        requestMessage = AuthTokenB64.getBytes();

        return 0;
    }

    /**
     * authToken 파싱하기
     *
     * @param authToken     파싱할 authToken Data
     *
     * @return  에러코드
     */
    public int parseToken(byte[] authToken) {
        // Returns 66 on any failure without calling setErrorDesc; makeVerifyMsg supplies the
        // description instead.
        AuthToken atMsg = new AuthToken();
        AuthTokenInfo atInfo = new AuthTokenInfo();

        if (atMsg.fromASN1Object(authToken) != 0) {
            return 66;
        }
        atInfo = atMsg.getAuthTokenInfo();
        if (atInfo == null) {
            return 66;
        }

        serviceName = atInfo.getServiceName();
        packageName = atInfo.getPackageName();
        tokenDeviceType = atInfo.getDeviceType();
        appHash = atInfo.getAPPHash();
        try {
            // The length text must be a decimal int. For example, "1024" gives 1024, while "",
            // "abc" or null returns 66.
            appLen = Integer.parseInt(atInfo.getAPPLen());
        } catch (NumberFormatException e) {
            return 66;
        }
        tokenDeviceUniqueInfo = atInfo.getDeviceUniqueInfo();
        tokenDeviceUserInfo = atInfo.getDeviceUserInfo();
        serverNonce = atInfo.getServerNonce();
        encClientNonceB64 = HSJUtil.encodeB64(atInfo.getEncClientNonce());
        notAfter = atInfo.getNotAfter();

        return 0;
    }

    /**
     * deviceID 검증하기
     *
     * @param deviceIDMsg     검증할 DeviceID Data
     *
     * @return  에러코드
     */
    public int verifyDeviceID(byte[] deviceIDMsg) {
        DeviceID deviceID = new DeviceID();

        try {
            KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "KeyFactory.getInstance : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        try {
            // Rebuilt from serverPublicKey on each call, so a make* call on this instance has to
            // supply those bytes first.
            serverRsaPublicKey = new RSAPublicKey(serverPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "RSAPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        // A DeviceID that does not parse returns 66; one that fails verification against the
        // server key returns 63.
        if (deviceID.fromASN1Object(deviceIDMsg) != 0) {
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "DeviceID Parsing Error"));
            return 66;
        }

        if (!deviceID.verify(serverRsaPublicKey)) {
            setErrorDesc(String.format("Error in verifyDeviceID : %s", "DeviceID Verify Error"));
            return 63;
        }

        return 0;
    }

    /**
     * serverNonce 검증하기
     *
     * @param serverNonceMsg     검증할 ServerNonce Data
     *
     * @return  에러코드
     */
    public int verifyServer(byte[] serverNonceMsg) {
        // Passes only when the given bytes equal the stored client nonce exactly.
        // MessageDigest.isEqual compares equal-length arrays in time that does not depend on where
        // they first differ. A null on either side, including when no token build has run, returns
        // 69.
        if (clientNonce == null || serverNonceMsg == null || !MessageDigest.isEqual(clientNonce, serverNonceMsg)) {
            setErrorDesc(String.format("Error in verifyServer : %s", "ServerNonce Verify Error"));
            return 69;
        }

        return 0;
    }

    /**
     * authToken 검증하기
     *
     * @param authTokenMsg     검증할 AuthToken Data
     *
     * @return  에러코드
     */
    public int verifyToken(byte[] authTokenMsg) {
        AuthToken authToken = new AuthToken();

        try {
            KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "KeyFactory.getInstance : " + e.toString());
            setErrorDesc(String.format("Error in verifyToken : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        try {
            // An exception while building the key returns 51 before the token is examined.
            serverRsaPublicKey = new RSAPublicKey(serverPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(this.logPrefix + "RSAPublicKey : " + e.toString());
            setErrorDesc(String.format("Error in verifyToken : %s", "Set AAPlusPublicKey Error"));
            return 51;
        }

        authToken.fromASN1Object(authTokenMsg);

        // A token that does not verify against the server key returns 68.
        if (!authToken.verify(serverRsaPublicKey)) {
            setErrorDesc(String.format("Error in verifyToken : %s", "AuthToken Verify Error"));
            return 68;
        }

        return 0;
    }
}
