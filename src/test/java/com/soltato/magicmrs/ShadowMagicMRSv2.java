/*
 * Stand-in for the native side of MagicMRSv2 (libMagicMRSv2.so with libDSToolkitV30Jni.so, which
 * cannot be had). MagicMRSv2 declares its J* methods `native` and loads both libraries in its static
 * initializer, so the stand-in is a Robolectric shadow, registered in robolectric.properties
 * (shadows=): it replaces the static initializer (no System.loadLibrary) and each J* method. Like
 * the native code it only builds and reads the relay messages; MagicMRS/CertProcess send them.
 *
 * Wire format (ours; the relay side is stubs/standin/server/RelayEndpoints.java): one JSON object per
 * request, {"cmd":"init_import"|"finish_import"|"init_export"|"finish_export", ...}, and per reply
 * {"result":0|nRv, ...}. Certificates and the password-encrypted private keys travel as they are,
 * Base64. The export QR code is {"url":..., "authCode":...}; the importer sends its auth code.
 *
 * Every call sets magicMRSErrorCode (nRv, nDSRv, nServerRv, message), 0 on success:
 *   41 a certificate that does not parse, 43 auth code not matched, 44 too many tries,
 *   45 relay error (serverCode + message), 91 wrong certificate password, 92 private key does not
 *   belong to the certificate, 93 a message that cannot be read.
 */
package com.soltato.magicmrs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.pkcs.Pkcs5;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

@Implements(value = MagicMRSv2.class, isInAndroidSdk = false)
public class ShadowMagicMRSv2 {
    private static long lastHandle = 0;

    @RealObject
    private MagicMRSv2 real;

    /** The relay session of the current import or export. */
    private String session = null;
    /** The certificate set for export and the relay URL named in its QR code. */
    private MRSCertificate exportCert = null;
    private String exportUrl = null;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long Jinit() {
        setError(0, 0, null);
        return ++lastHandle;
    }

    @Implementation
    protected void Jfinish(long handle) {
        session = null;
        exportCert = null;
        setError(0, 0, null);
    }

    @Implementation
    protected byte[] JmakeInitImportCert(long handle, byte[] osVersion) {
        JsonObject msg = command("init_import");
        msg.addProperty("os", new String(osVersion, StandardCharsets.UTF_8));
        return bytes(msg);
    }

    @Implementation
    protected MRSDisplayInfo JparseInitImportCert(long handle, byte[] inData) {
        JsonObject reply = reply(inData);
        if (reply == null) return null;
        session = reply.get("session").getAsString();
        MRSDisplayInfo info = new MRSDisplayInfo();
        info.setSessionTime(reply.get("sessionTime").getAsInt());
        return info;
    }

    /** type 1: input is the scanned QR code; 0: the auth code typed in. */
    @Implementation
    protected byte[] JmakeFinishImportCert(long handle, int type, byte[] input) {
        String text = new String(input, StandardCharsets.UTF_8);
        String authCode = text;
        if (type == 1) {
            try {
                authCode = JsonParser.parseString(text).getAsJsonObject().get("authCode").getAsString();
            } catch (RuntimeException e) {
                // not our QR code: sent as it is, the relay answers 43
            }
        }
        JsonObject msg = command("finish_import");
        msg.addProperty("session", session);
        msg.addProperty("authCode", authCode);
        return bytes(msg);
    }

    @Implementation
    protected MRSCertificate JparseFinishImportCert(long handle, byte[] inData) {
        JsonObject reply = reply(inData);
        if (reply == null) return null;
        MRSCertificate cert = new MRSCertificate();
        try {
            cert.setSignCert(part(reply, "signCert"));
            cert.setSignPri(part(reply, "signPri"));
            cert.setKmCert(part(reply, "kmCert"));
            cert.setKmPri(part(reply, "kmPri"));
        } catch (IllegalArgumentException e) {
            setError(93, 0, e.getMessage());
            return null;
        }
        if (publicKey(cert.getSignCert()) == null) {
            setError(41, 0, null);
            return null;
        }
        session = null;
        return cert;
    }

