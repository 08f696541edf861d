/*
 * Exposes the core KCDSA key factory in this package. Each override calls the core implementation
 * with the same arguments, so the accepted key specs, the translated keys and the param bytes
 * passed to generatePrivate are all handled there.
 */
package com.normerio.hsjpki.crypto.provider.sha1;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.SigningKey;
import com.normerio.hsjpki.crypto.VerifyingKey;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;

public final class KcdsaKeyFactory extends com.normerio.hsjpki.crypto.provider.core.KcdsaKeyFactory {

    public KcdsaKeyFactory() {
    }

    @Override
    public Key translateKey(Key key) throws InvalidKeyException {
        return super.translateKey(key);
    }

    @Override
    public VerifyingKey generatePublic(KeySpec keySpec) throws InvalidKeySpecException {
        return super.generatePublic(keySpec);
    }

    @Override
    public KeySpec getKeySpec(Key key, Class keySpecClass) throws InvalidKeySpecException {
        return super.getKeySpec(key, keySpecClass);
    }

    @Override
    public SigningKey generatePrivate(KeySpec keySpec, byte[] param) throws InvalidKeySpecException {
        return super.generatePrivate(keySpec, param);
    }
}
