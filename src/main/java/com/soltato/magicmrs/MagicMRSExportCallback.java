/*
 * Receives display data (auth code, QR code, session time) for a no-UI export.
 */
package com.soltato.magicmrs;

public interface MagicMRSExportCallback {    
    public void onMrsExCertViewInfo(MRSDisplayInfo displayInfo);
}
