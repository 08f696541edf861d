// Thin stand-in: the Ed25519 library this name belongs to is on no registry; hands on to the
// served net.i2p.crypto:eddsa 0.3.0 (see pom.xml).
package lib.crypto.eddsa.core;

import net.i2p.crypto.eddsa.EdDSAPrivateKey;
import net.i2p.crypto.eddsa.math.GroupElement;

import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import lib.crypto.eddsa.core.spec.EdPrivateKeySpec;

public class EdPrivateKey extends EdDSAPrivateKey {
    public EdPrivateKey(EdPrivateKeySpec spec) {
        super(spec);
    }

    public EdPrivateKey(PKCS8EncodedKeySpec spec) throws InvalidKeySpecException {
        super(spec);
    }

    /** The public point A (i2p getA()). */
    public GroupElement getPublicPoint() {
        return getA();
    }
}
