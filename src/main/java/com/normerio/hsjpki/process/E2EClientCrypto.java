/*
 * Client side of an end-to-end encryption scheme: it sets up a symmetric session key and IV, wraps
 * them with the server certificate's RSA public key, registers them with a server endpoint under a
 * random client id, and then encrypts or decrypts strings with SEED or AES in that session. The
 * intended order is optional useAesMode, then initWithCertificate or initWithSessionKey, then
 * encryptString and decryptString. The instance fields hold the shared state: key, IV, cid,
 * wrapped key, server address and last registration minute. When the key is preset, registration,
 * server checks and timeouts are all skipped.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.provider.cipher.AES;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.normerio.network.HttpSocketClient;
import com.aldetor.app.security.StringUtility;
import errors.ErrorFormatter;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one encryption session per instance, and getInstance keeps one shared instance for callers
 * that want it.
 */
public class E2EClientCrypto {
    /**
     * Set by getInstance on its first call. Because the constructor is public, other independent
     * instances can still exist.
     */
    public static E2EClientCrypto instance;
    public final String logPrefix = "E2EClientCrypto ";
    public final String cidPrefix = "an12";
    /**
     * Set to true only by initWithSessionKey. From then on, registration, key checks and timeout
     * handling all return success without using the network.
     */
    public boolean keyPreset = false;

    /**
     * These are plain ints rather than constants. cipherMode starts at 1, so SEED is the default
     * until useAesMode is called.
     */
    public int MODE_SEED = 1;
    public int MODE_AES = 2;
    public int cipherMode=1;
    public AES aes = new AES();
    /**
     * In AES mode these hold 32 key bytes and 16 IV bytes; in SEED mode, 16 and 16. A preset key
     * may be 16 or 32 bytes.
     */
    public byte[] sessionKey;
    public byte[] sessionIv;
    /**
     * Public key taken from the server certificate. It is only used to RSA-wrap the generated key
     * and IV.
     */
    public com.normerio.hsjpki.crypto.VerifyingKey serverKey = null;
    /**
     * Count of random bytes, not characters, that follow cidPrefix in the client id.
     */
    public final int cidLength = 13;
    public String cid = null;
    /**
     * Text form of the RSA-wrapped key||IV block. It is sent as the KEY part of every
     * registration.
     */
    public String encryptedKey = null;
    /**
     * Set by initWithCertificate to UTF-8 or EUC-KR. It is used for string conversion in
     * encryptString, decryptString, hexToBytes and the byte version of containsHangulHSJ.
     */
    public String charset = "UTF-8";

    /**
     * Lazily creates the shared instance on the first call and returns the same object afterwards.
     */
    public static E2EClientCrypto getInstance() {
        if(instance!=null) return instance;
        instance = new E2EClientCrypto();
        return instance;
    }

    /**
     * Minutes since the epoch, recorded at the last registration or use. Zero means no key has
     * been registered yet, so isKeyValid reports the key as expired.
     */
    public long lastKeyTime = 0;
    public boolean debug = false;

    public UtilCipher cipher = new UtilCipher();
    /**
     * Extra form fields keyed "0", "1", … in insertion order. paramCount is never reset, so fields
     * added across calls accumulate.
     */
    public Map params = null;
    public int paramCount = 0;
    public String path = "";
    public String hostHeader = "";
    public String serverHost = "";
    public int serverPort = 80;
    /**
     * Idle limit compared by isKeyValid against lastKeyTime, both counted in whole minutes.
     */
    public int sessionTimeoutMinutes = 20;
    /**
     * Used only as the connect timeout of registerKeyOverHttp. initWithCertificate resets it to 8.
     */
    public int socketTimeoutSeconds=8;
    public boolean useSsl = false;


    public E2EClientCrypto() {
        // Runs before any crypto call so the library is set up before initWithCertificate asks
        // Cipher2 for the "hsjpki" provider.
        com.normerio.hsjpki.common.util.HsjpkiProvider.initOnce();
    }

    /**
     * Must be called before initWithCertificate to get a 32-byte AES key. encryptBytes and
     * decryptBytes also branch on cipherMode, so switching it afterwards pairs the key with the
     * other cipher.
     */
    public void useAesMode() {
        cipherMode = MODE_AES;
    }

    /**
     * Uses a key and IV supplied by the caller instead of generating and registering them. The key
     * text must decode to 16 or 32 bytes and the IV text to exactly 16 bytes, or an E2E_INIT
     * exception is thrown. The flag is set first, so the later initWithCertificate call only
     * records the connection settings and validates the certificate.
     */
    public void initWithSessionKey(String certificate, boolean utf8, String ip, int port, String path,
                    String hostHeader, int expireMin, boolean ssl,
                    String symmKey, String symmIV) throws Exception{
        this.keyPreset = true;

        try {
            this.sessionKey = HSJUtil.str2bin(symmKey);
            this.sessionIv = HSJUtil.str2bin(symmIV);
        }catch(Exception e) {
            e.printStackTrace();
            String errStr = "E2E_INIT::init error(str2bin).";
            System.out.println(errStr);
            throw new Exception(errStr);
        }

        if(sessionKey==null || sessionIv==null){
            String errStr = "E2E_INIT::init error(null).";
            System.out.println(errStr);
            throw new Exception(errStr);
        }

        if(sessionKey.length!=16&&sessionKey.length!=32){
            String errStr = "E2E_INIT::init error(KEY length).";
            System.out.println(errStr);
            throw new Exception(errStr);
        }

        if(sessionIv.length!=16){
            String errStr = "E2E_INIT::init error(IV length).";
            System.out.println(errStr);
            throw new Exception(errStr);
        }

        // Called after the checks so that a bad key never reaches the connection setup. Because
        // keyPreset is already true, no RSA wrapping or registration happens here.
        this.initWithCertificate(certificate, utf8, ip, port, path, hostHeader, expireMin, ssl);

    }

