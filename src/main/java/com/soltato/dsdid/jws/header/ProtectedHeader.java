/*
 * Protected JWS header JSON object that JwsSigner fills through setAlgorithm and then serializes.
 * The constructor turns off compact output, adds one entry to the "crit" list and sets the boolean
 * member to false.
 */
package com.soltato.dsdid.jws.header;

import com.soltato.dsdid.json.member.JsonArrayList;
import com.soltato.dsdid.json.member.JsonBoolean;
import com.soltato.dsdid.json.value.JsonObject;

public final class ProtectedHeader extends JsonObject {
	private AlgString algorithm;
	private JsonArrayList<String> critical;
	private JsonBoolean encodedFlag;

	public ProtectedHeader() {
		algorithm = new AlgString();
		critical = new JsonArrayList<String>(String.class, "crit");
		encodedFlag = new JsonBoolean("");

		setJsonCompact(false);

		critical.add("");
		encodedFlag.value(false);
	}

	public final void setAlgorithm(String alg) {
		algorithm.value(alg);
	}
}
