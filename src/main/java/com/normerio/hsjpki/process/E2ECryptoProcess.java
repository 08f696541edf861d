/*
 * Decrypts data from a client and encrypts data back to it, using a per-client SEED-CBC session
 * key. The client first sends a 32-byte key-plus-IV blob encrypted for the server's private key
 * from PrivateKeyManager. The decrypted key set is stored in the static KeyLifeCycleTask.keyTable
 * as a four-entry record of timestamp, key, IV and client id. Later DATA tokens are decrypted with
 * the stored set for the current client id. The instance fields clientId, key, iv, currentKeySet
 * and errorCode change on each call, so one instance follows a single client's exchange.
 * decryptData must set the client id and key before encryptData can encrypt anything.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class E2ECryptoProcess  {

    public String logPrefix = "E2EServerCryptoProcess ";
    /**
     * When false, logDebug prints nothing; logError always prints.
     */
    public boolean debug = false;

    public SeedCipher  cipher = new SeedCipher(CryptoAlgorithms.SEED_ALG, CryptoAlgorithms.CBC_MODE);
    public String clientId = "";
    public byte[] key = null;
    public byte[] iv = null;
    /**
     * Set by decryptData: 0 means no error, 3 means the input was null or shorter than 16
     * characters, 4 means an unsupported charset, and 1 means a key or decryption failure.
     */
    public int errorCode = 0;
    public UtilPlainText currentKeySet = null;
    public String sessionKey = null;

    public final void logError(String str) {
        System.out.println(logPrefix + str);
    }

    public final void logDebug(String str) {
        if (debug) {
            System.out.println(logPrefix + str);
        }
    }

    /**
     * Converts the string with BinaryStringConverter and decrypts it with the private-key loader.
     * The result must be exactly 32 bytes: bytes 0-15 become the key and 16-31 the IV, and the
     * pair is stored under the current clientId. A CID token must therefore precede the KEY token.
     * Returns false, storing nothing, on any conversion or decryption failure or a wrong length.
     */
    public final boolean processKeyExchange(String exchangeKey) {

        logDebug("processKeyExchange: KEY=[" + exchangeKey + "]");

        byte[] rsaDecData = null;

        try {
            rsaDecData = BinaryStringConverter.toBinaryFromString(exchangeKey);
        }catch (Exception e){
            e.printStackTrace();
            logError("processKeyExchange:hex decoding error:" + e.toString());
            return false;
        }

        if (rsaDecData == null || rsaDecData.length < 1){
            logError("processKeyExchange:hex decoding error:binary size is zero(null)");
            return false;
        }

        try {

            rsaDecData = PrivateKeyManager.getInstance().getLoader().decrypt(rsaDecData);
        }catch (Exception e) {
            e.printStackTrace();
            logError("processKeyExchange:rsaCipher.doFinal error:" + e.toString());
            return false;
        }

        if (rsaDecData == null) {
            logError("processKeyExchange:rsaCipher.doFinal error:binary size is zero(null)");
            return false;
        }

        if (rsaDecData.length != 32) {
            logError("processKeyExchange:rsaCipher.doFinal error:binary size is not 32 bytes(" + rsaDecData.length + " bytes)");
            return false;
        }

        key = new byte[16];
        iv = new byte[16];

        System.arraycopy(rsaDecData, 0, key, 0, 16);
        System.arraycopy(rsaDecData, 16, iv, 0, 16);

        createKeySet(clientId, key, iv);

        return true;
    }

    /**
     * Always builds a new record whose fresh timestamp is entry 0, followed by key, IV and client
     * id at entries 1-3. The record overwrites any existing entry for the client id, so calling
     * this also refreshes the stored time.
     */
    public UtilPlainText createKeySet(String clientId, byte[] key, byte[] iv){

        UtilPlainText temp = new UtilPlainText();

        temp.add(System.currentTimeMillis());
        temp.add(key);
        temp.add(iv);
        temp.add(clientId);

        KeyLifeCycleTask.keyTable.put(clientId, temp);

        return temp;
    }


    /**
     * Only logs when the encoded record is empty; it neither throws nor changes state.
     */
    public void verifyKeyBuffer(UtilPlainText spkd){

        byte[] data = spkd.toASN1Object().getBuffer();

        if (data ==null || data.length < 1) {

            logError("Key startKeyDuplex error. data is null. ");
        }
    }


    public void putKeySet(String clientId, UtilPlainText kd){

        KeyLifeCycleTask.keyTable.put(clientId, kd);
    }



    /**
     * Must run before any KEY token is processed, since processKeyExchange decrypts through the
     * loader initialised here.
     */
    public static void putKeyValue(String szAlias, String szKeyFile) throws Exception {

        PrivateKeyManager.getInstance().initLoader(szAlias, szKeyFile);
    }



    /**
     * The input is URL-decoded and split on "#", and tokens are handled in order, for example
     * "CID:abc#KEY:...#DATA:...". The result is the decrypted text re-URL-encoded with the same
     * charset. It is null on errors, with the reason in errorCode. When no key applies, the result
     * is the original input.
     */
    public String decryptData(String strEncData, String charSet) {

        this.errorCode = 0;

        if (strEncData == null) {
            this.errorCode = 3;
            return null;
        }
        if (strEncData.length() < 16){
            this.errorCode = 3;
            return null;
        }

        String strURLDecodedData = null;


        logDebug("ENC DATA:URL Decoding start!");

        try{
            strURLDecodedData = URLDecoder.decode(strEncData, charSet);
        }catch (UnsupportedEncodingException ue){

            ue.printStackTrace();
            logDebug("URLDecoder.decode exception=[" + ue.toString() + "]");

            this.errorCode = 4;
            return null;
        }

        String strDecData = null;

        try {

            String[] tokens = strURLDecodedData.split("#");
            logDebug("decryptData: array count=[" + tokens.length + "]");

            for (int i = 0; i < tokens.length; i++) {

                logDebug("decryptData: array[" + i + "]=[" + tokens[i] + "]");

                String temp = null;

                // A CID token only replaces the client id; the key set is looked up later, when a
                // DATA token arrives.
                if (tokens[i].startsWith("CID:")) {

                    temp = tokens[i].substring(4);
                    logDebug("decryptData: parsing CID=[" + temp + "]");
                    clientId = temp;
                }
                else if (tokens[i].startsWith("KEY:")) {

                    temp = tokens[i].substring(4);
                    logDebug("decryptData: parsing KEY=[" + temp + "]");

                    // A failed key exchange clears the client id and stops parsing, so any
                    // following DATA token is not decrypted.
                    if (processKeyExchange(temp) == false) {
                        clientId = "";
                        this.errorCode = 1;
                        strDecData = null;
                        break;
                    }
                }
                else if (tokens[i].startsWith("DATA:")){

                    temp = tokens[i].substring(5);
                    logDebug("decryptData: parsing DATA=[" + temp + "]");

                    // With no client id yet, the DATA token is skipped and the original encoded
                    // input becomes the result.
                    if (clientId == null || clientId.length() < 1){

                        logDebug("decryptData: parsing DATA error=[m_strCID is null]");
                        strDecData = strEncData;
                        continue;
                    }

                    UtilPlainText keyDuplex = findKeySet(clientId);

                    // A missing or incomplete key set marks error 1 but does not stop the loop;
                    // the result stays null unless a later token sets it.
                    if (keyDuplex == null){

                        logDebug("decryptData: parsing DATA error(Empty KEY) CID=[" + clientId + "]");

                        this.errorCode = 1;
                        this.clientId = "";
                        strDecData = null;
                    }
                    else {

                        // Remembered so getCurrentKeyByte can export the key set in use.
                        this.currentKeySet = keyDuplex;
                        logDebug("decryptData: find Key OK....");

                        byte[] decodedData = BinaryStringConverter.toBinaryFromString(temp);

                        // Entries 1 and 2 of the record hold the key and IV, as laid out by
                        // createKeySet; they also become the fields encryptData uses.
                        key = keyDuplex.getBytes(1);
                        iv = keyDuplex.getBytes(2);

                        // 2: decrypt mode
                        cipher.setParameters(2, key, iv);

                        byte[] decData = cipher.process(decodedData);

                        if (decData == null || decData.length < 1){

                            this.errorCode = 1;
                            logDebug("decryptData: parsing DATA error(BlockCipher.doFinal return null");
                            strDecData = null;
                            continue;
                        }

                        String uee = new String(decData, charSet);

                        try {
                            strDecData = URLEncoder.encode(uee, charSet);
                        }catch (UnsupportedEncodingException ue){

                            ue.printStackTrace();
                            logDebug("URLDecoder.decode exception=[" + ue.toString() + "]");

                            this.errorCode = 4;
                            return null;
                        }

                        logDebug("decryptData: parsing DATA OK (length=" + strDecData.length() + ")");
                    }
                }
                else {
                    // An unrecognised token ends parsing, and the whole original input is returned
                    // unchanged.
                    logDebug("decryptData: NO encdata=[" + strEncData + "]");
                    strDecData = strEncData;
                    break;
                }

            }
        }catch (Exception e){

            e.printStackTrace();
            logError("decryptData exception:" + e.toString());
            this.errorCode = 1;
            strDecData = null;
        }

        logDebug("decryptData:strEncHex002=[" + strEncData + "]");
        logDebug("decryptData:strDecData=[" + strDecData + "]");

        return strDecData;
    }




    /**
     * Without a client id, or for an empty input, the input is returned as is. Otherwise the key
     * set is re-stored to refresh its timestamp, and the input's charset bytes are encrypted with
     * the current key and IV and converted by BinaryStringConverter. Any exception makes the
     * result null.
     */
    public String encryptData(String inputData, String charSet) {

        if (inputData == null) return "";

        String encData = inputData;

        try {

            if (clientId != null && clientId.length() >= 1 && inputData.length() >= 1) {

                UtilPlainText dupSet = null;

                dupSet = createKeySet(clientId, key, iv);


                // 1: encrypt mode
                cipher.setParameters(1, key, iv);

                byte[] encBinData = cipher.process(inputData.getBytes(charSet));

                encData = BinaryStringConverter.toStringFromBinary(encBinData);

                verifyKeyBuffer(dupSet);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            logError("encryptData exception:" + e.toString());
            encData = null;
        }

        logDebug("encryptData:strPlain=[" + inputData + "]");
        logDebug("encryptData:strEncData=[" + encData + "]");

        return encData;
    }



    /**
     * Returns null when the client has no record, or when the record has fewer entries than
     * KeyLifeCycleTask.expectedEntryCount requires.
     */
    public UtilPlainText findKeySet(String cid) {

        UtilPlainText keyDuplex = (UtilPlainText) KeyLifeCycleTask.keyTable.get(cid);

        if (keyDuplex == null || keyDuplex.count() < KeyLifeCycleTask.expectedEntryCount) {

            logError("Key finding error. CID=[" + cid + "]");
            return null;
        }

        return keyDuplex;
    }


    public String getClientID() {
        return clientId;
    }


    /**
     * Null until decryptData has used a stored key set; otherwise returns the ASN.1 encoding of
     * that record.
     */
    public byte[] getCurrentKeyByte(){

        if (currentKeySet == null) {

            System.out.println("getCurrentKeyByte error:m_curKeySet is null.");
            return null;
        }

        return currentKeySet.toASN1Object().getBuffer();
    }

    public int getErrorCode(){
        return errorCode;
    }

    /**
     * Accepts only an encoding of exactly four entries and stores it again under the client id
     * held in entry 3. Other counts are printed and ignored, and parsing exceptions are printed
     * and swallowed.
     */
    public void setCurrentKeyByte(byte[] encodedSet){

        if (encodedSet == null) {

            System.out.println("setCurrentKeyByte input is null.");
            return;
        }

        try {
            ByteArray asn1 = new ByteArray(encodedSet);

            UtilPlainText keySet = new UtilPlainText();

            keySet.fromASN1Object(asn1);

            int count = keySet.count();

            if (count != 4){

                System.out.println("setCurrentKeyByte dup data count is not 4(" + count + ")");
                return;
            }

            createKeySet(
                    new String(keySet.getBytes(3)),
                    keySet.getBytes(1),
                    keySet.getBytes(2)
            );
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public E2ECryptoProcess() {
    }

    public void setIsDebug(boolean input){
        debug = input;
    }
}
