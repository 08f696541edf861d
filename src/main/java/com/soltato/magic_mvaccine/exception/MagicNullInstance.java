package com.soltato.magic_mvaccine.exception;

/**
 * Thrown by MagicmVaccine.getInstance() before createInstance has succeeded.
 */
public class MagicNullInstance extends Exception {
    public MagicNullInstance(String message) {
        super(message);
    }
}
