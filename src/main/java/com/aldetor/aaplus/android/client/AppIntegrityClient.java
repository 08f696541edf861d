/*
 * Checks the integrity of the running app and gets a server-issued token for it. The app-ID asset
 * gives the server URL, the package name and the hash targets. initAppHash and its fallback find
 * the APK path and compute appHash from sorted APK entries, split APKs and native libraries.
 * runVerification then gets or reuses a device ID, requests a token and derives a client ID. Much
 * of the state is static and shared by every instance and later call: appHash, libraryList,
 * targetSize, serverUrl and initError. buildClientInfo later reads it, so it assumes
 * runVerification has already run.
 */
package com.aldetor.aaplus.android.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.aaplus.toolkit.TrustAppLog;
import com.aldetor.app.security.FilterE2ECrypto;
import com.aldetor.app.security.StringUtility;
import com.aldetor.app.security.aaplus.message.ApplicationID;
import com.aldetor.app.security.aaplus.message.ApplicationInfo;
import com.aldetor.app.security.aaplus.message.AuthToken;
import com.aldetor.app.security.aaplus.message.AuthTokenInfo;
import com.aldetor.app.security.aaplus.message.DeviceID;
import com.aldetor.app.security.aaplus.message.MakeMessage;
import com.aldetor.app.security.aaplus.message.ReqDeviceIDInfo;
import com.aldetor.app.security.aaplus.message.RequestProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppIntegrityClient
{
	/**
	 * Prefix for every log tag in this class. Static, so changing it affects all instances at
	 * once.
	 */
	public static String logTag = "TRUSTAPP_LOG Process ";
	/**
	 * Set only inside requestDeviceId, to the context passed there.
	 */
	public static Context appContext;
	/**
	 * Controls the logDebugIfVerbose and logErrorIfVerbose helpers for the whole process. Direct
	 * Log.d and Log.e calls ignore it.
	 */
	public static boolean debugEnabled;
	public static final String applicationIdFile = "ApplicationID.aap";
	public static boolean verifyEnabled = true;
	/**
	 * Filled from the parsed application ID by checkApplicationId. While it is non-empty, later
	 * checkApplicationId calls return at once without parsing again.
	 */
	public static String serverUrl = "";
	/**
	 * The Base64 application ID read from assets. reportToServer treats anything shorter than 100
	 * characters as not loaded.
	 */
	public static String applicationId = "";
	/**
	 * readApplicationId returns this value when it holds more than 50 characters. No code here
	 * assigns it.
	 */
	public static String cachedApplicationId;
	/**
	 * The first 40 characters of the final digest string. initAppHash and initAppHashFallback skip
	 * all work once it is longer than 20 characters.
	 */
	public static String appHash = "";
	public static String appPath = "";
	/**
	 * Holds an error code such as NEO_002 or an exception text left by hash initialisation.
	 * requestToken2 turns any non-empty value into a reported failure.
	 */
	public static String initError = "";
	/**
	 * Comma-joined list of extensions searched with indexOf in calcApkZipHash. It ends in ",.dex"
	 * after checkApplicationId runs.
	 */
	public static String hashTargets = "";
	public static String dexExtension = ",.dex";
	/**
	 * Absolute paths of .so files found by collectSoFiles. realLibraryHash replaces this list on
	 * every call.
	 */
	public static ArrayList libraryFiles = new ArrayList();
	/**
	 * Split APK paths whose names contain arm64 or armeabi. realLibraryHash rebuilds this list
	 * each call.
	 */
	public static ArrayList apkFiles = new ArrayList();
	/**
	 * Version parsed from the check-pass reply, reset to 5000 before each parse. At 5005 or more,
	 * buildClientInfo adds the library list.
	 */
	public static int serverFilterVersion = 5000;
	public static final int filterVersionThreshold = 5005;
	/**
	 * Comma-separated names of everything hashed: a32/ and a64/ for split APK libraries, l/ and
	 * l64/ for lib-directory files, and bare base names for base APK entries. calcApkZipHash
	 * resets it before each run.
	 */
	public static String libraryList = "";
	/**
	 * Total bytes of hashed entries. calcAabSoHash also writes it, but calcApkZipHash writes last,
	 * so the base APK total wins.
	 */
	public static int targetSize;

	/**
	 * Server paths appended to serverUrl. The encoded request bytes follow req_data as a bin2str
	 * string.
	 */
	public final String checkPassUrl = "client_request.jsp?command=device_chk_pass&req_data=";
	public final String registUrl = "client_request.jsp?command=device_regist&req_data=";
	public final String tokenUrl = "client_request.jsp?command=device_token&req_data=";
	public static final String errorReportUrl = "client_request.jsp?command=device_err_report&req_data=";
	public static final String devicePassUrl = "client_request.jsp?command=device_pass_thru&req_data=";
	public String deviceId = "";
	public String userInfo = "";
	/**
	 * Either the Base64 token from requestToken2, or applicationId itself when the check-pass
	 * reply starts with P.
	 */
	public String issuedToken = null;
	public String clientId = null;
	public String clientValue = null;
	public String encClientNonce = "";
	public String clientNonce = "";
	public String randomProcess = "";
	public String timingResult = "";
	public String sha1Digest = "";

	public static final String deviceIdFile = "DeviceID.aap";
	public static final String userInfoFile = "AAPLUSUSERINFO.txt";
	public static final String hashTargetPrefix = "hash_target:";

	/**
	 * Blocks the caller for 200 ms. On interruption it prints the trace and returns early. The
	 * interrupt status stays cleared.
	 */
	public final void sleep()
	{
		try
		{
			Thread.sleep(200L);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	public String getSha1Digest()
	{
		return sha1Digest;
	}

	public String getEncClientNonce()
	{
		return encClientNonce;
	}

	public String getClientNonce()
	{
		return clientNonce;
	}

	public String getTimingResult()
	{
		return timingResult;
	}

	public String getClientValue()
	{
		return this.clientValue;
	}

	/**
	 * Stores the raw server response and passes it to the NDK singleton. That call's int result is
	 * returned unchanged.
	 */
	public int setServerResponse2(String data)
	{
		this.clientValue = data;
		return NDK.getInstance().setServerResponse(this.clientValue);
	}

	public void setVerifyServer2()
	{
		// 검증자 서버 검증
		NDK.getInstance().setVerifyServer();
	}

	public void setDebugEnabled(boolean flag)
	{
		debugEnabled = flag;
	}

	/**
	 * The static debugEnabled gates this, so one setDebugEnabled call on any instance turns debug
	 * logging on or off for the whole class.
	 */
	public static void logDebugIfVerbose(String tag, String message)
	{
		if (debugEnabled)
			Log.d(tag, message);
	}

	public static void logErrorIfVerbose(String tag, String message)
	{
		if (debugEnabled)
			Log.e(tag, message);
	}

	/**
	 * The RootCheckManager instance is not kept. runVerification polls the static
	 * RootCheckManager.hashReady flag.
	 */
	public static void startMonitor(Context context)
	{
		new RootCheckManager(context);
	}

	/**
	 * Three preconditions must pass before anything is sent: applicationId must be loaded (at
	 * least 100 characters), a token must exist, and code must be exactly two characters, such as
	 * "32". A failed check only logs and returns.
	 */
	public void reportToServer(Context context, String code, String message)
	{
		// 클라이언트 서버로 리포팅
		if (AppIntegrityClient.applicationId.length() < 100)
		{
			Log.d(AppIntegrityClient.logTag, "reportToServer no applicationID");
			return;
		}
		if (this.issuedToken == null)
		{
			Log.d(AppIntegrityClient.logTag, "reportToServer no token");
			return;
		}
		if (code.length() != 2)
		{
			Log.d(AppIntegrityClient.logTag, "reportToServer code length error(" + code + ")");
			return;
		}
		ErrorReporter.reportError(context, ErrorReporter.TYPE_ERROR, AppIntegrityClient.applicationId,
			this.issuedToken, code, message, "");
	}

	public void setIssuedToken(String token)
	{
		this.issuedToken = token;
	}

	public void setClientId(String clid)
	{
		this.clientId = clid;
	}

	public String getHashResult()
	{
		return appHash;
	}

	public static String getAppHash()
	{
		return appHash;
	}

	public int getTargetSize()
	{
		return targetSize;
	}

	public String getIssuedToken()
	{
		return this.issuedToken;
	}

	/**
	 * Decodes the Base64 application ID, hashes the raw bytes with SHA-1 and stores the Base64
	 * digest in sha1Digest. Any failure is printed, and the previous digest stays in place.
	 */
	public void computeClientDigest(Context context)
	{
		String appId = "";
		try
		{
			appId = readApplicationId(context);
			new ApplicationID();
			byte[] digestobj = StringUtility.decodeB64(appId);
			MessageDigest mdSHA1 = MessageDigest.getInstance("SHA1");
			mdSHA1.update(digestobj);
			byte[] digest = mdSHA1.digest();
			String digestb64 = HSJUtil.encodeB64(digest);
			this.sha1Digest = digestb64;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The buffer is sized from available(). The loop keeps reading until -1, so a stream that
	 * reports less than its full length is still read whole, in chunks. Any failure, including a
	 * missing asset, is rethrown with its cause text.
	 */
	public static String readApplicationId(Context context) throws Exception
	{
		String cached = cachedApplicationId;
		if (cached != null && cached.length() > 50)
			return cachedApplicationId;
		StringBuffer sbuf = new StringBuffer();
		try
		{
			InputStream is = context.getAssets().open(applicationIdFile);
			byte[] buf = new byte[is.available()];
			while (true)
			{
				int read = is.read(buf);
				if (read == -1)
				{
					String result = sbuf.toString();
					is.close();
					return result;
				}
				sbuf.append(new String(buf, 0, read));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception("read application exception:" + e);
		}
	}

	/**
	 * Runs its body at most once per process, because a non-empty serverUrl returns early. The
	 * failure path throws before the package-name check could pass, so serverUrl may already be
	 * set from that parse even though the call failed.
	 */
	public static void checkApplicationId(Context context) throws Exception
	{
		if (serverUrl.length() > 0)
			return;
		try
		{
			applicationId = readApplicationId(context);
			ApplicationID id = new ApplicationID();
			// The ASN.1 structure is decoded from the Base64 asset text. Its ApplicationInfo
			// supplies the server URL, the expected package name and the description.
			id.fromASN1Object(StringUtility.decodeB64(applicationId));
			ApplicationInfo info = id.getApplicationInfo();
			serverUrl = info.getAaplusUrl();
			String strPackageName_host = context.getPackageName();
			String strPackageName_aid = info.getPackageName();
			// The package name inside the application ID must equal the running package exactly.
			// Otherwise the ID belongs to another app, and the method throws.
			if (!strPackageName_aid.equals(strPackageName_host))
			{
				Log.d(logTag + "AAPProcess",
					"AID PackageName error. " + strPackageName_host + ":" + strPackageName_aid);
				throw new Exception("AID PackageName error. " + strPackageName_host + ":" + strPackageName_aid);
			}
			String description = info.getDescription();
			String targets;
			// A description starting with hash_target: becomes the target list. For example,
			// "hash_target:.so,.xml" gives "hash_target:.so,.xml,.dex". Otherwise the list is
			// "X,.dex", so only .dex entries, and entries whose name contains guardencfile, are
			// hashed.
			if (description.startsWith(hashTargetPrefix))
			{
				hashTargets = description;
				targets = description + dexExtension;
			}
			else
			{
				hashTargets = "X";
				targets = "X" + dexExtension;
			}
			hashTargets = targets;
			Log.d("AAPProcess", "HASH_TARGET_EXT:" + hashTargets);
		}
		catch (Exception e)
		{
			Log.d(logTag + "AAPProcess", "ApplicationID parsing error1." + e.toString());
			throw new Exception("ERROR:ApplicationID parsing ." + e);
		}
	}

	/**
	 * Tries three ways to find the APK. First it uses the PackageManager's publicSourceDir. Next
	 * it scans installed applications for a package name match. Last it falls back to
	 * initAppHashFallback. Each way records appPath, sends "package:" plus the path to the NDK
	 * singleton, and computes appHash with calcApkZipHash.
	 */
	public static void initAppHash(Context context)
	{
		try
		{
			String strPackageName, strAppFullName = "";
			PackageManager packageManager = null;
			logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash() 1.start 20210508");

			FilterE2ECrypto fu = FilterE2ECrypto.getInstance();
			try
			{
				// Initialisation errors from FilterE2ECrypto are ignored, so hashing goes ahead
				// either way.
				fu.init("", false);
			}
			catch (Exception e)
			{
				// 초기화 실패는 무시
			}

			// This must run before any hashing, because it sets hashTargets, which calcApkZipHash
			// filters on. A parse failure jumps to the outer catch and the fallback.
			checkApplicationId(context);
			// Returns early once a hash exists, so repeated calls do not hash the APK again.
			if (appHash.length() > 20)
			{
				logDebugIfVerbose(AppIntegrityClient.logTag, "20220121 processInitAppHash() return:" + appHash);
				return;
			}

			Log.d(AppIntegrityClient.logTag, "processInitAppHash() init app 5.0.0.4-2");
			logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash() init app 5.0.0.4-2");
			TrustAppLog.addLog("VERSION", "5.0.0.4-2");

			strPackageName = context.getPackageName();

			logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash() 2.strPackageName:[" + strPackageName + "]");

			packageManager = context.getPackageManager();
			logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash() 3.strPackageName:[" + strPackageName + "]");

			try
			{
				android.content.pm.ApplicationInfo applicationinfos = packageManager.getApplicationInfo(strPackageName, 0);
				strAppFullName = applicationinfos.publicSourceDir;
				logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash() 4.strAppFullName:["
					+ strAppFullName + "]");
				TrustAppLog.addLog("APP_PATH", strAppFullName);
				TrustAppLog.setApkPath(strAppFullName);

				logDebugIfVerbose(AppIntegrityClient.logTag, "NativeLibraryDir=[" + context.getApplicationInfo().nativeLibraryDir + "]");
				TrustAppLog.addLog("NativeLibraryDir", context.getApplicationInfo().nativeLibraryDir);

				try
				{
					// appPath and the NDK path are set only after hashing succeeds here. If
					// hashing throws, the code falls through to the installed-packages scan.
					calcApkZipHash(context, strAppFullName);
					appPath = strAppFullName;
					NDK.getInstance().setClientRes("package:" + strAppFullName);
					logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash() 5.OK");
					return;
				}
				catch (Exception e1)
				{
					Log.e(AppIntegrityClient.logTag, "processInitAppHash() Exception:" + e1.toString());
				}
			}
			catch (Throwable t)
			{
				Log.d(AppIntegrityClient.logTag, "processInitAppHash() pm.getApplicationInfo:" + t.toString());
			}
			// Flag value 1 is passed to getInstalledPackages. An empty or null result sends
			// control straight to the fallback.
			List<PackageInfo> packageInfo = packageManager.getInstalledPackages(1);
			if (packageInfo != null && packageInfo.size() >= 1)
			{
				List<android.content.pm.ApplicationInfo> lstApplicatoin = packageManager
					.getInstalledApplications(0);
				logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash() 5.size:[" + packageInfo.size() + "]");
				int i2 = 0, iMax = lstApplicatoin.size();
				// The loop does not stop at the first match, so the last matching entry sets
				// strAppFullName.
				for (i2 = 0; i2 < iMax; ++i2)
				{
					if (lstApplicatoin.get(i2).packageName.equals(strPackageName))
					{
						logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash()6.find:["
							+ lstApplicatoin.get(i2).packageName + "]");
						strAppFullName = lstApplicatoin.get(i2).publicSourceDir;
						logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash()7.strAppFullName:["
							+ strAppFullName + "]");
					}
				}

				// No usable path, meaning null or shorter than four characters, hands the work to
				// the fallback. The fallback uses the context's own sourceDir.
				if (strAppFullName == null || strAppFullName.length() < 4)
				{
					logDebugIfVerbose(AppIntegrityClient.logTag,
						"processInitAppHash()cannot found app path.");
					initAppHashFallback(context);
					return;
				}
				appPath = strAppFullName;
				NDK ndk = NDK.getInstance();
				logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash() 8.strAppFullName:["
					+ strAppFullName + "]");
				ndk.setClientRes("package:" + strAppFullName);
				logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash() 9.strAppFullName:["
					+ strAppFullName + "]");
				logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash()AAPProcess.strInitAppPath:["
					+ appPath + "]");
				try
				{
					calcApkZipHash(context, strAppFullName);
				}
				catch (Exception e)
				{
					Log.d(AppIntegrityClient.logTag, "processInitAppHash() INIT2 : "
						+ e.toString());
					// NEO_002 marks a hash failure. initAppHashFallback clears initError when it
					// starts, so only the fallback's own result remains.
					initError = "NEO_002";
					initAppHashFallback(context);
				}
			}
			else
			{
				logDebugIfVerbose(AppIntegrityClient.logTag,
					"processInitAppHash() pm.getInstallPackages(1) return size 0.");
				initAppHashFallback(context);
			}
		}
		catch (Exception t)
		{
			Log.d(AppIntegrityClient.logTag, "processInitAppHash() i Excption:[" + t.toString() + "]");
			initError = t.toString();
			initAppHashFallback(context);
		}
	}

	/**
	 * The last way to find the APK. It uses ApplicationInfo.sourceDir when that starts with
	 * /data/app/. Otherwise it uses getPackagePath. A hash failure is stored as "NEO_002:" plus at
	 * most 200 characters of the exception text, with line breaks flattened.
	 */
	public static void initAppHashFallback(Context context)
	{
		String strAppFullName;
		strAppFullName = "";
		try
		{
			logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash2() 11. start---");
			initError = "";
			if (appHash.length() > 20)
			{
				logDebugIfVerbose(AppIntegrityClient.logTag, "processInitAppHash2() return");
				return;
			}
			String strPackageName = context.getPackageName();
			Log.d(AppIntegrityClient.logTag, "processInitAppHash2() 12.strPackageName:[" + strPackageName
				+ "]");
			String sourceDir = context.getApplicationInfo().sourceDir;
			if (sourceDir != null)
				strAppFullName = sourceDir;

			// indexOf must be exactly 0, so a path that only contains /data/app/ further along
			// still counts as outside the normal location.
			if (strAppFullName.indexOf("/data/app/") != 0) // out of normal path
			{
				Log.d(AppIntegrityClient.logTag, "processInitAppHash2() 13-1.AAPProcess:neolook01:"
					+ strAppFullName);
				strAppFullName = getPackagePath(context);
			}
			else
			{
				strAppFullName = strAppFullName.substring(0, strAppFullName.length());
				Log.d(AppIntegrityClient.logTag, "processInitAppHash2() 13-2.AAPProcess:neolook01:"
					+ strAppFullName);
			}
			appPath = strAppFullName;

			NDK ndk = NDK.getInstance();
			Log.d(AppIntegrityClient.logTag, "processInitAppHash2() 14.strAppFullName:[" + strAppFullName
				+ "]");
			ndk.setClientRes("package:" + strAppFullName);
			Log.d(AppIntegrityClient.logTag, "processInitAppHash2() 15.strAppFullName:[" + strAppFullName
				+ "]");
			Log.d(AppIntegrityClient.logTag,
				"processInitAppHash2() AAPProcess.strInitAppPath:[" + appPath + "]");

			try
			{
				calcApkZipHash(context, strAppFullName);
			}
			catch (Exception e1)
			{
				Log.e(AppIntegrityClient.logTag, "processInitAppHash2() apkZipHashProcess exception:"
					+ e1.toString());
				String emsg = e1.toString();
				// The cut happens before the replacements, so the stored message keeps at most 200
				// characters of the original text.
				if (emsg.length() > 200)
					emsg = emsg.substring(0, 200).replaceAll("\r\n", " ").replaceAll("\n", " ");
				initError = "NEO_002:" + emsg;
			}
		}
		catch (Exception t)
		{
			Log.e(AppIntegrityClient.logTag, "processInitAppHash2() i2 Excption:[" + t.toString() + "]");
			initError = t.toString();
		}
	}

	/**
	 * Builds a device-registration message through RequestProcess. MakeMessage wraps it using the
	 * server public key. The result is sent as a GET to the registration path. The reply is
	 * checked, parsed and verified, and the Base64 device ID is stored in this.deviceId.
	 * runVerification reads that field right after this call.
	 */
	public final void requestDeviceId(Context context) throws Exception
	{
		byte[] byRequestData = null;
		byte[] byDeviceRegistMsg = null;
		byte[] byResponseData = null;
		RequestProcess RequestProc = null;
		MakeMessage MakeMessage = null;
		DeviceID tempDeviceID = null;

		int iresult = 0;
		logDebugIfVerbose(AppIntegrityClient.logTag, "requestDeviceID() start");
		String server_user_info = applicationId;
		String userInfovalue = this.userInfo;
		String runningversion = Build.VERSION.RELEASE;

		// A fixed filter value of ten zeros goes into the request. requestToken2 uses the same
		// value.
		String filtervalue = "0000000000";
		logDebugIfVerbose(AppIntegrityClient.logTag, "requestDeviceID() : " + filtervalue);
		try
		{
			RequestProc = new RequestProcess("AAB", runningversion, filtervalue, userInfovalue);
			iresult = RequestProc.makeDeviceIDMsg(server_user_info);
		}
		catch (Exception e)
		{
			throw new Exception(logTag + " RequestProcess(makeDeviceIDMsg) excetion" + e.toString());
		}

		// RequestProcess and MakeMessage report errors as non-zero int codes rather than
		// exceptions. Each code is turned into an exception together with the object's error text.
		if (iresult != 0)
		{
			throw new Exception("RequestProcess ResCode:" + iresult + ",ResData"
				+ RequestProc.getErrorDesc());
		}
		byDeviceRegistMsg = RequestProc.getRequestMessage();
		logMessage("byDeviceRegistMsg length : " + byDeviceRegistMsg.length);

		appContext = context;
		try
		{
			MakeMessage = new MakeMessage();
		}
		catch (Exception e)
		{
			throw new Exception(logTag + " MakeMessage(new) excetion" + e.toString());
		}

		try
		{
			iresult = MakeMessage.init(RequestProc.getServerPublicKey());
		}
		catch (Exception e)
		{
			throw new Exception(logTag + " MakeMessage(getServerPublicKey) excetion" + e.toString());
		}

		if (iresult != 0)
		{
			throw new Exception("MakeMessage init ResCode:" + iresult + ",ResData"
				+ MakeMessage.getErrorDesc());
		}

		iresult = MakeMessage.makeRequestData(byDeviceRegistMsg);
		if (iresult != 0)
		{
			throw new Exception("MakeMessage makeRequestData ResCode:" + iresult + ",ResData"
				+ MakeMessage.getErrorDesc());
		}

		byRequestData = MakeMessage.getRequestData();
		logMessage("byRequestData length:" + byRequestData.length);
		logMessage("HTTP START");
		String addr = serverUrl + registUrl + HSJUtil.bin2str(byRequestData);
		logDebugIfVerbose(AppIntegrityClient.logTag, "process() reqDevID REQ:" + System.currentTimeMillis());
		byResponseData = NetworkUtil.httpGet(addr, 8);
		logDebugIfVerbose(AppIntegrityClient.logTag, "process() reqDevID RES:" + System.currentTimeMillis());
		// A null reply is replaced with text that starts with ERROR, so the prefix check below
		// throws with a readable message instead of failing later.
		if (byResponseData == null)
		{
			Log.e(AppIntegrityClient.logTag, "process() requestDeviceID() HTTPGetPostUtil response is null");
			byResponseData = "ERROR Response is NULL(requestDeviceID).".getBytes();
		}
		logMessage("HTTP END byResponseData length:" + byResponseData.length);
		// The server signals failure as a plain-text body that begins with ERROR. Such a body
		// becomes the exception message as is.
		if (new String(byResponseData).indexOf("ERROR") == 0)
		{
			throw new Exception(new String(byResponseData));
		}
		try
		{
			// The non-zero-code exception thrown inside this try is also caught below. Either way
			// the caller sees the generic parse-error message, and the address and reply are
			// logged.
			iresult = MakeMessage.parseResponseData(byResponseData);
			if (iresult != 0)
			{
				logMessage("MakeMessage parseResponseData ResCode:" + iresult + ",ResData"
					+ MakeMessage.getErrorDesc());
				throw new Exception(
					"ERROR:서버와의 접속이 원활하지 않아 검증 정보를 정상적으로 수신하지 못했습니다. 잠시 후 다시 접속해 주세요(AAP201)");
			}
		}
		catch (Exception e)
		{
			logMessage("MakeMessage parseResponseData Exception:" + e.toString());
			logMessage("ERROR INFO addr[" + addr + "]");
			logMessage("ERROR INFO RESDATA STRING[" + new String(byResponseData) + "]");
			logMessage("ERROR INFO RESDATA HEXSTR[" + HSJUtil.bin2str(byResponseData) + "]");
			throw new Exception("ERROR: 송수신 메시지 파싱오류. 잠시 후 다시 접속해 주세요(AAP201)");
		}

		byte[] deviceId = null;
		// The ID is verified only when the response code is 0. With any other code, deviceId stays
		// null and the Base64 and ASN.1 steps below receive null.
		if (MakeMessage.getResCode() == 0) // 0:성공
		{
			deviceId = MakeMessage.getResData();
			iresult = RequestProc.verifyDeviceID(deviceId);
			if (iresult != 0)
			{
				throw new Exception("Request verifyDeviceID ResCode:" + iresult + ",ResData"
					+ RequestProc.getErrorDesc());
			}
		}

		this.deviceId = StringUtility.encodeB64(deviceId);
		logDebugIfVerbose(AppIntegrityClient.logTag, "New DeviceID:[" + this.deviceId + "]");
		tempDeviceID = new DeviceID();
		iresult = tempDeviceID.fromASN1Object(deviceId);
		if (iresult != 0)
		{
			Log.d(AppIntegrityClient.logTag, "requestDeviceID() " + "Received DeviceID.fromASN1Object error:"
				+ iresult + "," + tempDeviceID.getErrorDesc());
			throw new Exception("Received DeviceID.fromASN1Object error.");
		}
		// An EMERGENCY device ID is kept in memory for this run but never written to DeviceID.aap,
		// so the next run asks for a new one.
		if (tempDeviceID.getReqDeviceIDInfo().getServiceName().equals("EMERGENCY"))
		{
			Log.d(AppIntegrityClient.logTag, "requestDeviceID() NewDeviceID emergency process");
		}
		else
		{
			String filePath = context.getFilesDir().getAbsolutePath();
			HSJUtil.writeFile(this.deviceId.getBytes(), filePath + "/" + deviceIdFile, false);
		}
	}

	public final void logMessage(String message)
	{
		logDebugIfVerbose(logTag, message);
	}

	public static void ignoreMessage(String message)
	{
	}

	/**
	 * Returns the most recently modified of four candidate paths: name-1.apk, name-2.apk,
	 * name-1/base.apk and name-2/base.apk under /data/app/. A missing file gets a fixed early
	 * fallback date. If none of the files exist, all dates are equal, and the strict comparisons
	 * keep name-1.apk.
	 */
	public static String getPackagePath(Context context)
	{
		String name = context.getPackageName();
		String apk1Path = "";
		Date apk1Date = null;
		String apk2Path = "";
		Date apk2Date = null;
		String result = "";
		Date resultDate = null;

		AppIntegrityClient.logDebugIfVerbose(AppIntegrityClient.logTag, "getPackagePathByName() :" + "["
			+ name + "]");
		String basePath = "/data/app/";
		apk1Path = basePath + name + "-1.apk";
		apk2Path = basePath + name + "-2.apk";
		String baseApkPath1 = basePath + name + "-1/base.apk";
		String baseApkPath2 = basePath + name + "-2/base.apk";
		Date baseApkDate1 = null;
		Date baseApkDate2 = null;

		// 파일이 없으면 기준 날짜(2010-12-21)를 사용
		File ff1 = new File(apk1Path);
		if (ff1.isFile()) apk1Date = new Date(ff1.lastModified());
		else
		{
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			try
			{
				apk1Date = formatter.parse("21/12/2010");
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		File ff2 = new File(apk2Path);
		if (ff2.isFile()) apk2Date = new Date(ff2.lastModified());
		else
		{
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			try
			{
				apk2Date = formatter.parse("21/12/2010");
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}

		File ffb1 = new File(baseApkPath1);
		if (ffb1.isFile()) baseApkDate1 = new Date(ffb1.lastModified());
		else
		{
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			try
			{
				baseApkDate1 = formatter.parse("21/12/2010");
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		File ffb2 = new File(baseApkPath2);
		if (ffb2.isFile()) baseApkDate2 = new Date(ffb2.lastModified());
		else
		{
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			try
			{
				baseApkDate2 = formatter.parse("21/12/2010");
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}

		// 가장 최근에 수정된 APK 경로를 선택
		if (apk2Date.getTime() > apk1Date.getTime())
		{
			// Ties keep the earlier candidate, because every comparison uses strict greater-than.
			// For example, if only name-2/base.apk exists, its modification time beats all three
			// fallback dates and its path is returned.
			resultDate = apk2Date;
			result = apk2Path;
		}
		else
		{
			resultDate = apk1Date;
			result = apk1Path;
		}

		if (baseApkDate1.getTime() > resultDate.getTime())
		{
			resultDate = baseApkDate1;
			result = baseApkPath1;
		}

		if (baseApkDate2.getTime() > resultDate.getTime())
		{
			resultDate = baseApkDate2;
			result = baseApkPath2;
		}
		return result;
	}

	/**
	 * The main entry point. It waits for the monitor's hash flag, checks the license, computes the
	 * app hash, and loads or creates user info. It then asks the server whether to pass through,
	 * gets or validates a device ID, requests a token, and finally sets clientId. Any failure
	 * inside the main try is reported with code 32 and rethrown.
	 */
	public void runVerification(Context context, String applicationName, String licenseKey) throws Exception
	{
		logDebugIfVerbose(AppIntegrityClient.logTag, "process() START:" + System.currentTimeMillis());

		boolean hashReady = false;
		// Polls up to 50 times at 200 ms each, about ten seconds, for RootCheckManager.hashReady.
		for (int istt = 0; istt < 50; istt++) // 50회 동안 대기
		{
			if (RootCheckManager.hashReady)
			{
				hashReady = true;
				break;
			}
			sleep();
		}
		if (!hashReady)
			throw new Exception("ERROR:위변조검증 프로세스 중 오류가 발생했습니다. 다시 시작해주세요.(AAP904)");

		// Clears the results of any earlier run, so a failure below never leaves an old token or
		// client ID in place.
		this.issuedToken = null;
		this.clientId = null;

		String packageName = context.getPackageName();

		if (!AaplusUtility.isValidAppSignature(packageName, licenseKey))
			throw new Exception("ERROR:라이선스 오류입니다.(AAP000)-[" + packageName + "]");
		System.out.println("OK");
		if (applicationName == null || applicationName.length() < 1)
			throw new Exception("ApplicationName is empty.");

		logDebugIfVerbose(AppIntegrityClient.logTag, "process() CHK1:" + System.currentTimeMillis());

		String filePath = "";
		String userInfoString = "";

		// Must come before the token request, because requestToken2 reads the initError this
		// leaves behind.
		initAppHash(context);
		filePath = context.getFilesDir().getAbsolutePath();
		File fileList = new File(filePath);
		if (!fileList.exists())
		{
			fileList.mkdirs();
		}
		// read saved userinfo
		byte[] userInfoBytes = AaplusUtility.readFileBytes(filePath + "/" + userInfoFile);
		// A saved file of ten bytes or more is reused. Otherwise a new string is built in the form
		// ANDROID-name-release-timestamp-random-random, uppercased and saved. The timestamp comes
		// from formatDate, as yyyyMMddHHmmss in GMT+9.
		if (userInfoBytes != null && userInfoBytes.length >= 10)
		{
			userInfoString = new String(userInfoBytes);
		}
		else
		{
			try
			{
				// generating random userinfo
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("ANDROID").append("-");
				sbuf.append(applicationName).append("-");
				sbuf.append(Build.VERSION.RELEASE).append("-");
				sbuf.append(formatDate(new Date())).append("-");
				sbuf.append(HSJUtil.bin2str(HSJUtil.getRandom(2))).append("-");
				sbuf.append(HSJUtil.bin2str(HSJUtil.getRandom(2)));
				userInfoString = sbuf.toString();
				userInfoString = userInfoString.toUpperCase();
				HSJUtil.writeFile(userInfoString.getBytes(), filePath + "/" + userInfoFile, false);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		this.userInfo = applicationName;
		// userInfo falls back to the application name unless the stored or generated string has
		// more than ten characters.
		if (userInfoString.length() > 10) this.userInfo = userInfoString;
		logDebugIfVerbose(AppIntegrityClient.logTag, "process() CHK2:" + System.currentTimeMillis());
		try
		{
			checkApplicationId(context);
			logMessage("HTTP START-01");

			// The check-pass request sends the bin2str form of the bytes of the word "version". A
			// null reply becomes empty text, so neither the P branch nor version parsing applies.
			String addr = serverUrl + checkPassUrl
				+ HSJUtil.bin2str("version".getBytes());
			Log.d(AppIntegrityClient.logTag, "process() CheckPass REQ:" + System.currentTimeMillis());
			byte[] byResponseData = NetworkUtil.httpGet(addr, 8);
			Log.d(AppIntegrityClient.logTag, "process() CheckPass RES:" + System.currentTimeMillis());
			if (byResponseData == null)
			{
				Log.e(AppIntegrityClient.logTag, "process() CheckPass HTTPGetPostUtil response is null");
				byResponseData = "".getBytes();
			}
			logDebugIfVerbose(AppIntegrityClient.logTag, "process() AAPProcess:Http res size="
				+ byResponseData.length);
			logDebugIfVerbose(AppIntegrityClient.logTag, "process() CHK4:" + System.currentTimeMillis());
			// A reply starting with P skips device ID and token work entirely. The token becomes
			// applicationId, and the client ID becomes 16 random bytes in Base64.
			String resultString = new String(byResponseData);
			// 프리패스 응답인지
			if (resultString.indexOf("P") == 0)
			{
				this.issuedToken = applicationId;
				String cid = HSJUtil.encodeB64(HSJUtil.getRandom(16));
				this.setClientId(cid);
				logDebugIfVerbose(AppIntegrityClient.logTag, "process() CHK5:"
					+ System.currentTimeMillis());
				return;
			}
			serverFilterVersion = 5000;
			resultString = resultString.trim();
			// Only a comma after the first character triggers parsing. For example, "OK,5006"
			// gives 5006, which passes the 5005 threshold in buildClientInfo. "OK" leaves 5000. A
			// non-numeric second field is printed and also leaves 5000.
			int i = resultString.indexOf(",");
			if (i > 0)
			{
				String[] ss = resultString.split(",");
				try
				{
					serverFilterVersion = Integer.parseInt(ss[1]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			Log.d(AppIntegrityClient.logTag, "process() SERVER_FILTER_VERSION:" + serverFilterVersion);
			// 장비ID요청
			filePath = context.getFilesDir().getAbsolutePath();
			// Makes sure the files directory exists again before the device ID file is read or
			// written.
			fileList = new File(filePath);
			if (!fileList.exists())
			{
				fileList.mkdirs();
			}
			byte[] byDeviceId = AaplusUtility.readFileBytes(filePath + "/" + deviceIdFile);
			// A stored ID of at least 100 bytes is reused. Anything shorter, including the "err"
			// marker written below, causes a new registration.
			if (byDeviceId != null && byDeviceId.length >= 100)
			{
				deviceId = new String(byDeviceId);
			}
			else
			{
				try
				{
					Log.d(AppIntegrityClient.logTag,
						"process() first DeviceID request start");
					requestDeviceId(context);
				}
				catch (Exception e1)
				{
					Log.d(AppIntegrityClient.logTag,
						"process() requestDeviceID excepton:" + e1);
					throw new Exception("requestDeviceID excepton:" + e1);
				}
			}
			DeviceID did = new DeviceID();
			// Either the saved or the newly requested ID is parsed again here. A corrupt value
			// overwrites the file with "err", so the next run registers again.
			int iresult = did.fromASN1Object(StringUtility.decodeB64(deviceId));
			if (iresult != 0)
			{
				Log.d(AppIntegrityClient.logTag,
					"process() DeviceID.fromASN1Object error:" + iresult + "," + did.getErrorDesc());
				HSJUtil.writeFile("err".getBytes(), filePath + "/" + deviceIdFile, false);
				throw new Exception("DeviceID.fromASN1Object error. (deleting...)");
			}
			ReqDeviceIDInfo info = did.getReqDeviceIDInfo();

			String strPackageName_host = context.getPackageName();
			String strPackageName_did = info.getPackageName();
			// A device ID issued for another package is discarded. One new registration is tried,
			// and if that ID also mismatches, the run fails.
			if (!strPackageName_did.equals(strPackageName_host))
			{
				Log.d(AppIntegrityClient.logTag, "DID PackageName error. "
					+ "APP-" + strPackageName_host + ":" + "DID-" + strPackageName_did);
				HSJUtil.writeFile("err".getBytes(), filePath + "/" + deviceIdFile, false);

				try
				{
					Log.d(AppIntegrityClient.logTag,
						"process() new DeviceID request start(from DID packagename error)");
					requestDeviceId(context);
				}
				catch (Exception e1)
				{
					Log.d(AppIntegrityClient.logTag,
						"process() requestDeviceID excepton:" + e1);
					throw new Exception("requestDeviceID excepton:" + e1);
				}
				did = new DeviceID();
				iresult = did.fromASN1Object(StringUtility.decodeB64(deviceId));
				if (iresult != 0)
				{
					Log.d(AppIntegrityClient.logTag,
						"process() DeviceID.fromASN1Object error:" + iresult + ","
							+ did.getErrorDesc());
					HSJUtil.writeFile("err".getBytes(), filePath + "/" + deviceIdFile, false);
					throw new Exception("DeviceID.fromASN1Object error. (deleting...)");
				}
				info = did.getReqDeviceIDInfo();
				strPackageName_host = context.getPackageName();
				strPackageName_did = info.getPackageName();
				if (!strPackageName_did.equals(strPackageName_host))
					throw new Exception("DID PackageName error. " + "APP-" + strPackageName_host + ":"
						+ "DID-" + strPackageName_did);
			}
			// check service name
			if (info.getServiceName().equals("EMERGENCY"))
			{
				// Writing "err" makes the next run request a new ID. This run still goes on with
				// the EMERGENCY ID already in memory.
				Log.d(AppIntegrityClient.logTag, "process() deleting emergency deviceID");
				HSJUtil.writeFile("err".getBytes(), filePath + "/" + deviceIdFile, false);
			}
			long t21 = System.currentTimeMillis();
			try
			{
				iresult = requestToken2(context);
			}
			catch (Exception ex)
			{
				// indexOf must be greater than 0, so the marker text has to appear after the start
				// of the exception string. Only then is the stored device ID invalidated.
				if (ex.toString().indexOf("ServiceName is not equal") > 0)
				{
					HSJUtil.writeFile("err".getBytes(), filePath + "/" + deviceIdFile, false);
				}
				ErrorReporter.reportError(context, ErrorReporter.TYPE_ERROR, applicationId,
					this.issuedToken, "32", "ReIssueDID", "EMPTY");
				throw new Exception("token error:" + ex);
			}
			long t22 = System.currentTimeMillis();
			// A result of 1 records the timing and sets a random 15-byte Base64 client ID without
			// calling genClientValue.
			if (iresult == 1)
			{
				recordTiming(t21, t22, t22, System.currentTimeMillis());
				String cid = HSJUtil.getRandomB64(15);
				this.setClientId(cid);
				return;
			}
			NDK ndk = NDK.getInstance();
			String strAppFullName = context.getFilesDir().getAbsolutePath();
			// The client value is built from the package name, the randomProcess taken from the
			// token, the files directory, the client nonce and the issued token. A result shorter
			// than 20 bytes counts as failure, and the NDK error text is used instead.
			byte[] clientInfo = ndk.genClientValue(context.getPackageName(),
				randomProcess, strAppFullName, clientNonce, issuedToken);
			recordTiming(t21, t22, t22, System.currentTimeMillis());
			if (clientInfo.length < 20)
			{
				String strError = new String(ndk.getError());
				logDebugIfVerbose(" XXXXXX error", trimCaretSuffix(strError));
				throw new Exception("genClientValue error:" + trimCaretSuffix(strError));
			}
			// The text before any caret is used as the client ID.
			String cid = trimCaretSuffix(new String(clientInfo));
			this.setClientId(cid);
		}
		catch (Exception t)
		{
			// 리포팅 전에 죽으면 수집 안되니까 여기서 리포팅
			t.printStackTrace();
			String emsg = t.toString();
			// The reported message is cut to 90 characters before it is sent with code 32 and tag
			// EXC02.
			if (emsg.length() > 90) emsg = emsg.substring(0, 90);
			ErrorReporter.reportError(context, ErrorReporter.TYPE_ERROR, applicationId,
				this.issuedToken, "32", "EXC02", emsg);
			throw new Exception("requestToken error : " + t);
		}
	}

	/**
	 * Stores two durations as "a,b". For example, t1=1000, t2=1300, t3=1300 and t4=1350 give
	 * "300,50". The callers pass the same value as t2 and t3.
	 */
	public final void recordTiming(long t1, long t2, long t3, long t4)
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(t2 - t1).append(",").append(t4 - t3);
		timingResult = sbuf.toString();
	}

	/**
	 * Same request, wrap, send, parse and verify chain as requestDeviceId, but for a token keyed
	 * by the stored device ID. On success it sets issuedToken, randomProcess, clientNonce and
	 * encClientNonce. Any earlier error from app hashing then becomes a failure, after issuedToken
	 * is set so that the report can include it.
	 */
	public final int requestToken2(Context context) throws Exception
	{
		RequestProcess RequestProc = null;
		MakeMessage MakeMessage = null;
		byte[] byRequestData = null;

		byte[] byTokenMsg = null;
		byte[] byResponseData = null;

		int iresult = 0;
		context.getPackageName();
		String server_user_info = applicationId;
		String userInfovalue = this.userInfo;
		String runningversion = Build.VERSION.RELEASE;
		String filtervalue = "0000000000";
		RequestProc = new RequestProcess("AAB", runningversion, filtervalue, userInfovalue);
		iresult = RequestProc.makeTokenMsgByHash(server_user_info, deviceId);
		if (iresult != 0)
		{
			throw new Exception("RequestProcess ResCode:" + iresult + ",ResData"
				+ RequestProc.getErrorDesc());
		}
		byTokenMsg = RequestProc.getRequestMessage();
		MakeMessage = new MakeMessage();
		iresult = MakeMessage.init(RequestProc.getServerPublicKey());
		if (iresult != 0)
		{
			throw new Exception("MakeMessage init ResCode:" + iresult + ",ResData"
				+ MakeMessage.getErrorDesc());
		}
		iresult = MakeMessage.makeRequestData(byTokenMsg);
		if (iresult != 0)
		{
			throw new Exception("MakeMessage makeRequestData ResCode:" + iresult + ",ResData"
				+ MakeMessage.getErrorDesc());
		}
		byRequestData = MakeMessage.getRequestData();
		String addr = serverUrl + tokenUrl + HSJUtil.bin2str(byRequestData);
		logDebugIfVerbose(AppIntegrityClient.logTag, "process() reqTok REQ:" + System.currentTimeMillis());
		byResponseData = NetworkUtil.httpGet(addr, 8);
		logDebugIfVerbose(AppIntegrityClient.logTag, "process() reqTok RES:" + System.currentTimeMillis());
		if (byResponseData == null)
		{
			Log.e(AppIntegrityClient.logTag, "process() requestToken() HTTPGetPostUtil response is null");
			byResponseData = "ERROR Response is NULL(requestToken).".getBytes();
		}
		logDebugIfVerbose(AppIntegrityClient.logTag, "requestToken() Http res size="
			+ byResponseData.length);
		if (new String(byResponseData).indexOf("ERROR") == 0)
		{
			throw new Exception(new String(byResponseData));
		}

		iresult = MakeMessage.parseResponseData(byResponseData);
		if (iresult != 0)
		{
			throw new Exception("MakeMessage parseResponseData ResCode:" + iresult + ",ResData"
				+ MakeMessage.getErrorDesc());
		}
		byte[] resultData = MakeMessage.getResData();
		// Verification runs only for response code 0. issuedToken is still set from resultData for
		// other codes, and parsing the AuthToken then decides success.
		if (MakeMessage.getResCode() == 0) // 0:성공
		{
			iresult = RequestProc.verifyToken(resultData);
			if (iresult != 0)
			{
				throw new Exception("MakeMessage verifyToken ResCode:" + iresult + ",ResData"
					+ RequestProc.getErrorDesc());
			}
		}
		this.issuedToken = StringUtility.encodeB64(resultData);
		try
		{
			AuthToken authtoken = new AuthToken();
			authtoken.fromASN1Object(resultData);
			AuthTokenInfo tokeninfo = authtoken.getAuthTokenInfo();
			tokeninfo.getAPPHash();
			// The parse result is discarded. A non-numeric APP length still throws, and the catch
			// turns it into a tamper-check error that includes the server text.
			Integer.parseInt(tokeninfo.getAPPLen());
			this.randomProcess = tokeninfo.getRandomProcess();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new Exception("앱 위변조 검증 오류입니다.\nSERVER MESSAGE:" + new String(resultData));
		}

		// 앱 해시 계산 단계의 오류를 서버에 보고
		try
		{
			// NEO_001 reports a path-search failure with tag GetPath. NEO_002 and any other
			// non-empty error text report CalcHash with the app path attached. All three then
			// throw.
			if (initError.equals("NEO_001"))
			{
				ErrorReporter.reportError(context, ErrorReporter.TYPE_ERROR, applicationId,
					this.issuedToken, "31", "GetPath", appPath);
				throw new Exception(
					"ERROR:앱 위변조 검증 오류입니다.[AAP999]\n경로 검색 오류입니다.");
			}
			else if (initError.equals("NEO_002"))
			{
				String zzz = appPath + ":" + initError;
				ErrorReporter.reportError(context, ErrorReporter.TYPE_ERROR, applicationId,
					this.issuedToken, "32", "CalcHash", zzz);
				throw new Exception(
					"ERROR:앱 위변조 검증오류입니다.[AAP999]\n해쉬 수행 오류:[" + appPath + "]");
			}
			else if (initError.length() > 1)
			{
				String zzz = appPath + ":" + initError;
				ErrorReporter.reportError(context, ErrorReporter.TYPE_ERROR, applicationId,
					this.issuedToken, "32", "CalcHash", zzz);
				throw new Exception(
					"ERROR:앱 위변조 검증오류입니다.[AAP999]\n해쉬 수행 오류:[" + initError + "]");
			}
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
			String logstr = ee.toString();
			if (logstr.length() > 90) logstr = logstr.substring(0, 90);
			// Messages whose string form starts with ERROR: are rethrown as they are. Any other
			// message is first reported with code 30 and tag EXC01, then wrapped with code AAP204.
			if (logstr.startsWith("ERROR:")) throw new Exception(ee.toString());
			else
			{
				ErrorReporter.reportError(context, ErrorReporter.TYPE_ERROR, applicationId,
					this.issuedToken, "30", "EXC01", logstr);
				throw new Exception("ERROR:위변조검증이 실패했습니다.(AAP204)\r\n" + "verify hash error:"
					+ ee);
			}
		}
		// The nonces are stored only after every check has passed, so a failed token request
		// leaves their earlier values.
		this.clientNonce = StringUtility.encodeB64(RequestProc.getClientNonce());
		this.encClientNonce = StringUtility.encodeB64(RequestProc.getEncClientNonce());
		return 0;
	}

	/**
	 * The index must be greater than 0 to cut. For example, "abc^def" gives "abc", while "^abc"
	 * and "abc" come back unchanged.
	 */
	public final String trimCaretSuffix(String value)
	{
		int idx = value.indexOf("^");
		return idx > 0 ? value.substring(0, idx) : value;
	}

	public final SimpleDateFormat getDateFormat()
	{
		// A new non-lenient formatter is built on every call, so no SimpleDateFormat instance is
		// shared between threads.
		return createDateFormat(TimeZone.getTimeZone("GMT+9"), "yyyyMMddHHmmss");
	}

	public SimpleDateFormat createDateFormat(TimeZone zone, String pattern)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		formatter.setLenient(false);
		formatter.setTimeZone(zone);
		return formatter;
	}

	public String formatDate(Date date)
	{
		return date == null ? "" : getDateFormat().format(date);
	}

	/**
	 * Builds one string from the native-library hash string and the SHA-256 of each selected APK
	 * entry, in name order. Each hash is followed by a colon. The string is lowercased and hashed
	 * again, and appHash keeps the first 40 characters of the result's bin2str form.
	 */
	public static void calcApkZipHash(Context context, String strFullPath) throws Exception
	{
		final byte[] buf = new byte[8192];
		File apkFile = null;
		ZipFile zipfile = null;

		Log.e(AppIntegrityClient.logTag + "20220121 22:21 apkZipHashProcess() strFullPath", strFullPath);
		String helloRet = Sha256Digest.runSelfTest();
		Log.d(AppIntegrityClient.logTag + "20220121 22:21 SHA256 testvector", helloRet);

		String hashData = null;
		byte[] sha256hash = null;
		StringBuffer sbuffer = new StringBuffer();
		StringBuffer stuff = new StringBuffer();

		// Reset here, then filled first by realLibraryHash and then by the entries selected below,
		// so the list matches what went into the hash.
		libraryList = "";
		try
		{
			// A failure in library hashing leaves an empty string, so the APK entries are still
			// hashed. With an empty string, the combined text starts with a bare colon.
			hashData = realLibraryHash(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(AppIntegrityClient.logTag + "realLibraryHash exception", e.toString());
			hashData = "";
		}
		try
		{
			apkFile = new File(strFullPath);
		}
		catch (Exception e)
		{
			throw new Exception(
				"apkZipHashProcess() exception new File(" + strFullPath + "):" + e);
		}

		try
		{
			if (hashData != null)
			{
				try
				{
					sbuffer.append(hashData).append(":");
					stuff.append("SO HASH").append(":").append(hashData).append("\n");
				}
				catch (Exception e)
				{
					e.printStackTrace();
					stuff.append("SO HASH").append(":").append("xxxxx").append("\n");
				}
			}

			// 엔트리 이름순으로 정렬
			TreeMap zipStore = new TreeMap();
			// A TreeMap keyed by entry name gives a fixed order that does not depend on the zip's
			// own layout. Duplicate names keep only the last entry.
			zipfile = new ZipFile(apkFile);

			Enumeration enumTemp = zipfile.entries();
			Iterator it = Collections.list(enumTemp).iterator();

			ZipEntry zipentry = null;
			while (it.hasNext())
			{
				zipentry = (ZipEntry)it.next();
				zipStore.put(zipentry.getName(), zipentry);
			}

			InputStream fis = null;
			int datasize = 0;
			it = zipStore.values().iterator();

			while (it.hasNext())
			{
				zipentry = (ZipEntry)it.next();
				String ex_str_hash_target = getFileExtension(zipentry.getName());
				// An entry is selected if its name contains guardencfile, or if its extension
				// appears at index 1 or later in hashTargets. For example, ".dex" is found in
				// "X,.dex" at index 2.
				if (zipentry.getName().indexOf("guardencfile") > -1 || hashTargets.indexOf(ex_str_hash_target) >= 1)
				{
					if (libraryList.length() > 0) libraryList += ",";
					libraryList += AaplusUtility.fileBaseName(zipentry.getName());
					fis = zipfile.getInputStream(zipentry);
					final ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
					try
					{
						for (;;)
						{
							// Read errors inside the loop are printed, and whatever was read so
							// far is still hashed.
							final int n = fis.read(buf, 0, buf.length);
							if (n == -1) break;
							outputstream.write(buf, 0, n);
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					final byte[] data = outputstream.toByteArray();
					fis.close();

					Sha256Digest sha256 = new Sha256Digest();
					sha256hash = sha256.hashBytes(data, data.length);

					String sha256b64 = HSJUtil.bin2str(sha256hash);
					sbuffer.append(sha256b64).append(":");

					datasize += data.length;
					stuff.append(zipentry.getName()).append(":").append(sha256b64)
						.append(":" + data.length).append("\n");
				}
			}
			// The zip is closed here on success and in each catch on failure. targetSize is
			// overwritten only after the whole loop has finished.
			zipfile.close();
			targetSize = datasize;

			Log.d(logTag + "CAL_HASH HASH_TARGET_LIST", "\n" + stuff.toString());
			System.out.println("20220121 CAL_HASH HASH_TARGET_LIST" + "\n" + stuff.toString());

			TrustAppLog.addLog("CAL_HASH HASH_TARGET_LIST", "");
			TrustAppLog.addLog(stuff.toString(), "");

			Log.d(logTag + "CAL_HASH HASH_TARGET_SIZE", "" + targetSize);

			// Lowercasing comes before the final hash, so the case of the bin2str output does not
			// change appHash.
			String strAllData = sbuffer.toString().toLowerCase();
			Log.d(logTag + "HHHH CAL_HASH strAllData", strAllData);
			TrustAppLog.addLog("CAL_HASH strAllData", strAllData);
			byte[] data = strAllData.getBytes();
			Sha256Digest h = new Sha256Digest();
			sha256hash = h.hashBytes(data, data.length);
		}
		catch (IOException e)
		{
			if (zipfile != null)
			{
				try
				{
					zipfile.close();
				}
				catch (IOException ex)
				{
				}
			}
			throw new Exception("apkZipHashProcess() exception IOException:" + e);
		}
		catch (Exception e)
		{
			if (zipfile != null)
			{
				try
				{
					zipfile.close();
				}
				catch (IOException ex)
				{
				}
			}
			throw new Exception("apkZipHashProcess() exception Exception:" + e);
		}
		try
		{
			String hashResultSHA256All = HSJUtil.bin2str(sha256hash);
			Log.d(logTag + "HHHH ALL DIGEST", "" + hashResultSHA256All);

			// If the digest string is shorter than 40 characters, substring throws, the catch only
			// logs, and appHash keeps its previous value.
			appHash = hashResultSHA256All.substring(0, 40);
			Log.d(logTag + "HHHH 20220121 CAL_HASH HASH_RESULT(SHA256 sub40)", "" + appHash);
			Log.d(logTag + "HHHH 20220417 TTTTTTTTTT", "" + appHash);

			TrustAppLog.addLog("CAL_HASH ALL DIGEST", hashResultSHA256All);
			TrustAppLog.addLog("INIT_APP_HASH", appHash);
			TrustAppLog.setAppHashHex(appHash);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(logTag + "apkZipHashProcess", "exception ==>" + e.toString());
		}
	}

	/**
	 * Hashes native code in two steps. First, split APKs in the app folder with arm64 or armeabi
	 * in their path go through calcAabSoHash. Second, .so files under the lib folder are each
	 * hashed with SHA-256. The two colon-terminated groups are joined with a hyphen only when both
	 * are non-empty.
	 */
	public static String realLibraryHash(Context context) throws Exception
	{
		libraryFiles = null;
		libraryFiles = new ArrayList();
		apkFiles = null;
		apkFiles = new ArrayList();

		String dirPath1 = context.getApplicationInfo().sourceDir;
		Log.d(AppIntegrityClient.logTag, "HHHH 20220121 realLibraryHash()  dirPath1=[" + dirPath1 + "]");
		// Example: a sourceDir of /data/app/pkg-1/base.apk gives a lib path of
		// /data/app/pkg-1/lib. Cutting the last four characters, "/lib", gives back the app folder
		// /data/app/pkg-1.
		int dot = dirPath1.lastIndexOf("/");
		String dirPath2 = dirPath1.substring(0, dot);
		dirPath2 = dirPath2 + "/lib";
		Log.d(AppIntegrityClient.logTag, "HHHH 20220121 realLibraryHash()  dirPath2=[" + dirPath2 + "]");
		TrustAppLog.addLog("LIB_PATH", dirPath2);

		String appRooFolder = dirPath2.substring(0, dirPath2.length() - 4);
		File[] pathlist2 = new File(appRooFolder).listFiles();

		if (pathlist2 != null)
		{
			Log.d(AppIntegrityClient.logTag, "HHHH 20220121 APP_ROOT_FILES.size=" + pathlist2.length);
			TrustAppLog.addLog("APP_ROOT_FILES:size", "" + pathlist2.length);
			String fn = "";
			int ccount = 0;
			for (int i = 0; i < pathlist2.length; i++)
			{
				fn = pathlist2[i].getAbsolutePath();
				TrustAppLog.addLog("APP_ROOT_FILES:" + fn, ":" + pathlist2[i].length());
				Log.d(AppIntegrityClient.logTag, "HHHH 20220121 APP_ROOT_FILES:" + fn);
				// The arm64 and armeabi test runs on the full absolute path. A matching folder
				// name anywhere in the path therefore selects every file in the folder.
				if ((fn.indexOf("arm64") > -1) || (fn.indexOf("armeabi") > -1))
				{
					TrustAppLog.addLog("APP_ROOT_FILES:" + fn, "==>target!!");
					Log.d(AppIntegrityClient.logTag, "HHHH 20220121 APP_ROOT_FILES:" + fn + "==>target!!");
					ccount++;
				}
			}
			// The files are counted first so the array is exactly the right size, then filled with
			// the same test and sorted by name, ignoring case.
			File[] pathlist3 = new File[ccount];
			int ii = 0;
			for (int i2 = 0; i2 < pathlist2.length; i2++)
			{
				fn = pathlist2[i2].getAbsolutePath();
				if ((fn.indexOf("arm64") > -1) || (fn.indexOf("armeabi") > -1))
				{
					pathlist3[ii] = pathlist2[i2];
					ii++;
				}
			}
			sortFiles(pathlist3);
			for (int i3 = 0; i3 < ccount; i3++)
			{
				fn = pathlist3[i3].getAbsolutePath();
				TrustAppLog.addLog("SPLIT_TARGET_APK:" + fn, "" + pathlist3[i3].length());
				Log.d(AppIntegrityClient.logTag, "HHHH 20220121 SPLIT_TARGET_APK:" + fn + ":" + pathlist3[i3].length());
				apkFiles.add(fn);
			}
		}
		else
		{
			Log.d(AppIntegrityClient.logTag, "HHHH 20220121 APP_ROOT_FILES.size=[null]");
			TrustAppLog.addLog("APP_ROOT_FILES", "null");
		}
		// split apk hash
		StringBuffer stuffapk = new StringBuffer();
		for (int ia = 0; ia < apkFiles.size(); ia++)
		{
			String apkFile = (String)apkFiles.get(ia);
			Log.d(AppIntegrityClient.logTag, "HHHH 20220121 apk_file=[" + apkFile + "]");
			TrustAppLog.addLog("apk_path", apkFile);
			try
			{
				// A split APK that fails to hash is skipped, and only the error is logged. The
				// hash string then lacks that APK's part rather than the whole call failing.
				stuffapk.append(calcAabSoHash(apkFile));
				stuffapk.append(":");
			}
			catch (Exception es)
			{
				es.printStackTrace();
				TrustAppLog.addLog("aabSoAPKCalcHash exception", apkFile);
				TrustAppLog.addLog("aabSoAPKCalcHash exception", es.toString());
			}
		}

		File pathlist = new File(dirPath2);
		File[] flist = pathlist.listFiles();
		// If the lib folder is missing or unreadable, listFiles returns null. Swapping in an empty
		// array lets collectSoFiles return at once.
		if (flist == null) flist = new File[0];
		sortFiles(flist);
		collectSoFiles(flist, 0, 0);
		Log.d(AppIntegrityClient.logTag, "HHHH 20220121 array_so_file_list.size=[" + libraryFiles.size() + "]");
		TrustAppLog.addLog("LIB_SO_LIST", "" + libraryFiles.size());

		StringBuffer stuff = new StringBuffer();
		for (int i = 0; i < libraryFiles.size(); i++)
		{
			String libFile = (String)libraryFiles.get(i);
			Log.d(AppIntegrityClient.logTag, "HHHH 20220121 lib_file=[" + libFile + "]");
			try
			{
				if (libraryList.length() > 0) libraryList += ",";
				// Files under an /arm64 folder are listed as l64/ and all others as l/, followed
				// by the base name.
				if (libFile.indexOf("/arm64") > 0) libraryList += "l64/" + AaplusUtility.fileBaseName(libFile);
				else
					libraryList += "l/" + AaplusUtility.fileBaseName(libFile);
				byte[] libFilebyte = HSJUtil.readFile(libFile);
				// Files that return no bytes are left out of the hash string, but their names stay
				// in libraryList.
				if (libFilebyte != null)
				{
					Sha256Digest sha256 = new Sha256Digest();
					byte[] sha256hash = sha256.hashBytes(libFilebyte, libFilebyte.length);
					String sha256b64 = HSJUtil.bin2str(sha256hash);
					stuff.append(sha256b64).append(":");
					Log.d(AppIntegrityClient.logTag, "HHHH 20220121 lib_file=[" + libFile + "]" + "=" + sha256b64);
					TrustAppLog.addLog(libFile, sha256b64);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.d(AppIntegrityClient.logTag, "HHHH 20220121 lib_file=[" + libFile + "]" + " read Excepton:" + e.toString());
			}
		}

		String apkHash = stuffapk.toString();
		String libHash = stuff.toString();
		if (apkHash.length() > 0 && libHash.length() > 0)
			apkHash += "-";
		TrustAppLog.addLog("HASH_APK_RESULT", apkHash);
		TrustAppLog.addLog("HASH_SO_RESULT", libHash);
		// Example: APK part "aa:bb:" and library part "cc:" give "aa:bb:-cc:". If either part is
		// empty, the other is returned alone.
		return apkHash + libHash;
	}

	public static void sortFiles(File[] flist)
	{
		Arrays.sort(flist, new FileNameComparator());
	}

	// class for sorting file
	private static class FileNameComparator implements Comparator<File>
	{
		/**
		 * Case-insensitive name order gives the same hashing order on file systems that list files
		 * differently.
		 */
		public int compare(File f1, File f2)
		{
			return f1.getName().compareToIgnoreCase(f2.getName());
		}
	}

	/**
	 * Walks the array one index per call and descends into folders in sorted order, adding .so
	 * files to libraryFiles. end only grows by one on each descent. Each folder visited sets the
	 * system bits from whether its path ends in 64, so the last folder visited decides.
	 */
	public static void collectSoFiles(File[] flist, int start, int end)
	{
		if (start == flist.length) return;

		if (flist[start].isFile())
		{
			if (flist[start].getName().endsWith(".so"))
			{
				Log.d(AppIntegrityClient.logTag,
					"HHHH 20220121 RecursiveGetFiles FILE_TAGET =[" + flist[start].getAbsolutePath() + "]");
				libraryFiles.add(flist[start].getAbsolutePath());
			}
			else
			{
				Log.d(AppIntegrityClient.logTag,
					"HHHH 20220121 RecursiveGetFiles FILE_TARGET !=[" + flist[start].getAbsolutePath() + "]");
			}
		}
		else if (flist[start].isDirectory())
		{
			Log.d(AppIntegrityClient.logTag,
				"HHHH 20220121 RecursiveGetFiles DIR=[" + flist[start].getAbsolutePath() + "]");

			if (flist[start].getAbsolutePath().endsWith("64")) TrustAppLog.setSystemBits("64");
			else
				TrustAppLog.setSystemBits("32");

			File[] templist = flist[start].listFiles();
			sortFiles(templist);
			collectSoFiles(templist, 0, end + 1);
		}
		// After handling an entry, whether file or folder, the walk moves to the next index.
		// Recursion depth therefore grows with the number of entries.
		collectSoFiles(flist, start + 1, end);
	}

	public static void logDexHashes(Context context)
	{
		// try classes.dex
		String apkFile = context.getApplicationInfo().sourceDir;
		// Logs the SHA-256 of classes.dex, classes2.dex and classes3.dex from the base APK, in
		// that order, when present. Missing entries are skipped. Nothing is stored. Any failure is
		// printed, and the JarFile is closed in finally.
		final byte[] buf2 = new byte[8192];
		JarFile jf = null;
		ZipEntry ze = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try
		{
			jf = new JarFile(apkFile);
			ze = jf.getEntry("classes.dex");
			if (ze != null)
			{
				is = jf.getInputStream(ze);
				baos = new ByteArrayOutputStream();
				try
				{
					for (;;)
					{
						final int n = is.read(buf2, 0, buf2.length);
						if (n == -1) break;
						baos.write(buf2, 0, n);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				final byte[] data2 = baos.toByteArray();
				is.close();
				Sha256Digest sha256 = new Sha256Digest();
				byte[] sha256hash = sha256.hashBytes(data2, data2.length);
				String sha256b64 = HSJUtil.bin2str(sha256hash);
				Log.d(logTag + "TEST classes.dex", sha256b64);
			}
			ze = jf.getEntry("classes2.dex");
			if (ze != null)
			{
				is = jf.getInputStream(ze);
				baos = new ByteArrayOutputStream();
				try
				{
					for (;;)
					{
						final int n = is.read(buf2, 0, buf2.length);
						if (n == -1) break;
						baos.write(buf2, 0, n);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				final byte[] data2 = baos.toByteArray();
				is.close();
				Sha256Digest sha256 = new Sha256Digest();
				byte[] sha256hash = sha256.hashBytes(data2, data2.length);
				String sha256b64 = HSJUtil.bin2str(sha256hash);
				Log.d(logTag + "TEST classes2.dex", sha256b64);
			}
			ze = jf.getEntry("classes3.dex");
			if (ze != null)
			{
				is = jf.getInputStream(ze);
				baos = new ByteArrayOutputStream();
				try
				{
					for (;;)
					{
						final int n = is.read(buf2, 0, buf2.length);
						if (n == -1) break;
						baos.write(buf2, 0, n);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				final byte[] data2 = baos.toByteArray();
				is.close();
				Sha256Digest sha256 = new Sha256Digest();
				byte[] sha256hash = sha256.hashBytes(data2, data2.length);
				String sha256b64 = HSJUtil.bin2str(sha256hash);
				Log.d(logTag + "TEST Classes3.dex", sha256b64);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (jf != null)
			{
				try
				{
					jf.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hashes each .so entry of one split APK in name order and returns the lowercased
	 * colon-terminated hash string itself, not a digest of it. It also adds a32/ or a64/ names to
	 * libraryList and overwrites targetSize with this APK's byte total.
	 */
	public static String calcAabSoHash(String arg) throws Exception
	{
		final byte[] buf = new byte[8192];
		String strFullPath = arg;
		File apkFile = null;
		ZipFile zipfile = null;

		Log.e(AppIntegrityClient.logTag + "20220505 22:21 aabSoAPKCalcHash() strFullPath", strFullPath);
		byte[] sha256hash = null;
		StringBuffer sbuffer = new StringBuffer();
		StringBuffer stuff = new StringBuffer();

		// Example: split_config.arm64_v8a.apk contains arm64, so its libraries are listed under
		// a64/. Any other base name gives a32/.
		String split64 = AaplusUtility.fileBaseName(strFullPath).indexOf("arm64") < 0 ? "a32" : "a64";

		try
		{
			apkFile = new File(strFullPath);
		}
		catch (Exception e)
		{
			throw new Exception("aabSoAPKCalcHash() exception new File(" + strFullPath + "):" + e);
		}

		try
		{
			// 엔트리 이름순으로 정렬
			TreeMap zipStore = new TreeMap();
			zipfile = new ZipFile(apkFile);

			Enumeration enumTemp = zipfile.entries();
			Iterator it = Collections.list(enumTemp).iterator();

			ZipEntry zipentry = null;
			while (it.hasNext())
			{
				zipentry = (ZipEntry)it.next();
				zipStore.put(zipentry.getName(), zipentry);
			}

			InputStream fis = null;
			int datasize = 0;
			it = zipStore.values().iterator();

			while (it.hasNext())
			{
				zipentry = (ZipEntry)it.next();
				String ex_str_hash_target = getFileExtension(zipentry.getName());
				// The test uses contains, not equals, so any extension containing ".so" is
				// selected as well.
				if (ex_str_hash_target.indexOf(".so") >= 0)
				{
					if (libraryList.length() > 0) libraryList += ",";
					libraryList += split64 + "/" + AaplusUtility.fileBaseName(zipentry.getName());
					fis = zipfile.getInputStream(zipentry);
					final ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
					try
					{
						for (;;)
						{
							final int n = fis.read(buf, 0, buf.length);
							if (n == -1) break;
							outputstream.write(buf, 0, n);
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					final byte[] data = outputstream.toByteArray();
					fis.close();

					Sha256Digest sha256 = new Sha256Digest();
					sha256hash = sha256.hashBytes(data, data.length);

					String sha256b64 = HSJUtil.bin2str(sha256hash);
					sbuffer.append(sha256b64).append(":");

					datasize += data.length;
					stuff.append(zipentry.getName()).append(":").append(sha256b64)
						.append(":" + data.length).append("\n");
				}
			}
			zipfile.close();
			targetSize = datasize;

			Log.d(logTag + strFullPath + " CAL_HASH HASH_TARGET_LIST", "\n" + stuff.toString());
			System.out.println("20220121 CAL_HASH HASH_TARGET_LIST" + "\n" + stuff.toString());

			TrustAppLog.addLog(strFullPath + " CAL_HASH HASH_TARGET_LIST", "");
			TrustAppLog.addLog(stuff.toString(), "");

			String strAllData = sbuffer.toString().toLowerCase();
			Log.d(logTag + strFullPath + " HHHH CAL_HASH strAllData", strAllData);
			TrustAppLog.addLog(strFullPath + " CAL_HASH strAllData", strAllData);
			return strAllData;
		}
		catch (IOException e)
		{
			if (zipfile != null)
			{
				try
				{
					zipfile.close();
				}
				catch (IOException ex)
				{
				}
			}
			throw new Exception("aabSoAPKCalcHash() exception IOException:" + e);
		}
		catch (Exception e)
		{
			if (zipfile != null)
			{
				try
				{
					zipfile.close();
				}
				catch (IOException ex)
				{
				}
			}
			throw new Exception("aabSoAPKCalcHash() exception Exception:" + e);
		}
	}

	/**
	 * Returns the text from the last dot on, lowercased. For example, "lib/x/LIBA.SO" gives ".so"
	 * and "a.b/c" gives ".b/c". A name without a dot makes substring(-1) throw, which returns
	 * no_extension_01.
	 */
	public static String getFileExtension(String fileName)
	{
		try
		{
			String result_extension = fileName.substring(fileName.lastIndexOf("."));
			if (result_extension == null || result_extension.length() <= 0)
			{
				return "no_extension_00";
			}
			result_extension = result_extension.toLowerCase();
			return result_extension;
		}
		catch (Exception e)
		{
			return "no_extension_01";
		}
	}

	/**
	 * Joins fields with "||" as CLIENT_VALUE, APP_HASH, RESULT, AND11_AAB_TYPE as model and
	 * release, and AND11_AAB_LENGTH. AND11_OTHERLIB_INFO is added only when serverFilterVersion is
	 * at least 5005. It reads the static state left by the last hash and verification run.
	 */
	public String buildClientInfo()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("CLIENT_VALUE=");
		sb.append(this.clientId);
		sb.append("||");

		sb.append("APP_HASH=");
		sb.append(appHash);
		sb.append("||");

		int fcode = NDK.getInstance().isRP();
		String f1 = "";
		// RESULT is "10" only when isRP returns exactly 1. Every other value gives "00".
		if (fcode == 1)
		{
			f1 = "10";
		}
		else
		{
			f1 = "00";
		}

		sb.append("RESULT=" + f1 + "||");

		sb.append("AND11_AAB_TYPE=");
		sb.append(Build.MODEL);
		sb.append(",");
		sb.append(Build.VERSION.RELEASE);
		sb.append("||");

		sb.append("AND11_AAB_LENGTH=");
		sb.append("" + targetSize);
		if (serverFilterVersion >= filterVersionThreshold)
		{
			sb.append("||");
			sb.append("AND11_OTHERLIB_INFO=");
			sb.append(libraryList);
		}
		return sb.toString();
	}
}
