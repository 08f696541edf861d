package com.soltato.magic_mvaccine;

import java.util.ArrayList;

/**
 * Receives the results of a vaccine session on the main thread, sorted by MagicResult's type.
 */
public interface MagicmVaccineListener {
    void OnSuccess(MagicResult magicResult);

    void OnFailure(MagicResult magicResult);

    void OnDetected(MagicResult magicResult, ArrayList<ScanData> scanData);
}
