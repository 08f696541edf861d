/*
 * Registers the device with the server on a background thread and hands the outcome back to the
 * calling activity. The Intent extras (ApplicationID, UserInfo) and the OS release feed a
 * RequestProcess, which builds the device-ID request. A MakeMessage is initialised with the server
 * public key from that RequestProcess, wraps the request, and later parses the reply from the POST
 * to /device/regist. Each step returns a code; the first non-zero one is written into the result
 * and the activity finishes. On success the server's ResCode and the Base64 response data are
 * returned.
 */
package com.aldetor.aaplus.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.aldetor.app.security.StringUtility;
import com.aldetor.app.security.aaplus.message.MakeMessage;
import com.aldetor.app.security.aaplus.message.RequestProcess;

public class DeviceActivity extends Activity {

	public String logTag = "\t\tAAPLUS : DeviceActivity";
	public Intent intentProcess = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rest runs off the main thread: it posts to the server, which Android does not allow on the main thread.
		new Thread(() -> {

		// The launching intent is reused as the result intent: every exit path writes ResCode and
		// ResData extras into it before setResult and finish.
		intentProcess = getIntent();

		byte[] respnseData = null;

		String applicationID = intentProcess.getStringExtra("ApplicationID");
		Log.i(logTag, "ApplicationID : " + applicationID);

		String strUserInfo = intentProcess.getStringExtra("UserInfo");
		Log.i(logTag, "DeviceUserInfo : " + strUserInfo);

		Log.i(logTag, "DeviceType : Android");

		String deviceVersion = Build.VERSION.RELEASE;
		Log.i(logTag, "DeviceVersion : " + deviceVersion);

		Log.i(logTag, "DeviceUniqueInfo : 0000000000");

		// Device type and unique info are fixed values here; only the OS release and the UserInfo
		// extra differ between calls.
		RequestProcess rp = new RequestProcess("Android", deviceVersion, "0000000000", strUserInfo);

		int ret = rp.makeDeviceIDMsg(applicationID);
		if (ret != 0) {
			intentProcess.putExtra("ResCode", ret);
			intentProcess.putExtra("ResData", rp.getErrorDesc());
			setResult(ret, intentProcess);
			finish();
			return;
		}

		byte[] requestMsg = rp.getRequestMessage();

		Log.i(logTag, "DeviceRegistMsg : " + StringUtility.bin2str(requestMsg));

		MakeMessage msg = new MakeMessage();
		Log.i(logTag, "ServerPublicKey : " + StringUtility.bin2str(rp.getServerPublicKey()));
		// The key comes from rp, so init runs only after makeDeviceIDMsg has succeeded, and
		// makeRequestData runs only after init has succeeded.
		ret = msg.init(rp.getServerPublicKey());
		Log.i(logTag, "mgs.init : ResutlCode[" + ret + "] ErrorMsg[" + msg.getErrorDesc() + "]");
		if (ret != 0) {
			intentProcess.putExtra("ResCode", ret);
			intentProcess.putExtra("ResData", msg.getErrorDesc());
			setResult(ret, intentProcess);
			finish();
			return;
		}

		ret = msg.makeRequestData(requestMsg);
		Log.i(logTag, "msg.makeRequestData : ResutlCode[" + ret + "] ErrorMsg[" + msg.getErrorDesc() + "]");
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
		// The wrapped bytes from getRequestData are what is posted; the raw requestMsg from rp is
		// never sent as is.
		respnseData = httpClient.postDataWithRetry("/device/regist", requestData);
		Log.i(logTag, "ResponseData : " + StringUtility.bin2str(respnseData));
		
		ret = msg.parseResponseData(respnseData);
		Log.i(logTag, "msg.parseResponseData : ResutlCode[" + ret + "] ErrorMsg[" + msg.getErrorDesc() + "]");
		if (ret != 0) {
			intentProcess.putExtra("ResCode", ret);
			intentProcess.putExtra("ResData", msg.getErrorDesc());
			setResult(ret, intentProcess);
			finish();
			return;
		}
		
		Log.i(logTag, "Server Response : ResCode[" + msg.getResCode() + "]");
		// verifyDeviceID runs only when the server reports code 0; a non-zero server code skips it
		// and is passed on as is.
		if (msg.getResCode() == 0) {
			ret = rp.verifyDeviceID(msg.getResData());
			if (ret != 0) {
				intentProcess.putExtra("ResCode", ret);
				intentProcess.putExtra("ResData", rp.getErrorDesc());
				setResult(ret, intentProcess);
				finish();
				return;
			}
		}
		
		// On success ResData is the response bytes in Base64; otherwise the server data is turned
		// into text, as it is then an error message rather than a device ID.
		intentProcess.putExtra("ResCode", msg.getResCode());
		if (msg.getResCode() == 0)
			intentProcess.putExtra("ResData", StringUtility.encodeB64(msg.getResData()));
		else
			intentProcess.putExtra("ResData", new String(msg.getResData()));
		
		// ret is always 0 here, coming from parseResponseData or verifyDeviceID, so the activity
		// result is 0 and the server's own code is carried only in the ResCode extra.
		setResult(ret, intentProcess);
		finish();
		}).start();
	}
	
}
