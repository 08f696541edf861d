/*
 * Wraps AppIntegrityClient for app integrity verification. The static init sets library flags and
 * log tags and then starts the monitor. After that, an instance runs process, and the server's
 * verdict is fed back through setServerValue. A static trustEnabled flag starts true, is set true
 * again by a forced run, and is set false when setServerValue gets 0. A delayed CallbackTask
 * checks that flag before calling the finish callback, so setFinishCallback must be called before
 * a forced process for any callback to be scheduled.
 */
package com.soltato.trustapp;

import android.content.Context;
import android.util.Log;

import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.aaplus.android.client.AaplusUtility;
import com.aldetor.aaplus.android.client.AppIntegrityClient;
import com.aldetor.aaplus.android.client.ErrorReporter;
import com.aldetor.aaplus.android.client.NetworkUtil;
import com.aldetor.aaplus.android.client.RootCheckManager;
import com.aldetor.app.security.FilterE2ECrypto;

import java.util.Timer;
import java.util.TimerTask;

public class TrustAppToolkit 
{
	/**
	 * Name of the file in the app's files directory that process overwrites before retrying after
	 * a ServiceName mismatch.
	 */
	private final String deviceIdFileName = "DeviceID.aap";
	private AppIntegrityClient client;
	private OnAAPlusFinish finishCallback;
	/**
	 * Created lazily as a daemon timer on the first scheduled callback and reused afterwards, so
	 * several CallbackTasks can be pending on it.
	 */
	private Timer callbackTimer;
	/**
	 * Shared by every instance and read by pending CallbackTasks, so one instance's zero server
	 * result affects all of them.
	 */
	private static boolean trustEnabled;

	public static class CallbackTask extends TimerTask implements Runnable
	{
		private String tag = "CallbackTask";
		
		OnAAPlusFinish callback;
		
		public CallbackTask(OnAAPlusFinish callback)
		{
			this.callback = callback;
		}
		
		@Override
		public void run()
		{
			Log.d(tag, "CallbackTask run()");
			// Skips the callback if a zero server response cleared trust during the 60-second
			// delay.
			if( TrustAppToolkit.isTrustEnabled() == false )
				return;
			
			if( callback != null )
				callback.onAAPlusFinish();
		}
		
	}
	
	static {
		trustEnabled = true;
	}
	
	public static boolean isTrustEnabled()
	{
		return trustEnabled;
	}
	
	public interface OnAAPlusFinish
	{
		void onAAPlusFinish();
	}
	
	public TrustAppToolkit()
	{
		client = new AppIntegrityClient();
		finishCallback = null;
	}
	
    public static void init(
    		Context context,
    		boolean enableVerify,
    		boolean initHashValue)
    {
        FilterE2ECrypto filtercrypto = FilterE2ECrypto.getInstance();
        try {
            // Any exception from this call is ignored, so the flag and log-tag setup below still
            // runs.
            filtercrypto.init("", false);
        }
        catch (Exception e) {}

        AppIntegrityClient.verifyEnabled = enableVerify;
        // Both verification-related library flags take the same enableVerify value.
        RootCheckManager.rootCheckDone = enableVerify;
        RootCheckManager.hashInitialized = initHashValue;

        RootCheckManager.rootLogTag = "TRUSTAPP_LOG CheckRooting ";
        AppIntegrityClient.logTag = "TRUSTAPP_LOG Process ";
        ErrorReporter.reportLogTag = "TRUSTAPP_LOG ReportClientError ";
        AaplusUtility.logPrefix = "TRUSTAPP_LOG Utility ";

        // Called last, after every static flag and log tag above has been assigned.
        AppIntegrityClient.startMonitor(context);        
    }	

    public static void setApplicationID(String applicationID)
    {
    	AppIntegrityClient.cachedApplicationId = applicationID;
    }
    
    public static void AddTrustedCert(String serverUrl)
    {
        NetworkUtil.addTrustCert(serverUrl);
    }

    public static byte[] SamplePostRequest(String servicePath, byte[] postBody, String signParam, int timeoutInMillis)
    {
    	
        return NetworkUtil.httpPost(servicePath, postBody, signParam, timeoutInMillis);
    }

