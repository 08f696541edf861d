/*
 * Exposes RootDetector.checkRooting as a static call, passing both flags through unchanged.
 */
package com.minevo.aaplus.toolkit;

import com.aldetor.aaplus.android.client.RootDetector;

public class CheckRooting {

  public CheckRooting() {
  }

  public static int checkRooting(boolean el, boolean qm) {
    return RootDetector.checkRooting(el, qm);
  }
}
