/*
 * Requests an auth token from the server on a background thread and checks it against the
 * installed app before handing it back. The DeviceID, ApplicationID and UserInfo extras feed
 * RequestProcess.makeTokenMsg; MakeMessage wraps the request, the request is posted to
 * /device/req_auth, and the reply is parsed and verified. The token's app hash and length are then
 * compared with the APK found for the PackageName extra. Each failure writes a ResCode and message
 * into the result intent and finishes. On success the token, client nonce and encrypted client
 * nonce are returned in Base64.
 */
package com.aldetor.aaplus.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.aldetor.app.security.StringUtility;
import com.aldetor.app.security.aaplus.message.AuthToken;
import com.aldetor.app.security.aaplus.message.AuthTokenInfo;
import com.aldetor.app.security.aaplus.message.MakeMessage;
import com.aldetor.app.security.aaplus.message.RequestProcess;

public class TokenActivity extends Activity {

	public String logTag = "\t\tAAPLUS : TokenActivity";
	public Intent intentProcess = null;
	public String PackageName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rest runs off the main thread: it posts to the server, which Android does not allow on the main thread.
		new Thread(() -> {

		// The launching intent is reused as the result intent, so every exit writes its ResCode
		// and ResData extras into it.
		intentProcess = getIntent();

		byte[] respnseData = null;

		this.PackageName = intentProcess.getStringExtra("PackageName");
		Log.i(logTag, "PackageName : " + this.PackageName);

		String applicationID = intentProcess.getStringExtra("ApplicationID");
		Log.i(logTag, "ApplicationID : " + applicationID);

		String strUserInfo = intentProcess.getStringExtra("UserInfo");
		Log.i(logTag, "DeviceUserInfo : " + strUserInfo);

		String deviceID = intentProcess.getStringExtra("DeviceID");
		Log.i(logTag, "DeviceID : " + deviceID);

		Log.i(logTag, "DeviceType : Android");

		String deviceVersion = Build.VERSION.RELEASE;
		Log.i(logTag, "DeviceVersion : " + deviceVersion);

		Log.i(logTag, "DeviceUniqueInfo : 0000000000");

		RequestProcess rp = new RequestProcess("Android", deviceVersion,
				"0000000000", strUserInfo);

		int ret = rp.makeTokenMsg(applicationID, deviceID);
		if (ret != 0) {
			intentProcess.putExtra("ResCode", ret);
			intentProcess.putExtra("ResData", rp.getErrorDesc());
			setResult(ret, intentProcess);
			finish();
			return;
		}

		byte[] requestMsg = rp.getRequestMessage();

		Log.i(logTag, "TokenRequestMsg : " + StringUtility.bin2str(requestMsg));

		MakeMessage msg = new MakeMessage();
		Log.i(logTag, "ServerPublicKey : "	+ StringUtility.bin2str(rp.getServerPublicKey()));
		// The server key comes from rp, so init runs only after makeTokenMsg has succeeded, and
		// makeRequestData only after init has succeeded.
		ret = msg.init(rp.getServerPublicKey());
		Log.i(logTag, "mgs.init : ResutlCode[" + ret + "] ErrorMsg["
				+ msg.getErrorDesc() + "]");
		if (ret != 0) {
			intentProcess.putExtra("ResCode", ret);
			intentProcess.putExtra("ResData", msg.getErrorDesc());
			setResult(ret, intentProcess);
			finish();
			return;
		}

		ret = msg.makeRequestData(requestMsg);
		Log.i(logTag, "msg.makeRequestData : ResutlCode[" + ret + "] ErrorMsg["
				+ msg.getErrorDesc() + "]");
		if (ret != 0) {
			intentProcess.putExtra("ResCode", ret);
			intentProcess.putExtra("ResData", msg.getErrorDesc());
			setResult(ret, intentProcess);
			finish();
			return;
		}

		byte[] requestData = msg.getRequestData();
		Log.i(logTag, "RequestData : " + StringUtility.bin2str(requestData));

		HttpPostClient httpClient = new HttpPostClient();
		respnseData = httpClient.postDataWithRetry("/device/req_auth",
				requestData);
		Log.i(logTag, "ResponseData : " + StringUtility.bin2str(respnseData));

		ret = msg.parseResponseData(respnseData);
		Log.i(logTag, "msg.parseResponseData : ResutlCode[" + ret
				+ "] ErrorMsg[" + msg.getErrorDesc() + "]");
		if (ret != 0) {
			intentProcess.putExtra("ResCode", ret);
			intentProcess.putExtra("ResData", msg.getErrorDesc());
			setResult(ret, intentProcess);
			finish();
			return;
		}

		Log.i(logTag, "Server Response : ResCode[" + msg.getResCode() + "]");
		// verifyToken runs only when the server reports code 0; a non-zero server code skips it
		// and goes on to token parsing below.
		if (msg.getResCode() == 0) {
			ret = rp.verifyToken(msg.getResData());
			if (ret != 0) {
				intentProcess.putExtra("ResCode", ret);
				intentProcess.putExtra("ResData", rp.getErrorDesc());
				setResult(ret, intentProcess);
				finish();
				return;
			}
		}

		// 토큰에서 파일해시값과 길이얻기.
		String szHash = null;
		String szLen = null;
		int nLen = 0;
		try {
			AuthToken token = new AuthToken();
			// The response is parsed as a token even when the server code was non-zero, so any
			// exception here, including a null length, ends with ResCode 2 and the server data as
			// text.
			token.fromASN1Object(msg.getResData());

			AuthTokenInfo info = token.getAuthTokenInfo();

			szHash = info.getAPPHash();
			Log.i(logTag, "TOKEN-AppHash:" + szHash);
			szLen = info.getAPPLen();
			Log.i(logTag, "TOKEN-AppLength:" + szLen);
			// The length must be plain decimal text, e.g. "1048576" becomes 1048576; anything else
			// throws and is handled by the catch below.
			nLen = Integer.parseInt(szLen);
		} catch (Exception e) {
			e.printStackTrace();

			intentProcess.putExtra("ResCode", 2);
			intentProcess.putExtra("ResData", "token parsing error:\n"
					+"\uc11c\ubc84\uba54\uc2dc\uc9c0:"+new String(msg.getResData()));

			setResult(1, intentProcess);
			finish();
			return;
		}

		// 현재 앱의 파일해시값과 길이 얻기.
		try {
			String szFullName = AaplusUtility.getAppPathText(PackageName);
			// The first eight characters of the returned text are dropped before it is used as the
			// file path; text shorter than eight characters throws and ends with ResCode 4.
			String szApkPath = szFullName.substring(8, szFullName.length());
			Log.i(logTag, "AppFullName : " + szApkPath);

			byte[] apk = AaplusUtility.readFileBytes(szApkPath);
			int len = apk.length;

			String szHash2 = "";

			// The cheaper length check runs before hashing, so a size mismatch returns without
			// reading the hash at all.
			if (len != nLen) {
				intentProcess.putExtra("ResCode", 3);
				intentProcess.putExtra("ResData", "길이값이 다릅니다. TOKEN=" + nLen
						+",실제:" + len);

				// ret is 0 at this point, so the activity result is 0 and the failure shows only
				// in the ResCode 3 extra; the same holds for both hash failures below.
				setResult(ret, intentProcess);
				finish();
				return;
			}

			try {
				StringUtility.init();
				szHash2 = StringUtility.hashBin2Str(2, apk);
				Log.d(logTag, "HASH:" + szHash2);
			} catch (Exception e) {
				e.printStackTrace();

				Log.d(logTag, e.toString());
				intentProcess.putExtra("ResCode", 3);
				intentProcess.putExtra("ResData", "App 파일 Hash 구하기에 실패하였습니다.["
						+ e.toString() + "]");

				setResult(ret, intentProcess);
				finish();
				return;
			}

			// The comparison is exact and case-sensitive, and a null token hash never equals the
			// computed one, so both cases end with ResCode 3.
			if (!szHash2.equals(szHash)) {
				intentProcess.putExtra("ResCode", 3);
				intentProcess.putExtra("ResData", "해쉬값이 다릅니다. TOKEN=" + szHash
						+ ",실제:" + szHash2);

				setResult(ret, intentProcess);
				finish();
				return;
			}


		} catch (Exception e) {
			e.printStackTrace();

			// Any other exception in the check, such as a failed path lookup or file read, ends
			// with ResCode 4 and result code 1.
			intentProcess.putExtra("ResCode", 4);
			intentProcess.putExtra("ResData", "verify hash error:" + e.toString());

			setResult(1, intentProcess);
			finish();
			return;
		}


		// Reached only when length and hash both match; ResCode is the server code and the token
		// goes back as Base64.
		intentProcess.putExtra("ResCode", msg.getResCode());
		if (msg.getResCode() == 0) {
			intentProcess.putExtra("ResData",
					StringUtility.encodeB64(msg.getResData()));
		} else {
			intentProcess.putExtra("ResData", new String(msg.getResData()));
		}

		// The client nonce and its encrypted form come from rp, which made them while building the
		// request, and are returned for later use with this token.
		intentProcess.putExtra("ClientNonceB64",
				StringUtility.encodeB64(rp.getClientNonce()));
		intentProcess.putExtra("EncClientNonceB64",
				StringUtility.encodeB64(rp.getEncClientNonce()));

		setResult(ret, intentProcess);
		finish();
		}).start();
	}
}
