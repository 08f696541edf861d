/*
 * Moves a signing certificate and private key, plus an optional KM certificate and key, between a
 * PC and a phone through a roaming HTTP server. For upload, initToPCData stores the key material
 * and checks it against the user id, initToPCPath sets two endpoints, and processRoamingToPC
 * clamps the retry count and runs uploadToPc. That method sends an init message, parses the server
 * certificate it gets back, then sends length-framed certificate and key blocks. For download,
 * initToPhoneData and initToPhonePath come first, then processRoamingToPhone runs
 * downloadFromPhone, which uses splitKeyAndCert to split the returned blocks into the four key
 * fields. Every server call goes through exchangeWithServer, and each step reports through an int
 * code and the shared errorString field.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.CertHashVerifier;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.process.KeyLoader;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.normerio.network.HttpClient;

/**
 * Keeps one session's settings, key material and last error in mutable public fields, so an
 * instance carries the result of its most recent call.
 */
public class RoamingClientServiceV3 {
    public static final int    PROTOCOL_1          = 1;
    public static final int    PROTOCOL_2          = 2;
    /**
     * Returned by initToPCData when the user id does not verify against the extracted signing key
     * and certificate, or when that check throws.
     */
    public static final int    PROTOCOL_3          = 3;
    /**
     * Returned by initToPCData when the KM private key cannot be parsed with the form password.
     */
    public static final int    STEP_4              = 4;
    public static final int    STEP_7              = 7;
    public static final int    RETRY_8             = 8;
    public static final int    CODE_9              = 9;
    public static final int    CODE_10             = 10;
    public static final int    CODE_11             = 11;
    /**
     * Returned by downloadFromPhone when the response parser reports a non-zero code.
     */
    public static final int    RESULT_PARSE_ERROR  = 99;
    /**
     * Both demos pass this as recvTimeout, which the process methods clamp to 1..30 and store in
     * retryCount.
     */
    public static final int    TIMEOUT_5           = 5;
    public String              host                = null;
    /**
     * -1 marks the port as unset; uploadToPc and downloadFromPhone return 1 while it is below
     * zero.
     */
    public int                 port                = -1;
    public boolean             secure              = false;
    public String              userId              = null;
    public String              password            = null;
    /**
     * For upload, these four fields hold the raw blocks given to initToPCData. For download,
     * splitKeyAndCert fills them. The KM pair may be null in both cases.
     */
    public byte[]              signPrivateKey      = null;
    public byte[]              signCertificate     = null;
    public byte[]              kmPrivateKey        = null;
    public byte[]              kmCertificate       = null;
    public String              downloadPath        = "";                       // 다운로드 path
    public String              uploadStep1Path     = "";                       // 업로드 step1 path
    public String              uploadStep2Path     = "";                       // 업로드 step2 path
    /**
     * Reset to "" when an upload or download starts, then set by the step that fails.
     */
    public String              errorString         = "";
    /**
     * Passed as the last argument of HttpClient.httpPost; processRoamingToPC and
     * processRoamingToPhone overwrite it with a clamped value.
     */
    public int                 retryCount          = 10;

    public static void main(String[] args) {
        new RoamingClientServiceV3().runPhoneDemo();
    }

    static {
        // Runs once when the class loads, so the provider is ready before any instance method uses
        // the toolkit.
        HsjpkiProvider.initOnce();
    }

