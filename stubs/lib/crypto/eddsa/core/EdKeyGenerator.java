// Thin stand-in: the Ed25519 library this name belongs to is on no registry; hands on to the
// served net.i2p.crypto:eddsa 0.3.0 (see pom.xml).
package lib.crypto.eddsa.core;

import net.i2p.crypto.eddsa.EdDSAPrivateKey;
import net.i2p.crypto.eddsa.EdDSAPublicKey;
import net.i2p.crypto.eddsa.KeyPairGenerator;
import net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable;
import net.i2p.crypto.eddsa.spec.EdDSAParameterSpec;
import net.i2p.crypto.eddsa.spec.EdDSAPrivateKeySpec;
import net.i2p.crypto.eddsa.spec.EdDSAPublicKeySpec;

import java.security.KeyPair;

public class EdKeyGenerator {
    private final KeyPairGenerator generator = new KeyPairGenerator();

    public KeyPair generateKeyPair() {
        return generator.generateKeyPair();
    }

    /** Ed25519 key pair from a 32-byte seed. */
    public KeyPair generateKeyPairFromSeed(byte[] seed) {
        EdDSAParameterSpec spec = EdDSANamedCurveTable.getByName(EdDSANamedCurveTable.ED_25519);
        EdDSAPrivateKeySpec privateSpec = new EdDSAPrivateKeySpec(seed, spec);
        EdDSAPublicKeySpec publicSpec = new EdDSAPublicKeySpec(privateSpec.getA(), spec);
        return new KeyPair(new EdDSAPublicKey(publicSpec), new EdDSAPrivateKey(privateSpec));
    }
}
