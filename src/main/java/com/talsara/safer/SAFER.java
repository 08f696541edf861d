/*
 * Guards an Android activity against screen capture and data leaks. A single shared instance,
 * built by getInstance, covers the activity with a full-screen cover image and a tiled watermark
 * layer and registers a window guard. On request it also starts Wi-Fi, USB, mirroring,
 * screen-capture-app and Bluetooth monitors. Monitors report through WeakHandler, which updates
 * the cover's visibility and forwards leak and error codes to the caller's Handler. initialize
 * reads a bundled config.json, then two background threads fetch an XML server config and save the
 * merged lists, posting INIT_COMPLETE_EVENT to mark the instance ready. Most operations require
 * isActive(), and setEvent must be called on resume and pause so monitors follow the activity's
 * lifecycle.
 */
package com.talsara.safer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.capture.BatteryReceiver;
import app.capture.CaptureReceiver;
import capture.BluetoothBlocker;
import app.capture.CryptoUtils;
import capture.DeviceCheck;
import capture.MirroringBlocker;
import app.capture.WifiDirectReceiver;
import capture.SaferUtils;
import capture.ScreenCaptureAppBlocker;
import capture.WifiBlocker;
import collection.ListHelper;
import util.AlgorithmList;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds one shared object whose fields are read and written by the caller's thread, by
 * WeakHandler, and by the fetch, save and blink threads it starts; most fields are public and are
 * read directly by those paths.
 */
public final class SAFER
{
	/**
	 * Created once by getInstance; later calls reattach this same object to the new Activity and
	 * Handler instead of building another.
	 */
	public static volatile SAFER instance;

	//
	//	Event
	//
	// 1000:base event
	// 2000:blink event
    public static final int BASE_EVENT = 1000;
	/**
	 * Leak codes come in appeared/disappeared pairs per monitor, offset from BASE_EVENT;
	 * WeakHandler forwards the codes it lists to the caller's Handler and drops any code it does
	 * not list.
	 */
	public static final int WIFI_LEAK_APPEARED = BASE_EVENT+1;
	public static final int WIFI_DEACTIVATED = BASE_EVENT+2;
	public static final int WIFI_LEAK_DISAPPEARED = BASE_EVENT+3;
	public static final int USB_LEAK_APPEARED = BASE_EVENT+11;
	public static final int USB_LEAK_DISAPPEARED = BASE_EVENT+12;
	public static final int MIRRORING_LEAK_APPEARED = BASE_EVENT+21;
	public static final int MIRRORING_LEAK_DISAPPEARED = BASE_EVENT+22;
	public static final int SCREENCAPTUREAPP_LEAK_APPEARED = BASE_EVENT+41;
	public static final int SCREENCAPTUREAPP_LEAK_DISAPPEARED = BASE_EVENT+42;
	public static final int SCREENCAPTUREAPP_LEAK_APPEARED_RUNNING = BASE_EVENT+43;
	public static final int MONITERING_EMULATOR_LEAK = BASE_EVENT+44;
	public static final int BLUETOOTH_LEAK_APPEARED = BASE_EVENT+51;
	public static final int BLUETOOTH_DEACTIVATED = BASE_EVENT+52;
	public static final int BLUETOOTH_LEAK_DISAPPEARED = BASE_EVENT+53;
	public static final int EMULATOR_LEAK_APPEARED = BASE_EVENT+31;
	public static final int ROOTING_LEAK_APPEARED = BASE_EVENT+32;
	public static final int SCREENSHOT_PROTECTED = BASE_EVENT+61;
	public static final int SCREENSHOT_NOT_PROTECTED = BASE_EVENT+62;
	/**
	 * BLINK_EVENT is consumed inside WeakHandler to settle the cover after blinkOverlay and is
	 * never forwarded to the caller.
	 */
	public static final int BLINK_EVENT = 2000;
	/**
	 * INIT_COMPLETE_EVENT is posted by the config save thread; the codes after it report config
	 * fetch or asset failures and reach the caller unchanged, FILE_NOT_EXIST directly from the
	 * constructor.
	 */
	public static final int INIT_COMPLETE_EVENT = 3000;
	public static final int NETWORK_IO_EXCEPTION = 3001;
	public static final int SOCKET_TIMEOUT_EXCEPTION = 3002;
	public static final int MALFORMED_URL_EXCEPTION = 3003;
	public static final int XML_PULLPARSER_EXCEPTION = 3004;
	public static final int FILE_NOT_EXIST = 3005;

	/**
	 * These status codes are sent straight to the caller's Handler rather than through
	 * WeakHandler; SAFER_AVAILABLE follows INIT_COMPLETE_EVENT or a successful reattach.
	 */
	public static final int	LICENSE_CHECK_FAILED = BASE_EVENT + 75;
	public static final int	NOT_LATEST_LIBRARY = BASE_EVENT + 74;
	public static final int	NOT_SUPPORT_MODEL = BASE_EVENT + 73;
    public static final int SAFER_AVAILABLE	= BASE_EVENT + 71;
    public static final int NOT_SUPPORT_APP = BASE_EVENT + 77;


	/**
	 * Passed to setEvent from the host's lifecycle callbacks: a pause tears every monitor down,
	 * and a resume brings them back.
	 */
	public enum APPLICATION_EVENT
	{
		APP_RESUME,
		APP_PAUSE;
	}

	/**
	 * 보호 기능 옵션
	 *
	 * @see #addSecureFlag()
	 * @see #setSecureFlag()
	 * @exception None
	 */
	public enum SECURE_FLAGS
	{
		/**
		 * Each monitor flag maps to one start/stop pair in setSecureFlag; SAFER_WATERMARK has no
		 * monitor and only toggles the two overlay views.
		 */
		SAFER_WIFI,
		SAFER_USB,
		SAFER_MIRRORING,
		SAFER_SCREENCAPTURE_APP,
		SAFER_BLUETOOTH,
		SAFER_WATERMARK;
	}

	/**
	 * RETURN CODES 
	 *
	 * @see #addSecureFlag()
	 * @see #setSecureFlag()
	 * @see #getSecureFlags()
	 * @see #removeSecureFlag()
	 * @exception None
	 */
	public enum RETURN_CODES
	{
		/** 정상처리 */
		SUCCESS,
		/** 함수 처리 이상 */
		FAIL,
		/** secureFlags 널 값 */
		SECURE_FLAGS_NULL,

		/** SAFER가 사용 불가능한 상태 */
		SAFER_UNAVAILABLE,

		/**
		 * Start errors are added by setSecureFlag, next to FAIL, when a monitor refuses to start.
		 */
		WIFI_START_ERROR,
		WIFI_STOP_ERROR,
		
		BLUETOOTH_START_ERROR,
		BLUETOOTH_STOP_ERROR,
		
		USB_START_ERROR,
		USB_STOP_ERROR,
		
		MIRRORING_START_ERROR,
		MIRRORING_STOP_ERROR,
		
		SCREENCAPTURE_APP_START_ERROR,
		SCREENCAPTURE_APP_STOP_ERROR,
		
		VIOLATION_APP_RUNNING_ERROR,
		
		EMULATOR_START_ERROR,
		ROOTING_START_ERROR,
		
		SCREENCAPTURE_KEY_START_ERROR,
		WATERMARK_START_ERROR,
		WATERMARK_STOP_ERROR
	}

	// 플래그 활성화 여부
	public static final String STARTED_FUNCTIONS_PREFIX = "com.talsara.capture_safer.started_functions.";
	/**
	 * Keys in a private SharedPreferences file named STARTED_FUNCTIONS_PREFIX plus the package
	 * name; setSecureFlag writes them and restoreSecureFlags reads them, both only when
	 * persistFlags is set.
	 */
	public static final String WIFI_START_KEY = "SAFER.WIFI_START";
	public static final String BLUETOOTH_START_KEY = "SAFER.BLUETOOTH_START";
	public static final String MIRRORING_START_KEY = "SAFER.MIRRORING_START";
	public static final String CAPTUREAPP_START_KEY = "SAFER.CAPTUREAPP_START";
	public static final String USB_START_KEY = "SAFER.USB_START";
	public static final String WATERMARK_START_KEY = "SAFER.WATERMARK_START";
		
	/**
	 * True when the caller runs as a service. Flag state is then saved after each setSecureFlag
	 * and restored from preferences rather than from secureFlags.
	 */
	public boolean persistFlags;

