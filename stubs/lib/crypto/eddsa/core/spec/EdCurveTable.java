// Thin stand-in: the Ed25519 library this name belongs to is on no registry; hands on to the
// served net.i2p.crypto:eddsa 0.3.0 (see pom.xml).
package lib.crypto.eddsa.core.spec;

import net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable;

public class EdCurveTable {
    private static final EdCurveSpec ED_25519 =
            new EdCurveSpec(EdDSANamedCurveTable.getByName(EdDSANamedCurveTable.ED_25519));

    /** Ed25519 is the only curve served; an empty name means Ed25519. */
    public static EdCurveSpec lookup(String name) {
        if (name == null || name.isEmpty() || EdDSANamedCurveTable.ED_25519.equalsIgnoreCase(name)) {
            return ED_25519;
        }
        return null;
    }
}
