/*
 * Contract for a JSON member that holds a single ClaimStatus.
 */
package com.soltato.dsdid.status;

import com.soltato.dsdid.json.JsonObjContainable;

public interface ClaimStatusContainable extends JsonObjContainable {
	ClaimStatus get();
	void       set(ClaimStatus status);
}