	public Activity activity = null;
	public Context context = null;
	public Handler handler = null;

	/**
	 * initialized and active together gate most operations through isActive(); active tracks
	 * whether the window guard is registered and drops to false on pause.
	 */
	public boolean initialized;
	public boolean active;

	/**
	 * supported is false on models that DeviceCheck rejects; packageVerified must be true for
	 * initialize to do anything.
	 */
	public boolean supported;
	public boolean packageVerified;
	/**
	 * overlayView shows the orientation's cover image and is made visible whenever protection is
	 * unavailable or a leak is reported; backgroundView carries the tiled watermark beneath it.
	 */
	public ImageView overlayView = null;
	public ImageView backgroundView;
	public Bitmap landscapeBitmap;
	public Bitmap portraitBitmap;
	/**
	 * Built by initWatermark or createNoticeBitmap and kept across setupViews, so a rebuilt
	 * background view receives the same tile.
	 */
	public Bitmap watermarkBitmap;

	/**
	 * Monitor objects are created lazily by their start methods and reused afterwards; null means
	 * that monitor was never started, or its mirroring setup was abandoned.
	 */
	public CaptureReceiver windowGuard = null;
	public WifiBlocker wifiBlocker = null;
	public BluetoothBlocker bluetoothBlocker = null;
	public BatteryReceiver usbBlocker = null;
	public MirroringBlocker mirroringBlocker = null;
	public WifiDirectReceiver mirroringHelper = null;
	public ScreenCaptureAppBlocker screenCaptureGuard = null;


	//
	// SAFER 설정 관련
	//
	public static final String MCS_CONFIG_FILE = "MCS_config";	
    public static final String 		CONFIG_ASSET_NAME 		= "config.json";
	public static final String 		VERSION_KEY 		= "app_version";
	public static final String 		WIFI_WHITELIST_KEY 	= "wifi_whitelist";
	public static final String 		APP_BLACKLIST_KEY 	= "app_blacklist";

	//
	public String configUrl = null;	// MCS Server Config 위치 URL
	/**
	 * Values parsed from the server XML by fetchServerConfig; saveConfig merges the fetched lists
	 * into wifiWhitelist and appBlacklist, skipping duplicates.
	 */
	public String serverVersion;				// 서버 설정 버전
	public ArrayList<String> fetchedSsids;		// Wi-Fi 예외처리
	public ArrayList<String> fetchedPackages;	// App 블랙리스트
	public String updateVersion;				// 버젼 업데이트
	public ArrayList<String> wifiWhitelist;		// 현재 Wi-fi whitelist
	public ArrayList<String> appBlacklist;		// 현재 App blacklist
	/**
	 * The save thread in initialize polls until this value leaves -1, so fetchServerConfig's
	 * result is the signal that lets initialization finish.
	 */
	public int serverStatus;		// -1: 기본값, 0: 수신 실패, 1: 수신 성공
	/**
	 * The live set applied by setSecureFlag. It is the same object the caller passes in, and it
	 * can lose flags whose monitor fails to start.
	 */
	public EnumSet<SECURE_FLAGS> secureFlags = null;
	
	// 메시지 핸들러
	public WeakHandler eventHandler;

	/**
	 * Receives monitor and thread events on the Looper of the thread that created it, and holds
	 * SAFER weakly so pending messages do not keep the instance reachable.
	 */
	public static class WeakHandler extends Handler 
	{
		public WeakReference<SAFER> saferRef;

		public WeakHandler(SAFER safer) 
		{
			saferRef = new WeakReference<SAFER>(safer);
		}

		/**
		 * Every message re-evaluates the cover through refreshOverlay; only the leak, error and
		 * screenshot codes listed below reach the caller's Handler, carrying the original obj.
		 */
		@Override
		public void handleMessage(Message msg) 
		{
			SAFER safer = saferRef.get();

			if (safer == null)
			{
				return;
			}
			// Without a caller Handler there is no one to notify and no context for the views, so
			// the message is dropped.
			if (safer.hasContextAndHandler() == false) 
			{
				return;
			}
			
			boolean notifyEvent = true;

			switch(msg.what) 
			{
			// Reaching this message means the server config step has finished and been saved. The
			// cover is hidden, the caller learns SAFER is available, and flags set or saved
			// earlier are reapplied.
			case INIT_COMPLETE_EVENT:
				notifyEvent = false;
				safer.initialized = true;
				safer.overlayView.setVisibility(View.INVISIBLE);
				SaferUtils.sendEvent(safer.handler, SAFER_AVAILABLE, null);
				safer.restoreSecureFlags();
				break;
			// These codes only fall through to forwarding; their effect on the cover comes from
			// refreshOverlay, which reads each monitor's current leak state.
			case NETWORK_IO_EXCEPTION:
			case SOCKET_TIMEOUT_EXCEPTION:
			case MALFORMED_URL_EXCEPTION:
			case XML_PULLPARSER_EXCEPTION:
			case FILE_NOT_EXIST:
			case WIFI_LEAK_APPEARED:
			case WIFI_LEAK_DISAPPEARED:
			case WIFI_DEACTIVATED:
			case USB_LEAK_APPEARED:
			case USB_LEAK_DISAPPEARED:
			case MIRRORING_LEAK_APPEARED:
			case MIRRORING_LEAK_DISAPPEARED:
			case SCREENCAPTUREAPP_LEAK_APPEARED_RUNNING:
			case SCREENCAPTUREAPP_LEAK_APPEARED:
			case SCREENCAPTUREAPP_LEAK_DISAPPEARED:
			case MONITERING_EMULATOR_LEAK:
			case BLUETOOTH_LEAK_APPEARED:
			case BLUETOOTH_LEAK_DISAPPEARED:
			case BLUETOOTH_DEACTIVATED:
			case SCREENSHOT_PROTECTED:
			case SCREENSHOT_NOT_PROTECTED:
				break;
			// Arrives 500 ms after blinkOverlay shows the cover. Each pair of calls forces a
			// visibility change; the cover ends hidden when no monitor reports a leak and visible
			// when one does.
			case BLINK_EVENT:
				notifyEvent = false;
				if (safer.hasActiveBlocker() == false)
				{
					safer.overlayView.setVisibility(View.VISIBLE);
					safer.overlayView.setVisibility(View.INVISIBLE);
				}
				else
				{					
					safer.overlayView.setVisibility(View.INVISIBLE);
					safer.overlayView.setVisibility(View.VISIBLE);
				}
				break;
			// Unlisted codes still trigger refreshOverlay but are not forwarded to the caller.
			default:
				notifyEvent = false;
				break;
			}
				
			safer.refreshOverlay();
			
			if (notifyEvent)
				SaferUtils.sendEvent(safer.handler, msg.what, msg.obj);
		}
	}

	//
	//	GETTER & SETTER
	//
	
	/**
	 * 현재 선언된 SAFER의 버전 반환 함수
	 *
	 * @param	N/A
	 * @return	버전(SAFER VERSION)
	 * @see		#getInstance()
	 * @exception None
	 */
	public static String getVersion()
	{
		return "CaptureSAFER v2.5.00";
	}

	/**
	 * Both flags are needed: initialized is set by initialize or INIT_COMPLETE_EVENT, and active
	 * is set by a successful window guard registration.
	 */
	public final boolean isActive()
	{
		return initialized && active;
	}

	/**
	 * True when any monitor currently reports a leak; a mirroring leak counts from either the
	 * blocker or the Wi-Fi Direct helper. The Bluetooth blocker is not consulted here.
	 */
	public final boolean hasActiveBlocker()
	{
		return ((wifiBlocker != null && wifiBlocker.isLeakDetected()) ||
				(usbBlocker != null && usbBlocker.isPlugged()) ||
				(mirroringBlocker != null && mirroringBlocker.isLeakDetected()) ||
				(mirroringHelper != null && mirroringHelper.isConnected()) ||
				(screenCaptureGuard != null && screenCaptureGuard.isLeakDetected()));
	}

	/**
	 * SAFER 구동 성공 여부 반환 함수
	 *
	 * @param	N/A
	 * @return	True/False
	 * @see		None
	 * @exception None
	 */
	public final boolean isCompatible()
	{
		// Has no failing path and always reports true.
		boolean compatible = true;

		return compatible;
	}

