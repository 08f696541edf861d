/*
 * Static helpers for an Android client. queryPackagePath and queryPackagePathSlow run the package
 * manager's "pm path" command, pass the first output line to NDK.getInstance().setClientRes and
 * return it; runShellCommand runs any command line through sh and returns its first line.
 * isValidAppSignature hashes a lowercased package name with SHA-1, keeps ten digest bytes and
 * tests their HSJUtil.bin2str text against a given signature. The other methods read files, trim
 * paths to base names, turn an NDK app path into text and call Apache Commons Codec Base64 through
 * reflection. Failures are printed or logged and come back as "", 0 or null.
 */
package com.aldetor.aaplus.android.client;

import android.util.Log;

import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AaplusUtility {
	
	/**
	 * Log tag used by the two pm path methods; the others log under the literal "AAPLUS:Utility"
	 * instead.
	 */
	public static String logPrefix = "AAPLUS_LOG Utility ";
	 
	/**
	 * Same steps as queryPackagePath, but waits 400 ms instead of 200 ms before reading the
	 * command's output.
	 */
	public static String queryPackagePathSlow(String packageName){
		String[] args = new String[] {"pm", "path", packageName};
		try{
			Process proc = Runtime.getRuntime().exec(args);
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			BufferedReader reader = new BufferedReader( new InputStreamReader(proc.getInputStream()), 1024 );
			StringBuffer ret = new StringBuffer("");
			
			String line = reader.readLine();
			if (line != null) {
				ret.append(line);
			}				
	        reader.close();
	        proc.getOutputStream().close();
	        proc.getErrorStream().close();
	        proc.destroy();
	        
	        String sRet = ret.toString();
	        
	        NDK.getInstance().setClientRes(sRet);
	        return sRet;
			
		}catch( IOException e ){
			e.printStackTrace();
			Log.e(logPrefix,"Utility"+":IOException="+e.toString());
		}catch (Exception e){
			e.printStackTrace();
			Log.e(logPrefix,"Utility"+":Exception="+e.toString());
		}
        return "";	         
	}
	
	public static void doNothing(String txt){
		
	}
	/**
	 * Runs "pm path <packageName>", sleeps 200 ms, then reads only the first line of standard
	 * output. That line, or "" when there was no output, goes to NDK.getInstance().setClientRes
	 * and is returned. When an exception is thrown, setClientRes is skipped and "" is returned.
	 */
	public static String queryPackagePath(String packageName){
		String[] args = new String[] {"pm", "path", packageName};
		try{
			Process proc = Runtime.getRuntime().exec(args);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			BufferedReader reader = new BufferedReader( new InputStreamReader(proc.getInputStream()), 1024 );
			StringBuffer ret = new StringBuffer("");
			
			// readLine blocks until a line or the end of the stream arrives; any later lines are
			// dropped.
			String line = reader.readLine();
			if (line != null) {
				ret.append(line);
			}				
	        reader.close();
	        proc.getOutputStream().close();
	        proc.getErrorStream().close();
	        proc.destroy();
	        
	        String sRet = ret.toString();
	        
	        NDK.getInstance().setClientRes(sRet);
	        return sRet;
			
		}catch( IOException e ){
			e.printStackTrace();
			Log.e(logPrefix,"Utility"+":IOException="+e.toString());
		}catch (Exception e){
			e.printStackTrace();
			Log.e(logPrefix,"Utility"+":Exception="+e.toString());
		}
        return "";	         
	}
	
	/**
	 * A lowercased name ending in ".testapp" passes without Signature being looked at. Otherwise a
	 * null or empty Signature gives false. Any other Signature is compared with the upper-cased
	 * HSJUtil.bin2str text of ten bytes taken from the SHA-1 of the lowercased name, and the
	 * method returns true when that text ends with Signature.
	 */
	public static boolean  isValidAppSignature(String packageName,String Signature){
		if(packageName.toLowerCase().endsWith(".testapp")){
			return true;
		}
		
		boolean bRet = false;
		
		if(Signature == null || Signature.length() < 1)
			return bRet;
		
		 packageName = packageName.toLowerCase();
		 String pkgInfo = null;	
		
		 byte[] digestSHA = null;
		 byte[] digestSHA2 = null;
		
		 try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(packageName.getBytes());
			digestSHA = md.digest();
		 } catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		 }
					
		 // pick ten bytes of the digest in a fixed order
		 digestSHA2 = new byte[10];
		 int idx = 0;
	
		// Output order follows the loop index, not the order of the tests: digest bytes 1, 2, 3,
		// 6, 7, 9, 9, 10, 14, 15. Byte 9 is taken twice because two tests match i == 9. The array
		// starts zeroed, so += stores each byte unchanged.
		for(int i=0;i<20;i++){
			if (i == 6) digestSHA2[idx++] += digestSHA[i];
			if (i == 9) digestSHA2[idx++] += digestSHA[i];
			if (i == 10) digestSHA2[idx++] += digestSHA[i];
			if (i == 2) digestSHA2[idx++] += digestSHA[i];
			if (i == 1) digestSHA2[idx++] += digestSHA[i];
			if (i == 15) digestSHA2[idx++] += digestSHA[i];
			if (i == 3) digestSHA2[idx++] += digestSHA[i];
			if (i == 7) digestSHA2[idx++] += digestSHA[i];
			if (i == 9) digestSHA2[idx++] += digestSHA[i];
			if (i == 14) digestSHA2[idx++] += digestSHA[i];
		}
		
		try {
			pkgInfo = HSJUtil.bin2str(digestSHA2).toUpperCase();		
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		if (pkgInfo.endsWith(Signature)){
			bRet = true;
		}else{
			bRet = false;
		}

		return bRet;
	}
	
	/**
	 * Cuts at the last "/" first and then at the last "." of what remains, so a dot in a directory
	 * name is ignored. Examples: "/data/x.y/base.apk" gives "base", "a.tar.gz" gives "a.tar", and
	 * null gives "".
	 */
	public static String fileBaseName(String filePath){
		if(filePath == null){
			return "";
		}
		int pos = filePath.lastIndexOf("/");
		if(pos>-1){
			filePath = filePath.substring(pos+1);
		}
		
		pos = filePath.lastIndexOf(".");
		if(pos>-1){
			filePath = filePath.substring(0,pos);
		}
		return filePath;
	}
	
	/**
	 * Decodes the bytes from NDK.getInstance().getAppPath with the platform default charset; a
	 * null result is returned as the text "NULL PATH".
	 */
	public static String getAppPathText(String packageName){
		byte[] buf = NDK.getInstance().getAppPath(packageName);
		if(buf==null)
			return "NULL PATH";
		
		return new String(buf);
	}
	
	
	/**
	 * Finds Commons Codec's static Base64.encodeBase64(byte[]) by reflection; invoke ignores its
	 * first argument for a static method. Any failure, including the class being absent at run
	 * time, is printed and gives null.
	 */
	public static byte[] encodeBase64(byte[] bytes){
		byte[] bytesB64 = null;
		try {
	 		Class<?> clazz = Class.forName("org.apache.commons.codec.binary.Base64");
	 		Method method = clazz.getMethod("encodeBase64",new Class[]{byte[].class});

	 		bytesB64 = (byte[])method.invoke(clazz,bytes);
		} catch (Exception e) {
			e.printStackTrace();
	 	}	
		return bytesB64;
	}
	
	/**
	 * Sizes the buffer from File.length() cast to int and fills it with readFully, which throws
	 * EOFException if the file is shorter. A missing file, a read error or any other exception
	 * gives null, never a partial buffer.
	 */
	public static byte[] readFileBytes(String fileName){
		byte[] buff = null;
      	try{  
      		File file = new File(fileName);
      		
      		long fileSize = file.length();
      		
      		InputStream is = new BufferedInputStream(new FileInputStream(file));
      		try {
      		buff = new byte[(int) fileSize];
      		  
      		new DataInputStream(is).readFully(buff);
      		} finally {
      		is.close();
      		}
        }catch(Exception e){
        	buff = null;
        }
		return buff;
	}

	
	/**
	 * File.length() returns 0 for a file that does not exist, so 0 means either empty or missing;
	 * the catch also returns 0.
	 */
	public static long fileLength(String fileName){
		try{
			File file = new File(fileName);
            return file.length();
		}catch(Exception e){
			e.printStackTrace();
			Log.e("AAPLUS:Utility","Exception:"+e.toString());
		}
		return 0;
	}
	
	/**
	 * Runs cmds through "sh -c", so pipes and redirection in the string are honoured. After a 200
	 * ms pause it reads the first output line, closes the reader and waits for the process to
	 * exit. An IOException or interruption gives ""; other exceptions propagate.
	 */
	public static String runShellCommand(String cmds){
		String[] args = new String[]{"sh", "-c", cmds};
		String sRet = "";
		try{
			Process proc = Runtime.getRuntime().exec(args);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			BufferedReader reader = new BufferedReader( new InputStreamReader(proc.getInputStream()));
			StringBuffer ret = new StringBuffer("");
			
			String line = reader.readLine();
			if (line != null) {
				ret.append(line);
			}				
	        reader.close();
	        proc.waitFor();	      
	        sRet = ret.toString();
			
		}catch( IOException e ){
			e.printStackTrace();
			Log.e("AAPLUS:Utility","IOException="+e.toString());
		}catch (InterruptedException e){
			e.printStackTrace();
			Log.e("AAPLUS:Utility","InterruptedException="+e.toString());
		}
        return sRet;	
	}
	
	/**
	 * Reflective counterpart of encodeBase64 that calls Base64.decodeBase64(byte[]); any failure
	 * gives null.
	 */
	public static byte[] decodeBase64(byte[] bytes){
		byte[] bytesB64 = null;
		try {
	 		Class<?> clazz = Class.forName("org.apache.commons.codec.binary.Base64");
	 		Method method = clazz.getMethod("decodeBase64",new Class[]{byte[].class});

	 		bytesB64 = (byte[])method.invoke(clazz,bytes);
		} catch (Exception e) {
			e.printStackTrace();
	 	}	
		return bytesB64;
	}
}
