/*
 * Copies an array's elements, in order, into a new Vector sized to the array.
 */
package com.normerio.hsjpki.pki.support;

import java.util.Vector;

/**
 * 객체 배열의 요소를 담는 벡터.
 */
public class ObjectArrayVector extends Vector {

    public ObjectArrayVector(Object[] array) {
        super(array.length);
        for (int i = 0; i < array.length; i++) {
            addElement(array[i]);
        }
    }
}