	/**
	 * SAFER Secure Flags 반환 함수
	 *
	 * @param	N/A
	 * @return	Enum의 SECURE_FLAGS 인터페이스로 SAFER의 Secure Flags 전부 반환
	 * @see		None
	 * @exception None
	 */
	public EnumSet<SECURE_FLAGS> getSecureFlags()
	{
		// Returns the live set, not a copy; changing it directly bypasses setSecureFlag, so no
		// monitor is started or stopped.
		return secureFlags;
	}

	/**
	 * SAFER Secure Flag 추가 함수
	 *
	 * @param	flag	Secure 정책을 기반으로 SAFER Secure Flag를 Enum의 SECURE_FLAGS 인터페이스로 전달하여 추가
	 * @return	Enum의 RETURN_CODES 인터페이스
	 * @see		None
	 * @exception None
	 * 
	 */
	public RETURN_CODES addSecureFlag(SECURE_FLAGS flag)
	{
		// While unavailable, the cover is shown and nothing changes; while available, a flag that
		// is already present returns SUCCESS without reapplying anything.
		if (isActive() == true)
		{
			if (secureFlags.contains(flag) == false)
			{		
				// Adding to the live set and passing that same set reapplies every flag, not only
				// the new one; if any monitor fails, setSecureFlag drops its flag and FAIL is
				// returned.
				secureFlags.add(flag);
				
				EnumSet<RETURN_CODES> result = setSecureFlag(secureFlags);
				
				if (!result.contains(RETURN_CODES.SUCCESS))
				{					
					return RETURN_CODES.FAIL;
				}
			} 
		}
		else
		{
			overlayView.setVisibility(View.VISIBLE);
			return RETURN_CODES.SAFER_UNAVAILABLE;
		}
		return RETURN_CODES.SUCCESS;
	}

	/**
	 * SAFER Secure Flag 해제 함수
	 *
	 * @param	flag	Secure 정책을 기반으로 SAFER Secure Flag를 Enum의 SECURE_FLAGS 인터페이스로 전달하여 제거
	 * @return	Enum의 RETURN_CODES 인터페이스
	 * @see		None
	 * @exception None
	 * 
	 */
	public RETURN_CODES removeSecureFlag(SECURE_FLAGS flag)
	{
		if (isActive() == false)
		{
			overlayView.setVisibility(View.VISIBLE);
			return RETURN_CODES.SAFER_UNAVAILABLE;
		}

		// Removing the flag and then reapplying the whole set stops the removed monitor through
		// setSecureFlag's else branch; a flag that is not present returns SUCCESS with no work.
		if (secureFlags.contains(flag))
		{
			secureFlags.remove(flag);
			
			EnumSet<RETURN_CODES> result = setSecureFlag(secureFlags);
			
			if (!result.contains(RETURN_CODES.SUCCESS))
			{
				return RETURN_CODES.FAIL;
			}
		}
		
		return RETURN_CODES.SUCCESS;
	}

	/**
	 * 앱 상태 변화(Resume/Pause) 전달 함수
	 *
	 * @param	event	Enum의 APPLICATION_EVENT 인터페이스
	 * @return	N/A
	 * @see		None
	 * @exception None
	 */
	public void setEvent(APPLICATION_EVENT event)
	{
		// Ignored until initialize or INIT_COMPLETE_EVENT has set initialized.
		if (initialized == false)
			return;

		if (APPLICATION_EVENT.APP_RESUME == event)
		{
			// The window guard is re-registered first because every later start requires
			// isActive(). The screen capture app monitor is started on every resume whether or not
			// its flag is set, and restoreSecureFlags then restarts the flagged monitors.
			active = startWindowGuard();
			startScreenCaptureGuard();
			restoreSecureFlags();

			// When DeviceCheck requires it, blinkOverlay shows the cover and lets BLINK_EVENT
			// settle it afterwards.
			if (DeviceCheck.isBlinkRequired())
				blinkOverlay();
		}
		else if (APPLICATION_EVENT.APP_PAUSE == event)
		{
			// All monitors and both overlays are released on pause, while secureFlags is kept so
			// the next resume can rebuild the same protection.
			stopWifiGuard();
			stopUsbGuard();
			stopMirroringGuard();
			stopBluetoothGuard();
			stopScreenCaptureGuard();
			hideOverlaysSafely();
			stopWindowGuard();
			active = false;
		}
	}

	/**
	 * SAFER Secure Flag 일괄 적용 함수
	 *
	 * @param	set 	복수 개의 Secure 정책을 기반으로 SAFER Secure Flag를 Enum의 SECURE_FLAGS 인터페이스로 전달하여 일괄 설정
	 * @return	Enum의 RETURN_CODES 인터페이스를 성공과 실패별로 담은 Enum 컬렉션
	 * @see		None
	 * @exception None
	 */
	public EnumSet<RETURN_CODES> setSecureFlag(EnumSet<SECURE_FLAGS> set)
	{
		// The result holds one error per failed monitor plus FAIL, or SUCCESS alone. Example:
		// {SAFER_WIFI, SAFER_USB} with Wi-Fi refusing to start yields {FAIL, WIFI_START_ERROR} and
		// leaves secureFlags as {SAFER_USB}.
		EnumSet<RETURN_CODES> resultSet = EnumSet.noneOf(RETURN_CODES.class);
		
    	if (isActive())
    	{
	    	// The caller's set becomes the live set by reference, so failed flags are also removed
	    	// from the caller's own object.
	    	if (set != null)
	    	{
	    		// 설정된 flag 변경
	    		secureFlags = set;
		    	
				// Each present flag starts its monitor and each absent flag stops it, so the
				// monitors converge on the set; most start methods simply return true for a
				// monitor that is already running.
				if (secureFlags.contains(SECURE_FLAGS.SAFER_WIFI))
				{
					if (startWifiGuard() == false)
					{
						resultSet.add(RETURN_CODES.WIFI_START_ERROR);
						secureFlags.remove(SECURE_FLAGS.SAFER_WIFI);
					}
				}
				else 
				{
					stopWifiGuard();
				}
				
				if (secureFlags.contains(SECURE_FLAGS.SAFER_USB))
				{
					if (startUsbGuard() == false)
					{
						resultSet.add(RETURN_CODES.USB_START_ERROR);
						secureFlags.remove(SECURE_FLAGS.SAFER_USB);
					}
				}
				else 
				{
					stopUsbGuard();
				}
				
				if (secureFlags.contains(SECURE_FLAGS.SAFER_MIRRORING))
				{
					if (startMirroringGuard() == false)
					{
						resultSet.add(RETURN_CODES.MIRRORING_START_ERROR);
						secureFlags.remove(SECURE_FLAGS.SAFER_MIRRORING);
					}
				}
				else 
				{
					stopMirroringGuard();
				}
				
				if (secureFlags.contains(SECURE_FLAGS.SAFER_SCREENCAPTURE_APP))
				{
					if (startScreenCaptureGuard() == false)
					{
						resultSet.add(RETURN_CODES.SCREENCAPTURE_APP_START_ERROR);
						secureFlags.remove(SECURE_FLAGS.SAFER_SCREENCAPTURE_APP);
					}
				}
				else 
				{
					stopScreenCaptureGuard();
				}
				
				if (secureFlags.contains(SECURE_FLAGS.SAFER_BLUETOOTH))
				{
					if (startBluetoothGuard() == false)
					{
						resultSet.add(RETURN_CODES.BLUETOOTH_START_ERROR);
						secureFlags.remove(SECURE_FLAGS.SAFER_BLUETOOTH);
					}
				}
				else
				{
					stopBluetoothGuard();
				}
				
				// The watermark toggles both views, and hiding also sets the cover GONE.
				// refreshOverlay runs next to show or hide the cover according to the current leak
				// state.
				if (secureFlags.contains(SECURE_FLAGS.SAFER_WATERMARK))
				{
					showOverlays();
				}
				else
				{
					hideOverlaysSafely();
				}
				refreshOverlay();

				if (resultSet.isEmpty())
				{
					resultSet.add(RETURN_CODES.SUCCESS);
				}
				else
				{
					resultSet.add(RETURN_CODES.FAIL);
				}
				
				// 서비스 재시작을 위한 현재 상태 저장
				if (persistFlags)
				{
					// Saved values are each monitor's running state after this call, not the
					// requested flags, so a failed start is recorded as off; commit writes
					// synchronously.
					SharedPreferences.Editor editor = context.getSharedPreferences(STARTED_FUNCTIONS_PREFIX + context.getPackageName(), Context.MODE_PRIVATE).edit();
					editor.putBoolean(WIFI_START_KEY, (wifiBlocker != null && wifiBlocker.isRunning()))
						.putBoolean(BLUETOOTH_START_KEY, (bluetoothBlocker != null && bluetoothBlocker.isRunning()))
						.putBoolean(MIRRORING_START_KEY, (mirroringBlocker != null && mirroringBlocker.isRunning()))
						.putBoolean(CAPTUREAPP_START_KEY, (screenCaptureGuard != null && screenCaptureGuard.isRunning()))
						.putBoolean(USB_START_KEY, (usbBlocker != null && usbBlocker.isRegistered()))
						.putBoolean(WATERMARK_START_KEY, secureFlags.contains(SECURE_FLAGS.SAFER_WATERMARK))
						.commit();
				}				
	    	}
	    	else
	    	{			
				// SECURE_FLAGS가 null인 경우 
				resultSet.add(RETURN_CODES.FAIL);
				resultSet.add(RETURN_CODES.SECURE_FLAGS_NULL);
	    	}
    	}
    	else
    	{
			// When unavailable, the cover is shown so content stays hidden, and no monitor is
			// touched.
			overlayView.setVisibility(View.VISIBLE);			
			// SAFER UNAVAILABLE
			resultSet.add(RETURN_CODES.FAIL);
			resultSet.add(RETURN_CODES.SAFER_UNAVAILABLE);	    		
    	}
    	
		return resultSet;
	}

