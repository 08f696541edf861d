package com.soltato.dsdid.diddoc.pubkey;

/**
 * service 성격의 멤버를 식별하는 marker 인터페이스
 */
public interface ServiceContainable {
}
