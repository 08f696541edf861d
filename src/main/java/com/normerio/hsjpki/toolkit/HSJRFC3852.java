/*
 * Keeps one Rfc3852Process helper and copies its results into fields after each call, so callers
 * read outcomes through the getters rather than from the return value. decryptBySecretKey and
 * verify set content from the helper's raw content only on success. genEnvelopedData refreshes
 * encryptedContent, secretKey and encAlgorithm before returning the helper's output. Every helper
 * exception is rethrown wrapped in a plain Exception, with the original as its cause.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.process.Rfc3852Process;

public final class HSJRFC3852 {

    public Rfc3852Process cmsHelper;
    public byte[] content;

    public byte[] encryptedContent;
    public byte[] secretKey;
    public String encAlgorithm;

    public HSJRFC3852() {
        cmsHelper = new Rfc3852Process();
        content = null;
        encryptedContent = null;
        secretKey = null;
        encAlgorithm = null;
    }

    public boolean decryptBySecretKey(byte input[], byte keyData[], String s) throws Exception {
        try {
            // Clearing content first means a failed decryption leaves it null. verify does not
            // clear it, so after a failed verify content still holds the previous result.
            content = null;
            boolean result = cmsHelper.decryptEncryptedContent(input, keyData, s);
            if (result) {
                content = cmsHelper.getRawContent();
            }
            return result;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public byte[] genEnvelopedData(byte input[], byte keyData[], int i) throws Exception {
        try {
            byte[] encData = cmsHelper.genEnvelopedData(input, keyData, i);
            encryptedContent = cmsHelper.getKeyBytes();
            secretKey = cmsHelper.getWrappedKey();
            encAlgorithm = cmsHelper.getEncAlgorithm();
            return encData;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public byte[] getContent() {
        return content;
    }

    public String getEncAlgorithm() {
        return encAlgorithm;
    }

    public byte[] getEncryptedContent() {
        return encryptedContent;
    }

    public byte[] getSecretKey() {
        return secretKey;
    }

    public boolean verify(byte input[], byte keyData[], String s) throws Exception {
        try {
            boolean result = cmsHelper.verifyData(input, keyData, s);
            if (result) {
                content = cmsHelper.getRawContent();
            }
            return result;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
