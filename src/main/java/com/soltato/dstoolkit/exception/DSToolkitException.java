/*
 * Checked toolkit error that carries only a message, with no cause.
 */
package com.soltato.dstoolkit.exception;

/**
 * DS Toolkit error
 *
 */
public class DSToolkitException extends Exception {

	public DSToolkitException(String message) {
		super(message);
	}

}
