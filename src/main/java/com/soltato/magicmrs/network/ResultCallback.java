/*
 * Receives a RequestTask's response text, or notice of an invalid configured URL.
 */
package com.soltato.magicmrs.network;

/**
 * <pre>
 *  com.soltato.magicmrs.network
 *  |_ ResultCallback.java
 * </pre>
 *
 */
public interface ResultCallback {
    void onResult(Object results);

    void onInvalidUrl();
}
