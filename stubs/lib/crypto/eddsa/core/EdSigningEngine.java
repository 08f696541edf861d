// Thin stand-in: the Ed25519 library this name belongs to is on no registry; hands on to the
// served net.i2p.crypto:eddsa 0.3.0 (see pom.xml).
// i2p's EdDSAEngine is final, so this Signature hands every call on to one.
package lib.crypto.eddsa.core;

import net.i2p.crypto.eddsa.EdDSAEngine;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public class EdSigningEngine extends Signature {
    private final EdDSAEngine engine;

    public EdSigningEngine(MessageDigest digest) {
        super(EdDSAEngine.SIGNATURE_ALGORITHM);
        engine = new EdDSAEngine(digest);
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
        engine.initVerify(publicKey);
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        engine.initSign(privateKey);
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException {
        engine.update(b);
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
        engine.update(b, off, len);
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        return engine.sign();
    }

    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        return engine.verify(sigBytes);
    }

    @Override
    @Deprecated
    protected void engineSetParameter(String param, Object value) throws InvalidParameterException {
        throw new InvalidParameterException("no parameters");
    }

    @Override
    @Deprecated
    protected Object engineGetParameter(String param) throws InvalidParameterException {
        throw new InvalidParameterException("no parameters");
    }
}
