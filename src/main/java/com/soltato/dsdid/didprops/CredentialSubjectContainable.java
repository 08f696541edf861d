/*
 * The add, clear, get and size operations for a list of credential subjects.
 */
package com.soltato.dsdid.didprops;

import com.soltato.dsdid.json.JsonObjContainable;

public interface CredentialSubjectContainable extends JsonObjContainable {

    public void add(CredentialSubject arg_subject);

    public void clear();

    public CredentialSubject get(int index);

    public int size();
}
