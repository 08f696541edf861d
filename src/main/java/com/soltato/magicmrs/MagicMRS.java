/*
 * Android front end that runs certificate export and import through the shared MagicMRSv2 native
 * engine. initializeMagicMRS creates that engine once in a static field, and setURL stores the
 * server address in MagicMRSConfig. Each export or import call first builds a request string
 * (outData), then either starts an activity with it or hands it to a CertProcess worker. Results
 * go to the MagicMRSCallback as message type 1 for export, 2 for QR-code import and 3 for
 * auth-code import. After finalizeMagicMRS, calls report 1001 until the engine is initialized
 * again.
 */
package com.soltato.magicmrs;

import android.content.Context;
import android.content.Intent;

import com.soltato.magicmrs.activity.MagicMRSExportCertActivity;
import com.soltato.magicmrs.activity.MagicMRSImportAuthCodeActivity;
import com.soltato.magicmrs.activity.MagicMRSImportQRCodeActivity;
import com.soltato.magicmrs.etc.MagicMRSConfig;
import com.soltato.magicmrs.etc.VersionInfo;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * MagicMRS를 Android시스템에서 사용하기 위한 클래스
 * 
 */
public class MagicMRS{
	
	/**
	 *  MagicMRS version을 반환한다.
	 */
	public static String getVersion(){
		return VersionInfo.version;
	}
	
	/**
	 * Static, so one engine, one forwarding callback and one display info are shared by every
	 * MagicMRS instance in the process.
	 */
	public static MagicMRSv2 mMagicMRSV2 = null;
	public static MagicMRSCallback mThirdCallback = null;
	public static MRSDisplayInfo mrsDisplayInfo = null;
	
	private Context context = null;
	private MagicMRSCallback callback = null;
	private String outData = null;
	private String title = null;
	private String contents = null;
	private String titleAuth = null;
	private String contentsAuth = null;
	/**
	 * Created when first needed and reused by most paths, though initImpotQRCode replaces it; each
	 * failure overwrites its code and description before the callback gets it.
	 */
	private MagicMRSResult result = null;
	private String scanData = null;
	private boolean notQrcodeScanFlag = false;
	/**
	 * Worker for the no-UI flows. workerType records the flow it was built for (1 export, 2 QR
	 * import, 3 auth-code import), so a call from a different flow builds a new worker.
	 */
	private CertProcess worker = null;
	private int workerType = 0;
	
	/**
	 *  MagicMRS 생성자
	 */
	public MagicMRS(Context context, MagicMRSCallback callback){
		this.context = context;
		this.callback = callback;
	}	
	
	/**
	 * MagicMRS의 Callback을 반환한다.
	 * 
	 * @return callback 사용자 콜백
	 */
	private static MagicMRSCallback getCallback(MagicMRS mrs){
		return mrs.callback;
	}

	/**
	 * 공인인증서를 QR코드 방식으로 내보내기한다.
	 * 
	 * @param cert 내보내기 대상이 되는 공인인증서
	 * @param password 인증서 비밀번호
	 * @param bScreenType 화면에 screenFlag로 전달되는 값
	 */
	public void exportCertificate(MRSCertificate cert, byte[] password, boolean bScreenType){	
		// Builds outData and reports any failure itself; the activity starts only when that step
		// succeeded.
		initExportCertificate(cert, password);
		if(outData != null){
			Intent intent = new Intent(context, MagicMRSExportCertActivity.class);
			intent.putExtra("outData", outData);			
			intent.putExtra("screenFlag", bScreenType);
			if(this.title != null){
				intent.putExtra("title", this.title);
			}
			if(this.contents != null){
				intent.putExtra("contents", this.contents);
			}					
			context.startActivity(intent);
		}
		// Custom texts apply to one launch only and are cleared whether or not the screen was
		// shown.
		this.title = null;
		this.contents = null;
	}
	
	public void exportCertificateWithoutUI(MRSCertificate cert, byte[] password, MagicMRSExportCallback callback, int qrWidth, int qrHeight){
		if(result == null){
			result = new MagicMRSResult();
		}		
		// A missing export callback is reported through this instance's callback, since the
		// given one cannot be used.
		if(callback == null){
			result.setErrorCode(1014);
			result.setErrorDescription("MAGICMRS EXPORT CALLBACK IS NULL");
			this.callback.MRSCallbackResult(1, result, null);
			return;
		}
		
		// A worker of the same type is reused without running the init step again, so the server
		// request is rebuilt only on the first call or after switching flows.
		if(worker == null || (worker != null && workerType != 1)){
			initExportCertificate(cert, password);
			if(outData == null || outData.equals("")){
				return;
			}
			worker = new CertProcess(this.context, 1, outData, true);
		}
		
		if(outData != null){
			worker.exportCallback = callback;
			worker.qrWidth = qrWidth;
			worker.qrHeight = qrHeight;
			worker.start();
		}
		workerType = 1;
	}
	
