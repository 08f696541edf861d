/*
 * Fetches a URL with GET or POST and returns the body as bytes, or null on error. addTrustedCert
 * appends each certificate's converted signature to the comma-separated trustedSigs string and
 * stores the certificate in trustedCerts. Once trustedSigs is non-empty, every HTTPS request
 * installs a TLS context built on TrustedCertChecker as the process-wide default socket factory
 * and uses pinnedHosts as that connection's hostname verifier. With no added certificates, the
 * platform's default TLS settings are used. All of this state is static and shared by every
 * caller.
 */
package com.normerio.network;

import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class HttpClient {
	
	/**
	 * Each added certificate contributes its converted signature followed by a comma. An empty
	 * string means no certificates have been added.
	 */
	public static String trustedSigs = "";

	/** The certificates whose signatures are in trustedSigs; a chain must hold one of them whole. */
	public static final List<X509Certificate> trustedCerts = new ArrayList<X509Certificate>();
	
	public static String getTrustedSigs() {
		return trustedSigs;
	}
	    
	public static void installTrustManager(){
        TrustManager[] mgr = new TrustManager[] {new TrustedCertChecker()};
        try{
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, mgr, new SecureRandom());
            // Replaces the default socket factory for every later HttpsURLConnection in the
            // process. On failure the exception is printed and the previous factory stays.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch(Exception e){ e.printStackTrace(); }
	}
	    
	public static void addTrustedCert(String sCert){
		
		// The string becomes bytes through the platform default charset before X.509 parsing, so
		// text encodings such as PEM fit.
		ByteArrayInputStream bais = new ByteArrayInputStream(sCert.getBytes());
		
		try{
	    	    CertificateFactory cf = CertificateFactory.getInstance("X.509");
	    	    X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);
	    	    
	    	    String alias = cert.getSubjectX500Principal().getName();
	    	    String tempSig = HSJUtil.bin2str(cert.getSignature());
	    	    System.out.println("SIG="+tempSig);
	    	    
	    	    System.out.println("AddTrustCert alias="+alias);
	    	    trustedSigs += tempSig;
	    	    trustedSigs = trustedSigs + ",";
	    	    // Both updates follow parsing, so a parse failure is printed and leaves
	    	    // trustedSigs and trustedCerts unchanged.
	    	    trustedCerts.add(cert);
	    	    System.out.println("OtherTrustedCertSig="+trustedSigs);
	    	    System.out.println("");
	    	    
		}
		catch(Exception e) {e.printStackTrace();}
	}
	    
	public static void main(String[] args){
	    	
		byte[] rbytes = HttpClient.httpGet("https://localhost:8443/JavaScriptE2E2.0/index.jsp", 2);
		System.out.println("GET:["+new String(rbytes)+"]");
	}
	    
	@SuppressWarnings("deprecation")
 	public static byte[] httpGet(String url, int timeout){
		
		// timeout is in seconds from 1 to 30, and anything outside falls back to 8. So 2 gives
		// 2000 ms and 0 gives 8000 ms.
		int SO_TIMEOUT = 1000 * (timeout < 1 || timeout > 30 ? 8:timeout);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		HttpURLConnection conn = null;

		try {

			URL post_url = new URL(url);
		    
			if(post_url.getProtocol().toLowerCase().equals("https")) {
				
				System.out.println("OtherTrustedCertSig="+trustedSigs);
			    
				if(trustedSigs.length() > 0)
					HttpClient.installTrustManager();
				else
					System.out.println("TrustManager : USE DEFAULT TLS");
				
				conn = (HttpsURLConnection)post_url.openConnection();
				if(trustedSigs.length() > 0)
					((HttpsURLConnection)conn).setHostnameVerifier(pinnedHosts);
			} else {
				conn = (HttpURLConnection)post_url.openConnection();
			}
		    
			if(conn != null) {
    	    	    
				conn.setConnectTimeout(SO_TIMEOUT);
				conn.setReadTimeout(SO_TIMEOUT);
    	    	
				conn.setUseCaches(false);
				// The first call sends the request, and the second reads the status already
				// received.
				conn.getResponseCode();
    	    	
				// Any status other than 200 returns an empty array rather than null.
				if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					InputStream in = conn.getInputStream();
					// Reads in 7500-byte blocks until read returns 0 or -1.
					int blockSize = 5000*3/2;
					byte[] b = new byte[blockSize];
					for(int count = 0; ((count = in.read(b, 0, blockSize)) > 0); ) buffer.write(b, 0, count);
				}
			}
		}
		catch(Exception e) {e.printStackTrace(); return null;}
		finally {if(conn != null) conn.disconnect();}
		return buffer.toByteArray();
	}
	    
	public static final HostnameVerifier allowAllHosts = new AcceptAllHostnameVerifier();

	// a pinned server certificate may name another host; any other certificate must name this one
	public static final HostnameVerifier pinnedHosts = new HostnameVerifier() {
		// Accepts when the platform's default verifier accepts the host, or when the leaf
		// certificate's converted signature occurs anywhere in trustedSigs. Any exception, such as
		// a session without peer certificates, rejects the host.
		public boolean verify(String host, SSLSession session) {
			try {
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
					|| trustedSigs.indexOf(HSJUtil.bin2str(((X509Certificate)session.getPeerCertificates()[0]).getSignature())) > -1;
			}
			catch(Exception e) { return false; }
		}
	};
	    
	@SuppressWarnings("deprecation")
	public static byte[] httpPost(String post_url_str, final byte[] inDatas, String contentType, int timeout)
	{
		// Uses the same timeout rule as httpGet: seconds from 1 to 30, otherwise 8.
		int SO_TIMEOUT = 1000 * (timeout < 1 || timeout > 30 ? 8:timeout);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		HttpURLConnection conn = null;

		try {
    	    
			URL post_url = new URL(post_url_str);
		    
			if(post_url.getProtocol().toLowerCase().equals("https")) {
			    
				System.out.println("OtherTrustedCertSig="+trustedSigs);
			    
				if(trustedSigs.length() > 0)
					HttpClient.installTrustManager();
				else
					System.out.println("TrustManager : USE DEFAULT TLS");
				
				conn = (HttpsURLConnection)post_url.openConnection();
				if(trustedSigs.length() > 0)
					((HttpsURLConnection)conn).setHostnameVerifier(pinnedHosts);
			} else {
				conn = (HttpURLConnection)post_url.openConnection();
			}
		    
			if(conn != null) {
    	    	    
				conn.setConnectTimeout(SO_TIMEOUT);
				conn.setReadTimeout(SO_TIMEOUT);
    	    	
				conn.setUseCaches(false);
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				// A null contentType is sent as application/x-www-form-urlencoded.
				conn.setRequestProperty("Content-Type", (contentType == null ? "application/x-www-form-urlencoded":contentType));
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setAllowUserInteraction(false);
    	    		
				// for write binary string datas.
				try {
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					// A null inDatas makes write throw, and the inner catch turns that into a null
					// result.
					dos.write(inDatas); 
					dos.flush();
					dos.close();
    	    			
					// The status is read only after the body has been written and closed. A
					// non-200 reply returns an empty array.
					if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
    	    				
						try {
							InputStream in = conn.getInputStream();
							int blockSize = 5000*3/2;
							byte[] b = new byte[blockSize];
    	    				
							for(int count = 0; ((count = in.read(b, 0, blockSize)) > 0); ) buffer.write(b, 0, count);
						}
						catch(Exception e) {System.out.println("Net..."+e); return null;}
					}
				}
				catch(Exception e) {e.printStackTrace(); return null;}
			}
		}
		catch(Exception e) {e.printStackTrace(); return null;}
		finally {if(conn != null) conn.disconnect();}
		return buffer.toByteArray();
	}
	    
}
