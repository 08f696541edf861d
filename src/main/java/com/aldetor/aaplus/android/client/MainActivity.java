/*
 * Demo screen whose four buttons each start an implicit activity for result: device registration
 * (request code 1), token issue (2), token verification (3) and application check (4). onClick
 * decides whether a request may be sent by reading the stored device ID or checking the in-memory
 * token, then fills the intent extras and starts it. onActivityResult switches on the same request
 * code, keeps a returned device ID or token in fields and private files, and shows a dialog whose
 * OK listener depends on the outcome. Results arrive as the activity result code plus the ResCode
 * and ResData extras. The application ID loaded from an asset in onCreate is replaced by a fixed
 * value on each device-button press.
 */
package com.aldetor.aaplus.android.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.material.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity implements View.OnClickListener {

	public String logTag = "\t\tAAPLUS : MainActivity";
	
	
	public Button appButton;
	public Button deviceButton;
	public Button tokenButton;
	public Button verifyButton;
	
	public byte[] bytesB64 = null;
	public byte[] AppData = null;
	
	/**
	 * Set true by a successful verification result and false by either kind of verification
	 * failure.
	 */
	public boolean isTokenVerified = false;
	
	/**
	 * Application ID, device ID and token sent as intent extras; an issued device ID or token is
	 * also written to a private file.
	 */
	public String g_strAppId = "";
	public String g_strDid = "";
	public String g_strToken = "";		
	
	public String  g_strLastReq = "";
	public String  g_strErrorMessage = "";
	
	
	/**
	 * Static wrapper around Context.getFilesDir for callers that hold only a Context.
	 */
	public static File getFilesDirectory(Context context) {
		return context.getFilesDir();
	}
	
	/**
	 * requestCode is the code onClick passed to startActivityForResult. Each request has three
	 * outcomes. resultCode 0 with ResCode 0 is success. resultCode 0 with any other ResCode is a
	 * reported error. Any other resultCode is a failure. In both error cases ResData becomes the
	 * displayed error message.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Defaults for a missing result intent: ResCode -1 sends even a zero resultCode down an
	    // error branch. getStringExtra can still return null when ResData is absent.
	    int iResCode =  -1;
	    String strResData = "";
	    if(data != null){
	    	iResCode = data.getIntExtra("ResCode",-1);
	    	strResData = data.getStringExtra("ResData");
	    }
	    g_strErrorMessage = "";
	    
	    
	    // a result code of 0 means the request succeeded
	    if(requestCode == 1){    
		    if(resultCode == 0){   
				// The device ID is saved before the dialog, so the next device-button press finds
				// it and sends no new registration.
				if(iResCode == 0){
					g_strDid = strResData;
					writeFileText("Android_com.minevo.aaplus.android.client.demo.did.b64",g_strDid);
					
					new AlertDialog.Builder(MainActivity.this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("DeviceID 등록 성공")
					.setMessage("DeviceID : " + g_strDid)
					.setPositiveButton("OK", new DeviceRegisterSuccessListener(this)).create().show();
				}else{
					g_strErrorMessage = strResData;
		        	new AlertDialog.Builder(MainActivity.this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("DeviceID 등록 실패")
					.setMessage("Error Message : " + g_strErrorMessage)
					.setPositiveButton("OK", new DeviceRegisterErrorListener(this)).create().show();
				}
			}else{
				g_strErrorMessage = strResData;
				new AlertDialog.Builder(MainActivity.this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle("DeviceID 등록 실패")
				.setMessage("Error Message : " + g_strErrorMessage)
				.setPositiveButton("OK", new DeviceRegisterFailedListener(this)).create().show();
			}
	    }else if(requestCode == 2){
	    	if(resultCode == 0){   
	    		if(iResCode == 0){
	    			// The token is also written to a file, but onClick's verify check reads only
	    			// this field, not the file.
	    			g_strToken = strResData;
	    			writeFileText("Android_com.minevo.aaplus.android.client.demo.token.b64",g_strToken);
	    			
	    			new AlertDialog.Builder(MainActivity.this)
 					.setIcon(android.R.drawable.ic_dialog_info)
 					.setTitle("Token 발급 성공")
 					.setMessage("Token : " + g_strToken)
 					.setPositiveButton("OK", new ErrorDialogListener(this)).create().show();
	    		}else{
	    			g_strErrorMessage = strResData;
 					new AlertDialog.Builder(MainActivity.this)
 					.setIcon(android.R.drawable.ic_dialog_info)
 					.setTitle("Token 발급 실패")
 					.setMessage("Error Message : " + g_strErrorMessage)
	        		.setPositiveButton("OK",  new RetryDialogListener(this)).create().show();
	    		}
	    	}else{
	    		g_strErrorMessage = strResData;
	    		new AlertDialog.Builder(MainActivity.this)
	    		.setIcon(android.R.drawable.ic_dialog_info)
	    		.setTitle("Token 발급 실패")
	    		.setMessage("Error Message : " + g_strErrorMessage)
	    		.setPositiveButton("OK",  new ExitDialogListener(this)).create().show();
	    	}
	    }else if(requestCode == 3){
	    	if(resultCode == 0){   
	        	if(iResCode == 0){
	        		isTokenVerified = true;
	        		
	        		new AlertDialog.Builder(MainActivity.this)
 					.setIcon(android.R.drawable.ic_dialog_info)
 					.setTitle("Token 검증 성공")
 					.setMessage("ClientNonce : " + strResData)
 					.setPositiveButton("OK", new ConfirmDialogListener(this)).create().show();
	        	}else{
		        	// A rejected token is cleared, so the verify button refuses to send again
		        	// until a new token is issued.
		        	isTokenVerified = false;
		        	g_strToken = "";
		        	
		        	g_strErrorMessage = strResData;
		        	new AlertDialog.Builder(MainActivity.this)
		        	.setIcon(android.R.drawable.ic_dialog_info)
		        	.setTitle("Token 검증 실패")
		        	.setMessage("Error Message : " + g_strErrorMessage)
					.setPositiveButton("OK",  new DialogCloseListener(this)).create().show();
	        	}
	    	}else{
    			// Same clearing when the verifying activity reports failure through its result
    			// code rather than ResCode.
    			isTokenVerified = false;
    			g_strToken = "";
	        		
	        	g_strErrorMessage = strResData;
	        	new AlertDialog.Builder(MainActivity.this)
	        	.setIcon(android.R.drawable.ic_dialog_info)
	        	.setTitle("Token 검증 실패")
	        	.setMessage("Error Message : " + g_strErrorMessage)
	        	.setPositiveButton("OK", new DialogRetryListener(this)).create().show();
	    	}
	    }else if(requestCode == 4){
			   if(resultCode == 0){
					if(iResCode == 0){
						String strHash = strResData;
						// data cannot be null here, because a missing result intent leaves
						// iResCode at -1; ResLen falls back to 0 when the extra is absent.
						int iLen = data.getIntExtra("ResLen",0);
						
						new AlertDialog.Builder(MainActivity.this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("Application 확인 성공")
						.setMessage("APP HASH [" + strHash + "]\n" + "APP LEN [" + iLen + "]")
						.setPositiveButton("OK", new AppCheckSuccessListener(this)).create().show();
					}else{
						g_strErrorMessage = strResData;
						new AlertDialog.Builder(MainActivity.this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("Application 확인 실패")
						.setMessage("Error Message : " + g_strErrorMessage)
						.setPositiveButton("OK", new AppCheckErrorListener(this)).create().show();
					}
			   }else{
				   g_strErrorMessage = strResData;
				   new AlertDialog.Builder(MainActivity.this)
				   .setIcon(android.R.drawable.ic_dialog_info)
				   .setTitle("Application 확인 실패")
				   .setMessage("Error Message : " + g_strErrorMessage)
				   .setPositiveButton("OK", new AppCheckFailedListener(this)).create().show();
			   }
	    }
	}
	
	/**
	 * Reads the whole application-ID asset as text. The buffer is sized by available(), and the
	 * loop keeps reading until end of stream, decoding each chunk with the default charset.
	 * Returns "" after closing the stream when anything fails.
	 */
	public String readAssetText(){
		InputStream is = null;
		StringBuffer sb = new StringBuffer();
		try {
			is = this.getAssets().open("Android_com.minevo.aaplus.android.client.demo.aid.b64");
			
			int iLen = is.available();
			int realLen = 0;
			byte[] data = new byte[iLen];
			Log.d(logTag, "data size = "+iLen);
			
			int nReadLen = 0;

			while ((nReadLen = is.read(data)) != -1) { 
				sb.append(new String(data, 0, nReadLen));
				realLen += nReadLen;
			}
			
			String res = sb.toString();
			
			Log.d(logTag, "nReadLen size = "+realLen);
			Log.d(logTag, "data size = "+iLen);
			Log.d(logTag, "data[0] = "+data[0]);
			is.close();
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(logTag, "Exception:"+e.toString());
			if(is != null){
				try { is.close(); } catch (IOException ignored) { }
			}
		}	
		return "";
	}
	
	/**
	 * Reads the named file from a fixed directory prefix, chunk by chunk like readAssetText. Any
	 * failure, including a missing file, is logged and returns the literal "", which onClick
	 * treats as "nothing stored".
	 */
	public String readFileText(String p_FileName){
		FileInputStream fis;
		StringBuffer sb = new StringBuffer();
		try{
			fis = new FileInputStream("data/data/com.minevo.aaplus.android.client/files/" + p_FileName);
			int iLen = fis.available();
			int realLen = 0;
			byte[] data = new byte[iLen];
			
			int nReadLen = 0;

			while ((nReadLen = fis.read(data)) != -1) { 
				sb.append(new String(data, 0, nReadLen));
				realLen += nReadLen;
			}
			
			String res = sb.toString();
			
			Log.d(logTag, "nReadLen size = "+realLen);
			Log.d(logTag, "data = "+res);
			
			fis.close();
			return res;
		}catch (IOException e) {
			Log.e(logTag, e.toString());
		}catch (IllegalArgumentException e) {
			Log.e(logTag, e.toString());
		}catch (Exception e){
			Log.e(logTag, e.toString());
		}
		return "";
	}
	
	/**
	 * Writes the string's default-charset bytes through openFileOutput in MODE_PRIVATE, replacing
	 * earlier content. Closing the buffered stream flushes it and also closes fos. Errors,
	 * including a null p_Data, are only logged.
	 */
	public void writeFileText(String p_FileName, String p_Data){
		FileOutputStream fos;
		try {
			fos = openFileOutput(p_FileName, Context.MODE_PRIVATE);
			BufferedOutputStream fdos = new BufferedOutputStream(fos);
			fdos.write(p_Data.getBytes());
			fdos.close();
			if(fos !=null) fos.close();
		} catch (IOException e) {
			Log.e(logTag, e.toString());
		}catch (IllegalArgumentException e){
			Log.e(logTag, e.toString());
		} catch (Exception e) {
			Log.e(logTag, e.toString());
		}
	}
	
	/**
	 * Writes raw bytes under the same fixed directory prefix that readFileText reads from; append
	 * is false, so an existing file is truncated first.
	 */
	public void writeFileBytes(String p_FileName, byte[] p_Data){
		FileOutputStream fos;
		try {
			fos = new FileOutputStream("data/data/com.minevo.aaplus.android.client/files/" + p_FileName,false);
			fos.write(p_Data);
			fos.close();
		} catch (IOException e) {
			Log.e(logTag, e.toString());
		}catch (IllegalArgumentException e){
			Log.e(logTag, e.toString());
		} catch (Exception e) {
			Log.e(logTag, e.toString());
		}
	}
	
	/**
	 * Tells the buttons apart by identity. Each branch either returns without starting anything or
	 * sets the action, extras and a request code from 1 to 4 for onActivityResult to switch on.
	 * Any other view is ignored.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		int iRequestCode = -1;
		
		if(v == deviceButton){
			// This fixed application ID overrides the value onCreate loaded from the asset, and it
			// stays in the field for later token and verify requests.
			g_strAppId = "MIIBqgSCASMwggEfBA9Nb2JpbGVPZmZpY2UwMDQEJmNvbS5pdGhvbGljLmFhcGx1cy5hbmRyb2lkLmNsaWVudC5kZW1vBA4yMDExMDQxMjE2MzEzOAQeaHR0cDovL2l0aG9saWMuY29kbnMuY29tOjkwOTAvBIGiMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWkx66LAPuV+wDiOwHEoCEJ0wdtCEiPtV1IFjOBrHg1ekga+AWTabbq8IMuPGdn7F7uFBi8/6ZOnUO3K3Re0wf6mXQGNX/3dvmb8U9ukrLouczBRSuKosjuBB+AEwVWd8sagpZQhHxTaJMlACpyeezxLEqXlXCdj7ai1WzmUl0IwIDAQABBA9tb2JpbGVvZmZpY2UwMDQEgYB2mRv1B08QkwJS1QGK6DFA8Qdtuv6Xr4fAVFm9etPMYoDFol3ejYpV4U/w3YQclXbL+cVfRqdavk7IVz86hAu5WOCVzIFg4gy3PPqyvZgBBHMRg6253JB0LImznaQoxVhwu55CeUI+7IH0J83+wR+i8YI6orAND2iH/EnmB/vWRA==";
			g_strDid = readFileText("Android_com.minevo.aaplus.android.client.demo.did.b64");		
			
			// Registration is requested only when no device ID was read; with one stored, the
			// click does nothing. The == "" test matches because readFileText returns the literal
			// "" on failure and Java interns string literals.
			if(g_strDid == null || g_strDid == "" || g_strDid.length() < 0){
				iRequestCode = 1;
				intent = new Intent();
				
				intent.setAction("com.minevo.aaplus.android.client.requestDevice");
				intent.putExtra("ApplicationID",g_strAppId);
				intent.putExtra("UserInfo","qwer");
			}else{
				return;
			}
		}else if(v == tokenButton){			
			g_strDid = readFileText("Android_com.minevo.aaplus.android.client.demo.did.b64");
			
			// A token can be requested only after a device ID has been stored; otherwise a dialog
			// says registration must come first.
			if(g_strDid == null || g_strDid == "" || g_strDid.length() < 0){
				new AlertDialog.Builder(MainActivity.this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("DeviceID가 등록되지 않았습니다. DeviceID 등록 후 Token 발급을 요청하세요.")
				.setPositiveButton("OK", new NoDeviceIdListener(this)).create().show();
				return;
			}
			
			iRequestCode = 2;
			intent = new Intent();
			
			intent.setAction("com.minevo.aaplus.android.client.requestToken");
			intent.putExtra("ApplicationID",g_strAppId);
			intent.putExtra("DeviceID",g_strDid);
			intent.putExtra("UserInfo","qwer");
		}else if(v == verifyButton){
			// Verification needs a token issued during this activity instance: the field starts as
			// "" and is reset to "" on any verification failure.
			if(g_strToken == null || g_strToken == "" || g_strToken.length() < 0){
				new AlertDialog.Builder(MainActivity.this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("발급된 Token이 존재하지 않습니다. Token 발급 후 검증을 요청하세요.")
				.setPositiveButton("OK", new NoTokenListener(this)).create().show();
				return;
			}
			
			iRequestCode = 3;
			intent = new Intent();
			
			
			intent.setAction("com.minevo.aaplus.android.client.requestVerify");
			intent.putExtra("ApplicationID",g_strAppId);
			intent.putExtra("Token",g_strToken);
			intent.putExtra("UserInfo","qwer");
		}else if(v == appButton){
	    	String pkgName = "com.minevo.aaplus.android.client.demo";
	    	
	    	iRequestCode = 4;
	    	intent = new Intent();
	    	intent.setAction("com.minevo.aaplus.android.client.requestApp");
	    	intent.putExtra("PackageName",pkgName);
		}else{
			return;
		}
		
	    // intent is non-null here, because every branch that leaves it null returns first.
	    startActivityForResult(intent, iRequestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903040);
		
		appButton = (Button) findViewById(androidx.appcompat.R.bool.abc_action_bar_embed_tabs);
		deviceButton = (Button) findViewById(androidx.appcompat.R.bool.abc_config_actionMenuItemAllCaps);
		tokenButton = (Button) findViewById(R.bool.mtrl_btn_textappearance_all_caps);
		verifyButton = (Button) findViewById(2131034115);
		
		appButton.setOnClickListener(this);
		deviceButton.setOnClickListener(this);
		tokenButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		
		g_strAppId = readAssetText();
	}
}
