// Thin stand-in: the Ed25519 private key under the renamed package a.a.a.a; hands on to the served
// net.i2p.crypto:eddsa 0.3.0 EdDSAPrivateKey (see pom.xml). b() is the 32-byte seed.
package a.a.a.a;

import net.i2p.crypto.eddsa.EdDSAPrivateKey;

import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

public class c_2 extends EdDSAPrivateKey {
    public c_2(PKCS8EncodedKeySpec spec) throws InvalidKeySpecException {
        super(spec);
    }

    public byte[] b() {
        return getSeed();
    }
}
