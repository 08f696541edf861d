package com.soltato.dsdid.vc;

import com.soltato.dsdid.didprops.ContextList;

/**
 * VC/VP 의 @context. W3C credentials v1 context 로 시작한다.
 */
public class VcContext extends ContextList {
    public static final String W3C_CREDENTIALS_V1 = "https://www.w3.org/2018/credentials/v1";

    public VcContext() {
        super();
        add(W3C_CREDENTIALS_V1);
    }
}
