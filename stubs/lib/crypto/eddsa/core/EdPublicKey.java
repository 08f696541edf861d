// Thin stand-in: the Ed25519 library this name belongs to is on no registry; hands on to the
// served net.i2p.crypto:eddsa 0.3.0 (see pom.xml).
package lib.crypto.eddsa.core;

import net.i2p.crypto.eddsa.EdDSAPublicKey;

import lib.crypto.eddsa.core.spec.EdPublicKeySpec;

public class EdPublicKey extends EdDSAPublicKey {
    public EdPublicKey(EdPublicKeySpec spec) {
        super(spec);
    }
}
