/*
 * Marker subtype of ObjectCollection that adds no methods; the X.509 types return it.
 */
package com.normerio.hsjpki.crypto.collection;

public interface ObjectSet extends ObjectCollection {
}
