/*
 * Holds at most one NhisEmployeeIdCredSubject under "credentialSubject" and answers the list-style
 * CredentialSubjectContainable calls from that single value.
 */
package com.soltato.provider.vc;

import com.soltato.dsdid.didprops.CredentialSubject;
import com.soltato.dsdid.didprops.CredentialSubjectContainable;
import com.soltato.dsdid.json.JsonMember;

public class NhisEmployeeIdCredSubjectContainer extends JsonMember<NhisEmployeeIdCredSubject> implements CredentialSubjectContainable {

    public NhisEmployeeIdCredSubjectContainer() {
        super(NhisEmployeeIdCredSubject.class, "credentialSubject");
    }

    @Override
    public void add(CredentialSubject subject) {
        // Replaces any earlier subject rather than appending; a subject of another class fails the
        // cast with ClassCastException.
        this.value((NhisEmployeeIdCredSubject)subject);
    }

    @Override
    public void clear() {
        this.value(null);
    }

    @Override
    public CredentialSubject get(int index) {
        // The index is ignored, so get(0) and get(5) return the same subject.
        return this.value();
    }

    @Override
    public int size() {
        if( this.value() == null ) return 0;
        return 1;
    }
}