	/**
	 * 인증번호 방식 공인인증서 가져오기를 초기화하는 함수
	 * 
	 */
	private void initImportCert(){
		// Cleared first so that callers can test outData != null to see whether initialization
		// succeeded.
		outData = null;
		if(result == null){
			result = new MagicMRSResult();
		}
		// Checks run in this order: invalid URL (2002), missing engine (1001), then the engine
		// request. If that request comes back empty, code 3 is reported with the engine's nRv in
		// the description.
		if(MagicMRSConfig.bInvalidURL){
			result.setErrorCode(2002);
			result.setErrorDescription("MAGICMRS URL INIT FAIL");
			callback.MRSCallbackResult(3, result, null);
		}else if(mMagicMRSV2 == null || result == null){
			result.setErrorCode(1001);
			result.setErrorDescription("MAGICMRS INITIALIZE FAIL");
			callback.MRSCallbackResult(3, result, null);
		}else{
			String osVersion = "Android " + android.os.Build.VERSION.RELEASE;
			outData = mMagicMRSV2.makeInitImportCert(osVersion);
			
			if(outData == null || outData.equals("")){
				result.setErrorCode(3);
				result.setErrorDescription("nrv is : [" + mMagicMRSV2.getnRv() + "]");
				callback.MRSCallbackResult(3, result, null);
				return;				
			}				
		}
	}
	
	/**
	 * QR코드 방식 공인인증서 가져오기를 초기화하는 함수
	 * 
	 */
	public void initImpotQRCode(){
		outData = null;
		// Unlike the auth-code path, this always starts from a fresh result object.
		result = new MagicMRSResult();
		if(MagicMRSConfig.bInvalidURL){
			result.setErrorCode(2002);
			result.setErrorDescription("MAGICMRS URL INIT FAIL");
			callback.MRSCallbackResult(2, result, null);
		}
		else if(mMagicMRSV2 == null){
			result.setErrorCode(1001);
			result.setErrorDescription("MAGICMRS INITIALIZE FAIL");
			callback.MRSCallbackResult(2, result, null);
		}else{
			String osVersion = "Android " + android.os.Build.VERSION.RELEASE;
			outData = mMagicMRSV2.makeInitImportCert(osVersion);
			
			if(outData == null || outData.equals("")){
				result.setErrorCode(2);
				result.setErrorDescription("nrv is : [" + mMagicMRSV2.getnRv() + "]");
				callback.MRSCallbackResult(2, result, null);				
			}				
		}
	}
		
