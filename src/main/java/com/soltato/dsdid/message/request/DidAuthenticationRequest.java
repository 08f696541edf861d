/*
 * Request message for the didAuthentication operation, holding three BigInteger values p, g and y
 * and a service code alongside the inherited did, publicKeyId and signature fields. Instances come
 * from the no-argument constructor or from the static build overloads, and every build goes
 * through one private constructor that sets the operation tag. toString prints nonce and signature
 * as hex through ExtHelper.
 */
package com.soltato.dsdid.message.request;

import com.soltato.dsdid.message.DidRootRequest;
import com.soltato.dsdid.utility.ExtHelper;

import java.math.BigInteger;

public class DidAuthenticationRequest extends DidRootRequest {
	private BigInteger p;
	private BigInteger g;
	private BigInteger y;

	private String serviceCode;

	/**
	 * Sets the same operation tag as the private constructor, so instances made this way carry the
	 * same name as those from build.
	 */
	public DidAuthenticationRequest() {
		this.operation = "didAuthentication";
	}

	/**
	 * Returns an instance with every field null except operation; serviceCode is not a constructor
	 * parameter and is set only through setServiceCode.
	 */
	public static DidAuthenticationRequest build() {
		return new DidAuthenticationRequest(null, null, null, null, null, null);
	}

	private DidAuthenticationRequest(String did, String publicKeyId, BigInteger p, BigInteger g, BigInteger y,
			byte[] signature) {
		this.operation = "didAuthentication";
		this.did = did;
		this.publicKeyId = publicKeyId;
		this.p = p;
		this.g = g;
		this.y = y;
		this.signature = signature;
	}

	public static DidAuthenticationRequest build(String did, String publicKeyId, BigInteger p, BigInteger g,
			BigInteger y) {
		return new DidAuthenticationRequest(did, publicKeyId, p, g, y, null);
	}

	/**
	 * Same as the five-argument build but also stores the signature array reference as given,
	 * without copying it.
	 */
	public static DidAuthenticationRequest build(String did, String publicKeyId, BigInteger p, BigInteger g,
			BigInteger y, byte[] signature) {
		return new DidAuthenticationRequest(did, publicKeyId, p, g, y, signature);
	}

	public BigInteger getG() {
		return this.g;
	}

	public BigInteger getP() {
		return this.p;
	}

	public String getServiceCode() {
		return this.serviceCode;
	}

	public BigInteger getY() {
		return this.y;
	}

	public void setG(BigInteger g) {
		this.g = g;
	}

	public void setP(BigInteger p) {
		this.p = p;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setY(BigInteger y) {
		this.y = y;
	}

	@Override
	public String toString() {
		return "DidAuthenticationRequest" + "{operation='" + this.operation + '\'' + ", did='" + this.did + '\''
				+ ", publicKeyId='" + this.publicKeyId + '\'' + ", p='" + this.p + '\'' + ", g='" + this.g + '\''
				+ ", y='" + this.y + '\'' + ", sesionId='" + this.sessionId + '\'' + ", nonce="
				+ ExtHelper.byteArrayToHexString(this.nonce) + ", submitterId='" + this.submitterId + '\''
				+ ", signature=" + ExtHelper.byteArrayToHexString(this.signature) + '}';
	}

}
