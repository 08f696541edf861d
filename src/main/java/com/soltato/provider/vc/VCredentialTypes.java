/*
 * Maps between three short credential codes and their credential type names in both directions,
 * returning an empty string for anything unmatched.
 */
package com.soltato.provider.vc;

public class VCredentialTypes {
    public static final String PORTALID_CODE = "NHISPORTALIDCRED";
    public static final String EDUBLOCK_STUDENTID_CODE = "STUDENTCRED";
    public static final String EMPLOYEEID_CODE = "NHISEMPLOYEEIDCRED";

    public static final String PORTALID = "NhisPortalIdCredential";
    public static final String EDUBLOCK_STUDENTID = "StudentIdCredential";
    public static final String EMPLOYEEID = "NhisEmployeeIdCredential";

    /**
     * Example: "NHISEMPLOYEEIDCRED" yields "NhisEmployeeIdCredential" and an unknown code yields
     * "". A null code throws NullPointerException, as any switch on a null String does.
     */
    public static String codeToType(String code) {
        switch (code) {
            case PORTALID_CODE:
                return PORTALID;
            case EDUBLOCK_STUDENTID_CODE:
                return EDUBLOCK_STUDENTID;
            case EMPLOYEEID_CODE:
                return EMPLOYEEID;
        }

        return "";
    }

    /**
     * Inverse of codeToType over the same three pairs, so a round trip returns the input for those
     * values.
     */
    public static String typeToCode(String type) {
        switch (type) {
            case PORTALID:
                return PORTALID_CODE;
            case EDUBLOCK_STUDENTID:
                return EDUBLOCK_STUDENTID_CODE;
            case EMPLOYEEID:
                return EMPLOYEEID_CODE;
        }

        return "";
    }
}
