/*
 * Get and set access to a proof held inside a JSON object.
 */
package com.soltato.dsdid.didprops.proof;

import com.soltato.dsdid.json.JsonObjContainable;

public interface ProofHolder extends JsonObjContainable {

    public Proof get();
    public void set(ProofMarker arg_pvalue);
}
