/*
 * Minimal Object collection contract with add, remove, membership, size and array export;
 * CertificateParser and CertificateFactory return it for certificate lists.
 */
package com.normerio.hsjpki.crypto.collection;

public interface ObjectCollection {
    public abstract boolean add(Object o);
    public abstract void clear();
    public abstract boolean contains(Object o);
    public abstract boolean isEmpty();
    public abstract boolean remove(Object o);
    public abstract int size();
    public abstract Object[] toArray();
}
