/*
 * Shared string constants: JSON member names for the credential subjects and claims, plus the
 * context entry and type names that the credential classes add when they are built.
 */
package kr.re.etri.ezid.vc;

public interface EzidProps {
    public static final String NAME_ISSUER_INFO = "issuerInfo";
    public static final String NAME_CREDENTIAL_INFO = "credentialInfo";
    public static final String NAME_AGE_OF_OVER = "ageOfOver";

    public static final String NAME_CARD_NAME = "cardName";
    public static final String NAME_CARD_NO = "cardNo";
    public static final String NAME_CARD_IMAGE_URL = "cardImageUrl";
    public static final String NAME_CARD_GOODS_NO = "cardGoodsNo";
    public static final String NAME_CARD_TOKEN = "cardToken";

    /**
     * Claim member names used by the employment claim object; the user name maps to the plain JSON
     * key name.
     */
    public static final String NAME_CLAIM_USERNAME = "name";
    public static final String NAME_CLAIM_BIRTHDATE = "birthdate";
    public static final String NAME_CLAIM_ENTEREDDATE = "enteredDate";
    public static final String NAME_CLAIM_RANK = "rank";
    public static final String NAME_CLAIM_DEPT = "dept";
    public static final String NAME_CLAIM_COMPANY = "company";

    /**
     * Appended to the context list by the VCAdult and VCCreditCardToken constructors.
     */
    public static final String VC_CONTEXT_URL = "https://www.credentials.example/vc";
    /**
     * VCAdult and VCCreditCardToken each append one of these to the type list.
     */
    public static final String VC_TYPE_ADULT = "AdultCredential";
    public static final String VC_TYPE_CARD_TOKEN = "CardTokenCredential";
    public static final String VC_TYPE_EMPLOYMENT = "EmploymentCredential";
}