	/**
	 * 공인인증서 내보내기 함수
	 * 
	 * @param cert 내보내기 대상 공인인증서
	 * @param password 공인인증서의 패스워드
	 */
	public void initExportCertificate(MRSCertificate cert, byte[] password){
		outData = null;
		if(result == null){
			result = new MagicMRSResult();
		}
		
		// Each failed check is reported to the callback as type 1 and leaves outData null: bad URL
		// 2002, no engine 1001, certificate missing or with no usable key pair 1005, null or empty
		// password 1002.
		if(MagicMRSConfig.bInvalidURL){
			result.setErrorCode(2002);
			result.setErrorDescription("MAGICMRS URL INIT FAIL");
			callback.MRSCallbackResult(1, result, null);
		}else if(mMagicMRSV2 == null || result == null){
			result.setErrorCode(1001);
			result.setErrorDescription("MAGICMRS INITIALIZE FAIL");
			callback.MRSCallbackResult(1, result, null);
		}else if(cert == null || cert.getKeyUsage() == 0){
			result.setErrorCode(1005);
			result.setErrorDescription("MAGICMRS EXPORT CERT NOT EXITST");
			callback.MRSCallbackResult(1, result, null);
		}else if(password == null || new String(password).equals("")){
			result.setErrorCode(1002);
			result.setErrorDescription("");
			callback.MRSCallbackResult(1, result, null);
		}else{
			// setExportCert zeroes the password array after the native call, so the caller's array
			// holds only zeros afterwards.
			int rv = mMagicMRSV2.setExportCert(cert, password);
			
			for(int i = 0; i < password.length; i++){	//init password
				password[i] = 0;
			}
			
			if(rv == 0){
				String osVersion = "Android " + android.os.Build.VERSION.RELEASE;
				// The request carries the server URL built by setURL; an empty result is reported
				// as code 1 with the engine's nRv.
				outData = mMagicMRSV2.makeInitExportCert(MagicMRSConfig.mURL, osVersion);
				if(outData == null || outData.equals("")){
					result.setErrorCode(1);
					result.setErrorDescription("nrv is : [" + mMagicMRSV2.getnRv() + "]");
					callback.MRSCallbackResult(1, result, null);
				}
			}else if(rv == 91){
				result.setErrorCode(1008);
				result.setErrorDescription("");
				callback.MRSCallbackResult(1, result, null);
			}else{
				result.setErrorCode(rv);
				result.setErrorDescription("");
				callback.MRSCallbackResult(1, result, null);
			}
		}
	}
	
	
	/**
	 * MagicMRSAPI를 초기화 하는 함수
	 * 
	 */
	public void initializeMagicMRS(){
		// Creates the engine only once per process; a second call keeps the existing engine and
		// its handle.
		if(mMagicMRSV2 == null){	
			mMagicMRSV2 = new MagicMRSv2();
			mMagicMRSV2.init();
		}
		
		if(mThirdCallback == null){
			// The forwarder is bound to the instance that created it. While it exists, later
			// MagicMRS instances do not replace it, and its results go to that first instance's
			// callback.
			mThirdCallback = new MagicMRSCallback(){
				@Override
				public void MRSCallbackResult(int arg0, MagicMRSResult arg1,
						MRSCertificate arg2) {
					getCallback(MagicMRS.this).MRSCallbackResult(arg0, arg1, arg2);
				}
			};
		}		
	}
	
	
	/**
	 * MagicMRSAPI를 종료하는 (finish()) 함수
	 * 
	 */
	public void finalizeMagicMRS(){	
		// Releases the native handle and clears both statics, so the next initializeMagicMRS
		// creates a new engine and a new forwarder.
		if(mMagicMRSV2 != null){
			mMagicMRSV2.finish();
			mMagicMRSV2 = null;
		}
		
		if(mThirdCallback != null){
			mThirdCallback = null;
		}
	}
	
	/**
	 * 공인인증서 내보내기 화면의 custom Text를 설정해주는 함수
	 * 
	 * @param title 화면 상단 타이틀 텍스트
	 * @param content 화면 하단 컨텐츠 텍스트
	 */
	public void setTextExportCertificate(String title, String content){
		// A null argument leaves the earlier text in place rather than clearing it.
		if(title != null){
			this.title = title;
		}
		if(content != null){
			this.contents = content;
		}
	}
	
	/**
	 * 인증번호 방식 공인인증서 가져오기 화면의 custom Text를 설정해주는 함수
	 * 
	 * @param title 화면 상단 타이틀 텍스트
	 * @param content 화면 하단 컨텐츠 텍스트
	 */
	public void setTextImportCertificateWithAuthCode(String title, String content){
		if(title != null){
			this.titleAuth = title;
		}
		if(content != null){
			this.contentsAuth = content;
		}
	}
	
	/**
	 * QR코드 방식 공인인증서 가져오기 화면의 custom Text를 설정해주는 함수
	 * 
	 * @param title QR코드 스캔화면 상단 타이틀 텍스트	 
	 * @param content QR코드 스캔화면 하단 컨텐츠 텍스트
	 */
	public void setTextImportCertificateWithQRCode(String title, String content){
		// Uses the same title and contents fields as export, so text set for one flow also shows
		// in the other until the next launch clears it.
		if(title != null){
			this.title = title;
		}
		if(content != null){
			this.contents = content;
		}
	}
	
