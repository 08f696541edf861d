/*
 * Java front end to a native toolkit library, which the static block loads when the class is first
 * used. One shared instance comes from getInstance. processCMP and processReNew check that a
 * password argument contains an ASCII letter before calling their native counterparts. A failed
 * check stores a message in errorMessage and returns 99. getCMPError returns that message if one
 * is set, and otherwise asks the native side for its error. Call getCMPError only after a process
 * call, because each process call clears the message first.
 */
package com.aldetor.aaplus.android.client;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NDK {
    public static NDK me = null;
    public String token = "";
    public String errorMessage = "";
    public native byte[] getCMPKey();

    public native byte[] getCMPCert();

    public native byte[] getCMPErrorNative();

    public native byte[] getCMPElapsedTime();

    public native int processCMPNative(int method, String extendA, int clientOpt, String topUrl, String subUrl, String extendB, String pwd);

    public native int processReNewNative(String extendA, int requestCode, byte[] OldCert, byte[] Key, String CertDN, String tokenA, String tokenB);

    public native int setClientRes(String clientRes);

    public native int setServerResponse(String serverRes);

    public native void saveDebug(String fileName, byte[] data);

    public native byte[] getAppPath(String fileName);

    public native int initHash(String fileName);

    public native byte[] getByteTest(String string1);

    public native byte[] genClientValue(String string1, String string2, String string3, String string4, String string5);

    public native int setVerifyServer();

    public native byte[] getError();

    public native int isRP();

    /**
     * Created on the first call and then reused, so errorMessage and token are shared by all
     * callers.
     */
    public static NDK getInstance() {
        if (me != null) return me;
        me = new NDK();
        return me;
    }
    
    public int processCMP(int method, String extendA, int clientOpt, String topUrl, String subUrl, String extendB, String pwd){
    	errorMessage = "";
    	// matches() needs the whole string to fit, so the check passes only if there is at least
    	// one letter A–Z or a–z. For example, "1234" returns 99 and "ab12" goes on to the native
    	// call.
    	Pattern p1 = Pattern.compile(".*[a-zA-Z].*+");
        Matcher m1 = p1.matcher(pwd);
        
        if(!m1.matches()){
    		errorMessage = "영문을 포함하여 비밀번호를 설정하십시오." ;	
    		return 99;
        }
        
        return this.processCMPNative( method, extendA, clientOpt, topUrl, subUrl, extendB, pwd);
    }
    
    public int processReNew(String extendA, int requestCode, byte[] OldCert, byte[] Key, String CertDN, String tokenA, String tokenB){
    	errorMessage = "";
    	// Same letter check as processCMP, applied to tokenA.
    	Pattern p1 = Pattern.compile(".*[a-zA-Z].*+");
        Matcher m1 = p1.matcher(tokenA);
        
        if(!m1.matches()){
    		errorMessage = "영문을 포함하여 비밀번호를 설정하십시오." ;	
    		return 99;
        }
        
        return this.processReNewNative(extendA, requestCode, OldCert, Key, CertDN, tokenA, tokenB);
    }
    public void setToken(String tokenStr){
    	token = tokenStr;
    }
    
    /**
     * The Java message is encoded in EUC-KR. If that charset is missing, the platform default
     * encoding is used instead.
     */
    public byte[] getCMPError(){
    	if(errorMessage.length() > 0){
    		try {
				return errorMessage.getBytes("EUC-KR");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return errorMessage.getBytes();
			}
    	}else{
    		return this.getCMPErrorNative();
    	}
    }
    
    public File testCode(){
    	return MainActivity.getFilesDirectory(AppIntegrityClient.appContext);
    }

    static {
        // Loading fails with UnsatisfiedLinkError if the library is absent, and then no native
        // method can be called.
        System.loadLibrary("AAPlusToolkit4.2.0.3");
    }
}
