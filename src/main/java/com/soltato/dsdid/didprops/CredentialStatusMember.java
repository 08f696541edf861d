/*
 * A JSON member holding a CredentialStatus object under "credentialStatus", and it is marked as
 * service-containable.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.diddoc.pubkey.ServiceContainable;
import com.soltato.dsdid.json.JsonMember;

public final class CredentialStatusMember
        extends JsonMember<CredentialStatus>
        implements ServiceContainable {

    public CredentialStatusMember() {
        super(CredentialStatus.class, DidProps.NAME_CRED_STATUS);
    }

}
