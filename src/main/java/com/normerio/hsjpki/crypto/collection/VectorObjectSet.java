/*
 * Backs ObjectSet with a Vector that keeps insertion order, where add rejects duplicates through
 * an equals-based contains check; the other operations forward to the Vector.
 */
package com.normerio.hsjpki.crypto.collection;

import java.util.Vector;

public class VectorObjectSet implements ObjectSet {
    public Vector elements;

    public void clear() {
        // Replaces the Vector instead of emptying it, so a reference taken earlier from the public
        // field keeps the old elements.
        elements = new Vector();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public int size(){
        return elements.size();
    }

    public boolean remove( Object o ){
        return elements.removeElement( o );

    }

    public boolean contains( Object o ){
        return elements.contains( o );
    }

    public boolean add( Object o ){
        if( contains( o ) ){
            return false;
        }
        else{
            elements.addElement( o );
            return true;
        }
    }

    public VectorObjectSet(){
        clear();
    }

    public Object[] toArray(){
        // Sized to the current count; copyInto fills it in insertion order.
        Object[]objArr = new Object[ elements.size() ];
        elements.copyInto( objArr );
        return objArr;
    }
}
