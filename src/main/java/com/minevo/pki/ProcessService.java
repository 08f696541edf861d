package com.minevo.pki;

import com.normerio.hsjpki.process.a_2;

public class ProcessService extends a_2 {
    @Override
    public void startService(int elapseTime, int randomTime, int termination) {
        super.startService(elapseTime, randomTime, termination);
    }
}
