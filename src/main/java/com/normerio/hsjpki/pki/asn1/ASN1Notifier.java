package com.normerio.hsjpki.pki.asn1;

import java.util.EventListener;

/**
 * ASN.1 구조를 변경했을 때 이를 통지하는 인터페이스이다.
 */
public interface ASN1Notifier extends EventListener {

	/** ASN.1 구조가 변경됐을 때 수행된다. */
	public void onEvent(ASN1 source,int tag) throws ASN1Exception;

}