    /**
     * 서버와 통신
     *
     * @param cmd
     * @param param
     * @return
     */
    public final byte[] exchangeWithServer(String cmd, byte[] param) {
        int port = this.port;
        String sUrl = "";

        if (secure) {
            sUrl = "https://" + host + ":" + port;
        } else {
            sUrl = "http://" + host + ":" + port;
        }
        sUrl += cmd;

        String sParam = null;

        try {
            // The body is a form field "param=" followed by the bytes encoded as text. If encoding
            // throws, the literal "param=EXCEPTION" is still posted.
            sParam = "param=" + HSJUtil.bin2str(param);
        } catch (Exception e) {
            e.printStackTrace();
            sParam = "param=" + "EXCEPTION";
        }

        System.out.println("ROAMING addr:[" + sUrl + "]");

        byte[] baRet = HttpClient.httpPost(sUrl, sParam.getBytes(), null, retryCount);

        byte[] baReturn = null;
        // A null reply is treated as an empty string, which matches neither marker and ends in the
        // receive-error branch.
        String sRet = baRet == null ? "" : new String(baRet);
        String tmp = null;
        // Both markers are searched anywhere in the reply. If both appear, the error branch is
        // taken.
        int idx = sRet.indexOf("OK:{");
        int idxErr = sRet.indexOf("ER:{");

        tmp = "";

        if ( (idx >= 0) || (idxErr >= 0)) {
            if (idxErr > -1) // error
            {
                int idx2 = idxErr + "ER:{".length();
                tmp = sRet.substring(idx2);
                idx2 = tmp.indexOf("}");

                // The payload runs up to the first "}". If there is none (-1), or it comes first
                // (0), the rest of the string is used. So "ER:{}" yields the message "}".
                if (idx2 < 1)
                    idx2 = tmp.length();

                tmp = tmp.substring(0, idx2);
                // The error branch leaves baReturn null, so callers return 4 with this message in
                // errorString.
                this.errorString = "서버가 보낸 에러메시지입니다.(" + tmp + ")";
            }

            else if (idx > -1) { // success
                int idx2 = idx + "OK:{".length();
                tmp = sRet.substring(idx2);
                idx2 = tmp.indexOf("}");

                if (idx2 < 1)
                    idx2 = tmp.length();

                tmp = tmp.substring(0, idx2);
                baReturn = null;

                try {
                    // If decoding fails, baReturn stays null and errorString is left as it was, so
                    // the caller returns 4 with whatever message was set before.
                    baReturn = HSJUtil.str2bin(tmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        else {
            // Line breaks are removed so that the raw reply fits on one line after the fixed
            // prefix; null is returned.
            tmp = sRet.replaceAll("((\r\n|\r|\n))", "");
            this.errorString = "수신 데이터 오류입니다.\r\n" + tmp;
        }

        return baReturn;
    }

    /**
     * 프로토콜 형식에 맞추어 생성
     *
     * @param signData
     * @param kmData
     * @return
     */
    public final byte[] buildFrame(byte[] signData, byte[] kmData) {
        // Each block is written as its length in decimal, zero-padded to four ASCII digits,
        // followed by its bytes. For example, a 987-byte block becomes "0987" plus 987 bytes.
        // Lengths above 9999 get no padding and take more than four digits, which
        // splitKeyAndCert's four-byte header cannot read back.
        ByteArray baPackage = new ByteArray();
        String tmp = null;
        String tmp2 = "";

        tmp = signData.length + "";

        for (int idx = (4 - tmp.length()); idx > 0; idx--) {
            tmp2 += "0";
        }

        tmp = tmp2 + tmp;

        baPackage.add(tmp);
        baPackage.add(signData);

        // The KM block is added only when kmData is non-null, so a frame holds one or two blocks
        // in the order sign, KM.
        if (kmData != null) {
            tmp = kmData.length + "";
            tmp2 = "";

            for (int idx = (4 - tmp.length()); idx > 0; idx--) {
                tmp2 += "0";
            }

            tmp = tmp2 + tmp;

            baPackage.add(tmp);

            baPackage.add(kmData);
        }

        return baPackage.getBuffer();
    }

    /**
     * Polls the download every 5 seconds until it succeeds, or until the 201st failed try, since
     * failCnt is counted before each call.
     */
    public final void runPhoneDemo() {
        System.out.println("START");

        // Works on a new instance, not on this, so the fields of the demo's own object are never
        // set.
        RoamingClientServiceV3 service = new RoamingClientServiceV3();

        String host = "172.16.53.1";

        int failCnt = 0;

        int nRet;
        service.initToPhoneData(host, 8080, false, "12341234");
        service.initToPhonePath("/MPKIPlus3.0/roamingsvc/download.jsp");

        while (true) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            failCnt++;
            nRet = service.processRoamingToPhone(TIMEOUT_5);

            if (nRet != 0) {
                System.out.println("try:" + failCnt + ":" + service.getErrorString());
                if (failCnt > 200)
                    break;
            } else {
                // On success the blocks are written twice: once as raw bytes and once as
                // HSJUtil.bin2str text.
                byte[] btSignCert = service.getSignCertificate();
                byte[] btSignKey = service.getSignPrivateKey();
                byte[] btKMCert = service.getKMCertificate();
                byte[] btKMKey = service.getKMPrivateKey();

                try {
                    System.out.println("btSignCert:" + btSignCert.length);
                    System.out.println("btSignKey:" + btSignKey.length);
                    HSJUtil.writeFile(btSignCert, "/Volumes/BK/temp/signCert.der", false);
                    HSJUtil.writeFile(btSignKey, "/Volumes/BK/temp/signPri.key", false);

                    HSJUtil.writeFile(HSJUtil.bin2str(btSignCert).getBytes(), "/Volumes/BK/temp/signCert.txt", false);
                    HSJUtil.writeFile(HSJUtil.bin2str(btSignKey).getBytes(), "/Volumes/BK/temp/signPri.txt", false);

                    // The KM files are written only when a KM certificate was split out of the
                    // response.
                    if (btKMCert != null) {
                        System.out.println("btKMCert:" + btKMCert.length);
                        System.out.println("btKMKey:" + btKMKey.length);
                        HSJUtil.writeFile(btKMCert, "/Volumes/BK/temp/kmCert.der", false);
                        HSJUtil.writeFile(btKMKey, "/Volumes/BK/temp/kmPri.key", false);

                        HSJUtil.writeFile(HSJUtil.bin2str(btKMCert).getBytes(), "/Volumes/BK/temp/kmCert.txt", false);
                        HSJUtil.writeFile(HSJUtil.bin2str(btKMKey).getBytes(), "/Volumes/BK/temp/kmPri.txt", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    /**
     * Reads the four files the phone demo writes, validates them with initToPCData, then uploads
     * them and prints the result.
     */
    public final void runPcDemo() {
        System.out.println("START");

        String user_id = "1234567890";
        byte[] signCert = null;
        byte[] signPri = null;
        byte[] kmCert = null;
        byte[] kmPri = null;

        // A read failure is only printed. Any array still null then goes on to initToPCData and
        // uploadToPc.
        try {
            signCert = HSJUtil.readFile("/Volumes/BK/temp/signCert.der");
            signPri = HSJUtil.readFile("/Volumes/BK/temp/signPri.key");

            kmCert = HSJUtil.readFile("/Volumes/BK/temp/kmCert.der");
            kmPri = HSJUtil.readFile("/Volumes/BK/temp/kmPri.key");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RoamingClientServiceV3 service = new RoamingClientServiceV3();
        // initToPCData below overwrites every field this call sets.
        service.initToPhoneData("172.16.53.1", 8080, false, "12341234");

        int ret = service.initToPCData("172.16.53.1", 8080, false, user_id, "12341234", signCert, signPri, kmCert, kmPri, "12341234");

        // Cases 1 to 4 mirror initToPCData's non-zero results, and that method returns only 0 to
        // 4, so falling through means validation passed.
        switch (ret) {
        case 1:
            System.out.println("SignCert. PASSWORD ERROR");

            return;

        case 2:
            System.out.println("SignCert. NO R_VALUE");

            return;

        case 3:
            System.out.println("SignCert. VID ERROR");

            return;

        case 4:
            System.out.println("KMCert. PASSWORD ERROR");

            return;
        }

        service.initToPCPath("/MPKIPlus3.0/roamingsvc/uploadstep1.jsp", "/MPKIPlus3.0/roamingsvc/uploadstep2.jsp");

        int nRet = service.processRoamingToPC(TIMEOUT_5);

        if (nRet != 0) {
            System.out.println("ToPhone Error:" + service.getErrorString());
        } else {
            System.out.println("PUT OK");
        }
    }

    /**
     * 토큰업로드
     */
    public final int uploadToPc() {
        // Returns 0 on success, 1 for missing settings or short key material, 3 when a request
        // message cannot be built, 4 when a server reply gives no payload, and 5 when a reply
        // cannot be parsed.
        errorString = "";

        if ( (host == null) || (port < 0) || (password == null)) {
            errorString = "Input value setting error.";

            return 1;
        }

        // The signing certificate must be at least 1000 bytes and the signing key at least 500
        // bytes before anything is sent.
        if (signCertificate.length < 1000) {
            errorString = "Certificate data length is " + signCertificate.length;

            return 1;
        }

        if (signPrivateKey.length < 500) {
            errorString = "PrivateKey data length is " + signPrivateKey.length;

            return 1;
        }

        MakeRoamingMessage message = new MakeRoamingMessage();
        byte[] baData = null;
        byte[] baReturn = null;

        // 1.RequestUploadInit
        try {
            // With no user id, the password is passed as both arguments, so the password also
            // serves as the identifier.
            if (userId == null || userId.length() < 1) {
                baData = message.makeUploadInit(password, password);
            } else {
                baData = message.makeUploadInit(userId, password);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            System.out.println("makeUploadInit exception:" + e2.toString());
            errorString = "makeUploadInit exception:" + e2.toString();

            return 3;
        }

        if (baData == null) {
            errorString = "UploadInit message is null";

            return 3;
        }

        baReturn = exchangeWithServer(uploadStep1Path, baData);

        if (baReturn == null)
            return 4;

        // 2.ResponaseUploadInit
        try {
            // The parsed server certificate is kept in baData and passed to makeRequestUpload as
            // its third argument in step 3.
            baData = message.parseServerCert(baReturn);

            if (baData == null) {
                errorString = "Server Certificate data is null.";

                return 5;
            }
        }

        catch (Exception e3) {
            e3.printStackTrace();
            System.out.println("parseServerCert exception3:" + e3.toString());
            errorString = "parseServerCert exception:" + e3.toString();

            return 5;
        }

        // 3.RequestUpload
        try {
            // The certificates and the keys are framed separately, each with its optional KM
            // block, in the layout splitKeyAndCert reads on the other side.
            byte[] cert = buildFrame(signCertificate, kmCertificate);
            byte[] key = buildFrame(signPrivateKey, kmPrivateKey);

            baData = message.makeRequestUpload(cert, key, baData);
        } catch (Exception e4) {
            e4.printStackTrace();
            System.out.println("makeRequestUpload exception:" + e4.toString());
            errorString = "makeRequestUpload exception4:" + e4.toString();

            return 3;
        }

        if (baData == null) {
            errorString = "RequestUpload message is null";

            return 3;
        }

        baReturn = exchangeWithServer(uploadStep2Path, baData);

        if (baReturn == null)
            return 4;

        // 4.ResponseUpload
        try {
            // Success depends only on the parse not throwing; any return value is ignored.
            message.parseResponseUpload(baReturn);

            return 0;
        } catch (Exception e5) {
            e5.printStackTrace();
            System.out.println("ERROR:" + e5.toString());
            errorString = "ERROR:" + e5.toString();
        }

        return 5;
    }

    public String getErrorString() {
        return errorString;
    }

    public byte[] getKMCertificate() {
        return kmCertificate;
    }

    public byte[] getKMPrivateKey() {
        return kmPrivateKey;
    }

    public byte[] getSignCertificate() {
        return signCertificate;
    }

    public byte[] getSignPrivateKey() {
        return signPrivateKey;
    }

    /**
     * 토큰다운로드
     *
     * @param signCert
     * @param signKey
     */
    public final void splitKeyAndCert(byte[] signCert, byte[] signKey) {
        // All four fields are cleared first, so any block that fails to parse is left null.
        signCertificate = null;
        signPrivateKey = null;
        kmCertificate = null;
        kmPrivateKey = null;

        byte[] length = new byte[4];

        try {
            // Input under 4 bytes returns at once and skips the key parsing below, leaving all
            // four fields null.
            if (signCert.length < 4)
                return;

            System.arraycopy(signCert, 0, length, 0, 4);

            // The header is read as four ASCII decimal digits. Non-digits throw
            // NumberFormatException, and a size larger than the data throws in arraycopy; both are
            // caught below.
            int certSize = Integer.parseInt(new String(length));

            signCertificate = new byte[certSize];
            System.arraycopy(signCert, 4, signCertificate, 0, certSize);

            certSize += 4;

            // A KM block is read only when more than 100 bytes remain past the signing block. For
            // a 1500-byte input with header "0900", certSize becomes 904, and 1004 < 1500, so the
            // KM header is read at offset 904.
            if (certSize + 100 < signCert.length) {
                System.arraycopy(signCert, certSize, length, 0, 4);

                int kmSize = Integer.parseInt(new String(length));

                kmCertificate = new byte[kmSize];
                System.arraycopy(signCert, certSize + 4, kmCertificate, 0, kmSize);
            }
        }

        catch (Exception e1) {
            e1.printStackTrace();
            System.out.println("getKeyCertV3:CERT error");
            signCertificate = null;
            kmCertificate = null;
        }

        try {
            // The key input follows the same layout and the same 100-byte rule as the certificate
            // input, and its early return leaves both key fields null.
            if (signKey.length < 4)
                return;

            System.arraycopy(signKey, 0, length, 0, 4);

            int keySize = Integer.parseInt(new String(length));

            signPrivateKey = new byte[keySize];
            System.arraycopy(signKey, 4, signPrivateKey, 0, keySize);

            keySize += 4;

            if (keySize + 100 < signKey.length) {
                System.arraycopy(signKey, keySize, length, 0, 4);

                int kmSize = Integer.parseInt(new String(length));

                kmPrivateKey = new byte[kmSize];
                System.arraycopy(signKey, keySize + 4, kmPrivateKey, 0, kmSize);
            }
        }

        catch (Exception e1) {
            e1.printStackTrace();
            System.out.println("getKeyCertV3:KEY error");
            signPrivateKey = null;
            kmPrivateKey = null;
        }
    }

    /**
     * Returns 0 on success, 1 for missing settings, 3 when the init message cannot be built, 4 for
     * no payload, 99 for a parser code, and 5 for a parse exception or a missing signing block.
     */
    public final int downloadFromPhone() {
        this.errorString = "";

        if ( (host == null) || (port < 0) || (password == null)) {
            this.errorString = "Input value setting error.";

            return 1;
        }

        MakeRoamingMessage message = new MakeRoamingMessage();
        byte[] baData = null;
        byte[] baReturn = null;

        // 1.RequestDownloadInit
        try {
            // With no user id, the password is sent as the identifier. The init setters always
            // clear userId, so this branch is the one they lead to.
            if (userId == null || userId.length() < 1)
                baData = message.makeDownloadInit(password);
            else
                baData = message.makeDownloadInit(userId);

            if (baData == null) {
                this.errorString = "DownloadInt message is null";

                return 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("makeDownloadInit exception:" + e.toString());
            this.errorString = "makeDownloadInit exception";

            return 3;
        }

        baReturn = exchangeWithServer(downloadPath, baData);

        if (baReturn == null)
            return 4;

        // 2.ResponaseDownloadInit
        int nRet = 0;

        try {
            // The password bytes are also given to the parser. Its non-zero codes are reported
            // through RESULT_PARSE_ERROR with the parser's own message.
            nRet = message.parseResponaseDownload(baReturn, password.getBytes());

            if (nRet != 0) {
                this.errorString = "Recv data parsing error(" + nRet + "):" + message.getErrorMsg();

                return RESULT_PARSE_ERROR;
            }
        }

        catch (Exception e2) {
            e2.printStackTrace();
            System.out.println("parseResponaseDownload exception:" + e2.toString());
            this.errorString = "Recv data parsing exception:" + message.getErrorMsg();

            return 5;
        }

        // 서명용 인증서, 키 복원
        byte[] signCert = message.getCert();
        // Both values are length-prefixed block sequences, which splitKeyAndCert separates into
        // the signing and KM fields.
        byte[] signKey = message.getKey();

        // 토큰 구분자 분리
        splitKeyAndCert(signCert, signKey);

        // Only the signing pair is required; missing KM fields are not an error.
        if (signCertificate == null || signPrivateKey == null) {
            this.errorString = "Recv data parsing error: certificate or key block";

            return 5;
        }

        // nRet is 0 here. A part that fails to split clears its block, so it returns 5 above.
        return nRet;
    }

    /**
     * Returns 0 when valid, 1 when the signing key cannot be extracted with formPassword, 2 when
     * extraction yields null, 3 when the user id check fails, and 4 when the KM key cannot be
     * parsed. The key material is stored before any check, so the fields keep it even after a
     * failure.
     */
    public int initToPCData(String host, int port, boolean secure, String userId, String password, byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey,
        String formPassword) {
        this.host = host;
        this.port = port;
        this.secure = secure;
        // The userId argument is used only in the check below. The field is set to null, so
        // uploadToPc sends the password as the identifier.
        this.userId = null;
        this.password = password;

        this.signCertificate = signCert;
        this.signPrivateKey = signKey;
        this.kmCertificate = kmCert;
        this.kmPrivateKey = kmKey;

        byte[] baKey = null;

        try {
            baKey = KeyLoader.extractPrivateKeyBytes(signKey, formPassword);
        } catch (Exception e) {
            e.printStackTrace();

            return 1;
        }

        if (baKey == null)
            return 2; // no r_value

        CertHashVerifier cV = new CertHashVerifier();

        try {
            // A null userId throws inside the try block and is reported as PROTOCOL_3, the same as
            // a failed check.
            if (!cV.verify(userId.getBytes(), baKey, this.signCertificate))
                return PROTOCOL_3; // VID error
        } catch (Exception e) {
            e.printStackTrace();

            return PROTOCOL_3; // VID error
        }

        // The KM private key is checked only when one was given; the KM certificate is not checked
        // here.
        if (this.kmPrivateKey != null) {
            try {
                KeyLoader.parsePrivateKey(this.kmPrivateKey, formPassword);
            } catch (Exception e) {
                e.printStackTrace();

                return STEP_4;
            }
        }

        return 0;
    }

    public void initToPCPath(String uploadStep1Path, String uploadStep2Path) {
        this.uploadStep1Path = uploadStep1Path;
        this.uploadStep2Path = uploadStep2Path;
    }

    public void initToPhoneData(String host, int port, boolean secure, String password) {
        this.host = host;
        this.port = port;
        this.secure = secure;
        // userId is cleared here, so downloadFromPhone sends the password as its identifier.
        this.userId = null;
        this.password = password;
    }

    public void initToPhonePath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public int processRoamingToPC(int recvTimeout) {
        // recvTimeout is clamped to 1..30 for the retry count: 0 becomes 1, 45 becomes 30, and 5
        // stays 5.
        if (recvTimeout >= 1 && recvTimeout <= 30)
            this.retryCount = recvTimeout;
        else
            this.retryCount = recvTimeout < 1 ? 1 : 30;

        return uploadToPc();
    }

    public int processRoamingToPhone(int recvTimeout) {
        // Same clamp as processRoamingToPC before the download runs.
        if (recvTimeout >= 1 && recvTimeout <= 30)
            this.retryCount = recvTimeout;
        else
            this.retryCount = recvTimeout < 1 ? 1 : 30;

        return downloadFromPhone();
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public void setKMCertificate(byte[] kmCertificate) {
        this.kmCertificate = kmCertificate;
    }

    public void setKMPrivateKey(byte[] kmPrivateKey) {
        this.kmPrivateKey = kmPrivateKey;
    }

    /**
     * The setters store arrays directly, without the length and key checks that initToPCData and
     * uploadToPc apply.
     */
    public void setSignCertificate(byte[] signCertificate) {
        this.signCertificate = signCertificate;
    }

    public void setSignPrivateKey(byte[] signPrivateKey) {
        this.signPrivateKey = signPrivateKey;
    }
}
