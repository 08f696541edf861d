/*
 * Credential subject whose only content is a card token object nested under the JSON name card.
 */
package kr.re.etri.ezid.vc;

import com.soltato.dsdid.didprops.CredentialSubject;

public class CardTokenCredentialSubject extends CredentialSubject {
    /**
     * The holder carries a whole CreditCardTokenInfo object, not a plain string.
     */
    private CreditCardTokenInfoHolder cardTokenInfo = new CreditCardTokenInfoHolder(CreditCardTokenInfo.class, "card");
    
    /** 
     * @return the cardTokenInfo
     */
    public CreditCardTokenInfo getCredCardTokenInfo() {
        return this.cardTokenInfo.value();
    }

    /** 
     * @param cardTokenInfo the cardTokenInfo to set
     */
    public void setCredCardTokenInfo(CreditCardTokenInfo cardTokenInfo) {
        this.cardTokenInfo.value(cardTokenInfo);
    }
}
