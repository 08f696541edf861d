/*
 * Passes reads through to the wrapped stream. The first time either read method reports end of
 * stream, it records the end and calls each registered EndOfStreamListener in the order added.
 */
package com.normerio.hsjpki.pki.pkcs;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to determine when the input stream has been fully
 * consumed.
 */
public class NotifyingInputStream
    extends FilterInputStream {

  /**
   * Once true, both read methods return -1 without touching the wrapped stream, so reaching the
   * end notifies listeners only once.
   */
  public boolean           endReached = false;
  public Vector            listeners  = new Vector();

/**
 * Constructor
 */
  public NotifyingInputStream(InputStream in) {
    super(in);
  }

  public void addListener(EndOfStreamListener toAdd) {
    listeners.addElement(toAdd);
  }

  public final void notifyListeners()
      throws IOException {
    Enumeration etor = listeners.elements();
    while(etor.hasMoreElements()) {
      ((EndOfStreamListener)etor.nextElement()).onEndOfStream();
    }
  }

  @Override
  public int read() throws IOException {
    if(endReached)
      return -1;
    int     result = in.read();
    if(result == -1) {
      endReached = true;
      // An IOException from a listener leaves this read after endReached is already true. Later
      // reads then return -1 without notifying again.
      notifyListeners();
    }
    return result;
  } // end read

  @Override
  public int read(byte[] buf, int start, int length) throws IOException {
    if(endReached)
      return -1;
    int     result = in.read(buf, start, length);
    if(result == -1) {
      endReached = true;
      notifyListeners();
    }
    return result;
  } // end read

}