    /**
     * True only when both a request path and a host have been set, which is the minimum
     * registerKey needs to build its URL.
     */
    public boolean isConfigured(){
        return path.length()>0 && serverHost.length()>0;
    }

    /**
     * Appends a raw form fragment that is sent after the KEY_REGIST field. The first call
     * allocates the map, and each value is stored under the next index string.
     */
    public void addParam(String value) {
        if(paramCount == 0)
            params = new HashMap();
        String key = Integer.toString(paramCount);
        params.put(key, value);
        paramCount++;
    }


    /**
     * Stores the connection settings, creates a new client id and validates the certificate hex.
     * Unless the key is preset, it also generates the session key and IV, RSA-encrypts them with
     * the certificate's public key, registers them with the server and starts the timeout clock.
     * Every failure is rethrown as a new Exception carrying the original toString text, so callers
     * see the original exception class name inside the message.
     */
    public void initWithCertificate(String certificate, boolean utf8, String ip, int port, String path,
            String hostHeader, int expireMin, boolean ssl) throws Exception {

        this.serverHost = ip;
        this.serverPort = port;
        this.path= path;
        this.hostHeader = hostHeader;
        this.sessionTimeoutMinutes = expireMin;
        this.useSsl = ssl;
        this.socketTimeoutSeconds = 8;

        try {
            if(debug)
                System.out.println("E2E_INIT::START");

            cid = null;
            // The id is cidPrefix followed by the text form of 13 random bytes, and a new id is
            // made on every initialisation. The server echoes this value back to confirm a
            // registration.
            cid = cidPrefix+this.toHexString(this.randomBytes(cidLength));
            if(debug)
                System.out.println("E2E_INIT::CID(STR):["+cid+"]");


            if(certificate.length()==0){
                if(debug)
                    System.out.println("E2E_INIT::ERROR:input certificate is empty");
                throw new Exception("input certificate is empty");
            }

            // The certificate is hex-decoded with the charset still in effect from earlier, before
            // this call switches it. Hex digits are the same bytes in UTF-8 and EUC-KR, so the
            // result is unaffected.
            byte[] asn1Cert = this.hexToBytes(certificate);
            // Rejects anything that decodes to fewer than 1000 bytes before any parsing. A
            // preset-key session gets only this size check, because the certificate is not parsed
            // on that path.
            if(asn1Cert.length<1000){
                if(debug)
                    System.out.println("E2E_INIT::ERROR:Cetificate is abnormal. Decoding size is "+asn1Cert.length+" bytes.");
                throw new Exception("Cetificate is abnormal. Decoding size is "+asn1Cert.length+" bytes.");
            }

            charset = (utf8?"UTF-8":"EUC-KR");

            if (keyPreset == true) {
                // skip
            } else {

               byte[] tmp_str = null;

               if(cipherMode == MODE_AES){
                   // Builds a 48-byte block for RSA wrapping: bytes 0–31 hold the AES key and
                   // bytes 32–47 hold the IV.
                   tmp_str = new byte[48];

                   sessionKey = this.randomBytes(32);
                   sessionIv = this.randomBytes(16);
                   System.arraycopy(sessionKey,0,tmp_str,0,32);
                   System.arraycopy(sessionIv,0,tmp_str,32,16);

                   if(debug == true){
                       System.out.println("E2E_INIT::KEY:["+HSJUtil.bin2str(sessionKey)+"]");
                       System.out.println("E2E_INIT::IV :["+HSJUtil.bin2str(sessionIv)+"]");
                   }
               }
               else{
                   sessionKey = new byte[16];
                   sessionIv = new byte[16];

                   // SEED mode draws 32 random bytes and splits them, with bytes 0–15 as the key
                   // and 16–31 as the IV. The same 32-byte buffer is then the block that gets
                   // RSA-wrapped, so the server receives key||IV in both modes.
                   tmp_str = randomBytes(32);
                   System.arraycopy(tmp_str,0,sessionKey,0,16);
                   System.arraycopy(tmp_str,16,sessionIv,0,16);

                   if(debug == true){
                       System.out.println("E2E_INIT::KEY:["+HSJUtil.bin2str(sessionKey)+"]");
                       System.out.println("E2E_INIT::IV :["+HSJUtil.bin2str(sessionIv)+"]");
                   }
               }

                // Parses the DER certificate only here, on the non-preset path. A malformed
                // certificate fails before any key is sent.
                serverKey = (new X509Certificate(asn1Cert)).getPublicKey();

                // The provider name matches the library set up in the constructor.
                Cipher2 rsaCipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
                rsaCipher.init(Cipher2.ENCRYPT_MODE, serverKey);
                // 세션키와 IV를 서버 공개키로 암호화
                encryptedKey = HSJUtil.bin2str(rsaCipher.doFinal(tmp_str));

                if(debug)
                    System.out.println("E2E_INIT::ENC SYMMKEY "+encryptedKey);

                // Registration needs cid and encryptedKey, which are both set above. Any non-zero
                // result (1 for no response, 9 for an unexpected reply) aborts initialisation.
                if(registerKey()!=0){
                    throw new Exception("E2E_ERROR_001:Key regist error.");
                }

                // Starts the idle-timeout window only after the server has confirmed the key.
                this.updateKeyTime();
            }

        } catch (Exception e) {
            throw new Exception(e.toString());
        }
    }

