/*
 * Holds one EmployMentCredentialSubject under the JSON name credentialSubject and exposes it
 * through the list-style CredentialSubjectContainable interface, so size is only 0 or 1.
 */
package kr.re.etri.ezid.vc;

import com.soltato.dsdid.didprops.CredentialSubject;
import com.soltato.dsdid.didprops.CredentialSubjectContainable;
import com.soltato.dsdid.json.JsonMember;

public class EmployMentCredentialSubjectContainer extends JsonMember<EmployMentCredentialSubject> implements CredentialSubjectContainable {
    public EmployMentCredentialSubjectContainer() {
        super(EmployMentCredentialSubject.class, "credentialSubject");
    }

    @Override
    public void add(CredentialSubject subject) {
        // Overwrites rather than appends; other subject classes throw ClassCastException.
        this.value((EmployMentCredentialSubject) subject);
    }

    @Override
    public void clear() {
        this.value(null);
    }

    @Override
    public CredentialSubject get(int index) {
        // The index is not used.
        return this.value();
    }

    @Override
    public int size() {
        if (this.value()==null)
            return 0;
        else
            return 1;
    }
}
