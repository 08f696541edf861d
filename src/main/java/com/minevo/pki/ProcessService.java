/*
 * Subclasses KeyLifeCycleTask and passes the three startService arguments unchanged to the parent
 * implementation.
 */
package com.minevo.pki;

import com.normerio.hsjpki.process.KeyLifeCycleTask;

public class ProcessService extends KeyLifeCycleTask {
    @Override
    public void startService(int elapseTime, int randomTime, int termination) {
        super.startService(elapseTime, randomTime, termination);
    }
}
