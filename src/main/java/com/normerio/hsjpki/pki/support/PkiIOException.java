/*
 * Plain IOException subclass that only carries a message.
 */
package com.normerio.hsjpki.pki.support;

import java.io.IOException;

public class PkiIOException extends IOException {

public PkiIOException(String msg) {
	super(msg);
	}

}
