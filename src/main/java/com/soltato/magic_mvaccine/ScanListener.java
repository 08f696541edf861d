/*
 * Callbacks a scan uses to report its total, progress steps and final result string.
 */
package com.soltato.magic_mvaccine;

interface ScanListener {
    void scanProgress(int progress);
    void scanResult(String result);
    void totalProgress(int total);
}
