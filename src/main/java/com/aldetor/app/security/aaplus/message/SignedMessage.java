/*
 * Holds a server-signed message as two byte fields, the info payload and its signature, and
 * converts it to and from a two-entry ASN.1 sequence. fromASN1Object fills both fields, and verify
 * checks the signature over infoData with a key from the caller. Subclasses decode infoData into
 * their own info type. verify only means something after a successful parse.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.process.UtilPlainText;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 서버가 서명한 메시지 공통 구조 (ApplicationID, DeviceID, AuthToken)
 *      [0] 정보 ASN.1 데이터
 *      [1] [0]에 대한 서명값 (ServiceCrypto.SIGNATURE_ALGORITHM)
 */
public class SignedMessage extends MessageBase {

    public byte[] infoData = null;
    public byte[] signature = null;

    /**
     * ASN1 객체에서 데이터 설정
     *
     * @param bData
     * @return 0 : success, 1 : parsing error, 2 : count error
     */
    public int fromASN1Object(byte[] bData) {
        // The byte[] overload rejects null before wrapping it.
        if (bData == null) {
            setErrorDesc("SignedMessage parsing error. data is null");
            return 1;
        }
        return fromASN1Object(new ByteArray(bData));
    }

    public int fromASN1Object(ByteArray baData) {
        UtilPlainText oPlanText = new UtilPlainText();

        int rv = oPlanText.fromASN1Object(baData);
        if (rv != 0) {
            setErrorDesc(String.format("SignedMessage parsing error. fromASN1Object error=%d", rv));
            return 1;
        }

        if (oPlanText.count() != 2) {
            setErrorDesc(String.format("SignedMessage parsing error. count error(def.2)=%d", oPlanText.count()));
            return 2;
        }

        this.infoData = oPlanText.getBytes(0);
        this.signature = oPlanText.getBytes(1);

        return CODE_SUCCESS;
    }

    /**
     * 서버 공개키로 서명 검증
     *
     * @param key 서버 공개키 (X.509 SubjectPublicKeyInfo 인코딩)
     * @return 검증 성공 여부
     */
    public boolean verify(VerifyingKey key) {
        // A missing key, or a message that was never parsed, fails at once with its own
        // description rather than a crypto exception.
        if (key == null || this.infoData == null || this.signature == null) {
            setErrorDesc("SignedMessage verify error. no key or data");
            return false;
        }
        try {
            // If KeyFactory cannot read the key's encoding, it throws here, and the catch below
            // returns false with the exception text in the description.
            PublicKey publicKey = KeyFactory.getInstance(ServiceCrypto.RSA_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(key.getEncoded()));
            Signature verifier = Signature.getInstance(ServiceCrypto.SIGNATURE_ALGORITHM);
            verifier.initVerify(publicKey);
            verifier.update(this.infoData);
            return verifier.verify(this.signature);
        } catch (Exception e) {
            setErrorDesc("SignedMessage verify error. " + e.toString());
            return false;
        }
    }

    /**
     * ASN1 객체에 데이터 설정
     */
    public byte[] toASN1Object() {
        UtilPlainText oPlanText = new UtilPlainText();

        // Null fields are written as empty entries, so the output always has two entries and
        // parses back with count 2.
        oPlanText.add(this.infoData == null ? new byte[0] : this.infoData);
        oPlanText.add(this.signature == null ? new byte[0] : this.signature);

        return oPlanText.toASN1Object().getBuffer();
    }
}
