package com.soltato.provider.ext.messages;

/**
 *  VC 응답 메시지의 상위 클래스
 */
public class RootRespMsg {
}
