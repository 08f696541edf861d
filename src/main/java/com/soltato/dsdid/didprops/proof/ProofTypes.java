/*
 * A proof's type list; it behaves the same as Types.
 */
package com.soltato.dsdid.didprops.proof;

import com.soltato.dsdid.didprops.Types;

public class ProofTypes extends Types {
    public ProofTypes() {
        super();
    }
}
