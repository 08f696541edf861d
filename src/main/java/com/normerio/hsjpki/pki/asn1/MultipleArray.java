/*
 * Enumerates the first limit elements of objs in index order, and throws NoSuchElementException
 * once position reaches limit. position and limit are public, so a caller can change them
 * mid-enumeration.
 */
package com.normerio.hsjpki.pki.asn1;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class MultipleArray implements Enumeration {

    public int position;

    public int limit;

    public Object[] objs;

    public MultipleArray(Object[] objs) {
        this.objs = objs;
        limit = objs.length;
        position = 0;
    }

    /**
     * Exposes only a prefix of the array: objs of length 10 with limit 3 yields indexes 0, 1 and
     * 2.
     */
    public MultipleArray(Object[] objs, int limit) {
        this.objs = objs;
        this.limit = limit;
        position = 0;
    }

    @Override
    public boolean hasMoreElements() {
        return position < limit;
    }

    @Override
    public Object nextElement() {
        if (position >= limit)
            throw new NoSuchElementException("MultipleArray");
        return objs[position++];
    }
}
