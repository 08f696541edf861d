package com.aldetor.app.security.aaplus.message;

import util.ErrorFormatter;

import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.network.HttpSocketClient;
import com.aldetor.servertoolkit.HSJProvider;

public class RegistToServerApplicationID {

    // 에러 정보
    public String errorDesc = "";

    // 서버 정보
    public String serverHost = "";
    public int serverPort = 0;

    // 저장 값들
    public String serviceName = "";
    public String packageName = "";
    public String deviceType = "";
    public String aaplusUrl = "";
    public String description = "";

    /**
     * server app register 실행
     *
     * @return 0 : success, n : error code
     */
    public int regist() {
        byte[] callRequest = null;
        byte[] callResponse = null;
        errorDesc = "";

        // UtilPlainText 생성
        UtilPlainText plainTextLib = new UtilPlainText();

        // request 생성 : ASN1Object 방식으로 
        plainTextLib.add(serviceName);
        plainTextLib.add(packageName);
        plainTextLib.add(deviceType);
        plainTextLib.add(aaplusUrl);
        plainTextLib.add(description);

        // 전송용 request 데이터 생성 : ASN1Object 방식으로 
        callRequest = plainTextLib.toASN1Object().getBuffer();

        // request header 생성 
        String requestHeader = buildRequestHeader(callRequest.length);

        // 클라이언트 생성
        HttpSocketClient oHttpClient = new HttpSocketClient();

        // server 연결 및 요청
        try {
            // 서버 연결
            oHttpClient.connect(serverHost, serverPort);
            // 서버 요청 및 응답
            callResponse = oHttpClient.request(requestHeader, callRequest);
            if (oHttpClient.statusCode != 200) {
                errorDesc = "위변조 검증서버 응답 오류입니다.";
                return 1;
            }
            String oResStr = new String(callResponse);
            if (oResStr.startsWith("OK")) {
                return 0;
            }
            errorDesc = oResStr;
            return 2;
        } catch (Exception e) {
            errorDesc = ErrorFormatter.format(e,
                    new StringBuilder("처리 중 오류가 발생했습니다.\n\n오류 상세 내용:\n"));
            return 3;
        }
    }

    /**
     * make http request header
     *
     * @param contentLength
     */
    public final String buildRequestHeader(final int contentLength) {
        final String url = "/server/regist_appid";
        final String format = "POST %s HTTP/1.0\r\n";
        final String contentType = "Content-Type: application/octet-stream\r\n";
        final String contentLengthForamt = "Content-Length: %d\r\n\r\n";

        return String.format(format, url)
                + contentType
                + String.format(contentLengthForamt, contentLength);
    }

    /**
     * 에러 내용 가져오기
     */
    public String getErrorDesc() {
        return this.errorDesc;
    }

    /**
     * application id 정보 셋팅
     *
     * @param serviceName
     * @param packageName
     * @param deviceType
     * @param aaplusUrl
     * @param description
     * @return 0 : success, 1 : error
     */
    public int setApplicationIDValue(String serviceName,
            String packageName,
            String deviceType,
            String aaplusUrl,
            String description) {
        this.errorDesc = "";
        if (serviceName == null || serviceName.length() < 1 || serviceName.length() > 255) {
            this.errorDesc = "serviceName error";
            return 1;
        }

        if (packageName == null || packageName.length() < 1 || packageName.length() > 255) {
            this.errorDesc = "packageName error";
            return 1;
        }

        if (deviceType == null || deviceType.length() < 1 || deviceType.length() > 255) {
            this.errorDesc = "deviceType error";
            return 1;
        }

        if (aaplusUrl == null || aaplusUrl.length() < 1 || aaplusUrl.length() > 255) {
            this.errorDesc = "aaplus_url error";
            return 1;
        }

        if (description == null || description.length() < 1 || description.length() > 255) {
            this.errorDesc = "desc error";
            return 1;
        }

        // 소문자로 변경
        String tempUrl = aaplusUrl.toLowerCase();

        // url 형식 체크 : 처음 [http://]
        if (!tempUrl.startsWith("http://")) {
            this.errorDesc = "aaplus_url data error(must start with [http://])";
            return 1;
        }

        // url 형식 체크 : 마지막 [/]
        if (!tempUrl.endsWith("/")) {
            this.errorDesc = "aaplus_url data error(must end with [/])";
            return 1;
        }

        // 전역 변수에 저장
        this.serviceName = serviceName;
        this.packageName = packageName;
        this.deviceType = deviceType;
        this.aaplusUrl = aaplusUrl;
        this.description = description;

        return 0;
    }

    /**
     * license path setting
     *
     * @param licensePath
     * @return 0 : always
     */
    public int setLicensePath(String licensePath) {
        this.errorDesc = "";
        HSJProvider.installProvider(licensePath);
        return 0;
    }

    /**
     * server host, port setting
     *
     * @param serverHost
     * @param serverPort
     */
    public void setServerInfo(String serverHost, int serverPort) {
        this.serverHost = serverHost;
        this.serverPort = serverPort;
    }

}
