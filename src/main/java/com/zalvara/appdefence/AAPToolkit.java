/*
 * Wraps an AppIntegrityClient to run app-integrity verification and to pass on its results. The
 * static init sets flags on AppIntegrityClient and RootCheckManager, then starts the monitor. Each
 * instance's process validates its arguments and runs the verification. In network mode with a
 * finish callback set, process also queues that callback for 60 seconds later. The static enabled
 * flag is shared state: process in network mode sets it true, setServerValue clears it when the
 * client returns 0, and a queued CallbackTask that runs while it is false skips the callback.
 */
package com.zalvara.appdefence;

import android.content.Context;
import android.util.Log;

import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.aaplus.android.client.AppIntegrityClient;
import com.aldetor.aaplus.android.client.RootCheckManager;
import com.aldetor.app.security.FilterE2ECrypto;

import java.util.Timer;
import java.util.TimerTask;

public class AAPToolkit
{
	public AppIntegrityClient client = null;
	public OnAAPlusFinish finishCallback = null;
	private Timer callbackTimer = null;
	/**
	 * This flag is process-wide, so a change made through one instance affects the callback tasks
	 * of every instance.
	 */
	public static boolean enabled = true;
	
	public static boolean getEnabled()
	{
		return enabled;
	}
	
	/**
	 * The task checks enabled when it runs, not when it is scheduled. For example, process at t=0
	 * schedules it for t=60s; if setServerValue returns 0 at t=10s, the task returns at t=60s
	 * without calling back.
	 */
	public static class CallbackTask extends TimerTask implements Runnable
	{
		public String tag = "CallbackTask";
		public OnAAPlusFinish callback = null;
		
		public CallbackTask(OnAAPlusFinish cb)
		{
			this.callback = cb;
		}
		
		@Override
		public void run()
		{
			Log.d(tag, "CallbackTask run()");
			
			if( !getEnabled()) return;
			
			if(callback != null)
				callback.onAAPlusFinish();
		}
		

	}
	
	/**
	 * The asyncMode value is copied into both verifyEnabled and rootCheckDone, and rootCheck into
	 * hashInitialized. These are set before startMonitor so the monitor starts with them in place.
	 */
	public static void init(Context context, boolean asyncMode, boolean rootCheck)
	{
		Log.d("AAPLUS::Init", "START VendorCrypto SELF_TEST");
		Log.d("AAPLUS::Init", "END VendorCrypto SELF_TEST");
		
		FilterE2ECrypto ca = FilterE2ECrypto.getInstance();
		// Any exception from the crypto instance's init is swallowed, so the flags and the monitor
		// are still set up.
		try {
			ca.init("", false);
		}
		catch(Exception ex)
		{			
		}
		
		AppIntegrityClient.verifyEnabled = asyncMode;
		RootCheckManager.rootCheckDone = asyncMode;
		RootCheckManager.hashInitialized = rootCheck;
		
		AppIntegrityClient.startMonitor( context );
		
	}
	
	/**
	 * The ID is stored in a static field of AppIntegrityClient, so it applies to every client, not
	 * just one toolkit.
	 */
	public static void setApplicationID(String appID)
	{
		AppIntegrityClient.cachedApplicationId = appID;
	}

	public AAPToolkit()
	{
		this.client = new AppIntegrityClient();
	}
	
	public String getClientNonce()
	{
		return this.client.getClientNonce();
	}
	
	public String getClientValue()
	{
		return this.client.buildClientInfo();
	}
	
	public String getEncClientNonce()
	{
		return this.client.getEncClientNonce();
	}
	
	/**
	 * This relative name is joined to the app's files directory on the retry path in process.
	 */
	public final String deviceIdPath = "DeviceID.aap";
	
	/**
	 * A null context, user ID or license each throws before any state changes. Every other failure
	 * is rethrown wrapped in a new Exception, except the one mismatch case that gets a retry.
	 */
	public void process (Context context, String strUserID, String strPackageLic, boolean networkMode) throws Exception
	{
		if( context == null )
			throw new Exception("context is null.");
		
		if( strUserID == null )
			throw new Exception("strUserID is null.");
		
		if( strPackageLic == null )
			throw new Exception("strPackageLic is null.");
		
		try
		{
			// Network mode re-enables the shared flag and calls setVerifyServer2 before verifying.
			if(networkMode)
			{
				AAPToolkit.enabled = true;
				this.client.setVerifyServer2();
			}
			
			this.client.runVerification(context, strUserID, strPackageLic);
			
			if(networkMode && this.finishCallback != null)
			{
				// A daemon timer does not keep the process alive; it fires once after 60*1000 ms =
				// 60 seconds. One timer serves every call of this instance.
				if(this.callbackTimer == null)
					this.callbackTimer = new Timer(true);
				this.callbackTimer.schedule(new CallbackTask(this.finishCallback), 60*1000);
			}

		}
		catch(Exception ex)
		{
			// When the exception text carries the ServiceName mismatch phrase, "err" overwrites
			// the device ID file and verification runs once more. A second failure is wrapped and
			// rethrown, with no further retry.
			if(ex.toString().indexOf("ServiceName is not equal") > 0)
			{
				try
				{
					Log.d("AAPProcess", "ServiceName is not equal... new start.");
					String filesDir = context.getFilesDir().getAbsolutePath();
					
					// Overwrite the stored device ID and run the verification again
					HSJUtil.writeFile("err".getBytes(), filesDir + "/" + this.deviceIdPath, false);
					
					this.client.runVerification(context, strUserID, strPackageLic);
					
					// The retry schedules the callback exactly as the first path does. The return
					// then skips the rethrow below.
					if(networkMode && this.finishCallback != null)
					{
						if(this.callbackTimer == null)
							this.callbackTimer = new Timer(true);
						this.callbackTimer.schedule(new CallbackTask(this.finishCallback), 60*1000);
					}
					return;
				}
				catch(Exception ex2)
				{
					Log.d("AAPProcess", "ServiceName is not equal... new exception:" + ex2.toString());
					throw new Exception(ex2);
				}
			}
			
			throw new Exception(ex);
		}
	}
	
	public void processGeneral(Context context)
	{
		this.client.computeClientDigest(context);
	}
	
	public void reportToServer( Context context, String url, String stb_zid )
	{
		this.client.reportToServer(context, url, stb_zid);
	}
	
	public void setDebugMode( boolean isDebug )
	{
		this.client.setDebugEnabled(isDebug);
	}
	
	public interface OnAAPlusFinish
	{
		public void onAAPlusFinish();
	}
	
	public void setFinishCallback( OnAAPlusFinish cb )
	{
		this.finishCallback = cb;
	}
	
	/**
	 * The client's code is returned unchanged either way; only a 0 also clears the shared enabled
	 * flag, so pending finish callbacks are dropped.
	 */
	public int setServerValue(String encServerResponse)
	{
		int res = this.client.setServerResponse2(encServerResponse);
		if( res == 0 )
		{
			AAPToolkit.enabled = false;
			return res;
		}
		
		return res;
	}
	
	public String getToken()
	{
		return this.client.getIssuedToken();
	}
	
	/**
	 * These error getters forward the client's hash, SHA-1 digest and size results as they are.
	 */
	public String getErrorAppHash()
	{
		String rs = this.client.getHashResult();
		return rs;
	}
	
	public String getErrorAppIDHash()
	{
		String rs = this.client.getSha1Digest();
		return rs;
	}
	
	public int getErrorAppLength()
	{
		return this.client.getTargetSize();
	}
	
	public String getProcessingTime()
	{
		return this.client.getTimingResult();
	}
}
