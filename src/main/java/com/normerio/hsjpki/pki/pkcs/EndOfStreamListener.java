package com.normerio.hsjpki.pki.pkcs;

import java.io.IOException;
import java.util.EventListener;

/**
 * This interface can be used to determine when an input stream has been
 * fully consumed.
 */
public interface EndOfStreamListener extends EventListener {
    /**
     * Called by NotifyingInputStream the first time the underlying stream reports end of data. An
     * IOException thrown here reaches the caller of read.
     */
    public void onEndOfStream() throws IOException;
}
