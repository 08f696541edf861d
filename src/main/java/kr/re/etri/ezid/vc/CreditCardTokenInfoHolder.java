/*
 * Typed JSON member that stores a CreditCardTokenInfo object under a caller-given JSON name.
 */
package kr.re.etri.ezid.vc;

import com.soltato.dsdid.json.JsonMember;

public class CreditCardTokenInfoHolder extends JsonMember<CreditCardTokenInfo> {
    public CreditCardTokenInfoHolder(Class<CreditCardTokenInfo> valueClass, String jsonName) {
        super(valueClass, jsonName);
    }
}
