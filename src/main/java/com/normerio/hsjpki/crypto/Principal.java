/*
 * Contract for an identity that exposes a name alongside equality and hashing.
 */
package com.normerio.hsjpki.crypto;

public interface Principal {
	public boolean equals(Object another);
	public String toString();
	public int hashCode();
	public String getName();
}
