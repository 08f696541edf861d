/*
 * Single result sink; MagicMRS passes a null certificate with every failure it reports.
 */
package com.soltato.magicmrs;

public interface MagicMRSCallback {    
       public void MRSCallbackResult(int aMessageType, MagicMRSResult aResult, MRSCertificate aCertificate);
}
