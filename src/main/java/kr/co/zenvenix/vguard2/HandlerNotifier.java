/*
 * Asks a server for the current version and compares it with the version recorded in a local file
 * under the app's data directory. The constructor must run first: it sets the data directory path
 * and package name that the other methods read. requestVersion sends a POST carrying the device
 * id, and goes through requestVersionSsl over HTTPS when EngineNative.isAvailable() is true.
 * Either path returns the reply text, or a marker string starting with "*" on failure.
 * readLocalVersion reads the local value, and compareVersions turns both into a numeric result
 * code.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HandlerNotifier
{
	/**
	 * Decoded per instance; the constructor copies it into url when VGuard.hostIP matches the
	 * decoded constant checked there.
	 */
	public final String defaultUrl = StringDecoder.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b49c7b70fabcf4678cc2d34969d7dd5dc");
	/**
	 * Plain-HTTP endpoint made of a decoded prefix and suffix around VGuard.hostIP and
	 * VGuard.hostPort. It is built when the instance is created, so later changes to those statics
	 * do not reach it.
	 */
	public String url = StringDecoder.decode("d90b3d20881dd8e4b10ff3a51846a63d") + 
						VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + 
						StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6beabe447538656577d30e3d81fbb2786180");
	public String dataDirPath = null;
	public Context context = null;

	public String packageName = "";

	/**
	 * HTTPS endpoint used by requestVersionSsl, built the same way on VGuard.hostClosureSSLPort;
	 * the constructor never replaces it with defaultUrl.
	 */
	public String sslUrl = StringDecoder.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringDecoder.decode("e3e2cfabf9f23c33763cbb067cda6beadcd1d7391c777bc91fe066232aea529be3c13af0650cb34755288960379eaee0");
	public HandlerNotifier(final Context context)
	{
		// The trailing slash lets file names such as PatternUpdater.versionZipName be appended
		// directly.
		this.dataDirPath = context.getApplicationInfo().dataDir + "/";
		String app_package_name = context.getApplicationContext().getPackageName();
		packageName = app_package_name;

		// Only url is switched here; sslUrl keeps the host-based address.
		if (VGuard.hostIP.equals(StringDecoder.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64"))) {
			url = defaultUrl;
		}
	}

	/**
	 * Returns the first comma-separated field of the first non-empty line in the local version
	 * file; for a line "3.1,abc" it returns "3.1". It returns "*" when the file is missing, has no
	 * non-empty line, or reading fails.
	 */
	public String readLocalVersion()
	{
		BufferedReader verBR = null;
		String line = null;
		String localVersion = "*";
		try {
			verBR = new BufferedReader(new FileReader(dataDirPath + PatternUpdater.versionZipName));
			// Skips blank lines; reaching end of file leaves line null, which yields "*".
			do {
				line = verBR.readLine();
			} while (line != null && line.length() <= 0);

			if (line == null)
				localVersion = "*";
			else
			{
				String[] lineFields = line.split(",");
				localVersion = lineFields[0];
			}
			verBR.close();
		} catch (FileNotFoundException e) {
		    if (verBR != null) {
                try {
                    verBR.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
		} catch (IOException e) {
		    if (verBR != null) {
                try {
                    verBR.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
			System.err.println(e);
			localVersion = "*";
		}

		return localVersion;
	}

	/**
	 * Without the native engine, POSTs to url over plain HTTP. Returns the reply text, "*" on any
	 * failure, or "*TimeoutException" on a connect or read timeout (3 s and 5 s).
	 */
	public String requestVersion(boolean trusted)
	{
		if (EngineNative.isAvailable()) {
			return requestVersionSsl(trusted);
		}
	 
		String result = "";
		byte[] buf = new byte[1024];
		InputStream  in = null;
		HttpURLConnection urlConn = null;

		String mid = "";
		// With no VGuard instance, the device id is sent as an empty string.
		if (VGuard.getInstance() != null)
			mid = VGuard.getInstance().DeviceId();
		try
		{
			URL tmp = new URL(url);
			urlConn = (HttpURLConnection)tmp.openConnection();
			urlConn.setConnectTimeout(3000);
			urlConn.setReadTimeout(5000);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");     // POST - GET 방식

			urlConn.setDefaultUseCaches(false);
			urlConn.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
			urlConn.setRequestProperty("Pragma", "no-cache");
			urlConn.setRequestProperty("Expires", "0");
			urlConn.setRequestProperty("Connection", "close");
			// Auth key, device id and package name go in headers, each passed through
			// StringDecoder.encode; the encoded device id is also the request body.
			urlConn.setRequestProperty("KEY", StringDecoder.encode(VGuard.AuthKey));
			urlConn.setRequestProperty("MID", StringDecoder.encode(mid));
			urlConn.setRequestProperty("PKG", StringDecoder.encode(packageName));
			OutputStream output = urlConn.getOutputStream();
			output.write(StringDecoder.encode(mid).getBytes());
			output.flush();
			output.close();
			in = urlConn.getInputStream();
			// Each read overwrites result rather than appending, so the first chunk that is
			// non-empty after dropping a leading "\r\n\r\n" is what gets returned. A chunk of
			// exactly "\r\n\r\n" becomes empty and the loop reads again; an empty stream returns
			// "".
			while(true) {
				int nBytesRead = in.read(buf);
				if (nBytesRead == -1)
					break;
				result = new String(buf, 0, nBytesRead, "euc-kr");
				if (result.startsWith("\r\n\r\n"))
					result = result.substring(4, result.length());

				if (result.length()>0)
					break;
			}
		}
		catch(SocketTimeoutException e)
		{
			e.printStackTrace();
			result = "*TimeoutException";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = "*";
		}
		finally
		{
			// Runs on success and on every failure, so the connection and stream are released
			// either way.
			if (urlConn != null)
				urlConn.disconnect();
			if (in != null)
			{
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
		return result;
	}

	/**
	 * Sends the same request as requestVersion, but over HTTPS to sslUrl. When trusted is true, it
	 * first installs trust for the certificate text in the local pub file via
	 * LicenseAuthTask.trustCertificate. It returns "*,*" if that file is absent or trust setup
	 * throws.
	 */
	public String requestVersionSsl(boolean trusted) {

		String result = "";
		byte[] buf = new byte[1024];
		InputStream  in = null;
		HttpsURLConnection urlConn = null;

		String mid = "";
		if (VGuard.getInstance() != null)
			mid = VGuard.getInstance().DeviceId();
		SSLSocketFactory oldSSLFactory = null;
		if (trusted)
		{
			try {
				String certPath = dataDirPath + PatternUpdater.pubZipName;
				String publicKey = DeviceInfo.readFileContent(certPath);
				if (publicKey == null) {
					return "*,*";
				}

				// Saved before trust is installed, so the default factory can be put back both on
				// setup failure and in the finally block.
				oldSSLFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
				LicenseAuthTask.trustCertificate(publicKey);
			} catch (KeyManagementException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException e) {
				if (oldSSLFactory != null) {
					HttpsURLConnection.setDefaultSSLSocketFactory(oldSSLFactory);
				}
				return "*,*";
			}
		}

		try
		{
			URL tmp = new URL(sslUrl);
			urlConn = (HttpsURLConnection)tmp.openConnection();
			urlConn.setConnectTimeout(3000);
			urlConn.setReadTimeout(5000);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");     // POST - GET 방식

			urlConn.setDefaultUseCaches(false);
			urlConn.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
			urlConn.setRequestProperty("Pragma", "no-cache");
			urlConn.setRequestProperty("Expires", "0");
			urlConn.setRequestProperty("Connection", "close");
			urlConn.setRequestProperty("KEY", StringDecoder.encode(VGuard.AuthKey));
			urlConn.setRequestProperty("MID", StringDecoder.encode(mid));
			urlConn.setRequestProperty("PKG", StringDecoder.encode(packageName));
			OutputStream output = urlConn.getOutputStream();
			output.write(StringDecoder.encode(mid).getBytes());
			output.flush();
			output.close();
			in = urlConn.getInputStream();
			while(true) {
				int nBytesRead = in.read(buf);
				if (nBytesRead == -1)
					break;
				result = new String(buf, 0, nBytesRead, "euc-kr");
				if (result.startsWith("\r\n\r\n"))
					result = result.substring(4, result.length());

				if (result.length()>0)
					break;
			}
		}
		catch(SocketTimeoutException e)
		{
			e.printStackTrace();
			result = "*TimeoutException";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = "*";
		}
		finally
		{
			if (urlConn != null)
				urlConn.disconnect();
			if (in != null)
			{
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Puts back the default factory saved during trust setup; this happens only when
			// trusted was true and setup reached the save.
			if (oldSSLFactory != null) {
				HttpsURLConnection.setDefaultSSLSocketFactory(oldSSLFactory);
			}
		}
		return result;
	}


 /**
  * Compares the first comma field of the server reply with the local version. It returns 0 when
  * either value is "*", -2 on timeout, 1 when they differ, and 2 when they match; for example,
  * reply "5,x" with local "4" gives 1.
  */
 public int compareVersions(boolean trusted)
 {
  String replyVersionAll = requestVersion(trusted);
  String[] replyTokens = replyVersionAll.trim().split(",");
  String replyVersion = replyTokens[0];
  String localVersion = readLocalVersion();
  // This check runs first, so a timeout while the local file is missing yields 0, not -2; the
  // "*,*" from failed trust setup also ends here.
  if (replyVersion.equals("*") || localVersion.equals("*"))
   return 0;
  // "*TimeoutException" is not equal to "*", so a timeout passes the previous check and is caught
  // here unless the local version is "*".
  if (replyVersion.endsWith("*TimeoutException"))
   return -2;
  if (replyVersion.equals(localVersion) == false)
   return 1;
  else if (replyVersion.equals(localVersion))
   return 2;
     return 0;
 }
}