    /** Checks the password and the key pair before anything is sent: 0, 41, 91 or 92. */
    @Implementation
    protected int JsetExportCert(long handle, MRSCertificate cert, byte[] password) {
        RSAPublicKey publicKey = publicKey(cert.getSignCert());
        if (publicKey == null) return setError(41, 0, null);
        RSAPrivateKey privateKey;
        try {
            byte[] key = new Pkcs5().decrypt(cert.getSignPri(), password).getKey();
            privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
        } catch (DSToolkitException e) {
            return setError(91, 0, null);
        } catch (Exception e) {
            return setError(93, 0, e.getMessage());
        }
        if (!publicKey.getModulus().equals(privateKey.getModulus())) return setError(92, 0, null);
        exportCert = cert;
        return setError(0, 0, null);
    }

    @Implementation
    protected byte[] JmakeInitExportCert(long handle, byte[] urlData, byte[] osVersion) {
        exportUrl = new String(urlData, StandardCharsets.UTF_8);
        JsonObject msg = command("init_export");
        msg.addProperty("os", new String(osVersion, StandardCharsets.UTF_8));
        addPart(msg, "signCert", exportCert.getSignCert());
        addPart(msg, "signPri", exportCert.getSignPri());
        addPart(msg, "kmCert", exportCert.getKmCert());
        addPart(msg, "kmPri", exportCert.getKmPri());
        return bytes(msg);
    }

    @Implementation
    protected MRSDisplayInfo JparseInitExportCert(long handle, byte[] inData) {
        JsonObject reply = reply(inData);
        if (reply == null) return null;
        session = reply.get("session").getAsString();
        JsonObject qrCode = new JsonObject();
        qrCode.addProperty("url", exportUrl);
        qrCode.addProperty("authCode", reply.get("authCode").getAsString());
        MRSDisplayInfo info = new MRSDisplayInfo();
        info.setAuthCode(reply.get("authCode").getAsString());
        info.setQRCode(qrCode.toString());
        info.setSessionTime(reply.get("sessionTime").getAsInt());
        return info;
    }

    @Implementation
    protected byte[] JmakeFinishExportCert(long handle) {
        JsonObject msg = command("finish_export");
        msg.addProperty("session", session);
        return bytes(msg);
    }

    @Implementation
    protected int JparseFinishExportCert(long handle, byte[] inData) {
        JsonObject reply = reply(inData);
        if (reply == null) return real.magicMRSErrorCode.getnRv();
        session = null;
        return 0;
    }

    /** Reads a relay reply; on a result other than 0 sets that error and returns null. */
    private JsonObject reply(byte[] inData) {
        JsonObject reply;
        try {
            reply = JsonParser.parseString(new String(inData, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            setError(93, 0, "unreadable reply");
            return null;
        }
        int result = reply.get("result").getAsInt();
        if (result != 0) {
            real.magicMRSErrorCode.setErrorCode(result, 0,
                    reply.has("serverCode") ? reply.get("serverCode").getAsInt() : 0,
                    reply.has("message") ? reply.get("message").getAsString() : null);
            return null;
        }
        setError(0, 0, null);
        return reply;
    }

    private int setError(int nRv, int nServerRv, String message) {
        real.magicMRSErrorCode.setErrorCode(nRv, 0, nServerRv, message);
        return nRv;
    }

    private JsonObject command(String cmd) {
        setError(0, 0, null);
        JsonObject msg = new JsonObject();
        msg.addProperty("cmd", cmd);
        return msg;
    }

    private static byte[] bytes(JsonObject msg) {
        return msg.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void addPart(JsonObject msg, String name, byte[] part) {
        if (part != null && part.length > 0) msg.addProperty(name, Base64.getEncoder().encodeToString(part));
    }

    private static byte[] part(JsonObject reply, String name) {
        return reply.has(name) ? Base64.getDecoder().decode(reply.get(name).getAsString()) : null;
    }

    private static RSAPublicKey publicKey(byte[] cert) {
        try {
            return (RSAPublicKey) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert)).getPublicKey();
        } catch (Exception e) {
            return null;
        }
    }
}
