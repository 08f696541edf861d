// Thin stand-in: the Ed25519 library this name belongs to is on no registry; hands on to the
// served net.i2p.crypto:eddsa 0.3.0 (see pom.xml).
package lib.crypto.eddsa.core.spec;

import net.i2p.crypto.eddsa.spec.EdDSAParameterSpec;
import net.i2p.crypto.eddsa.spec.EdDSAPrivateKeySpec;

public class EdPrivateKeySpec extends EdDSAPrivateKeySpec {
    public EdPrivateKeySpec(byte[] seed, EdDSAParameterSpec spec) {
        super(seed, spec);
    }
}