    /**
     * Asks HSJUtil for random bytes and falls back to java.security.SecureRandom when that returns
     * null or throws. The caller always gets an array of the requested length.
     */
    public final byte[] randomBytes(int len){
        byte[] ret;
        try{
            ret = HSJUtil.getRandom(len);
            if(ret==null){
                ret = new byte[len];
                new SecureRandom().nextBytes(ret);
            }
        }catch(Exception e){
            ret = new byte[len];
            new SecureRandom().nextBytes(ret);
        }
        return ret;
    }

    /*
     * 암/복호화용 키 전달 및 등록
     * 반드시 인증서 전달 후에만 사용
     */

    public final int registerKey() {
        // With a preset key the server is never contacted, and the call reports success.
        if(this.keyPreset==true){
            return 0;
        }

        StringBuffer postDataBuff = new StringBuffer();
        String postData = "";

        // Fallback id, used only if registration runs before any initialisation has set a cid.
        if(this.cid==null) this.cid="an1201234567890123456789";

        postDataBuff.append("CID:");
        postDataBuff.append(this.cid);
        postDataBuff.append("#KEY:");
        postDataBuff.append(this.encryptedKey);

        try {
            // The whole "CID:…#KEY:…" string is converted with HSJUtil.bin2str into a single
            // KEY_REGIST form value. If conversion fails, the body starts out empty.
            postData = "KEY_REGIST="+HSJUtil.bin2str(postDataBuff.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            postData = "";
        }

        // Each stored parameter is added as a raw fragment between ampersands. With params "a=1"
        // and "b=2", the body becomes KEY_REGIST=…&a=1&b=2&.
        if(paramCount>0 && params!=null){
            StringBuffer paramBuff = new StringBuffer("&");
            for(int i=0;i<paramCount;i++){
                String key = Integer.toString(i);
                paramBuff.append((String)params.get(key));
                paramBuff.append("&");
            }
            postData+=paramBuff.toString();
        }

        String url = (useSsl?"https://":"http://")+serverHost+":"+serverPort+path;
        // Posts through HttpClient with an 8-second timeout to a URL built from useSsl, host, port
        // and path.
        byte[] content = com.normerio.network.HttpClient.httpPost(url, postData.getBytes(), "application/x-www-form-urlencoded",8);
        if (debug==true) {
            System.out.println((useSsl?"E2E_INIT::RegistKey==>IP(SSL):":"E2E_INIT::RegistKey==>IP(HTTP):") + serverHost + ",PORT:" + serverPort + path + ",HEADER:[" + "application/x-www-form-urlencoded"  + "]");
            System.out.println("E2E_INIT::RegistKey==>DATA:[" + postData + "]");
        }
        if (content == null) {
            System.out.println("E2EClientCrypto keyRegist error:HTTP Response error:recived null");
            return 1;
        } else {
            // Removes CR, LF, angle brackets and all whitespace before comparing. A reply such as
            // "<an12…>\r\n" therefore matches the cid case-insensitively.
            String rdata = new String(content).replaceAll("(\r\n|<|>|\r|\n|\\p{Space})", "");
            if (rdata.equalsIgnoreCase(this.cid)) {
                //key regist 1 success
                return 0;
            } else {
                System.out.println("E2EClientCrypto keyRegist received unkown data=[" + rdata + "]");
                return 9;
            }

        }
    }

    /**
     * Does the same registration as registerKey, but over a raw socket speaking HTTP/1.0 with a
     * hand-built request, and it does not check keyPreset. Results: 0 when the reply echoes the
     * cid with status 200, 1 for a null body or non-200 status, 2 for any connection or I/O
     * exception, and 9 for any other reply.
     */
    public final int registerKeyOverHttp() {
        StringBuffer postDataBuff = new StringBuffer();

        //send key regist query 1
        postDataBuff.append("CID:");
        postDataBuff.append(this.cid);
        postDataBuff.append("#KEY:");
        postDataBuff.append(this.encryptedKey);

        String postData = "";
        try {
            postData = "KEY_REGIST="+HSJUtil.bin2str(postDataBuff.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            postData = "";
        }

        if(paramCount>0 && params!=null){
            StringBuffer paramBuff = new StringBuffer("&");
            for(int i=0;i<paramCount;i++){
                String key = Integer.toString(i);
                paramBuff.append((String)params.get(key));
                paramBuff.append("&");
            }
            postData+=paramBuff.toString();
        }



        // Content-Length is taken from the character count of postData. It matches the bytes sent
        // only while postData holds single-byte characters, which holds for the converted key
        // block and plain ASCII params.
        StringBuffer tmp = new StringBuffer();
        tmp.append("POST " + path + " HTTP/1.0\r\n");
        tmp.append("Host: " + this.hostHeader + "\r\n"
                + "Content-Type: application/x-www-form-urlencoded\r\n"
                + "Content-Length: " + postData.length() + "\r\n"
                + "\r\n");
        String postUrl = tmp.toString();

        if (debug) {
            System.out.println("E2E_INIT::RegistKey==>IP:" + serverHost + ",PORT:" + serverPort + ",HEADER:[" + postUrl + "]");
            System.out.println("E2E_INIT::RegistKey==>DATA:[" + postData + "]");
        }

        HttpSocketClient client = new HttpSocketClient();
        byte[] content = "".getBytes();
        try {
            // The timeout is stored in seconds and converted to milliseconds for the client.
            client.setConnectTimeout(this.socketTimeoutSeconds*1000);
            client.connect(this.serverHost, this.serverPort);
            content = client.request(postUrl, postData.getBytes());
            if (content == null) {
                System.out.println("E2EClientCrypto keyRegist error:HTTP Response error:recived null");
                return 1;
            } else {
                String rdata = new String(content).replaceAll("(\r\n|<|>|\r|\n|\\p{Space})", "");
                // The status is checked before the body is compared, so a 200 status is required
                // even when the body happens to echo the cid.
                int httpRStatus = client.statusCode;
                if (httpRStatus != 200) {
                    System.out.println("E2EClientCrypto keyRegist error:HTTP Response error:" + httpRStatus);
                    return 1;
                } else if (rdata.equalsIgnoreCase(this.cid)) {
                    //key regist 1 success
                    return 0;
                } else {
                    System.out.println("E2EClientCrypto keyRegist received unkown data=[" + rdata + "]");
                    return 9;
                }
            }
        } catch (Exception e) {
            System.out.println("E2EClientCrypto startKeyRegist:" + this.serverHost + ":" + this.serverPort + "::HTTP EXCEPTION ; " + e.toString());
            return 2;
        }

    }

    /*
     * 서버 테스트 요청 전송.
     * 응답 본문(공백 제거)을 돌려주며, 실패 시 null.
     */
    public final String sendServerTest(String data) {
        // Sends data as-is in the enc_param field, with no URL encoding, so the caller must supply
        // form-safe text.
        String postData = "";
        try {
            postData = "enc_param=" + data;
        } catch (Exception e) {
            e.printStackTrace();
            postData = "";
        }

        // Unlike registration, this always posts to a fixed path and uses a 6-second connect
        // timeout. Host and port still come from the configured session.
        String postUrl = new StringBuffer("POST /JavaScriptE2E1.0/module_e2e_process.jsp HTTP/1.0\r\nHost: ").append(this.hostHeader)
                .append("\r\nContent-Type: application/x-www-form-urlencoded\r\n")
                .append("Content-Length: " + postData.length() + "\r\n\r\n").toString();

        HttpSocketClient client = new HttpSocketClient();
        byte[] content = "".getBytes();
        try {
            client.setConnectTimeout(6000);
            client.connect(this.serverHost, this.serverPort);
            content = client.request(postUrl, postData.getBytes());
            if (content == null) {
                System.out.println("E2EClientCrypto sendServerTest error:HTTP Response error:recived null");
                return null;
            }
            // Only line breaks and whitespace are removed here; angle brackets are kept in the
            // returned text.
            String rdata = new String(content).replaceAll("(\r\n|\r|\n|\\p{Space})", "");
            int httpRStatus = client.statusCode;
            if (httpRStatus != 200) {
                System.out.println("E2EClientCrypto sendServerTest error:HTTP Response error:" + httpRStatus);
                return null;
            }
            return rdata;
        } catch (Exception e) {
            System.out.println("E2EClientCrypto sendServerTest:" + this.serverHost + ":" + this.serverPort + "::HTTP EXCEPTION ; " + e.toString());
            return null;
        }
    }

    /*
     * 암호화용 키 존재 확인
     */

    public final boolean keyExistsInServer() {

        // A missing cid fails before the preset check, so even a preset session reports false if
        // it was never initialised.
        if(this.cid==null || this.cid.length()<1){
            System.out.println(this.logPrefix+"keyExistInServer error:NO CID");
        	return false;
        }

        if(this.keyPreset==true){
            return true;
        }

        String postData = "";
        try {
            // KEY_CHECK carries only the plain cid. The server is expected to answer with text
            // containing OK while it still holds the key.
            postData = "KEY_CHECK="+this.cid;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = (useSsl?"https://":"http://")+serverHost+":"+serverPort+path;
        byte[] content = com.normerio.network.HttpClient.httpPost(url, postData.getBytes(), "application/x-www-form-urlencoded",8);
        if (debug==true) {
            System.out.println((useSsl?"E2E_INIT::KEY_CHECK==>IP(SSL):":"E2E_INIT::KEY_CHECK==>IP(HTTP):") + serverHost + ",PORT:" + serverPort + ",HEADER:[" + "application/x-www-form-urlencoded"  + "]");
            System.out.println("E2E_INIT::KEY_CHECK==>DATA:[" + postData + "]");
        }


        if (content == null) {
            System.out.println("E2EClientCrypto KEY_CHECK error:HTTP Response error:recived null");
            return false;
        } else {
            String rdata = new String(content).replaceAll( "(\r\n|<|>|\r|\n|\\p{Space})", "");
            // Any occurrence of OK in the cleaned body counts as success, wherever it appears.
            if(rdata.indexOf("OK")>-1){
                  return true;
            }else{
                  System.out.println("E2EClientCrypto KEY_CHECK received. ["+rdata+"]");
                  return false;
            }
        }
    }

    /*
     * 키 상태 확인 후 필요하면 재등록.
     * 0:키 유효, 1:재등록 성공, 2:등록 경로 없음, 3:응답 없음, 4:알 수 없는 응답
     */
    public int checkAndRegisterKey() throws Exception {
        // Uses keyExistsInServer and registerKey to translate outcomes into the codes listed
        // above: a registerKey result of 1 becomes 3, and 9 becomes 4. Both successful paths
        // refresh lastKeyTime.
        if(this.keyPreset==true){
            return 0;
        }

        if(keyExistsInServer()){
            this.updateKeyTime();
            return 0;
        }

        // With no registration path there is nowhere to re-register, so the method stops with code
        // 2 before trying.
        if(this.path==null || this.path.length()<1){
            return 2;
        }

        // Re-registration sends the existing cid and encryptedKey again. No new key or IV is
        // generated here.
        int result = registerKey();
        if(result==0){
            this.updateKeyTime();
            return 1;
        }
        if(result==1){
            return 3;
        }
        if(result==9){
            return 4;
        }
        return result;
    }

    /*
     * 데이터 암호화.
     */
    public String encryptString(String data) throws Exception{

        // Uses the charset chosen at initialisation and the three-attempt retry wrapper.
        return this.encryptStringWithRetry(data, charset);
    }

    /*
     * 데이터 암호화.
     * 실패시 최대 3회까지 재시도하며, 입력이 null이면 바로 exception 리턴.
     */

    public String encryptStringWithRetry(String data, String encoding) throws Exception{

        // Up to three attempts are made. Null input (E2E_ERROR_003) is rethrown at once because
        // retrying cannot help; every other failure, including a failed re-registration, is logged
        // and retried. If all three attempts fail, the last error text is thrown.
        int retryCount = 3;
        String lastError = "";
        int tmpCount = 0;
        while (retryCount > tmpCount) {
            try {
                return this.encryptStringInternal(data, encoding);
            } catch (Exception e) {
                e.printStackTrace();
                lastError = e.toString();
                if (lastError.indexOf("E2E_ERROR_003") > -1)
                    throw new Exception(e);
                System.out.println(this.logPrefix + "stringEncData error(idx=" + tmpCount + ")");
                System.out.println(this.logPrefix + "stringEncData error==>" + lastError);
                tmpCount++;
            }
        }
        throw new Exception(lastError);
    }

    /*
     * 데이터 복호화.
     */

    public String decryptString(String data) throws Exception{

        // Expects the plain hex ciphertext, without the "CID:…#DATA:" framing that encryptString
        // produces.
        return this.stringDecWithCharset(data, charset);
    }

    /*
     * 실제 데이터 복호화 로직.
     * 복호화 실패시 exception 리턴.
     */

    public String stringDecWithCharset(String data, String encoding) throws Exception{

        // Null input fails immediately with E2E_ERROR_003. Every later failure, including the
        // E2E_ERROR_005 check below, is rewrapped as E2E_ERROR_006.
        if(data==null){
            throw new Exception("E2E_ERROR_003:Input is NULL.");
        }

        try {

            byte[] encData = this.hexToBytes(data);

            if(encData==null){
                throw new Exception("E2E_ERROR_005:Decryption Error:Hex String decoding error(null)");
            }

            byte[] decData = this.decryptBytes(encData);
            String decDataStr = "";

            // The decrypted bytes are decoded with the given charset, which must match the charset
            // the plaintext was encrypted with.
            decDataStr = new String(decData, encoding);

            return decDataStr;

        }catch (Exception e) {
            throw new Exception("E2E_ERROR_006:Decryption Error:" + e.toString());
        }
    }

    /*
     * 실제 데이터 암호화 로직.
     * 암호화 실패시 exception 리턴.
     */

    public String encryptStringInternal(String data, String encoding) throws Exception{

        StringBuffer response = null;

        // The null check comes first so that encryptStringWithRetry can recognise E2E_ERROR_003
        // and skip retries.
        if(data==null){
            throw new Exception("E2E_ERROR_003:Input is NULL.");
        }

        // An expired or never-registered key triggers re-registration. The error code
        // distinguishes a configured path (002) from a missing one (001).
        if(isKeyValid()==false){
            if(registerKey()!=0){
                if(this.path!=null&&this.path.length()>=1)
                    throw new Exception("E2E_ERROR_002:Key regist error.(for key timeout)");
                else
                    throw new Exception("E2E_ERROR_001:Key regist error.(no information)");
            }
        }

        //key regist success
        this.updateKeyTime();


        response = new StringBuffer();

        try {
            String encDataStr = "";
            byte[] encData;

            response.append("CID:");

            byte[] rawData;

            try {
                // Plaintext is encoded with the given charset, encrypted with the session key, and
                // converted to text. For example, "abc" becomes a single padded 16-byte block,
                // which appears in DATA as its bin2str form.
                rawData = data.getBytes(encoding);
                encData = encryptBytes(rawData);
                encDataStr = HSJUtil.bin2str(encData);
            } catch (Exception e) {
                throw new Exception("E2E_ERROR_004:Encryption Error:" + e.toString());
            }

            if (this.cid == null)this.cid = "an1201234567890123456789";

            response.append(this.cid);

            response.append("#DATA:");
            response.append(encDataStr);

            // The result has the form CID:<cid>#DATA:<ciphertext text>, which lets the server find
            // the session key by cid.
            return response.toString();
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Requires a key, an IV and input, and checks them in that order. Any failure is rethrown with
     * a "decipher Exception:" prefix added by ErrorFormatter.
     */
    public final byte[] decryptBytes(byte[] in) throws Exception{

        try{


            if(this.sessionKey==null) throw new Exception("session key is null");
            if(sessionIv==null) throw new Exception("session iv is null");
            if(in==null) throw new Exception("input data is null");

            byte[] out = null;

             if(cipherMode == MODE_AES){

                 // AES is re-initialised with the same session key and IV on every call, so every
                 // message starts from the fixed session IV.
                 aes.init(sessionKey, sessionIv);
                 out = aes.decrypt(in);
             }
             else{
                 // SEED runs in CBC mode with PKCS5 padding and the same key and IV as encryption,
                 // so ciphertext from encryptBytes decrypts here.
                 cipher.setInfo("SEED", "CBC","PKCS5Padding",sessionKey, sessionIv);
                 out = cipher.decryptByte2Byte(in);
             }

            if(debug){
                System.out.println("DECIPHER::CID(STR):["+this.cid+"]");
                System.out.println("DECIPHER::KEY:["+com.aldetor.app.security.StringUtility.bin2str(this.sessionKey)+"]");
                System.out.println("DECIPHER::IV:["+com.aldetor.app.security.StringUtility.bin2str(this.sessionIv)+"]");
                System.out.println("DECIPHER::IN:["+com.aldetor.app.security.StringUtility.bin2str(in)+"]");
                // Debug output decodes the plaintext with the platform default charset, not the
                // session charset.
                System.out.println("DECIPHER::IN(STR):["+new String(out)+"]");
            }


            return out;
        }catch (Exception e) {
            throw new Exception(ErrorFormatter.format(e, new StringBuilder("decipher Exception:")));
        }
    }


    /**
     * Mirrors decryptBytes with the same key, IV, mode and padding. Errors get an "encipher
     * Exception:" prefix.
     */
    public final byte[] encryptBytes(byte[] in) throws Exception{

        try{
            if(this.sessionKey==null) throw new Exception("session key is null");
            if(sessionIv==null) throw new Exception("session iv is null");
            if(in==null) throw new Exception("input data is null");

            byte[] out = null;

            if(cipherMode == MODE_AES){
                aes.init(sessionKey, sessionIv);
                out = aes.encrypt(in);
            }
            else{
                cipher.setInfo("SEED", "CBC","PKCS5Padding",sessionKey, sessionIv);
                out = cipher.encryptByte2Byte(in);
            }

            if(debug){
                System.out.println("ENCIPHER::CID(STR):["+this.cid+"]");
                System.out.println("ENCIPHER::KEY:["+com.aldetor.app.security.StringUtility.bin2str(this.sessionKey)+"]");
                System.out.println("ENCIPHER::IV:["+com.aldetor.app.security.StringUtility.bin2str(this.sessionIv)+"]");
                System.out.println("ENCIPHER::IN(STR):["+new String(in)+"]");
                System.out.println("ENCIPHER::OUT:["+com.aldetor.app.security.StringUtility.bin2str(out)+"]");
            }

            return out;
        }catch (Exception e) {
            throw new Exception(ErrorFormatter.format(e, new StringBuilder("encipher Exception:")));
        }
    }

    /**
     * Converts bytes to their text form with ByteArray.bin2str. It is used for the cid and for the
     * output of encryptWithKeyIv.
     */
    public final String toHexString(byte[] in) throws Exception{
        if(in==null){
            throw new Exception("input byte[] is null");
        }

        ByteArray ba = new ByteArray(in).bin2str();
        return new String(ba.getBuffer());
    }

    /**
     * Reverses toHexString. The input string is first turned into bytes with the session charset,
     * so it depends on charset being a valid name.
     */
    public final byte[] hexToBytes(String in) throws Exception{
        if(in==null){
            throw new Exception("input string is null");
        }

        ByteArray ba = new ByteArray(in.getBytes(this.charset)).str2bin();
        return ba.getBuffer();
    }

    /**
     * Preset keys never expire. Otherwise, with lastKeyTime 1000 and a 20-minute limit, the key is
     * valid through minute 1020 and expires at 1021, since only a difference greater than the
     * limit fails.
     */
    public final boolean isKeyValid(){
        if(this.keyPreset==true){
            return true;
        }
        if(this.lastKeyTime==0){
            return false;
        }
        // Whole minutes since the epoch, the same unit updateKeyTime stores.
        long nowMinute = (System.currentTimeMillis()/1000)/60;

        long diffMinute = nowMinute - this.lastKeyTime;

        if(diffMinute>this.sessionTimeoutMinutes){
            return false;
        }else{
            return true;
        }


    }

    /**
     * Records the current minute. Preset sessions leave lastKeyTime at 0, which isKeyValid never
     * reads for them.
     */
    public final void updateKeyTime(){
        if(this.keyPreset==true){
            return;
        }

        this.lastKeyTime = (System.currentTimeMillis()/1000)/60;
    }

    /**
     * True if any character falls in the Hangul syllables, compatibility jamo or jamo Unicode
     * blocks; an empty string gives false.
     */
    public final boolean containsHangulHSJ(String s) {
        for (int i = 0; i < s.length(); ++i) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(s.charAt(i));
            if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(block) ||
                    Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block) ||
                    Character.UnicodeBlock.HANGUL_JAMO.equals(block)) {
                return true;
            }
        }
        return false;
    }

    public final boolean containsHangulHSJ(byte[] s) {
        // Decodes the bytes with the session charset first. The same bytes can therefore give a
        // different answer under UTF-8 and EUC-KR.
        String str = new String(s, Charset.forName(this.charset));
        for (int i = 0; i < str.length(); ++i) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(block) ||
                    Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block) ||
                    Character.UnicodeBlock.HANGUL_JAMO.equals(block)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stand-alone SEED-CBC encryption that ignores the session key. key and iv must be 16
     * characters each; their getBytes() form, in the platform default charset, becomes the 16-byte
     * key and IV when the characters are single-byte. The message is encoded with charset2, and
     * the result is returned as toHexString text.
     */
    public String encryptWithKeyIv(String msg, String key, String iv, String charset2) throws Exception {
        try {
            if (key.length() != 16)
                throw new Exception("key length is not 16.");
            if (iv.length() != 16)
                throw new Exception("iv length is not 16.");
            if (msg.length() < 1)
                throw new Exception("input data length is 0.");
            UtilCipher cipher2 = new UtilCipher();
            cipher2.setInfo("SEED", "CBC", "PKCS5Padding", key.getBytes(), iv.getBytes());
            byte[] in = msg.getBytes(charset2);
            byte[] out = cipher2.encryptByte2Byte(in);
            if (this.debug) {
                System.out.println("ENCIPHER::KEY:[" + StringUtility.bin2str(key.getBytes()) + "]");
                System.out.println("ENCIPHER::IV:[" + StringUtility.bin2str(iv.getBytes()) + "]");
                System.out.println("ENCIPHER::IN(STR):[" + msg + "]");
                System.out.println("ENCIPHER::OUT:[" + StringUtility.bin2str(out) + "]");
            }
            return toHexString(out);
        } catch (Exception e) {
            throw new Exception(ErrorFormatter.format(e, new StringBuilder("simpleEncrypt Exception:")));
        }
    }

    /**
     * The inverse of encryptWithKeyIv. It requires an even-length hex string whose decoded length
     * is a multiple of 16, SEED's block size: a 64-character input that decodes to 32 bytes
     * passes, while one that decodes to 20 bytes is rejected before decryption.
     */
    public String decryptWithKeyIv(String msg, String key, String iv, String charset2) throws Exception {
        try {
            if (key.length() != 16)
                throw new Exception("key length is not 16.");
            if (iv.length() != 16)
                throw new Exception("iv length is not 16.");
            if (msg.length() < 1)
                throw new Exception("input data length is 0.");
            if (msg.length() % 2 != 0)
                throw new Exception("input data is not hex string(mod 2 is not 0).");
            String returnStr = null;
            byte[] in = hexToBytes(msg);
            if (in == null)
                throw new Exception("input data is not hex string(converting data is null).");
            if (in.length % 16 != 0)
                throw new Exception("input data is not enc data(mod 16 is not 0).");
            UtilCipher cipher2 = new UtilCipher();
            cipher2.setInfo("SEED", "CBC", "PKCS5Padding", key.getBytes(), iv.getBytes());
            byte[] out = cipher2.decryptByte2Byte(in);
            returnStr = new String(out, charset2);
            if (this.debug) {
                System.out.println("DECIPHER::KEY:[" + StringUtility.bin2str(key.getBytes()) + "]");
                System.out.println("DECIPHER::IV:[" + StringUtility.bin2str(iv.getBytes()) + "]");
                System.out.println("DECIPHER::IN(STR):[" + msg + "]");
                System.out.println("DECIPHER::OUT:[" + returnStr + "]");
            }
            return returnStr;
        } catch (Exception e) {
            throw new Exception(ErrorFormatter.format(e, new StringBuilder("decipher Exception:")));
        }
    }

    /**
     * Turns on console logging of keys, IVs, plaintext and ciphertext in the crypto and
     * registration methods.
     */
    public void setDebug(boolean b) {
        this.debug = b;
    }

    public static void main(String[] args) throws Exception {
        try {
            // Exercises the preset-key path. Registration and the server are skipped, so
            // encryption and decryption run locally with the given key and IV in the default SEED
            // mode.
            com.normerio.hsjpki.process.E2EClientCrypto e2e2 = new com.normerio.hsjpki.process.E2EClientCrypto();
            String key = "12345678901234567890123456789012";
            String iv = "abcdefabcdefabcdefabcdefabcdefab";
            String cert = "308205a930820491a00302010202033dcc71300d06092a864886f70d01010b05003057310b3009060355040613026b723110300e060355040a0c077965737369676e31153013060355040b0c0c416363726564697465644341311f301d06035504030c167965737369676e43412d5465737420436c6173732031301e170d3132313231323135303030305a170d3133303131333134353935395a306c310b3009060355040613026b723110300e060355040a0c077965737369676e31143012060355040b0c0b706572736f6e616c344942310c300a060355040b0c0349424b3127302506035504030c1eeb89b44d4d4628293030303330343932303132303533313130343231373230820122300d06092a864886f70d01010105000382010f003082010a02820101008dd469401cfd60dcaf1fd39b429cf638c7d69314c09a1b3ff140bb48a5658c38c88ceec5e276782c48429acdd4edf9215a957db35c0e6495ce7f752a8014e5195a4a882324fd483364867fa1922b603841a38533815fb8ca40211b210fb6d21d3d0209862af746b69d9efdb2e9c0721acff268c2f7dc279f94bdae7ddc73696cd06d150a9aa47156c5e9623b91e249d36e611ba66cdbc7040c3bb3d740df02cf2034aeb789aa4be6040f4a84e2ce2dd1217cdb2a9b4325e67d4b534444af0f262949bba9a91049487f8418c926c7b678634521874474eadf738bbb5500d58f659ea25bf6be83a3399a3cf43c54818fa8b09b458bfe41394ec96e4312d853333d0203010001a3820267308202633081930603551d2304818b30818880142062edd508105f7dd29409ca1eb751542646ac21a16da46b3069310b3009060355040613024b52310d300b060355040a0c044b495341312e302c060355040b0c254b6f7265612043657274696669636174696f6e20417574686f726974792043656e7472616c311b301906035504030c124b697361205465737420526f6f7443412035820106301d0603551d0e041604145c27f515a618aa0aaf2639d1d225c514d727fbf2300e0603551d0f0101ff0404030206c0307e0603551d200101ff04743072307006092a831a8c9a450101043063303006082b0601050507020230241e22c7740020c778c99dc11cb2940020c2dcd5d8c6a90020c778c99dc11cc785b2c8b2e4302f06082b060105050702011623687474703a2f2f736e6f6f70792e7965737369676e2e6f722e6b722f6370732e68746d30650603551d11045e305ca05a06092a831a8c9a440a0101a04d304b0c06eb89b44d4d463041303f060a2a831a8c9a440a0101013031300b0609608648016503040201a02204200dc45c29db67808e3aab2cf4acdbfe58b129974bc37352135779740a66b7f04730770603551d1f0470306e306ca06aa06886666c6461703a2f2f736e6f6f70792e7965737369676e2e6f722e6b723a363032302f6f753d6470313370363336302c6f753d4163637265646974656443412c6f3d7965737369676e2c633d6b723f63657274696669636174655265766f636174696f6e4c697374303c06082b060105050701010430302e302c06082b060105050730018620687474703a2f2f736e6f6f70792e7965737369676e2e6f722e6b723a34363132300d06092a864886f70d01010b050003820101008da7427cb08f0bda703ff43d16d40ab5acfee2307ae1c78fb3cd4c79a788c1a15652d27e113070b14add626b7f51cffc176f802a6837e7a4c2f1ae44a4206607bef029dd7e01fa359a18760edc5992af251645db92c6a612d6ec628410bf9a9beb064689b6c2bb9686895d82898582b370f068808af5f2043cca2b7e596bcb789b2caae89723e8c739671d6082876d8cd1abc6c3707d303e7a4d3285da6d7fb7c143ba82fbd059ba3faf994496ff420f360366b1bcbc7decc94643f00b0f881137bf0439b1e46cda6ad399d860eff2beae9959494dfd292a0e21ebd08d165126fa7834eb18fb5bc44a11e62c531f926075e63a80353292636033bd70f689ae95";
            String host = "192.168.0.85";
            String url = "/ModuleE2E2.0/sample_e2e/key_regist.jsp";
            e2e2.initWithSessionKey(cert, true, host, 8080, url, host, 20, true, key, iv);

            // Debug is enabled only after initialisation, so the E2E_INIT debug lines do not
            // print.
            e2e2.setDebug(true);
            String sample = "abcdefg가나다라마바사";
            String strEnc = e2e2.encryptString(sample);
            System.out.println("strEnc:[" + strEnc + "]");

            // Decrypts a fixed ciphertext with the same preset key and IV. It succeeds only if
            // that text was produced under them.
            String tmp = "175d66c6ecec2f8ea39e408d33e074b6c91ad7d6c63c05b5c50b5acc2cd0d110";
            String strdec = e2e2.decryptString(tmp);
            System.out.println("strDec:[" + strdec + "]");

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception:" + e.toString());
        }
    }
}
