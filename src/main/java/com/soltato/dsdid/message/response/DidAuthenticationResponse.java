/*
 * Response message for the didAuthentication operation, mirroring the request: three BigInteger
 * values p, g and y plus the inherited responder, publicKeyId and signature fields. Instances come
 * from the no-argument constructor or the static build overloads, and every build passes through
 * one private constructor that sets the operation tag. toString adds the inherited resultCode and
 * resultMsg under the labels status and errMsg, and prints nonce and signature as hex through
 * ExtHelper.
 */
package com.soltato.dsdid.message.response;

import com.soltato.dsdid.message.DidRootResponse;
import com.soltato.dsdid.utility.ExtHelper;

import java.math.BigInteger;

public class DidAuthenticationResponse extends DidRootResponse {
	private BigInteger p;
	private BigInteger g;
	private BigInteger y;

	public DidAuthenticationResponse() {
		this.operation = "didAuthentication";
	}

	/**
	 * Returns an instance whose fields are all null except operation.
	 */
	public static DidAuthenticationResponse build() {
		return new DidAuthenticationResponse(null, null, null, null, null, null);
	}

	private DidAuthenticationResponse(String responder, String publicKeyId, BigInteger p, BigInteger g, BigInteger y,
			byte[] signature) {
		this.operation = "didAuthentication";
		this.responder = responder;
		this.publicKeyId = publicKeyId;
		this.p = p;
		this.g = g;
		this.y = y;
		this.signature = signature;
	}

	public static DidAuthenticationResponse build(String responder, String publicKeyId, BigInteger p, BigInteger g,
			BigInteger y) {
		return new DidAuthenticationResponse(responder, publicKeyId, p, g, y, null);
	}

	/**
	 * Stores the signature array reference as given, without copying it.
	 */
	public static DidAuthenticationResponse build(String responder, String publicKeyId, BigInteger p, BigInteger g,
			BigInteger y, byte[] signature) {
		return new DidAuthenticationResponse(responder, publicKeyId, p, g, y, signature);
	}

	public BigInteger getG() {
		return this.g;
	}

	public BigInteger getP() {
		return this.p;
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

	public void setY(BigInteger y) {
		this.y = y;
	}

	@Override
	public String toString() {
		return "DidAuthenticationResponse" + "{operation='" + this.operation + '\'' + ", responder='" + this.responder
				+ '\'' + ", publicKeyId='" + this.publicKeyId + '\'' + ", p='" + this.p + '\'' + ", g='" + this.g + '\''
				+ ", y='" + this.y + '\'' + ", sesionId='" + this.sessionId + '\'' + ", status=" + this.resultCode
				+ ", errMsg='" + this.resultMsg + '\'' + ", nonce=" + ExtHelper.byteArrayToHexString(this.nonce)
				+ ", signature=" + ExtHelper.byteArrayToHexString(this.signature) + '}';
	}

}