    public String getClientNonce()
    {
    	return client.getClientNonce();
    }
    
    public String getClientValue()
    {
    	return client.buildClientInfo();
    }
    
    public String getEncClientNonce()
    {
    	return client.getEncClientNonce();
    }
    
    public String getErrorAppHash()
    {
    	return client.getHashResult();
    }
    
    public String getErrorAppIDHash()
    {
    	return client.getSha1Digest();
    }
    
    public int getErrorAppLength()
    {
    	return client.getTargetSize();
    }
    
    public String getProcessingTime()
    {
    	return client.getTimingResult();
    }
    
    public String getToken()
    {
    	return client.getIssuedToken();
    }
    
    /**
     * AAPlus 검증을 위한 API
     * 
     * @param context 애플리케이션의 context 값
     * @param strUserID 사용자 아이디 값
     * @param strPackageLic 패키지 라이선스 값
     * @param forceVerify 검증 강제 여부
     */
    public void process(Context context, String strUserID, String strPackageLic, boolean forceVerify) throws Exception
    {
		// These checks throw before trustEnabled or the client is touched.
		if (context == null) {
			throw new Exception("context is null.");
		}
		if (strUserID == null) {
			throw new Exception("strUserID is null.");
		}
		if (strPackageLic == null) {
			throw new Exception("strPackageLic is null.");
		}
		
		try {
			// A forced run re-enables trust and switches the client with setVerifyServer2 before
			// verifying.
			if( forceVerify == true )
			{
				trustEnabled = true;
				client.setVerifyServer2();
			}
			
			client.runVerification(context, strUserID, strPackageLic);

			// Scheduling happens only for forced runs with a callback set; it fires 60000 ms (60
			// s) later, not when verification ends.
			if( forceVerify == true && finishCallback != null )
			{
				if( callbackTimer == null )
					callbackTimer = new Timer(true);
				callbackTimer.schedule(new CallbackTask(finishCallback), 60000);
			}
		}
		catch(Exception e) {
			// Throwable.toString starts with the class name, so a match in the message text always
			// lands past index 0.
			if (e.toString().indexOf("ServiceName is not equal") > 0) {
				try {
					Log.d("AAPProcess", "ServiceName is not equal... new start.");
					StringBuilder sb = new StringBuilder();
					sb.append(context.getFilesDir().getAbsolutePath());
					sb.append("/");
					sb.append(deviceIdFileName);

					// Overwrites the device ID file with the bytes of "err" (not appending), then
					// retries verification once; a second failure is wrapped and rethrown.
					HSJUtil.writeFile("err".getBytes(), sb.toString(), false);
					client.runVerification(context, strUserID, strPackageLic);
					if( forceVerify == true && finishCallback != null )
					{
						if( callbackTimer == null )
							callbackTimer = new Timer(true);
						callbackTimer.schedule(new CallbackTask(finishCallback), 60000);
					}
					// Returns so that the first exception is not rethrown after a successful
					// retry.
					return;
				} catch (Exception ee) {					
					Log.d("AAPProcess", "ServiceName is not equal... new exception:" + ee.toString());
					throw new Exception(ee);
				}			
			}
			// Any other failure is wrapped in a new Exception with the original as its cause.
			throw new Exception(e);
		}    	
    }
    
    public void processGeneral(Context context){
    	client.computeClientDigest(context);
    }
    
    public void reportToServer(Context context, String serverUrl ,String encryptedMessage)
    {
        client.reportToServer(context, serverUrl, encryptedMessage);
    }
    
    public void setDebugMode(boolean debugEnabled)
    {
    	client.setDebugEnabled(debugEnabled);
    }
    
    public void setFinishCallback(OnAAPlusFinish callback)
    {
    	finishCallback = callback;
    }
    
    
    
    
    
    /**
     * AAPlus 검증 결과 서버 응답 값을 확인하는 API
     * 
     * @param strServerRet AAPlus 서버의 검증 결과값
     * @return 검증 결과 (0: 실패)
     */
    public int setServerValue(String strServerRet) {
    	int result = client.setServerResponse2(strServerRet);
    	// Zero disables trust for all instances and silences any CallbackTask still pending.
    	if( result == 0 )
    		trustEnabled = false;
    	
    	return result;
    }
}
