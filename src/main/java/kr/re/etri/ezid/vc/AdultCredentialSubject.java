/*
 * Credential subject for an age credential, holding an integer age threshold and an info string as
 * JSON members named by EzidProps constants. Getters and setters pass plain values through those
 * members.
 */
package kr.re.etri.ezid.vc;

import com.soltato.dsdid.didprops.CredentialSubject;
import com.soltato.dsdid.json.member.JsonNumber;
import com.soltato.dsdid.json.member.JsonString;

public class AdultCredentialSubject extends CredentialSubject {
    private JsonNumber ageOfOver = new JsonNumber(EzidProps.NAME_AGE_OF_OVER);
    private JsonString credentialInfo = new JsonString(EzidProps.NAME_CREDENTIAL_INFO);

    /**
     * @return the ageOfOver
     */
    public int getAgeOfOver() {
        // Narrowed with intValue, so the stored number comes back as an int.
        return ageOfOver.value().intValue();
    }

    /**
     * @return the credentialInfo
     */
    public String getCredentialInfo() {
        return credentialInfo.value();
    }

    /**
     * @param ageOfOver the ageOfOver to set
     */
    public void setAgeOfOver(int ageOfOver) {
        this.ageOfOver.value(Integer.valueOf(ageOfOver));
    }

    /**
     * @param credentialInfo the credentialInfo to set
     */
    public void setCredentialInfo(String credentialInfo) {
        this.credentialInfo.value(credentialInfo);
    }
}
