/*
 * Collects key-value log text in a shared static buffer and uploads it, or the APK file at a
 * configured path, to a fixed plain HTTP endpoint. sendLog and sendAPK both build a file name from
 * the static index, bit count and hash fields. They place that name in a fixed 100-byte header
 * ahead of the payload and pass the result to POST. The setters must run before a send for their
 * values to appear in the name, and sendAPK does nothing until setApkPath supplies a path. Server
 * responses are only printed.
 */
package com.aldetor.aaplus.toolkit;

import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TrustAppLog {
	public static final String SAVE_DATA_URL = "http://www.logserver.example/AppAdmin5.0/saveData";
	// size of the file name header in front of the uploaded data
	public static final int HEADER_SIZE = 100;
	/**
	 * Default hash part of upload file names until setAppHashHex replaces it.
	 */
	public static String appHashHex = "0000000000";
	public static String systemBits = "64";
	public static String apkPath;
	/**
	 * Shared by all callers and never cleared here, so each sendLog uploads everything appended so
	 * far.
	 */
	public static StringBuffer log = new StringBuffer();

	public static byte[] POST(String szURL, byte[] dat, String szType, int nTimeout) {
		// Clamps the timeout to 1..30 seconds and converts it to milliseconds, e.g. 0 becomes 3000
		// and 45 becomes 30000; only the connect timeout uses it.
		if(nTimeout<1) nTimeout = 3;
		if(nTimeout>30) nTimeout = 30;
		nTimeout *= 1000;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		HttpURLConnection con = null;
		try {
			URL url = new URL(szURL);
			
			String host = url.getProtocol().toLowerCase();
			// HTTPS is not supported
			if(host.equals("https")){
				return null;
			}
			con = (HttpURLConnection)(url.openConnection());
			if(con==null) return bos.toByteArray();
			
			con.setConnectTimeout(nTimeout);
			con.setUseCaches(false);
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestMethod("POST");
			if(szType==null) szType = "application/x-www-form-urlencoded";
			con.setRequestProperty("Content-Type", szType);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setAllowUserInteraction(false);

			// A failure while writing the body or reading the status returns an empty array, as
			// does a non-200 status, whereas a failure while reading the body or any other
			// exception returns null.
			int responseCode;
			try{
				DataOutputStream dos = new DataOutputStream(con.getOutputStream());
				dos.write(dat);
				dos.flush();
				dos.close();
				responseCode = con.getResponseCode();
			} catch(Exception ne){
				System.out.println("XXXXXXXXXXXXXXXXXXXXXXX");
				ne.printStackTrace();
				return bos.toByteArray();
			}
			if(responseCode==200){
				try{
					InputStream is = con.getInputStream();
					byte[] buf = new byte[7500];
					int rc;
					for(;;){
						rc=is.read(buf, 0, buf.length);
						// read returns -1 at end of stream, which ends the loop.
						if(rc<1) break;
						bos.write(buf, 0, rc);
					}
				} catch(Exception ne){
					System.out.println("Net..."+ne);
					return null;
				}
			}
			return bos.toByteArray();
		} catch(Exception e){
			e.printStackTrace();
			return null;
		} finally {
			if(con!=null) con.disconnect();
		}
	}
	
	public static void addLog(String key, String value) {
		log.append(key).append(":").append(value).append("\r\n");
	}

	public static String getLog() {
		return log.toString();
	}
	
	public static void sendAPK(String idx, String fn) {
		if (apkPath == null)
			return;
		// With idx 7, fn boot and the defaults, the name is A_7_64bits_0000000000_boot_ followed
		// by the first 14 characters of the unique key and .apk.
		String szFN = String.format("A_%s_%sbits_%s_%s_%s.apk", idx, systemBits, appHashHex, fn, HSJUtil.getUniqueKey().substring(0, 14));
		byte[] btName = szFN.getBytes();
		byte[] btLog = null;
		try {
			btLog = HSJUtil.readFile(apkPath);
		} catch (Exception e) {
			e.printStackTrace();
			return ;
		}
		if(btLog==null) return ;
		// Name bytes go at offset 0 and the file bytes at offset HEADER_SIZE, with the bytes
		// between left zero, so the name must fit in 100 bytes.
		byte[] btPOST = new byte[ HEADER_SIZE + btLog.length ];
		System.arraycopy(btName, 0, btPOST, 0, btName.length);
		System.arraycopy(btLog, 0, btPOST, HEADER_SIZE, btLog.length);
		
		byte[] btRes;
		try {
			// Uses a five-second timeout, and the response is only printed, never checked.
			btRes = POST(SAVE_DATA_URL, btPOST, "application/octet-stream; charset=utf-8", 5);
			if(btRes==null){
				System.out.println("btRes null");
			} else {
				System.out.println("RES=" + new String(btRes));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public static void sendLog(String idx, String fn) {
		String szFN = String.format("A_%s_%sbits_%s_%s_%s.txt", idx, systemBits, appHashHex, fn, HSJUtil.getUniqueKey().substring(0, 14));
		
		byte[] btName = szFN.getBytes();
		// Sends the whole buffer and leaves it intact, so repeated calls resend earlier entries.
		byte[] btLog = log.toString().getBytes();
		byte[] btPOST = new byte[ HEADER_SIZE + btLog.length ];
		System.arraycopy(btName, 0, btPOST, 0, btName.length);
		System.arraycopy(btLog, 0, btPOST, HEADER_SIZE, btLog.length);
		
		byte[] btRes;
		try {
			btRes = POST(SAVE_DATA_URL, btPOST, "application/octet-stream; charset=utf-8", 5);
			if(btRes==null){
				System.out.println("btRes null");
			} else {
				System.out.println("RES=" + new String(btRes));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	
	public static void setApkPath(String apkPath) {
		TrustAppLog.apkPath = apkPath;
	}
	
	public static void setAppHashHex(String hex) {
		// null becomes FFFFFFFFFF, and values of 10 or more characters keep their first 10, e.g.
		// abcdef0123456 becomes abcdef0123; shorter values are kept as is.
		if (hex == null)
			hex = "FFFFFFFFFF";
		else if (hex.length() >= 10)
			hex = hex.substring(0, 10);
		appHashHex = hex;
	}
	
	public static void setSystemBits(String systemBits) {
		TrustAppLog.systemBits = systemBits;
	}
	
}
