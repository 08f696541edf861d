/*
 * JSON object nested in the card-token subject, holding one string member named cardToken.
 */
package kr.re.etri.ezid.vc;

import com.soltato.dsdid.json.member.JsonString;
import com.soltato.dsdid.json.value.JsonObject;

public class CreditCardTokenInfo extends JsonObject {
    private JsonString cardToken = new JsonString(EzidProps.NAME_CARD_TOKEN);
            
    /** 
     * @return the cardToken
     */
    public String getCardToken() {
        // Returns the member's value rather than the member object.
        return cardToken.value();
    }

    /** 
     * @param cardToken the cardToken to set
     */
    public void setCardToken(String cardToken) {
        this.cardToken.value(cardToken);
    }
}
