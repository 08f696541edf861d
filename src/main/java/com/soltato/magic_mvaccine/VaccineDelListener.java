/*
 * Callback for a delete request; ScanResultAdapter treats an empty list as success and null as no
 * result.
 */
package com.soltato.magic_mvaccine;

import java.util.ArrayList;

interface VaccineDelListener {
    void delResult(ArrayList<ScanData> scanData);
}
