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
            
            try{
                certSig = HSJUtil.bin2str(certs[i].getSignature());
                
                String dn = certs[i].getSubjectX500Principal().getName();
                
                System.out.println("checkServerTrusted() DN="+dn+" SIG="+HSJUtil.bin2str(certs[i].getSignature()));
                
                if(HttpClient.getTrustedSigs().indexOf(certSig) > -1)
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
    
    @Override
    public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
}
