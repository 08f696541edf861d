/*
 * Runs a license check against a server off the main thread and records the outcome through
 * EngineNative. doInBackground first checks the auth key through PatternUpdater. It then copies a
 * certificate file from the app's data directory into the shared static certificate field and
 * calls authorizeLicense. That method installs the certificate as the default HTTPS trust and
 * fetches a base code and session cookie. It sends the MD5 of the base code with the cookie to the
 * auth address, then POSTs an XML device description whose serial key comes from
 * encryptDeviceInfo. The result code in the JSON reply decides which license flags are saved and
 * whether true is returned; authorizeWithHttpClient makes the same three requests with the Apache
 * client.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw AsyncTask: doInBackground takes and returns Object and always returns null, so the outcome
 * is visible only through keyVerified and the state stored by EngineNative.
 */
public class LicenseAuthTask extends AsyncTask{

	
	// Server addresses
	public static String baseCodeUrl = StringDecoder.decode("85a461930c8d68cd61e7fb841893a31d0ae0ec2d9f40842d4b69a8a9f8d2284bef724c519d9f17869bf9df402a751b8ad0507ffb0c546b2ada87bdad57c2cb72");
	/**
	 * Decoded once when the class loads. The base code address yields the cookie and base code,
	 * authUrl receives the hashed base code with that cookie, and licenseUrl receives the POSTed
	 * device XML.
	 */
	public static String authUrl = StringDecoder.decode("85a4617abc15ab6426688ca652c25497a46332a37e793296ad86cb8fd65f290b4f44611db7bdd832633852763be784602df9e22a62f1b61d10c3a59700fa9974");
	public static String licenseUrl = StringDecoder.decode("85a461564acbb34b8155f53164a70b63fa1440804fb29e34356e404ba440ad199a8033414ab282ffc48e5de812468061411c6f8f599e0032667c7fbeb931c144");
	
	//ca cert name and string
	public static String certificate ="";
	/**
	 * File name under the app's data directory whose text doInBackground copies into certificate;
	 * certificate must be filled this way before createHttpClient or trustCertificate can parse
	 * it.
	 */
	public static String certFileName = "dexpub.zip";
	
	public Context context;
	/**
	 * Set by doInBackground from verifyKey; it stays false until the task has run.
	 */
	public boolean keyVerified = false;
	
	//Constructor
	public LicenseAuthTask(Context c)
	{
		// Used by encryptDeviceInfo and verifyKey, while both authorize methods use the context
		// passed to them for package lookups and saving state.
		this.context=c;
	}
	
	// HttpClient that trusts the loaded certificate
	public static HttpClient createHttpClient()
	{
		// Any failure in parsing the certificate or building the store falls back to a default
		// DefaultHttpClient, so the caller still gets a client, but without this trust store.
		try {
			byte[] crt = certificate.getBytes();
			InputStream in = new ByteArrayInputStream(crt);

			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate ca = (X509Certificate) cf.generateCertificate(in);
			// The subject distinguished name serves as the alias of the only entry in the
			// in-memory store.
			String alias = ca.getSubjectX500Principal().getName();

			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty store, which must happen before
			// setCertificateEntry.
			trustStore.load(null, null);
			trustStore.setCertificateEntry(alias, ca);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// HTTPS on port 443 goes through TlsSocketFactory built from the one-certificate
			// store; plain HTTP on port 80 uses the default socket factory.
			schemeRegistry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));