	/**
	 * 서버URL을 설정해 주는 함수
	 * 
	 * @param url MagicMRSServer URL
	 * @param port MagicMRSServer Port
	 */
	public void setURL(String url, String port){
		// The flag is reset first and set again below only if the stored URL fails the check.
		MagicMRSConfig.bInvalidURL = false;
		try {		
			URL _url = new URL(url);
			
			String _host = _url.getHost();
			String _path = _url.getPath();
			String _prot = _url.getProtocol();
			@SuppressWarnings("unused")
			String _query = _url.getQuery();
			
			// The setting app.server.url points the relay at another server (a local stand-in).
			String standIn = System.getProperty("app.server.url");
			if(standIn != null){
				URL _standIn = new URL(standIn);
				_prot = _standIn.getProtocol();
				_host = _standIn.getHost();
				// Takes the override's explicit port, or the protocol's default port (such as 443
				// for https) when it has none (-1), in place of the port argument.
				port = String.valueOf(_standIn.getPort() != -1 ? _standIn.getPort() : _standIn.getDefaultPort());
			}
			
			// Keeps only protocol, host, port and path; any query string is dropped.
			MagicMRSConfig.mURL = _prot + "://" + _host + ":" + port + _path;
			
		} catch (MalformedURLException e) {
			// On a malformed URL, mURL keeps its earlier value, so the check below judges that
			// earlier value.
			e.printStackTrace();
		}
		
		// Any value starting with http passes, which includes https; anything else marks the URL
		// invalid, and later init calls then fail with 2002.
		if(MagicMRSConfig.mURL == null || MagicMRSConfig.mURL.equals("")  || 
		   !MagicMRSConfig.mURL.substring(0, 4).equals("http"))
		{
			MagicMRSConfig.bInvalidURL = true;
		}
	}
	
	
	public void importCertificateWithQRCode(boolean bType)
	{		
		"importCertificateWithQRCode screenFlag : ".concat(String.valueOf(bType));
		initImpotQRCode();
		if(outData != null){
			Intent intent = new Intent(context, MagicMRSImportQRCodeActivity.class);
			intent.putExtra("outData", outData);			
			intent.putExtra("screenFlag", bType);
			
			if(notQrcodeScanFlag){
				intent.putExtra("notQrcodeScanFlag", notQrcodeScanFlag);
				intent.putExtra("qrcodeScanData", scanData);			
			}			
			
			if(this.title != null){
				intent.putExtra("title", this.title);
			}
			if(this.contents != null){
				intent.putExtra("contents", this.contents);
			}				
			// The QR screen also receives the auth-code texts, and all four texts are cleared
			// after the launch.
			if(this.titleAuth != null){
				intent.putExtra("title_auth", this.titleAuth);
			}
			if(this.contentsAuth != null){
				intent.putExtra("contents_auth", this.contentsAuth);
			}
					
			context.startActivity(intent);
		}
		this.title = null;
		this.contents = null;
		this.titleAuth = null;
		this.contentsAuth = null;
	}
	
	
	public void importCertificateWithQRCodeWithoutUI(String scanData){
		// A null or empty scan is reported as 1012 under type 2 without touching the worker.
		if(scanData == null || scanData.equals("")){
			if(result == null){
				result = new MagicMRSResult();
			}
			result.setErrorCode(1012);
			result.setErrorDescription("MAGICMRS QRCODE SCANDATA IS NULL");
			callback.MRSCallbackResult(2, result, null);
			return;			
		}
		
		if(worker == null || (worker != null && workerType != 2)){
			initImpotQRCode();
			if(outData == null || outData.equals("")){
				return;
			}
			worker = new CertProcess(this.context, 2, outData, true);
		}
		
		// The scanned text becomes the worker's input on every call, whether the worker is new or
		// reused.
		worker.inputData = scanData;
		worker.start();
		workerType = 2;
	}
	

	public void importCertificateWithAuthCode(boolean bType)
	{
		initImportCert();
		if(outData != null){
			Intent intent = new Intent(context, MagicMRSImportAuthCodeActivity.class);
			intent.putExtra("outData", outData);			
			intent.putExtra("screenFlag", bType);
			
			if(this.titleAuth != null){
				intent.putExtra("title_auth", this.titleAuth);
			}
			if(this.contentsAuth != null){
				intent.putExtra("contents_auth", this.contentsAuth);
			}
			context.startActivity(intent);
		}
		this.titleAuth = null;
		this.contentsAuth = null;
	}
	
	
	public void importCertificateWithAuthCodeWithoutUI(String authCode){
		// A null or empty code is reported as 1013 under type 3 without touching the worker.
		if(authCode == null || authCode.equals("")){
			if(result == null){
				result = new MagicMRSResult();
			}
			result.setErrorCode(1013);
			result.setErrorDescription("MAGICMRS AUTHCODE IS NULL");
			callback.MRSCallbackResult(3, result, null);
			return;			
		}
		
		if(worker == null || (worker != null && workerType != 3)){
			initImportCert();
			if(outData == null || outData.equals("")){
				return;
			}
			worker = new CertProcess(this.context, 3, outData, true);
		}
		
		worker.inputData = authCode;
		worker.start();
		workerType = 3;
	}

	
	public void cancelMagicMRS(){
		// Does nothing if no no-UI worker has been created.
		if(worker != null){
			worker.cancel();
		}
	}
}
