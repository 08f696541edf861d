/*
 * Wraps an AppIntegrityClient with a static setup step and a per-instance verification flow for
 * Android apps. initialize sets static flags on AppIntegrityClient and RootCheckManager and starts
 * the client's monitor, so it runs before process. process checks its arguments and runs the
 * client's verification. On the non-OSADK path, process also schedules the finish callback on a
 * daemon timer one minute later. The static enabled flag is shared by every instance and by
 * CallbackTask, and setServerValue clears it when the client returns 0, which stops a pending
 * callback. The other getters and setters pass straight through to the client.
 */
package com.aldetor.aaplus.toolkit;

import android.content.Context;
import android.util.Log;

import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.aaplus.android.client.AppIntegrityClient;
import com.aldetor.aaplus.android.client.NetworkUtil;
import com.aldetor.aaplus.android.client.RootCheckManager;
import com.aldetor.app.security.FilterE2ECrypto;

import java.util.Timer;
import java.util.TimerTask;

public class AAPToolkit {
	public interface OnAAPlusFinish {
		void onAAPlusFinish();
	}

	/**
	 * Name of the file in the app's files directory that process overwrites when it catches the
	 * service-name mismatch.
	 */
	public final String deviceIdFileName = "DeviceID.aap";
	public static boolean enabled = true;
	public AppIntegrityClient client = new AppIntegrityClient();
	public OnAAPlusFinish finishCallback = null;
	private Timer callbackTimer = null;

	public AAPToolkit() {
	}

	public static void AddTrustedCert(String asn1CertBase64) {
		NetworkUtil.addTrustCert(asn1CertBase64);
	}

	public static byte[] SamplePostRequest(String szURL, byte[] dat, String szType, int nTimeout) {
		return NetworkUtil.httpPost(szURL, dat, szType, nTimeout);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Any failure of the crypto setup is swallowed, so the flags are still set and monitoring
	 * still starts; isEnable is stored into two separate flags.
	 */
	public static void initialize(Context context, boolean isEnable, boolean hasGooglePlay) {
		FilterE2ECrypto crypto = FilterE2ECrypto.getInstance();
		try {
			crypto.init("", false);
		} catch (Exception e) {}
		AppIntegrityClient.verifyEnabled = isEnable;
		RootCheckManager.rootCheckDone = isEnable;
		RootCheckManager.hashInitialized = hasGooglePlay;
		AppIntegrityClient.startMonitor(context);
	}

	public static void setApplicationID(String id) {
		AppIntegrityClient.cachedApplicationId = id;
	}

	public String getClientNonce() {
		return client.getClientNonce();
	}

	public String getClientValue() {
		return client.buildClientInfo();
	}

	public String getEncClientNonce() {
		return client.getEncClientNonce();
	}

	public String getErrorAppHash() {
		return client.getHashResult();
	}

	public String getErrorAppIDHash() {
		return client.getSha1Digest();
	}

	public int getErrorAppLength() {
		return client.getTargetSize();
	}

	public String getProcessingTime() {
		return client.getTimingResult();
	}

	public String getToken() {
		return client.getIssuedToken();
	}

	/**
	 * Throws before any work if context, strUserID or strPackageLic is null; every later failure
	 * is rethrown wrapped in a new Exception.
	 */
	public void process(Context context, String strUserID, String strPackageLic, boolean bNonOSADK) throws Exception {
		if (context == null) {
			throw new Exception("context is null.");
		} else if (strUserID == null) {
			throw new Exception("strUserID is null.");
		} else if (strPackageLic == null) {
			throw new Exception("strPackageLic is null.");
		}
		try {
			if (bNonOSADK == true) {
				AAPToolkit.enabled = true;
				client.setVerifyServer2();
			}
			client.runVerification(context, strUserID, strPackageLic);
			// The callback runs 60000 ms (1000 * 60) after verification, and only if enabled is
			// still true then; one timer is created lazily and reused, so each call adds another
			// task to it.
			if (bNonOSADK == true && finishCallback != null) {
				CallbackTask task = new CallbackTask(finishCallback);
				if (callbackTimer == null)
					callbackTimer = new Timer(true);
				callbackTimer.schedule(task, 1000 * 60 /* delay */);
			}
		} catch (Exception e) {
			// e.toString() begins with the exception class name, so the message text, when
			// present, is found at an index above 0.
			if (e.toString().indexOf("ServiceName is not equal") > 0) {
				try {
					Log.d("AAPProcess", "ServiceName is not equal... new start.");
					String filename = context.getFilesDir().getAbsolutePath();
					// Overwrites the device ID file with the bytes of err, then retries
					// verification once; a second failure is logged and wrapped.
					HSJUtil.writeFile(new String("err").getBytes(), filename + "/" + deviceIdFileName, false);
					client.runVerification(context, strUserID, strPackageLic);
					if (bNonOSADK == true && finishCallback != null) {
						if (callbackTimer == null)
							callbackTimer = new Timer(true);
						callbackTimer.schedule(new CallbackTask(finishCallback), 1000 * 60 /* delay */);
					}
					return;
				} catch (Exception new_e) {
					Log.d("AAPProcess", "ServiceName is not equal... new exception:" + new_e.toString());
					throw new Exception(new_e);
				}
			}
			throw new Exception(e);
		}
	}

	public void processGeneral(Context context) {
		client.computeClientDigest(context);
	}

	public void reportToServer(Context context, String arg0, String dat) {
		client.reportToServer(context, arg0, dat);
	}

	public void setDebugMode(boolean useDebug) {
		client.setDebugEnabled(useDebug);
	}

	public void setFinishCallback(OnAAPlusFinish onAAPlusFinish) {
		this.finishCallback = onAAPlusFinish;
	}

	/**
	 * A result of 0 turns off enabled for all instances, so a CallbackTask already scheduled by
	 * process then returns without calling back.
	 */
	public int setServerValue(String ret) {
		int rt = client.setServerResponse2(ret);
		if (rt == 0)
			AAPToolkit.enabled = false;
		return rt;
	}

	/**
	 * run executes on the Timer's background thread, not the thread that called process.
	 */
	public static class CallbackTask extends TimerTask implements Runnable {
		public String TAG = "CallbackTask";
		public OnAAPlusFinish callback = null;

		public CallbackTask(OnAAPlusFinish callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			Log.d(TAG, "CallbackTask run()");
			if (AAPToolkit.isEnabled() == false)
				return;
			if (callback != null)
				callback.onAAPlusFinish();
		}

	}
}
