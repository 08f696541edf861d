/*
 * Secret key factory for password-based keys: it turns a PBEKeySpec into a PBEKey and back, and
 * rebuilds any secret key as a PBEKey from its encoded bytes read as text.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.SecretKeyFactorySpi;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.PBEKeySpec;

public final class PKCS5KeyFactory extends SecretKeyFactorySpi {
    @Override
    public SecretKey generateSecret(KeySpec keySpec)
            throws InvalidKeySpecException {
        if (!(keySpec instanceof PBEKeySpec))
            throw new InvalidKeySpecException("PBEKeySpec만 허용됩니다.");

        return new PBEKey((PBEKeySpec) keySpec);
    }

    @Override
    public SecretKey translateKey(SecretKey key) throws InvalidKeyException {
        // Any SecretKey is accepted; its encoded bytes become characters through the platform
        // default charset.
        return new PBEKey(new String(key.getEncoded()).toCharArray());
    }

    @Override
    public KeySpec getKeySpec(SecretKey key, Class keySpecClass)
            throws InvalidKeySpecException {
        if (!(key instanceof PBEKey))
            throw new InvalidKeySpecException("PBEKey만 변환할 수 있습니다.");

        // keySpecClass may be PBEKeySpec or a subclass, but a plain PBEKeySpec is always returned.
        if (!PBEKeySpec.class.isAssignableFrom(keySpecClass))
            throw new InvalidKeySpecException(
                    "키를 KeySpec으로 변환할 수 없습니다.");

        return new PBEKeySpec(((PBEKey) key).getPassword());
    }
}
