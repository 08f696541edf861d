/*
 * Checked exception that carries only a message, which callers must declare or catch.
 */
package kr.co.zenvenix.vguard2;

public class ConnectivityException extends Exception {
    public ConnectivityException(String message) {
        super(message);
    }
}
