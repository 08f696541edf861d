/*
 * Reads the installed file of the package named in the "PackageName" extra, hashes its bytes with
 * StringUtility and returns the outcome on the launching intent before finishing. ResCode 0
 * carries the path, hash and byte length. ResCode 2 means the file could not be read, and 3 means
 * hashing failed. Every path reports RESULT_CANCELED, so callers must tell the outcomes apart by
 * the ResCode extra.
 */
package com.aldetor.aaplus.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aldetor.app.security.StringUtility;

public class AppHashActivity extends Activity {
	public String logTag = "\t\tAAPLUS : ApplicationActivity";
    public Intent intent = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    intent = getIntent();
	    
	    String appTmpPath = AaplusUtility.getAppPathText(intent.getStringExtra("PackageName"));
	    // Drops the first eight characters of the returned path text and keeps the rest as the
	    // file path, so the text must be at least eight characters long.
	    String appFullName = appTmpPath.substring(8,appTmpPath.length());
	    Log.i(logTag, "AppFullName : "+appFullName);
    	
	    byte[] fc = AaplusUtility.readFileBytes(appFullName);

		if(fc==null){
			intent.putExtra("ResCode",2);
			intent.putExtra("ResData","App 파일 읽기에 실패하였습니다.["+appTmpPath+"]");
	        setResult(RESULT_CANCELED, intent);
	        finish();
	        return;
		}
    	
		int iAppLen = fc.length;
		String appEncodeHash = "";
		
		try {
			// The init call comes before hashBin2Str on each launch, and any exception from either
			// call ends the activity with ResCode 3.
			StringUtility.init();
			appEncodeHash = StringUtility.hashBin2Str(2, fc);
			
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.d(logTag, e1.toString());
			intent.putExtra("ResCode",3);
			intent.putExtra("ResData","App 파일 Hash에 실패하였습니다.["+e1.toString()+"]");
	        setResult(RESULT_CANCELED, intent);
	        finish();
	        return;
		}

	    Log.i(logTag, "APPHash : "+appEncodeHash);
    	Log.i(logTag, "AppLen : "+iAppLen);
	    
	    
		// A null hash or one shorter than 20 characters also counts as a failure.
		if(appEncodeHash==null || appEncodeHash.length()<20) {
			intent.putExtra("ResCode",3);
			intent.putExtra("ResData","App 파일 Hash에 실패하였습니다.["+appEncodeHash + "]");
	        setResult(RESULT_CANCELED, intent);
		        
	        finish();
	        return;
		}
		
		intent.putExtra("ResCode",0);
		intent.putExtra("FullPath",appFullName);
		intent.putExtra("ResData",appEncodeHash);
		intent.putExtra("ResLen",iAppLen);
		
	    setResult(RESULT_CANCELED, intent);
		
		finish();
		
		
	}
		
}
