/*
 * Plain record of twelve private fields describing a credential: ids, types, status values, issuer
 * and subject, two dates and a string claim map. No accessors are declared.
 */
package com.soltato.provider.ext.model;

import java.util.Date;
import java.util.Map;

public class VCredentialModel {

    private String vcId;
    private String vcType;
    private String statusSerialNum;
    private String uniqueId;
    private String issuerDid;
    private String subjectId;
    private Date issaunceDate;
    private Date expirationDate;
    private Map<String, String> claim;
    private String tableIssueId;
    private String statusId;
    private String type;

}
