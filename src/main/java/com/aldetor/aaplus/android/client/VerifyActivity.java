/*
 * Handles a token verification request on a background thread. It reads ApplicationID, UserInfo
 * and Token from the launching intent and builds a verification message with RequestProcess from
 * fixed device details. It then posts the message to /server/verify_token through HttpPostClient
 * and finishes with the outcome written into that same intent. If makeVerifyMsg fails, its nonzero
 * code becomes both the result code and ResCode, with the error text in ResData. Otherwise the
 * result code is 0, and ResCode is 0 for a response of exactly 20 bytes or 1 otherwise.
 */
package com.aldetor.aaplus.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.aldetor.app.security.StringUtility;
import com.aldetor.app.security.aaplus.message.RequestProcess;

public class VerifyActivity extends Activity {
	
	public String logTag = "\t\tAAPLUS : VerifyActivity";
	
	
	/**
	 * Launching intent, reused to carry the ResCode and ResData extras back to the caller.
	 */
	public Intent i = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The rest runs off the main thread: it posts to the server, which Android does not allow on the main thread.
		new Thread(() -> {
		
		i = getIntent(); // 인텐트를 받는다. 
		  
		// 인텐트 데이터로 부터 데이터를 추출한다.( String 타입 )
		String str1 = i.getStringExtra("ApplicationID");
		Log.i(logTag, "ApplicationID : " + str1);
		
		String str2 = i.getStringExtra("UserInfo");
		Log.i(logTag, "DeviceUserInfo : " + str2);
		
		String str3 = i.getStringExtra("Token");
		Log.i(logTag, "Token : " + (str3 != null ? "<" + str3.length() + " chars>" : "null"));

    	//Device info(Android)
    	String DeviceType = "Android";
    	String DeviceVersion = Build.VERSION.RELEASE;
    	
    	String DeviceUniqueInfo = "0000000000";
    	
    	Log.i(logTag, "DeviceType : " + DeviceType);
    	Log.i(logTag, "DeviceVersion : " + DeviceVersion);
    	Log.i(logTag, "DeviceUniqueInfo : " + DeviceUniqueInfo);
    	
    	
    	
    	RequestProcess requestProcess = new RequestProcess(DeviceType, DeviceVersion, DeviceUniqueInfo, str2);
		
		int iRet = 0;
		
		iRet = requestProcess.makeVerifyMsg(str1, str3);
		
		// A nonzero code from makeVerifyMsg ends the activity before any network call.
		if(iRet != 0){
			i.putExtra("ResCode", iRet);
			i.putExtra("ResData", requestProcess.getErrorDesc());
			
			setResult(iRet, i);
			VerifyActivity.this.finish();
			return;
		}
		
		byte[] VerfiyReqMsg = requestProcess.getRequestMessage();
		Log.i(logTag, "VerfiyRequestMsg : " + StringUtility.bin2str(VerfiyReqMsg));
		
		
    	byte[] RequestData = requestProcess.getRequestMessage();
    	Log.i(logTag, "RequestData : " + StringUtility.bin2str(RequestData));

		String path = "/server/verify_token";
		HttpPostClient general = new HttpPostClient();
		byte[] ResponseData = null;	

		ResponseData = general.postDataWithRetry(path, RequestData);
	
		Log.i(logTag, "ResponseData : " + StringUtility.bin2str(ResponseData));
		
		// The response is judged by length: exactly 20 bytes give ResCode 0, and anything else,
		// including null, gives 1. ResData carries the Base64 of the response either way.
		if (ResponseData != null && ResponseData.length == 20 ) {
			i.putExtra("ResCode", 0);
			i.putExtra("ResData", StringUtility.encodeB64(ResponseData));
						
		}else{
			i.putExtra("ResCode", 1);
			i.putExtra("ResData", StringUtility.encodeB64(ResponseData));
		}
		
		// iRet is 0 on this path, so the caller always gets result code 0 here and must read
		// ResCode for the outcome.
		setResult(iRet, i);
		VerifyActivity.this.finish();
		
		
		}).start();
	}
		
	
	
}
