/*
 * Wraps an AppIntegrityClient so callers can run its verification, read its results and get a
 * delayed completion callback. The static i methods start monitoring after a crypto init whose
 * failure is ignored; the second variant also sets flags on AppIntegrityClient and
 * RootCheckManager first. process runs verification and, for server-verified runs with a callback
 * set, schedules that callback one minute later on a daemon Timer. The static enabled flag is
 * shared state: process sets it when isVerifyServer is true, setServerValue clears it when the
 * client returns 0, and each CallbackTask checks it before firing.
 */
package com.minevo.aaplus.toolkit;

import android.content.Context;
import android.util.Log;

import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.aaplus.android.client.AppIntegrityClient;
import com.aldetor.aaplus.android.client.RootCheckManager;
import com.aldetor.app.security.FilterE2ECrypto;

import java.util.Timer;
import java.util.TimerTask;

public class AAPToolkit {
	/**
	 * Read by every CallbackTask when it runs; once false, pending callbacks return without
	 * calling back.
	 */
	public static boolean enabled = true;
	
	public interface OnAAPlusFinish {
		public void onAAPlusFinish();
	}

	public static void i(Context context) {
		FilterE2ECrypto instance = FilterE2ECrypto.getInstance();
		try {
			instance.init("", false);
		} catch (Exception e) {
			// 초기화 실패는 무시
		}
		AppIntegrityClient.startMonitor(context);
	}

	/**
	 * verifyEnabled goes to both AppIntegrityClient.verifyEnabled and
	 * RootCheckManager.rootCheckDone, and all three static fields are set before startMonitor is
	 * called.
	 */
	public static void i(Context context, boolean verifyEnabled, boolean hashInitialized) {
		FilterE2ECrypto instance = FilterE2ECrypto.getInstance();
		try {
			instance.init("", false);
		} catch (Exception e) {
			// 초기화 실패는 무시
		}
		AppIntegrityClient.verifyEnabled = verifyEnabled;
		RootCheckManager.rootCheckDone = verifyEnabled;
		RootCheckManager.hashInitialized = hashInitialized;
		AppIntegrityClient.startMonitor(context);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static class CallbackTask extends TimerTask implements Runnable {
		public OnAAPlusFinish finish;
		public String tag = "CallbackTask";

		public CallbackTask(OnAAPlusFinish finish) {
			super();
			this.finish = finish;
		}

		public void run() {
			Log.d(tag, "CallbackTask run()");
			if (AAPToolkit.isEnabled() == false)
				return;
			if (finish != null) {
				finish.onAAPlusFinish();
			}
		}
	}

	public AppIntegrityClient client;
	public final String fileName = "DeviceID.aap";
	public AAPToolkit.OnAAPlusFinish finishCallback;
	private Timer callbackTimer = null;

	public AAPToolkit() {
		client = new AppIntegrityClient();
		finishCallback = null;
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

	public void process(Context context, String machineID, String serverURL, boolean isVerifyServer) throws Exception {

		try {
			if (isVerifyServer) {
				enabled = true;
				client.setVerifyServer2();
			}

			client.runVerification(context, machineID, serverURL);
			
			if (isVerifyServer && finishCallback !=null) {
				// Created on first use and reused, so repeated process calls queue their tasks on
				// one daemon thread.
				if (callbackTimer == null)
					callbackTimer = new Timer(true);
				CallbackTask task = new CallbackTask(finishCallback);
				// 1000*60 = 60000 ms, so the callback fires one minute after verification returns.
				callbackTimer.schedule(task, 1000*60);
			}

		} catch (Exception e) {
			// Only this message triggers recovery: the file named by fileName in the app files
			// directory is overwritten with the bytes of "err" and verification runs once more.
			// Any other failure, or a failure of the retry, is rethrown wrapped in a new
			// Exception.
			if (e.toString().indexOf("ServiceName is not equal") > 0) {
				try {
					// ServiceName is not equal!!
					// 장치 ID 파일을 덮어쓰고 다시 처리
					Log.d("AAPProcess", "ServiceName is not equal... new start.");

					String path = context.getFilesDir().getAbsolutePath();
					HSJUtil.writeFile("err".getBytes(), path + "/" + this.fileName, false);

					client.runVerification(context, machineID, serverURL);
					if (isVerifyServer && finishCallback !=null) {
						if (callbackTimer == null)
							callbackTimer = new Timer(true);
						callbackTimer.schedule(new CallbackTask(finishCallback), 1000*60);
					}
					return;
				} catch (Exception ex2) {
					Log.d("AAPProcess", "ServiceName is not equal... new exception:" + ex2.toString());
					throw new Exception(ex2);
				}
			}

			throw new Exception(e);
		}
	}

	public void processGeneral(Context context) {
		client.computeClientDigest(context);
	}

	public void reportToServer(Context context, String machineID, String serverURL) {
		client.reportToServer(context, machineID, serverURL);
	}

	public void setDebugMode(boolean isDebugging) {
		client.setDebugEnabled(isDebugging);
	}

	public void setFinishCallback(OnAAPlusFinish finisCallback) {
		this.finishCallback = finisCallback;
	}
	
	/**
	 * A result of 0 disables the toolkit, so callbacks still waiting in the timer are skipped.
	 */
	public int setServerValue(String value) {
		int result = client.setServerResponse2(value);
		if (result == 0) AAPToolkit.enabled = false;
		return result;
	}
}
