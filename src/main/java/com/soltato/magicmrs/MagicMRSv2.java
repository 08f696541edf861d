/*
 * Thin Java wrapper over native code that builds and parses the messages for certificate export
 * and import. init gets a native handle that every later call passes back, and finish releases it,
 * so init must come first and nothing should follow finish. Strings are turned into bytes with the
 * platform default charset before each native call, and results are turned back the same way.
 * After each native call, setError copies the codes held in magicMRSErrorCode into this object, so
 * the getters describe the latest call.
 */
package com.soltato.magicmrs;

public class MagicMRSv2 {
	private native long 		Jinit();	
	
	private native void			Jfinish(long handle);
	
	private native MRSCertificate JparseFinishImportCert(long handle, byte[] inData);
	
	private native MRSDisplayInfo JparseInitExportCert(long handle, byte[] inData);
	
	private native MRSDisplayInfo JparseInitImportCert(long handle, byte[] inData);
	          
	private native byte[] 		JmakeFinishImportCert(long handle, int type, byte[] input);
	
	private native byte[] 		JmakeFinishExportCert(long handle);
	
	private native byte[]		JmakeInitExportCert(long handle, byte[] urlData, byte[] osVersion);
	
	private native byte[] 		JmakeInitImportCert(long handle, byte[] osVersion);
	
	private native int 			JsetExportCert(long handle, MRSCertificate cert, byte[] password);
	
	private native int 			JparseFinishExportCert(long handle, byte[] inData);
	
	static {
		// Loaded once, when the class first initializes; if a library is missing, that first use
		// fails with UnsatisfiedLinkError.
		System.loadLibrary("DSToolkitV30Jni");
		System.loadLibrary("MagicMRSv2");
	}
	
	/**
	 * Stays zero until init runs; every native call is given this value.
	 */
	private long handle = 0x00L;
	
	public MagicMRSErrorCode magicMRSErrorCode = new MagicMRSErrorCode();
	private int  	nRv     = 0;
	private int  	nDSRv   = 0;
	private int  	nServerRv = 0;
	private String	serverErrorMsg = null;
	
	public int getnRv() {
		return nRv;
	}
	
	public int getnDSRv() {
		return nDSRv;
	}
	
	public int getnServerRv() {
		return nServerRv;
	}
	
	public String getServerErrorMsg() {
		return serverErrorMsg;
	}
	
	public void init(){		
		handle = Jinit();
	}
	
	public void finish(){
		Jfinish(handle);
	}
	
	public MRSCertificate parseFinishImportCert(String inData){
		// Null or empty input returns null without a native call or setError, so the error getters
		// still show the previous call's codes.
		if(inData != null && !inData.equals("")){
			MRSCertificate cert = JparseFinishImportCert(handle, inData.getBytes());
			setError();

			return cert;
		}
		else{
			return null;
		}
	}
	
	public MRSDisplayInfo parseInitExportCert(String inData){
		if(inData != null && !inData.equals("")){
			MRSDisplayInfo certInfo = JparseInitExportCert(handle, inData.getBytes());
			setError();
			
			return certInfo;
		}
		else{
			return null;
		}
	}
	
	public MRSDisplayInfo parseInitImportCert(String inData){
		if(inData != null && !inData.equals("")){
			/*DEBUG*/ " parseInitImportCert inData : ".concat(inData);
			MRSDisplayInfo certInfo = JparseInitImportCert(handle, inData.getBytes());
			/*DEBUG*/ " parseInitImportCert outData : ".concat(String.valueOf(certInfo));
			setError();
			
			return certInfo;
		}
		else{
			return null;
		}
	}
	
	public String makeFinishImportCert(boolean type, String input)
	{
		if(input == null || input.equals("")){
			return null;
		}
		
		// The boolean reaches native code as 1 for true and 0 for false.
		byte[] outData = JmakeFinishImportCert(handle, (type ? 0x01 : 0x00), input.getBytes());
		setError();
		
		if (outData == null) {
			return null;
		}
		
		return new String(outData);
	}
	
	public String makeFinishExportCert()
	{
		byte[] outData = JmakeFinishExportCert(handle);
		setError();
		
		if(outData == null)
			return null;
		
		return new String(outData);
	}
	
	public String makeInitExportCert(String urlData, String osVersion)
	{
		// An empty URL returns null before any native call, leaving the error fields unchanged.
		if(urlData == null || urlData.equals("")){
			return null;
		}
		
		byte[] outData = JmakeInitExportCert(handle, urlData.getBytes(), osVersion.getBytes());
		setError();
		
		if(outData == null)
			return null;
		
		return new String(outData);
	}
	
	public String makeInitImportCert(String osVersion)
	{
		byte[] outData = JmakeInitImportCert(handle, osVersion.getBytes());
		setError();
		
		if(outData == null)
			return null;
		
		return new String(outData);
	}
	
	public int setExportCert(MRSCertificate cert, byte[] password)
	{
		int retVal = JsetExportCert(handle, cert, password);
		
		// The caller's password array is overwritten with zeros once the native call returns,
		// whatever its result.
		for(int i = 0; i < password.length; i++){	//init password
			password[i] = 0;
		}		
		setError();

		return retVal;
	}
	
	public int parseFinishExportCert(String inData){
		int retVal = JparseFinishExportCert(handle, inData.getBytes());
		setError();

		return retVal;
	}	
	
	/**
	 * Runs after each native call so that nRv, nDSRv, nServerRv and serverErrorMsg match
	 * magicMRSErrorCode at that moment.
	 */
	public void setError()
	{
		nRv     = magicMRSErrorCode.getnRv();
		nDSRv   = magicMRSErrorCode.getnDSRv();
		nServerRv = magicMRSErrorCode.getnServerRv();
		serverErrorMsg = magicMRSErrorCode.getserverErrorMsg();		
	}
}