    /**
	 * SAFER watermark 초기화(Typeface, Color, Size 사용자 정의)
	 *
	 * @param	text, typeface, textSizeSp, textColor, alpha
	 * @return	N/A
	 * @see		None
	 * @exception None
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) //API 16
	public void initWatermark(String text, Typeface typeface, int textSizeSp, int textColor, float alpha) 
	{			
		// When this check matches, the bitmap is cleared and the method returns before retiling,
		// so backgroundView keeps any tile it already had.
		if (text == null || text == "") 
		{			
			watermarkBitmap = null;
			return;
		}

		// Font Size Adaptation
		int targetSize = textSizeSp;
		// API 26 and later triple the size. Example: 12 sp at density 2.0 becomes 36 × 2.0 = 72
		// px; below API 26 it is 24 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) //O==API 26
		{
			targetSize = textSizeSp * 3;
		}

		float density = context.getResources().getDisplayMetrics().density;
		float textSizePixels = targetSize * density;
		
		// Set transparency
		try
		{
			// setAlpha(float) is the View method; the catch falls back to ImageView's 0–255
			// integer alpha, so 0.5 becomes 127.
			backgroundView.setAlpha(alpha);		
		}
		catch (java.lang.NoSuchMethodError nsme)
		{
			backgroundView.setAlpha((int)(alpha*255));
		}

		// Set Paint with attributes
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setColor(textColor);
		paint.setTextSize(textSizePixels);

		// Calculate watermark bitmap size
		float textWidth = paint.measureText(text);
		paint.measureText(text);
		// The width is floored at 250 so short text still gets a usable tile. Example: measured
		// 300 px gives a 700 × 450 bitmap; measured 100 px is treated as 250, giving 650 × 400.
		if (textWidth < 250) { textWidth = 250; }
		int bitmapWidth = (int) (textWidth + 400);
		int bitmapHeight = (int) (textWidth + 150);

		// Create Bitmap and call draw methods of Canvas with Paint
		watermarkBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(watermarkBitmap);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		// Start making content graphically
		int paddingX = (watermarkBitmap.getWidth() - bounds.width() - 100) / 20;
		int paddingY = (watermarkBitmap.getHeight() + bounds.height() - 200) / 3;
		// Rotation is about the bitmap's origin. With 72 px text, density 2.0 and the paddings
		// above, the text starts at x = −30 with its baseline at 216 + 200 + 103 = 519 before
		// rotation.
		canvas.rotate(-30);
		canvas.drawText(text, (float)(-paddingX * density), (float)(textSizePixels * 3 + (200 + paddingY)), paint);

		// Tiling happens here, so every call that draws a bitmap replaces the background right
		// away.
		applyBackgroundTile();
	}
	
    /**
	 * SAFER watermark 초기화(세 줄, Typeface, Color, Size 사용자 정의)
	 *
	 * @param	text1, text2, text3, typeface, textSizeSp, textColor, alpha
	 * @return	N/A
	 * @see		None
	 * @exception None
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) //API 16
	public void initWatermark(String text1, String text2, String text3, Typeface typeface, int textSizeSp, int textColor, float alpha) 
	{
		// Only the middle line is checked and measured, so it alone sets the tile size; the first
		// and third lines do not affect it.
		if (text2 == null || text2 == "") 
		{			
			watermarkBitmap = null;
			return;
		}

		float density = context.getResources().getDisplayMetrics().density;
		// Unlike the single-line overload, no API 26 size scaling is applied here.
		float textSizePixels = textSizeSp * density;
		
		// Set transparency
		try
		{
			backgroundView.setAlpha(alpha);		
		}
		catch (java.lang.NoSuchMethodError nsme)
		{
			backgroundView.setAlpha((int)(alpha*255));
		}

		// Set Paint with attributes
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setColor(textColor);
		paint.setTextSize(textSizePixels);

		// Calculate watermark bitmap size
		float textWidth = paint.measureText(text2);
		paint.measureText(text2);
		if (textWidth < 250) { textWidth = 250; }
		// The tile is the middle line's width (floored at 250) plus 150 wide, and that width tall;
		// 300 px text gives 450 × 300.
		int bitmapWidth = (int) (textWidth + 150);
		int bitmapHeight = (int) (textWidth);

		// Create Bitmap and call draw methods of Canvas with Paint
		watermarkBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(watermarkBitmap);
		Rect bounds = new Rect();
		paint.getTextBounds(text2, 0, text2.length(), bounds);

		// Start making content graphically
		int paddingX = (watermarkBitmap.getWidth() - bounds.width() - 200) / 20;
		int paddingY = (watermarkBitmap.getHeight() + bounds.height() ) / 6;
		canvas.rotate(-30);
		
		// Baselines step by one text height, so the three lines sit at textSize + pad, 2 ×
		// textSize + pad and 3 × textSize + pad, where pad = paddingY × density.
		canvas.drawText(text1, (float)(paddingX * density), (float)(textSizePixels + (paddingY * density)), paint);
		canvas.drawText(text2, (float)(paddingX * density), (float)(textSizePixels * 2 + (paddingY * density)), paint);
		canvas.drawText(text3, (float)(paddingX * density), (float)(textSizePixels * 3 + (paddingY * density)), paint);

		applyBackgroundTile();
	}
    
    /**
	 * SAFER watermark 초기화(Default로 설정)
	 *
	 * @param	text
	 * @return	N/A
	 * @see		None
	 * @exception None
	 * 
	 */
	public void initWatermark(String text) 
	{
		// Defaults are bold italic serif at 12 sp, gray, at 50% opacity; they pass through the
		// single-line overload, including its API 26 scaling.
		Typeface typeface = Typeface.create("Serif", Typeface.BOLD_ITALIC);	// 디폴트 글씨체
		int textSizeSp = 12;	// sp
		int textColor = Color.GRAY;		// 글씨 색
		float alpha = 0.5f;			// 투명도 50%

		initWatermark(text, typeface, textSizeSp, textColor, alpha);
	}


	//
	//
	//
	public final Boolean isLicenseExpired()
	{
		String currDate = new SimpleDateFormat("", Locale.KOREA).format(new Date(System.currentTimeMillis()));
		Float expiredDate = Float.parseFloat("");
		Float currentDate = Float.parseFloat(currDate);

		if (expiredDate > currentDate)
		{
			return true;
		}
		return false;
	}

	/**
	 * The decoded bytes are turned into text with the platform default charset.
	 */
	public final String decodeBase64(String encoded)
    {
        byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
     
        return new String(decoded);
    }
    
