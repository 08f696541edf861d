/*
 * Trust manager that accepts a server chain when some certificate in it is listed both in
 * HttpClient's trusted signatures and its trusted certificates, and is properly chained from index
 * 0. checkServerTrusted returns at the first such match; otherwise it collects each unmatched
 * subject and signature and throws a CertificateException listing them.
 */
package com.normerio.network;

import com.normerio.hsjpki.toolkit.HSJUtil;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustedCertChecker implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {}
    
    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType)
        throws CertificateException
    {
        StringBuffer sb = new StringBuffer();
        
        for(int i=0; i<certs.length; i++){
            
            String certSig = "";
            
            // An exception for one certificate is printed and the loop moves on; that certificate
            // is not added to the message.
            try{
                certSig = HSJUtil.bin2str(certs[i].getSignature());
                
                String dn = certs[i].getSubjectX500Principal().getName();
                
                System.out.println("checkServerTrusted() DN="+dn+" SIG="+HSJUtil.bin2str(certs[i].getSignature()));
                
                // The trusted certificate itself must be in the chain, every certificate before it
                // signed by the one that follows it and within its validity.
                if(HttpClient.getTrustedSigs().indexOf(certSig) > -1 && HttpClient.trustedCerts.contains(certs[i]) && isChainedTo(certs, i))
                {
                        System.out.println("checkServerTrusted() OK");
                        return;
                }
                
                sb.append("NOT FOUNDED DN="+dn+" SIG="+HSJUtil.bin2str(certs[i].getSignature()));
                sb.append("\n");
            }
            catch(Exception e){ e.printStackTrace(); }
        }
        
        String msg = "checkServerTrusted()"+"\n" + sb.toString();
        System.out.println(msg);
        throw new CertificateException(msg);
    }
    
    /**
     * Checks certs 0 to end-1, each against the key of the next, so end 0 is true; for a match at
     * index 2 the leaf is verified with certs[1]'s key and certs[1] with certs[2]'s.
     */
    private static boolean isChainedTo(X509Certificate[] certs, int end) {
        for (int k = 0; k < end; k++) {
            try {
                certs[k].checkValidity();
                certs[k].verify(certs[k + 1].getPublicKey());
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an empty array, so no issuers are advertised.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
}
