/*
 * Decides server certificate trust by pinning. checkServerTrusted walks the presented chain from
 * the leaf up and accepts as soon as one certificate matches NetworkUtil's trusted signatures and
 * certificates and isChainedTo confirms the links below it. If none qualifies, it throws with a
 * report of every rejected certificate. Client checks only print a line, and no issuers are
 * advertised.
 */
package com.aldetor.aaplus.android.client;

import com.normerio.hsjpki.toolkit.HSJUtil;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class PinnedTrustManager implements X509TrustManager {

	public PinnedTrustManager() {}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		System.out.println("example_tls checkClientTrusted()");
		
	}

	// Accepts the chain if a certificate's signature is in the trusted list, the certificate is
	// that trusted one, and every certificate before it is signed by the one that follows it.
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		StringBuffer sb = new StringBuffer();
		
		// The chain is scanned from index 0, so the first qualifying certificate ends the check
		// and higher ones are never examined.
		for( int i=0; i<chain.length; i++ )
		{

			try {
				
				String str = null;
				str = HSJUtil.bin2str( chain[i].getSignature() );
				
				String dn = null; 
				dn = chain[i].getSubjectX500Principal().getName();
				
				System.out.println( "checkServerTrusted() DN=" + dn + " SIG=" + HSJUtil.bin2str(chain[i].getSignature()) );
				
				if (NetworkUtil.getTrustedCertSigs().indexOf(str) > -1 && NetworkUtil.trustedCerts.contains(chain[i])) {
					if (isChainedTo(chain, i)) {
						//PASS
						System.out.println( "checkServerTrusted() OK" );
						return;
					}
					sb.append( "CHAIN NOT LINKED DN=" + dn );
					sb.append( "\n" );
				} else {
					sb.append( "NOT FOUNDED DN=" + dn + " SIG=" + HSJUtil.bin2str(chain[i].getSignature()) ); 
					sb.append( "\n" );
				}
				
			} catch (Exception e) {
				// An exception on one certificate is printed and the loop moves to the next one,
				// so that certificate simply does not count as a match.
				e.printStackTrace();
			}
		}
	
		String msg = "checkServerTrusted()\n" + sb.toString();
		System.out.println( msg );
		
		// Reached when no certificate qualified, including an empty chain, in which case the
		// message holds only the header line.
		throw new CertificateException( msg );
	}

	private static boolean isChainedTo(X509Certificate[] chain, int end) {
		// Checks each link below end, e.g. for end 2 chain[0] must verify with chain[1]'s key and
		// chain[1] with chain[2]'s; for end 0 nothing is checked and it returns true.
		for (int k = 0; k < end; k++) {
			try {
				chain[k].verify(chain[k + 1].getPublicKey());
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

	public PinnedTrustManager(int i) {}

}
