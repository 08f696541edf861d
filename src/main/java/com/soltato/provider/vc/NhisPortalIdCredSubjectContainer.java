/*
 * Keeps at most one NhisPortalIdCredSubject under "credentialSubject" and answers the list-style
 * CredentialSubjectContainable calls from that single value.
 */
package com.soltato.provider.vc;

import com.soltato.dsdid.didprops.CredentialSubject;
import com.soltato.dsdid.didprops.CredentialSubjectContainable;
import com.soltato.dsdid.json.JsonMember;

public class NhisPortalIdCredSubjectContainer extends JsonMember<NhisPortalIdCredSubject> implements CredentialSubjectContainable {
    @Override
    public void add(CredentialSubject claimNode) {
        // Overwrites any earlier subject; a subject of another class fails the cast.
        this.value((NhisPortalIdCredSubject) claimNode);
    }

    public NhisPortalIdCredSubjectContainer() {
        super(NhisPortalIdCredSubject.class, "credentialSubject");
    }

    @Override
    public void clear() {
        this.value(null);
    }

    @Override
    public CredentialSubject get(int i) {
        return this.value();
    }

    @Override
    public int size() {
        // Returns 0 after clear or before any add, otherwise 1, even if add has run several times.
        if( this.value() == null ) {
            return 0;
        }
        return 1;
    }

}