	/**
	 * NO_WRAP keeps line breaks out of the result, which matters when the output is compared with
	 * list entries in verifyPackageName.
	 */
	public final String encodeBase64(String origin)
    {
        return Base64.encodeToString(origin.getBytes(), Base64.NO_WRAP);
    }

	/**
	 * Replaces the watermark with a fixed notice drawn in blue 10 px serif with a gray shadow, on
	 * a bitmap 20 px wider than the text and 170 px tall, then tiles it.
	 */
	public final void createNoticeBitmap()
	{	
		// 명조체
		Typeface typeface = Typeface.create("Serif", Typeface.NORMAL);		
		Paint p = new Paint();
		p.setTypeface(typeface);
		p.setColor(Color.BLUE);
		p.setTextSize(10);	
		p.setShadowLayer(1.0F, 0, 1.0F, Color.GRAY);
		float textWidth = p.measureText("\ud654\uba74 \ucea1\uccd0 \ubc29\uc9c0 \ubaa8\ub4c8\uc758 \ub370\ubaa8 \uc0ac\uc6a9\uae30\uac04\uc774 \ub9cc\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
		watermarkBitmap = Bitmap.createBitmap((int)(textWidth + 20), 170, Bitmap.Config.ARGB_8888);
		
		Canvas c = new Canvas(watermarkBitmap);
		Rect bounds = new Rect();
		p.getTextBounds("\ud654\uba74 \ucea1\uccd0 \ubc29\uc9c0 \ubaa8\ub4c8\uc758 \ub370\ubaa8 \uc0ac\uc6a9\uae30\uac04\uc774 \ub9cc\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", 0, 30, bounds);
		// Drawing at x 10 leaves a 10 px margin on each side, and the baseline at 160 leaves 10 px
		// below it.
		c.drawText("\ud654\uba74 \ucea1\uccd0 \ubc29\uc9c0 \ubaa8\ub4c8\uc758 \ub370\ubaa8 \uc0ac\uc6a9\uae30\uac04\uc774 \ub9cc\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", 10, 160, p);		
		
		applyBackgroundTile();
	}	
	
	/**
	 * Returns at once on unsupported models or unverified packages, leaving the instance inactive
	 * with its cover visible.
	 */
	public final void initialize()
	{
		if (supported == false)
			return;

		if (packageVerified == false)
			return;
		
		Log.i("", "Start instance initialization...");

		// The lists are recreated so the fetch thread appends into fresh ones, and serverStatus is
		// set back to -1 so the save thread keeps waiting.
		updateVersion = "";
		wifiWhitelist = new ArrayList<String>();
		fetchedSsids = new ArrayList<String>();
		fetchedPackages = new ArrayList<String>();		
		appBlacklist = new ArrayList<String>();
		serverStatus = -1;		
		
		AssetManager assetManager = context.getResources().getAssets();
		InputStream is = null;
		// config.json supplies the server URL and a starting app blacklist. A missing asset or bad
		// JSON is ignored, and a missing URL leaves configUrl null, which makes fetchServerConfig
		// return 0 at once.
		try 
		{
			is = assetManager.open(CONFIG_ASSET_NAME);			
			// The buffer is sized by available() and filled with one read call.
			int size = is.available();
						
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String config = new String(buffer);
			JSONObject jObject = new JSONObject(config);
			
			// initial operations
			configUrl = jObject.getString("mcs_config_url");

			// blacklists				
			JSONArray jArray = (JSONArray)jObject.getJSONArray("determined_app_blacklist");
			for(int i = 0, count = jArray.length(); i < count; i++){
				appBlacklist.add(jArray.getString(i));
			}
		} 
		catch (java.io.IOException ie) 
		{
		}
		catch (org.json.JSONException je) 
		{
		}				
		
		/*
		 * Waits until the server configuration has been fetched,
		 * then saves the configuration and reports completion.
		 */		
		Thread configSaveThread = new Thread()
		{
			@Override
			public void run()
			{
				// Polls every 100 ms, using wait on the thread object only as a timed pause;
				// saveConfig and INIT_COMPLETE_EVENT follow whether the fetch stored 1 or 0, so
				// initialization completes even when the fetch fails.
				while (serverStatus == -1)
				{
					try 
					{
						synchronized (this) 
						{
							wait(100);
						}
					} 
					catch (InterruptedException e) 
					{
					}
				}
				saveConfig();
				SaferUtils.sendEvent(eventHandler, INIT_COMPLETE_EVENT, null);
			}
		};

		/*
		 * Thread for requesting SAFER Configuration Server via network.
		 */
		Thread configFetchThread = new Thread()
		{
			@Override
			public void run()
			{
				serverStatus = fetchServerConfig(configUrl);			
			}
		};

		// The threads start only when no emulator or root is found and the window guard registers.
		// initialized is set before registering, so a failed registration leaves initialized true
		// with active false, and SCREENSHOT_NOT_PROTECTED tells the caller.
		if (isEnvironmentClean())
		{
			initialized = true;
        
			if (startWindowGuard ())
			{
				active = true;			
				// 네트워크 상태 / 정보 확인 시작
				configFetchThread.start();
				configSaveThread.start();
			}
			else
			{
				SaferUtils.sendEvent(handler, SCREENSHOT_NOT_PROTECTED, null);
			}
		}

		Log.i("", "Instance initialization ended.");
	}

	public final boolean isEnvironmentClean()
	{
		// The emulator is checked first; on an emulator the root check is skipped, so a failing
		// call sends exactly one leak event.
		final boolean emulatorDetected = SaferUtils.isEmulator();

		int reasonCode;

		if (emulatorDetected)
	    {
			// EMULATOR LEAK detected
			reasonCode = EMULATOR_LEAK_APPEARED;
			
			SaferUtils.sendEvent(handler, reasonCode, null);
	    }
		else if (CryptoUtils.isRooted()) 
		{
			// Rooting LEAK detected
			reasonCode = ROOTING_LEAK_APPEARED;
			SaferUtils.sendEvent(handler, reasonCode, null);
		}
		else
		{
			return true;
		}
		
		return false;
	}

	/**
	 * SAFER 인스턴스 생성 및 반환(Service용)
	 *
	 * @param	activity, handler
	 * @return	N/A
	 * @see		None
	 * @exception None
	 * 
	 */
	public static SAFER getInstance(Activity activity, Handler h, boolean runAsService)
	{
		// The first call builds and initializes the instance; later calls keep its state and
		// reattach it to the new Activity and Handler.
		Log.i("", "Start instance creation...");
		getVersion();
		if (instance == null)
		{
			synchronized (SAFER.class)
			{
				instance = new SAFER(activity, h, runAsService);				
				instance.initialize();
			}
		}
		else
		{
			instance.reattach(activity, h, runAsService);
		}

		Log.i("", "Instance creation ended.");
		return instance;
	}

	public final boolean	hasContextAndHandler()
	{
		return context != null && handler != null;
	}

	public final void reattach(Activity a, Handler h, boolean runAsService)
	{
		// Views are rebuilt only for a different Activity, since the overlays are added to that
		// Activity's content; the old views stay with the old Activity.
		if (a.equals(activity) == false)
		{
			activity = a;
			context = activity;
			setupViews();
		}

		if (h.equals(handler) == false)
		{
			handler = h;
		}

		persistFlags = runAsService;
		// Flags are reset to empty, so protection must be requested again unless
		// restoreSecureFlags reloads it from preferences on the next resume.
		secureFlags = EnumSet.noneOf(SECURE_FLAGS.class);		
		
		if (supported)
		{
			// With a registered window guard and initialization already done, the cover is hidden
			// and SAFER_AVAILABLE is sent; otherwise the cover stays visible.
			if (startWindowGuard ())
			{
				active = true;
			}
			else
			{
				active = false;
				overlayView.setVisibility(View.VISIBLE);
				SaferUtils.sendEvent(handler, SCREENSHOT_NOT_PROTECTED, null);
			}	
	
			if (isActive())
			{			
				overlayView.setVisibility(View.INVISIBLE);
				SaferUtils.sendEvent(handler, SAFER_AVAILABLE, null);
			}
		}
		else
		{
			overlayView.setVisibility(View.VISIBLE);
		}
		
			
		try
		{
			// The asset is read again, and its blacklist entries are appended to the current list
			// without clearing it first; every exception, including a missing asset, is ignored.
			if (appBlacklist == null)
				appBlacklist = new ArrayList<String>();
		
			AssetManager assetManager = context.getResources().getAssets();
			InputStream is = null;
			is = assetManager.open(CONFIG_ASSET_NAME);			
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			
			String config = new String(buffer);
			
			JSONObject jObject = new JSONObject(config);
			
			// initial operations
			configUrl = jObject.getString("mcs_config_url");

			// blacklists				
			JSONArray jArray = (JSONArray)jObject.getJSONArray("determined_app_blacklist");
			for(int i = 0, count = jArray.length(); i < count; i++){
				appBlacklist.add(jArray.getString(i));
			}
		} 
		catch (java.io.IOException ie) 
		{
		}
		catch (org.json.JSONException je) 
		{
		}
		catch (Exception e) 
		{
		}
	}

	/**
	 * SAFER 초기화를 위한 생성자(일반 Activity용)
	 *
	 * @param	activity, handler
	 * @return	N/A
	 * @see		None
	 * @exception None
	 * 
	 */
	public SAFER(Activity a, Handler h, boolean runAsService)
	{
		initialized = false;
		active = false;
		supported = true;
		packageVerified = false;
		serverStatus = -1;
		persistFlags = false;
		// eventHandler is created on the constructing thread, so monitor and thread events are
		// handled on that thread's Looper.
		eventHandler = new WeakHandler(this);

		activity = a;
		context = activity;
		handler = h;
		
		persistFlags = runAsService;
		secureFlags = EnumSet.noneOf(SECURE_FLAGS.class);

		// An unverified package gets NOT_SUPPORT_APP and a thread that ends the whole process
		// after 5 seconds; construction continues in the meantime.
		verifyPackageName(context.getPackageName());
		if (!packageVerified)
		{
			SaferUtils.sendEvent(handler, NOT_SUPPORT_APP, null);
			new Thread(new Runnable() {
			    @Override
			    public void run() {
			        try {
						Thread.sleep(5000);
						
						// 프로세스를 종료한다.
						android.os.Process.killProcess(android.os.Process.myPid());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			    }
			}).start();
		}

		AssetManager assetManager = context.getResources().getAssets();
		InputStream landscapeStream = null;
		InputStream portraitStream = null;
		boolean loadFailed = false;

		try 
		{
			// Both cover images come from assets. If either open fails, both are replaced by 1×1
			// black bitmaps, which FIT_XY stretches into a full black cover, and FILE_NOT_EXIST
			// goes straight to the caller's Handler.
			landscapeStream = assetManager.open("secure_landscape.png");
			portraitStream = assetManager.open("secure_portrait.png");
		} 
		catch (java.io.IOException e)
		{
			loadFailed = true;
			
			SaferUtils.sendEvent(handler, FILE_NOT_EXIST, null);
		}
		finally
		{
			if (loadFailed == false)
			{
				landscapeBitmap = BitmapFactory.decodeStream(landscapeStream);
				portraitBitmap = BitmapFactory.decodeStream(portraitStream);
				try 
				{
					landscapeStream.close();
					portraitStream.close();
				} 
				catch (java.io.IOException ie) 
				{
				}
			}
			else
			{
				// 이미지가 없으면 1x1 검은 비트맵으로 대체
				landscapeBitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
		        portraitBitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
		        	        
		        Canvas landscapeCanvas = new Canvas(landscapeBitmap);
		        landscapeCanvas.drawColor(Color.BLACK);
		        landscapeCanvas.save();
		        Canvas portraitCanvas = new Canvas(portraitBitmap);
		        portraitCanvas.drawColor(Color.BLACK);
		        portraitCanvas.save();
			}
		}

		// The views use the cover bitmaps, so they are built only after loading.
		setupViews();
		
		initialized = false;
		active = false;

		// Unsupported models keep supported false, which stops initialize and makes reattach show
		// the cover.
		if (DeviceCheck.isUnsupportedModel())
		{
			supported = false;
			SaferUtils.sendEvent(handler, NOT_SUPPORT_MODEL, null);
		}
		else
		{
			supported = true;
		}
		// The cover starts visible and is hidden only when INIT_COMPLETE_EVENT arrives or reattach
		// succeeds.
		overlayView.setVisibility(View.VISIBLE);		
	}	
	
	/**
	 * Shows both views and always reports true.
	 */
	public final boolean enableOverlays()
	{
		showOverlays();
		return true;
	}

	/**
	 * Does nothing while inactive, so an unavailable instance keeps whatever visibility it was
	 * given; while active, the cover is visible exactly when hasActiveBlocker() is true.
	 */
	public final void refreshOverlay()
	{
		if (isActive())
		{
			if (hasActiveBlocker())
				overlayView.setVisibility(View.VISIBLE);
			else
				overlayView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Wi-Fi Blocker 구동 함수
	 *
	 * @param	N/A
	 * @return	True/False
	 * @see		None
	 * @exception None
	 * 
	 */	
	public final boolean startWifiGuard()
	{
		// Returns false when inactive or without a Handler; otherwise true for an already running
		// blocker, or the start result.
		boolean started = false;

		if (isActive() && hasContextAndHandler())
		{
			// The blocker receives the whitelist reference held at its first creation, and later
			// calls reuse the same blocker.
			if (wifiBlocker == null)
				wifiBlocker = new WifiBlocker(wifiWhitelist);

			if (wifiBlocker != null)
			{
				started = true;
				if (wifiBlocker.isRunning() == false)
					started = wifiBlocker.start(context, eventHandler);
			}
		}

		return started;
	}

	/**
	 * Wi-Fi Blocker 종료 함수
	 *
	 * @param	N/A
	 * @return	None
	 * @see		None
	 * @exception None
	 * 
	 */	
	public final void stopWifiGuard()
	{
		// Stop methods swallow every exception, so teardown in setEvent and setSecureFlag always
		// goes on to the next monitor.
		try
		{
			if (wifiBlocker == null)
				return;	

			if (wifiBlocker.isRunning())
				wifiBlocker.stop();
		}
		catch (Exception e) { }
	}

	public final boolean startWindowGuard()
	{
	    // The result starts as true, so an already registered guard, or an exception thrown during
	    // registration, reports success; only a missing context or Handler, or a failed register,
	    // returns false.
	    boolean started = true;

		try
		{
			if (hasContextAndHandler() == false)
				return false;
			
			if (windowGuard == null)
				windowGuard = new CaptureReceiver();
	
	
			if (windowGuard != null)
			{
				// Registration uses the current Activity's window, which is why reattach must
				// register again for a new Activity.
				if (windowGuard.isRegistered() == false)				
					started = windowGuard.register(context, eventHandler, activity.getWindow());
			}
			else
			{
				started = false;
			}
		}
		catch (Exception e) 
		{ 
		}

		return started;
	}


	public final void stopWindowGuard()
	{
		try
		{
			if (windowGuard == null)
				return; 

			if (windowGuard.isRegistered()) 
				windowGuard.release();
		} 
		catch (Exception e) { }
	}

	public final boolean startBluetoothGuard()
	{
		// Follows the same pattern as startWifiGuard: lazy creation, and true when the blocker is
		// already running.
		boolean started = false;

		if (isActive() && hasContextAndHandler())
	    {
	    	if (bluetoothBlocker == null)
	    		bluetoothBlocker = new BluetoothBlocker();
	    		
    		if (bluetoothBlocker != null)
    		{
				started = true;
				if (bluetoothBlocker.isRunning() == false) 
					started = bluetoothBlocker.start(context, eventHandler);
    		}
	    }
	    
	    return started;
	}

	public final void stopBluetoothGuard()
	{
		try
		{
			if (bluetoothBlocker == null)
				return;	

	        if (bluetoothBlocker.isRunning()) 
	        	bluetoothBlocker.stop();
		}
		catch (Exception e) { }
	}

	public final boolean startUsbGuard()
	{
		boolean started = false;

		// USB is watched through BatteryReceiver, and its registration state is the running state
		// that setSecureFlag saves.
		if (isActive() == false || hasContextAndHandler() == false)
			return started;

		if (usbBlocker == null)
			usbBlocker = new BatteryReceiver();

		if (usbBlocker != null)
		{
			started = true;
			if (usbBlocker.isRegistered() == false)
				started = usbBlocker.register(context, eventHandler);
		}

		return started;
	}

	public final void stopUsbGuard()
	{
		try
		{
			if (usbBlocker == null)
				return;	

			if (usbBlocker.isRegistered())
		    	usbBlocker.release();
		} 
		catch (Exception e) { }
	}

	@SuppressLint("InlinedApi")
	public final boolean isUsbDebuggingEnabled()
	{
		boolean enabled = false;

		ContentResolver cr = context.getContentResolver();

		// Reads the secure ADB setting with 0 as the default, so only a positive stored value
		// counts as enabled.
		enabled = (Settings.Secure.getInt(cr, Settings.Secure.ADB_ENABLED, 0) > 0);

		Log.i("", "USB Debugging Mode : " + enabled);

		return enabled;
	}

	public final boolean startMirroringGuard()
	{
		boolean started = false;

		if (isActive() && hasContextAndHandler())
	    {
	    	if (mirroringBlocker == null)
	    		mirroringBlocker = new MirroringBlocker();

	    	// The Wi-Fi Direct helper may not load on this runtime; an
	    	// UnsupportedClassVersionError is caught, and mirroring then continues with the
	    	// blocker alone.
	    	boolean isHelperCreated = true;
    		if (mirroringHelper == null)
    		{
		        try 
		        {
		            mirroringHelper = new WifiDirectReceiver();
		        } 
		        catch (final UnsupportedClassVersionError error) 
		        {
		            error.printStackTrace();
		            
		            isHelperCreated = false;
		        }
    		}

    		// When the helper exists, its registration result overwrites the blocker's: a blocker
    		// start of false and a helper register of true returns true.
    		if (mirroringBlocker != null && (isHelperCreated == false || mirroringHelper != null))
    		{		
    			started = true;
    			if (mirroringBlocker.isRunning() == false)
    				started = mirroringBlocker.start(context, eventHandler);

    			if (mirroringHelper != null)
    			{
        			if (mirroringHelper.isRegistered() == false)
        				started = mirroringHelper.register(context, eventHandler);
    			}
    		}
    		else
    		{
				// Not Implemented Environment!!!
    			mirroringBlocker = null;
    			mirroringHelper = null;

    			started = false;
    		}
	    }

		return started;
	}

	/**
	 * Each part is skipped when it is null or not running.
	 */
	public final void stopMirroringGuard()
	{
		try
		{
			if (mirroringBlocker != null)
			{
				if (mirroringBlocker.isRunning())
					mirroringBlocker.stop();
			}

			if (mirroringHelper != null)
			{
				if (mirroringHelper.isRegistered())
	    			mirroringHelper.release();
			}
		}
		catch (Exception e) { }
	}

	/**
	 * start is called on every invocation without an isRunning check, and an exception counts as
	 * success, so SCREENCAPTURE_APP_START_ERROR arises only from a false start or an inactive
	 * instance.
	 */
	public final boolean startScreenCaptureGuard()
	{
		boolean started = false;

		try
		{
			if (isActive() == false || hasContextAndHandler() == false)
				return started;
	
			if (screenCaptureGuard == null)
			{
				// REQ11. Screen Capture Apps Leak
				screenCaptureGuard = new ScreenCaptureAppBlocker(context);
			}
	
			if (screenCaptureGuard != null)
			{
				// REQ11. Screen Capture Apps Leak
				started = screenCaptureGuard.start(context, eventHandler);				
			}
		}		
		catch (Exception e) 
		{
			started = true;
		}

		return started;
	}

	public final void stopScreenCaptureGuard()
	{
		try
		{
			if (screenCaptureGuard == null)
				return; 

			if (screenCaptureGuard.isRunning())
				screenCaptureGuard.stop();
		} 
		catch (Exception e) { }
	}

	public final void showOverlays()
	{
		if (backgroundView != null)
			backgroundView.setVisibility(View.VISIBLE);

		if (overlayView != null)
			overlayView.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE, unlike the INVISIBLE used elsewhere, also removes the views from layout;
	 * refreshOverlay can later bring the cover back.
	 */
	public final void hideOverlays() 
	{
		if (backgroundView != null)
			backgroundView.setVisibility(View.GONE);

		if (overlayView != null)
			overlayView.setVisibility(View.GONE);
	}

	/**
	 * Used by pause and setSecureFlag so that a view failure cannot interrupt those sequences.
	 */
	public final void hideOverlaysSafely() 
	{
		try
		{
			hideOverlays();
		}
		catch (Exception e) { }
	}

	/**
	 * Shows the cover now and posts BLINK_EVENT from a background thread after 500 ms; the handler
	 * then hides the cover unless a leak is active.
	 */
	public final void blinkOverlay()
	{
		overlayView.setVisibility(View.VISIBLE);

		Thread th = new Thread()
		{
			@Override
			public void run() {
				try
				{
					//0.5 secs
					Thread.sleep(500);
				}
				catch (InterruptedException ie)
				{
				}
				SaferUtils.sendEvent(eventHandler, BLINK_EVENT, null);
			}
		};

		th.start();
	}

	public final void restoreSecureFlags()
	{
		// Only acts while active, so calls made before initialization completes are ignored;
		// INIT_COMPLETE_EVENT calls it again.
		if (isActive() == false)
			return;

		if (persistFlags == false)
		{
			// 서비스가 아니면 저장된 값이 없다: 일시정지에서 멈춘 보호를 지금의 flag 대로 다시 켠다.
			if (secureFlags.contains(SECURE_FLAGS.SAFER_WIFI)) startWifiGuard();
			if (secureFlags.contains(SECURE_FLAGS.SAFER_BLUETOOTH)) startBluetoothGuard();
			if (secureFlags.contains(SECURE_FLAGS.SAFER_MIRRORING)) startMirroringGuard();
			if (secureFlags.contains(SECURE_FLAGS.SAFER_SCREENCAPTURE_APP)) startScreenCaptureGuard();
			if (secureFlags.contains(SECURE_FLAGS.SAFER_WATERMARK)) showOverlays();
			if (secureFlags.contains(SECURE_FLAGS.SAFER_USB)) startUsbGuard();
			return;
		}
		
		// In service mode the saved running states decide. Each true key restarts its monitor and
		// adds its flag, even if that start fails, and flags already in secureFlags are kept.
		// Example: WIFI_START and USB_START saved true restore {SAFER_WIFI, SAFER_USB}.
		SharedPreferences pref = context.getSharedPreferences(STARTED_FUNCTIONS_PREFIX + context.getPackageName(), Context.MODE_PRIVATE);
		boolean flag = pref.getBoolean(WIFI_START_KEY, false);
		if (flag)
		{
			startWifiGuard();
			secureFlags.add(SECURE_FLAGS.SAFER_WIFI);
		}

		flag = pref.getBoolean(BLUETOOTH_START_KEY, false);		
		if (flag) 
		{ 
			startBluetoothGuard();
			secureFlags.add(SECURE_FLAGS.SAFER_BLUETOOTH);
		}

		flag = pref.getBoolean(MIRRORING_START_KEY, false);
		if (flag)
		{
			this.startMirroringGuard();
			secureFlags.add(SECURE_FLAGS.SAFER_MIRRORING);
		}

		flag = pref.getBoolean(CAPTUREAPP_START_KEY, false);
		if (flag)
		{
			this.startScreenCaptureGuard();
			secureFlags.add(SECURE_FLAGS.SAFER_SCREENCAPTURE_APP);
		}

		flag = pref.getBoolean(WATERMARK_START_KEY, false);
		if (flag)
		{
			this.showOverlays();
			secureFlags.add(SECURE_FLAGS.SAFER_WATERMARK);
		}

		flag = pref.getBoolean(USB_START_KEY, false);
		if (flag)
		{
			this.startUsbGuard();
			secureFlags.add(SECURE_FLAGS.SAFER_USB);
		}
	}

	/**
	 * Creates a fresh pair of views on every call and adds them on top of the Activity's content,
	 * background first so the cover sits above the watermark.
	 */
	public final void setupViews()
	{
		overlayView = new ImageView(activity);
		backgroundView = new ImageView(activity);		
		backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
		backgroundView.setClickable(false);
		backgroundView.setFocusable(false);		
		// The watermark uses backgroundView for its alpha and tile, so it is built only after the
		// view exists; an existing bitmap is just retiled onto the new view.
		if (watermarkBitmap == null)
			initWatermark("ACMESOFT");  
		else
			applyBackgroundTile();
		
		// Orientation is read once here, so a later rotation does not swap the cover image.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			overlayView.setImageBitmap(landscapeBitmap);
		else
			overlayView.setImageBitmap(portraitBitmap);

		overlayView.setScaleType(ImageView.ScaleType.FIT_XY);

		activity.addContentView(backgroundView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		activity.addContentView(overlayView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// Both views start hidden; the constructor then shows the cover until initialization
		// completes.
		if (backgroundView != null)
			backgroundView.setVisibility(View.INVISIBLE);

		if (overlayView != null)
			overlayView.setVisibility(View.INVISIBLE);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) //API 16
	public final void applyBackgroundTile()
	{
		// Does nothing until both a watermark bitmap and the background view exist.
		if (watermarkBitmap == null || backgroundView == null)
			return;

		// Null Resources means no density scaling of the bitmap; REPEAT on both axes tiles it
		// across the full-screen view.
		BitmapDrawable drawable = new BitmapDrawable(null, watermarkBitmap);
		drawable.setTileModeX(Shader.TileMode.REPEAT);
		drawable.setTileModeY(Shader.TileMode.REPEAT);

		try
		{
			// setBackground exists from API 16; older platforms take the catch and use
			// setBackgroundDrawable.
			backgroundView.setBackground(drawable);
		}
		catch (java.lang.NoSuchMethodError nsme)
		{
			backgroundView.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 전달받은 URL에서 Config 정보 파싱
	 *
	 * @param	urlString
	 * @return	성공 시 1, 실패 시 0
	 */
	public final int fetchServerConfig(String urlString)
	{
		// Returns 0 for no URL or a bare scheme without sending an event. Otherwise it returns 1
		// once the whole document is parsed, or 0 after posting the matching exception event to
		// eventHandler.
		if (urlString == null || urlString.isEmpty())
			return 0;

		if (urlString.equals("http://") || urlString.equals("https://"))
			return 0;

		boolean ret = true;
		InputStream is = null;

		try
		{
			URL url = null;
			url = new URL(urlString);
			URLConnection connection = url.openConnection();
			// Connect and read each time out after one second.
			connection.setConnectTimeout(1000);
			connection.setReadTimeout(1000);

			is = new BufferedInputStream(connection.getInputStream());
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(is, null);

			int eventType = parser.getEventType();
			String name;

			// Each flag marks being inside one tag; a TEXT event is recorded for every open flag
			// with all whitespace removed. Example: <ssid> Guest Wifi </ssid> adds GuestWifi to
			// fetchedSsids.
			boolean inVersionTags = false;
			boolean inSsidTags = false;
			boolean inPackageNameTags = false;

			while (eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType){
				case XmlPullParser.START_DOCUMENT: 
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.compareTo("version") == 0)
						inVersionTags = true;
					if (name.compareTo("ssid") == 0)
						inSsidTags = true;
					if (name.compareTo("packageName") == 0)
						inPackageNameTags = true;

					break;

				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.compareTo("version") == 0)
						inVersionTags = false;
					if (name.compareTo("ssid") == 0)
						inSsidTags = false;
					if (name.compareTo("packageName") == 0)
						inPackageNameTags = false;

					break;

				case XmlPullParser.TEXT:
					if (inVersionTags) {
						// Values are stored only when fetching the configured URL; for any other
						// URL the document is parsed and only success or failure is reported.
						if (urlString.equals(configUrl))
							serverVersion = parser.getText().replaceAll("\\p{Space}","");
					}
					if (inSsidTags) {
						if (urlString.equals(configUrl))
							fetchedSsids.add(parser.getText().replaceAll("\\p{Space}",""));						
					}
					if (inPackageNameTags) {
						if (urlString.equals(configUrl))
							fetchedPackages.add(parser.getText().replaceAll("\\p{Space}",""));
					}
					break;
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			SaferUtils.sendEvent(eventHandler, XML_PULLPARSER_EXCEPTION, null);
			ret = false;
		}
		catch (SocketTimeoutException se)
		{
			SaferUtils.sendEvent(eventHandler, SOCKET_TIMEOUT_EXCEPTION, null);
			ret = false;
		}
		catch (MalformedURLException je)
		{
			SaferUtils.sendEvent(eventHandler, MALFORMED_URL_EXCEPTION, null);
			ret = false;
		}
		catch (IOException e)
		{
			SaferUtils.sendEvent(eventHandler, NETWORK_IO_EXCEPTION, null);
			ret = false;
		}
		finally
		{
		     if (is != null)
		    	 try { is.close(); } catch (IOException e) { } 
	    }

		return ret?1:0;
	}

	/**
	 * Writes the config file when it is missing or when the fetch succeeded; an existing file and
	 * a failed fetch leave everything unchanged.
	 */
	public final void saveConfig()
	{
		boolean isExistFile = false;
		String[] fileList = context.fileList();
		for(int i = 0; i < fileList.length; i++) 
		{
			if(fileList[i].equals(MCS_CONFIG_FILE)) 
			{
				isExistFile = true;
				break;
			}
			
		}
		
		Log.d("dev_debug", "isExistFile=="+isExistFile);
		// Only a successful fetch changes state: updateVersion takes serverVersion when it differs
		// from getVersion(), and the fetched SSIDs and packages are merged into the current lists,
		// skipping entries already present.
		if ((isExistFile == false) || (serverStatus == 1)) 
		{
			// info setting
			if (serverStatus == 1)
			{
				// version		
				if (!getVersion().equals(serverVersion))
					updateVersion = serverVersion;

				// wifi_whitelist				
				for (String ssid : fetchedSsids)
				{
					if (!wifiWhitelist.contains(ssid))
						wifiWhitelist.add(ssid);
				}
					
				// app_blacklist				
				for (String pkgName : fetchedPackages)
				{
					if (!appBlacklist.contains(pkgName))
						appBlacklist.add(pkgName);
				}
			}
			
			String filesPath = context.getFilesDir().getAbsolutePath();
			File filesDir = new File(filesPath);
			if(!filesDir.exists()){
			    filesDir.mkdirs();
			}
			
			File file = new File(AlgorithmList.concat(filesPath, ""));
			FileOutputStream fos = null;
	
			try 
			{	
				fos = new FileOutputStream(file);
				
				//SAFER settings
				JSONArray wifiJsonArray = new JSONArray(wifiWhitelist);
				JSONArray aplJsonArray = new JSONArray(appBlacklist);
	
				// The file receives two JSON objects back to back, blacklist first, for example
				// {"app_blacklist":["a"]}{"wifi_whitelist":[]}, rather than one combined object.
				String jsonBlackAplStr = "{\"app_blacklist\":"+aplJsonArray.toString()+"}";
				String jsonWifiStr = "{\"wifi_whitelist\":"+wifiJsonArray.toString()+"}";
				 
				fos.write(jsonBlackAplStr.getBytes()); 
				fos.write(jsonWifiStr.getBytes());
			} 
			catch (FileNotFoundException fe)
			{
			}
			catch (IOException ie) 
			{
			}
			catch (NullPointerException p) 
			{
			}
			finally 
			{
				try 
				{
					if (fos != null)
					{
						fos.close();
					}
				} 
				catch (IOException ie) 
				{
				}
			}
		}
	}

	/**
	 * Sets packageVerified when the name contains one of the listed substrings, or when its Base64
	 * form appears in the assembled list. It only ever sets the field to true, and a null name
	 * leaves it unchanged.
	 */
	public final void verifyPackageName(String packageName)
	{
		ArrayList<String> packages = new ArrayList<String>();

		packages.add("");
		packages.add("");
		packages.add("");
		packages.add("");
		packages.add("");

		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");

		if (packageName != null)
		{
			if (packageName.contains(""))
			{
				packageVerified = true;
			}
		}

		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");

		packages.add("");
		packages.add("");

		if (packageName != null)
		{
			if (packageName.contains("") ||
				packageName.contains(""))
			{
				packageVerified = true;
			}
		}

		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");
		ListHelper.addAll(packages, "", "", "", "");

		// 목록은 Base64로 인코딩된 패키지명과 비교
		if (packageName != null)
		{
			// The comparison goes through encodeBase64, so list entries must be the NO_WRAP Base64
			// form of the exact package name.
			if (packages.contains(encodeBase64(packageName)))
			{
				packageVerified = true;
			}
		}
	}	
}
