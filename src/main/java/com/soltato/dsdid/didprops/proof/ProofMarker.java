package com.soltato.dsdid.didprops.proof;

/**
 * 모든 proof 객체에 대한 marker 인터페이스
 */
public interface ProofMarker {
}