			// The thread-safe connection manager lets one client be used from several threads.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			e.printStackTrace();
			return new DefaultHttpClient();
		}
	}
	
	// trust the given certificate for HttpsURLConnection
	static public void trustCertificate(String certificate) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException, CertificateException, IOException{
		
		// Parses the certificate the same way as createHttpClient, but every exception propagates
		// to the caller instead of falling back.
		byte[] crt = certificate.getBytes();
		InputStream in = new ByteArrayInputStream(crt);

		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate ca = (X509Certificate) cf.generateCertificate(in);
		String alias = ca.getSubjectX500Principal().getName();

		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null, null);
		trustStore.setCertificateEntry(alias, ca);
		
        SSLContext sslContext = null;
        TrustManagerFactory tmf = null;
        sslContext = SSLContext.getInstance("TLS");

        tmf = TrustManagerFactory.getInstance("X509");
        
        tmf.init(trustStore);

        // Only trust managers are supplied; key managers and the random source stay at their
        // defaults.
        sslContext.init(null, tmf.getTrustManagers(), null);
 
        // Replaces the process-wide default, so every HttpsURLConnection opened later in the
        // process uses this trust, not only this class's connections.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
  	
	}

	public final String encryptDeviceInfo()
	{
		// Builds six comma-terminated fields: device key, auth key, OS name, OS release, product
		// name and version, giving for example "key,auth,Android,4.4,name,2.0.0," with a trailing
		// comma.
		StringBuilder strBuild = new StringBuilder();
		
		String deviceId;
		
		try {
			deviceId = DeviceInfo.deriveDeviceKey(context);
			strBuild.append(deviceId+",");
			strBuild.append(VGuard.AuthKey+",");
			strBuild.append("Android,");
			strBuild.append(android.os.Build.VERSION.RELEASE+",");
			strBuild.append("VGuard,");
			strBuild.append("2.0.0,");
			
			try
			{
				EdexJNI encoder = new EdexJNI(0);
				// If the native library is not loaded yet, this call raises UnsatisfiedLinkError;
				// the handler loads the library and retries once, and a second failure propagates.
				return encoder.NativeEncrypt(strBuild.toString());
			}catch(UnsatisfiedLinkError e)
			{
				// load the native library and retry once
				EngineManager.loadEngineLibrary(context);
				EdexJNI encoder = new EdexJNI(0);
				return encoder.NativeEncrypt(strBuild.toString());
			}
		}catch(NullPointerException e)
		{
			// A NullPointerException, for example from a null context, yields null, which string
			// concatenation in the callers writes as the text null inside the serialKey element.
			return null;
		}
	}
	
	public final boolean verifyKey(Context mContext, String authKey)
	{
		boolean ret = false;
		
		PatternUpdater pu = new PatternUpdater(context);
		// Only a return value of exactly 1 counts as verified; any other value leaves ret false.
		if(pu.verifyPrecfgFiles(mContext, authKey)==1)
			ret = true;
		
		return ret;
	}


	//For authrizing device using Apache HTTPClient
	public final boolean authorizeWithHttpClient(Context context) throws MalformedURLException, IOException, JSONException,NullPointerException, URISyntaxException
	{
		HttpClient httpClient;
		String strAuth, strRes1;
		String strReturn, strDeviceInfo, strLicenseResult, pName;
		
		if (context == null) {
			System.err.println("Can't process Authrizing License, return false");
			return false;
		}
		
		
		// the first request issues the session cookie
		URI uri = new URI(baseCodeUrl);
		
		// Each of the three requests uses a fresh client, so the session is carried only by the
		// Cookie header copied by hand, not by a shared cookie store.
		httpClient = createHttpClient();
		HttpGet httpRequest = new HttpGet();
		httpRequest.setURI(uri);
		HttpResponse httpResult = httpClient.execute(httpRequest);
	
		// keep the last Set-Cookie value
		strRes1 = httpResult.getLastHeader("Set-Cookie").getValue();

		strReturn = EntityUtils.toString(httpResult.getEntity(), HTTP.UTF_8);
		
		System.out.println("v1 response = " + strReturn);
		// JSON format parsing
		JSONObject json = new JSONObject(strReturn);
		
		// get contentID
		String contentID = json.getString("baseCode");
		
		//service key hashing
		strAuth = DeviceInfo.md5(contentID);		
		
		//auth url request
		uri = new URI(authUrl);
		httpClient = createHttpClient();
		httpRequest = new HttpGet();
		httpRequest.setURI(uri); // this request method GET
		httpRequest.setHeader("Infra-Auth",strAuth);
		// The cookie is wrapped in square brackets, so a cookie value "S=1" is sent as "[S=1]".
		httpRequest.setHeader("Cookie", "[" + strRes1 + "]");
		
		// This reply is only printed; the flow continues whatever it contains.
		String authResult = EntityUtils.toString(httpClient.execute(httpRequest).getEntity(), HTTP.UTF_8);
		
		System.out.println("v2 response = " + authResult);
		
		// LicenseServerURL setting
		uri = new URI(licenseUrl);
		httpClient = createHttpClient();
		HttpPost post = new HttpPost();
		post.setURI(uri); // this request method POST
		post.setHeader("Infra-Auth",strAuth);
		post.setHeader("Cookie", "[" + strRes1 + "]");
		post.setHeader("Content-Type", "application/xml");
		
		pName = context.getPackageName();
		
		PackageManager pm = null;
		String appName;
		
		pm = context.getPackageManager();
		try
		{
			ApplicationInfo appInfo = pm.getApplicationInfo(pName, 0);
			appName = pm.getApplicationLabel(appInfo).toString();
		}catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// A missing package entry does not stop the request; the label is sent as "Unknown".
			appName = "Unknown";
		}
		
		
		// Here the app name is inserted as is, while authorizeLicense URL-encodes it.
		strDeviceInfo = "<deviceinfo>" +
						"<serialKey>" +encryptDeviceInfo() + "</serialKey>" +
						"<package_name>" + pName + "</package_name>" +
						"<app_name>" + appName + "</app_name>" +
						"</deviceinfo>";	
		
		post.setEntity(new ByteArrayEntity(strDeviceInfo.toString().getBytes()));
	
		httpResult = httpClient.execute(post);
		JSONObject jsonRes = null;
				
		String licenseResult = EntityUtils.toString(httpResult.getEntity(), HTTP.UTF_8);
	
		jsonRes = new JSONObject(licenseResult);	
		strLicenseResult = jsonRes.getString("result");
		
		// Stored state changes only when licenseKey is non-empty; getString throws JSONException
		// if that key is absent. The key is saved only for result 1000, but the auth time is
		// stamped for any result in this branch.
		if(jsonRes.getString("licenseKey") != null && !jsonRes.getString("licenseKey").equals(""))
		{	
			if(strLicenseResult.equals("1000"))
				EngineNative.setLicenseKey(jsonRes.getString("licenseKey"));
			EngineNative.setAuthTime(Long.toString(new Date().getTime()));
			
			if(strLicenseResult.equals("4201"))
			{
				System.out.println("ERROR License info : INVALID");
			}else if(strLicenseResult.equals("4202"))
			{
				EngineNative.setLicenseExpired(true);
				System.out.println("ERROR License info : EXPIRED");
			}
			else if(strLicenseResult.equals("4000"))
			{
				EngineNative.setLicenseCountOver(true);
				System.out.println("ERROR License info : COUNTOVER");
			}
			else if(strLicenseResult.equals("1000"))
			{
				EngineNative.setLicenseCountOver(false);
				EngineNative.setLicenseExpired(false);
			}
			// In this branch the invalid flag is always cleared before all flags are saved.
			EngineNative.setLicenseInvalid(false);
			EngineNative.saveLicenseState(context);
		}
		
		// Only codes 3000, 4101, 4201 and 7000 return false; any other code returns true, so 4202
		// sets the expired flag above yet the method still reports success.
		if(strLicenseResult.equals("3000"))
		{
			System.out.println("Wrong serial key || Server exception");
			return false;
		}
		else if(strLicenseResult.equals("4101")) // wrong license key
		{		
			System.out.println("Wrong license key");
			// The invalid flag is set and saved here whether or not the licenseKey branch above
			// ran.
			EngineNative.setLicenseInvalid(true);
			EngineNative.saveLicenseState(context);
			return false;
		}
		else if(strLicenseResult.equals("4201")) // 라이선스 만료
		{		
			System.out.println("wrong expired date");
			return false;
		}
		else if(strLicenseResult.equals("7000")) // 라이선스 유저 인증 실패
		{		
			System.out.println("Auth failed");
			return false;
		}
			
		System.out.println("license authrizing complete");
		
		return true;	
	
	}

	/**
	 * Failures in the first two requests are caught and printed so the method continues, while
	 * exceptions from the license POST and from JSON parsing propagate to the caller.
	 */
	public final boolean authorizeLicense(Context context) throws MalformedURLException, IOException,JSONException,NullPointerException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, CertificateException
	{
		if(context == null)
		{
			System.err.println("Can't process Authrizing License, return false");
			return false;
		}
		
		String strContentID, strAuth;
		String cookie = "";
		String recv_1="";
		String recv_2 ="";
		String strRes="";

		trustCertificate(certificate);
		
		// the first request issues the session cookie and the base code
		HttpURLConnection httpUrl_1 = null;
		HttpsURLConnection httpUrl_2 = null;
		HttpsURLConnection httpUrl_3 = null;
		String callUrl_1 = baseCodeUrl;
		String callUrl_2  = authUrl;
		String callUrl_3 = licenseUrl;
		InputStream istm_1=null;
		InputStream istm_2 =null;
		InputStream istm_3 = null;
		
		try
		{
			// A failure anywhere in this block is only printed; recv_1 then stays empty and
			// building the JSONObject below throws JSONException.
			httpUrl_1 = (HttpsURLConnection)(new URL(callUrl_1).openConnection());
			httpUrl_1.setRequestMethod("GET");
			// Connect and read timeouts are three seconds each on all three requests.
			httpUrl_1.setConnectTimeout(3000);
			httpUrl_1.setReadTimeout(3000);
			
			httpUrl_1.setRequestProperty("Connection", "close");
			httpUrl_1.setRequestProperty("Cache-Control", "no-cache");
			
			httpUrl_1.connect(); // connection start
			Map<String, List<String>> headerFields = httpUrl_1.getHeaderFields();
			
			// When several Set-Cookie values arrive, the loop leaves only the last one in cookie.
			if(headerFields.containsKey("Set-Cookie"))
			{
				List<String> cookieList = headerFields.get("Set-Cookie");
				for (String item : cookieList)
					cookie = item;
			}
			
			istm_1 = httpUrl_1.getInputStream();
			byte[] data_1 = new byte[8192];
			while (istm_1.read(data_1) != -1)
			{
				recv_1 = new String(data_1, "UTF-8");
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}finally
		{
			// Close errors on the stream are not caught and leave the method as IOException.
			if(httpUrl_1 != null)
				httpUrl_1.disconnect(); // disconnect
			if(istm_1 != null)
				istm_1.close();
		}
		
		// json format parsing -> get Content ID
		JSONObject json = new JSONObject(recv_1);
		strContentID = json.getString("baseCode");
		strAuth = DeviceInfo.md5(strContentID);
		
		//2. auth-service
		try
		{
			httpUrl_2 = (HttpsURLConnection)(new URL(callUrl_2).openConnection());
			httpUrl_2.setRequestMethod("GET");
			httpUrl_2.setConnectTimeout(3000);
			httpUrl_2.setReadTimeout(3000);
			
			httpUrl_2.setRequestProperty("Infra-Auth", strAuth);
			httpUrl_2.setRequestProperty("Cookie", "[" + cookie + "]");
			httpUrl_2.setRequestProperty("Connection", "close");
			
			istm_2 = httpUrl_2.getInputStream();
			byte[] data_2 = new byte[8192];
			// the response body is read but not used
			while (istm_2.read(data_2) != -1)
			{
				new String(data_2, "UTF-8");
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}finally
		{
			if(httpUrl_2 != null)
				httpUrl_2.disconnect();
			if(istm_2 != null)
				istm_2.close();
		}
		
		// Builds a fresh SSLContext from certificate and installs it again as the default before
		// the license POST.
		trustCertificate(certificate);
		
		//License request URL http post
		int recvData_3 = 0;
		String jsonData = "";
		try
		{
			httpUrl_3 = (HttpsURLConnection)(new URL(callUrl_3).openConnection());
			
			// request license
			httpUrl_3.setRequestMethod("POST");
			httpUrl_3.setConnectTimeout(3000);
			httpUrl_3.setReadTimeout(3000);
			
			// Required so getOutputStream below can send the request body.
			httpUrl_3.setDoOutput(true);
			httpUrl_3.setRequestProperty("Infra-Auth", strAuth);
			httpUrl_3.setRequestProperty("Cookie", "[" + cookie + "]"); 
			httpUrl_3.setRequestProperty("Content-Type", "application/xml"); 
			httpUrl_3.setRequestProperty("Connection", "close"); 
			// setDefaultUseCaches changes the default for URLConnections created afterwards, not
			// this connection's own setting.
			httpUrl_3.setDefaultUseCaches(false);
			httpUrl_3.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
			httpUrl_3.setRequestProperty("Pragma", "no-cache");
			httpUrl_3.setRequestProperty("Expires", "0");
			
			String pName = context.getPackageName();
			
			PackageManager pm = context.getPackageManager();
			String appName;
			
			try
			{
				ApplicationInfo appInfo = pm.getApplicationInfo(pName, 0);
				appName = pm.getApplicationLabel(appInfo).toString();
			}catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
				appName = "Unknown";
			}
			
			jsonData = "<deviceinfo>" +
								"<serialKey>" +encryptDeviceInfo() + "</serialKey>" +
								"<package_name>" + pName + "</package_name>" +
								"<app_name>" + URLEncoder.encode(appName,"UTF-8") + "</app_name>" +
								"</deviceinfo>";
			
			OutputStream os = httpUrl_3.getOutputStream();
			// getBytes uses the platform default charset for the XML body.
			os.write(jsonData.toString().getBytes());
			os.close();
		
			istm_3 = httpUrl_3.getInputStream();
			byte[] data_3 = new byte[8192]; // 캐쉬 크기 설정
			while ((recvData_3 = istm_3.read(data_3)) != -1)
			{
				// Each pass replaces recv_2 with exactly the bytes read in that pass, decoded as
				// UTF-8.
				recv_2 = new String(data_3,0, recvData_3, "UTF-8");
			}
		}finally
		{
			if(httpUrl_3 != null)
				httpUrl_3.disconnect();
			if(istm_3 != null)
				istm_3.close();
		}
			
		JSONObject jsonRes = null;
		
		jsonRes = new JSONObject(recv_2);	
		strRes = jsonRes.getString("result");
		
		PrintStream ps = System.out;
		ps.println("server result = " + strRes);
		
		// Unlike authorizeWithHttpClient, this branch writes licenseExpired and licenseOver
		// directly and leaves the invalid flag unchanged before saving.
		if(jsonRes.getString("licenseKey") != null && !jsonRes.getString("licenseKey").equals(""))
		{	
			if(strRes.equals("1000"))
				EngineNative.setLicenseKey(jsonRes.getString("licenseKey"));
			EngineNative.setAuthTime(Long.toString(new Date().getTime()));
			
			if(strRes.equals("4201"))
			{
				ps.println("ERROR License info : INVALID");
			}
			else if(strRes.equals("4202"))
			{
				EngineNative.licenseExpired = true;
				ps.println("ERROR License info : EXPIRED");
			}
			else if(strRes.equals("4000"))
			{
				EngineNative.licenseOver = true;
				ps.println("ERROR License info : COUNTOVER");
			}
			else if(strRes.equals("1000"))
			{
				EngineNative.licenseOver = false;
				EngineNative.licenseExpired = false;
			}

			EngineNative.saveLicenseState(context);
		}
		// The same four codes 3000, 4101, 4201 and 7000 return false; every other result,
		// including 4000 and 4202, returns true.
		if(strRes.equals("3000"))
		{
			ps.println("Wrong serial key || Server exception");
			return false;
		}
		if(strRes.equals("4101")) // wrong license key
		{
			
			ps.println ("Wrong license key");
			EngineNative.setLicenseInvalid(true);
			EngineNative.saveLicenseState(context);
			return false;
		}
		else if(strRes.equals("4201")) // 라이선스 만료
		{		
			ps.println ("wrong expired date");
			return false;
		}
		else if(strRes.equals("7000")) // 라이선스 유저 인증 실패
		{		
			ps.println ("Auth failed");
			return false;
		}

		ps.println("license authrizing complete");
		
		return true;	
	}
	
	//for Background authorizing
	@Override
	public Object doInBackground(Object... params)
	{
		BufferedReader in = null;
		try
		{
			// The certificate is read and the server contacted only when the auth key passes
			// verification.
			keyVerified = verifyKey(context, VGuard.AuthKey);
			if (keyVerified)
			{
				File certFile = new File(context.getApplicationInfo().dataDir + "/" + certFileName);
				
				in = new BufferedReader(new FileReader(certFile));
				
				StringBuilder sb = new StringBuilder();

				String buffer;
				
				while ((buffer = in.readLine()) != null) {
					// readLine strips line endings, so each line is given a "\n" again to keep the
					// line breaks of the certificate text.
					sb.append(buffer + "\n");
				}
				
				in.close();
				
				// The field is static, so the certificate read here is what authorizeLicense and
				// createHttpClient use in any instance afterwards.
				LicenseAuthTask.certificate = sb.toString();
				
				System.out.println("Start Authrizing for After Gingerbread");
				// The boolean result is ignored; the outcome is kept only in the state
				// EngineNative saves.
				authorizeLicense(context);
			}
			else
			{
				System.out.println("license authorizing InvalidPubKeyException");
			}
		}
		catch(MalformedURLException e)
		{
			// Each checked exception declared by authorizeLicense is caught and printed by type
			// and none is rethrown; unchecked exceptions other than NullPointerException still
			// leave the method.
			System.out.println("license authrizing MalformedURLException");
			e.printStackTrace();
		}
		catch(IOException e)
		{
			System.out.println("license authrizing IOException");
			e.printStackTrace();
		}
		catch(JSONException e)
		{
			System.out.println("license authrizing JSONException");
			e.printStackTrace();
		}
		catch(NullPointerException e)
		{
			System.out.println("license authrizing NullPointerException");
			e.printStackTrace();
		}
		catch(KeyManagementException e)
		{
			System.out.println("license authrizing KeyManagementException");
			e.printStackTrace();
		}
		catch(UnrecoverableKeyException e)
		{
			System.out.println("license authrizing UnrecoverableKeyException");
			e.printStackTrace();
		}
		catch(NoSuchAlgorithmException e)
		{
			System.out.println("license authrizing NoSuchalgorithmException");
			e.printStackTrace();
		}
		catch(KeyStoreException e)
		{
			System.out.println("license authrizing KeyStoreException");
			e.printStackTrace();
		}
		catch(CertificateException e)
		{
			System.out.println("license authrizing CertificateException");
			e.printStackTrace();
		}
		finally 
		{
			// Covers the case where reading the file threw before the close above ran.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					System.out.println("license authrizing IOException");
				}
			}
		}
		
		
		// The task always yields null whatever the authorization outcome.
		return null;
	}
	
	@Override
	public void onPreExecute()
	{
		// Adds nothing beyond the superclass behaviour.
		super.onPreExecute();
	}
}
