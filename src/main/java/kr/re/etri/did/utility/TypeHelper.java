/*
 * Converts between primitive arrays and text or fixed-width byte forms: bracketed comma-separated
 * strings for nested arrays, uppercase hex for bytes and back, big-endian 2- and 4-byte encodings,
 * and copying or joining byte arrays. The nested formatters build on the one-level ones, and the
 * convert methods use copyByteArray to cut the wanted tail from a ByteBuffer. The formatting, hex,
 * copy and merge methods return null for null input.
 */
package kr.re.etri.did.utility;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class TypeHelper {

	public static String ArrayListofInt2ArrayToString(ArrayList<int[][]> src)
	{
		if(src == null)
			return null;
		
		StringBuffer strBuf = new StringBuffer("[");
		int[][][] temp;

		// The list is copied into an array and each element is formatted by int2ArrayToString, so
		// a list holding {{1,2}} becomes "[[[1, 2]]]" and an empty list gives "[]".
		temp = new int[src.size()][][];
		src.toArray(temp);

		for(int i =0; i<temp.length; i++){
			strBuf.append(TypeHelper.int2ArrayToString(temp[i]));
			// Breaking before the separator on the last element keeps a trailing ", " out of the
			// result.
			if(i == temp.length-1) break;

			strBuf.append(", ");
		}
		strBuf.append("]");

		return strBuf.toString();
	}
	public static String byte2ArrayToHexString(byte[][] src)
	{
		if(src == null)
			return null;
		
		StringBuffer strBuf = new StringBuffer("[");
		
		for(int i =0; i<src.length; i++){
			// A null row comes back as null from byteArrayToHexString and is appended as the text
			// "null".
			strBuf.append(TypeHelper.byteArrayToHexString(src[i]));
			if(i == src.length-1) break;
			
			strBuf.append(", ");			
		}
		strBuf.append("]");
		
		return strBuf.toString();
	}	
	//byte 배열을 0~9,A~F문자열로 변경하는 메서드
	public static String byteArrayToHexString(byte[] byteArray) {
		int tmp = 0;
		String[] digit = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
		 
		if(byteArray == null)
			return null;
		
		if(byteArray.length == 0)
			return "";
		
		StringBuffer strBuf = new StringBuffer(byteArray.length * 2);		
		for (int i = 0; i < byteArray.length; i++)
		{
			tmp = byteArray[i];
			// The final & 0xF keeps the index in 0..15 even though the byte casts sign-extend: for
			// 0xAB the high nibble still maps to "A", so the byte gives "AB".
			strBuf.append(digit[(byte) ((byte) ((byte) (tmp & 0xF0) >>> 4) & 0xF)]);
			strBuf.append(digit[(byte) (byteArray[i] & 0xF)]);
		}
		return new String(strBuf);
	}
	//int형을 big endian표기의 byte배열로 변환하는 메서드
	public static byte[] convertUINT16(int value)
	{
		ByteBuffer buf = ByteBuffer.allocate(4);
		buf.order(ByteOrder.BIG_ENDIAN);
		buf.putInt(value);
				
		// Only the low two bytes of the four-byte big-endian int are kept, so 258 gives {0x01,
		// 0x02} and 65536 gives {0x00, 0x00}.
		return TypeHelper.copyByteArray(buf.array(), 2, 2);		
	}
	public static byte[] convertUINT32(long value)
	{
		ByteBuffer buf = ByteBuffer.allocate(8);
		buf.order(ByteOrder.BIG_ENDIAN);
		buf.putLong(value);

		// Likewise only the low four bytes of the long are kept, so 1L << 32 gives four zero
		// bytes.
		return TypeHelper.copyByteArray(buf.array(), 4, 4);		
	}	
	//length만큼 배열에 값을 복사하는 메서드
	public static byte[] copyByteArray(byte[] src, int start, int length)
	{	
		if(src == null)
			return null;
		
		// An end past src.length returns null instead of throwing, and an arraycopy failure below
		// is printed and also returns null.
		if(src.length < (start+length))
			return null;
		
		byte[] dest = new byte[length];
		
		try{
			System.arraycopy(src, start, dest, 0, length);
		}catch(Exception e)
		{
			e.printStackTrace();
			dest = null;
		}
		
		return dest;
	}

	public static String float2ArrayToString(float[][] src)
	{
		if(src == null)
			return null;
		
		StringBuffer strBuf = new StringBuffer("[");

		for(int i =0; i<src.length; i++){
			strBuf.append(TypeHelper.floatArrayToString(src[i]));
			if(i == src.length-1) break;
			
			strBuf.append(", ");			
		}
		strBuf.append("]");
		
		return strBuf.toString();
	}
	public static String floatArrayToString(float[] src)
	{
		if(src == null)
			return null;
		
		StringBuffer strBuf = new StringBuffer("[");
		
		for(int i =0; i<src.length; i++){
			strBuf.append(java.lang.Float.toString(src[i]));
			if(i == src.length-1) break;
			
			strBuf.append(", ");
		}
		strBuf.append("]");
		
		return strBuf.toString();
	}
	public static byte[] hexStringTobyteArray(String hexString)
	{
		byte[] byteArray=null;
		
		if(hexString == null) return null;
		
		if(hexString.length() == 0)
		{
			return new byte[0];
		}
		
		// Two characters make one byte and a trailing odd character is ignored, so "ABC" gives
		// {0xAB}; parseInt accepts either case and "FF" casts to -1, while a non-hex pair throws
		// NumberFormatException.
		int byteArrayLength = hexString.length()/2;
		byte ret = 0;

		byteArray = new byte[byteArrayLength];		
		for(int i = 0; i < byteArrayLength; i++) {			
			ret = (byte)Integer.parseInt(hexString.substring(i*2, (i*2)+2), 16);						
			byteArray[i] = ret;
		}    	

		return byteArray;
	}

	public static String int2ArrayToString(int[][] src)
	{
		if(src == null)
			return null;
		
		StringBuffer strBuf = new StringBuffer("[");

		for(int i =0; i<src.length; i++){
			strBuf.append(TypeHelper.intArrayToString(src[i]));
			if(i == src.length-1) break;
			
			strBuf.append(", ");			
		}
		strBuf.append("]");
		
		return strBuf.toString();
	}
	public static String intArrayToString(int[] src)
	{
		if(src == null)
			return null;
		
		StringBuffer strBuf = new StringBuffer("[");
		
		for(int i =0; i<src.length; i++){
			strBuf.append(java.lang.Integer.toString(src[i]));
			if(i == src.length-1) break;
			
			strBuf.append(", ");
		}
		strBuf.append("]");
		
		return strBuf.toString();
	}
	
	//byte배열을 합치는 메서드
	public static byte[] mergeMultipleByteArray(byte[]...byteArrays)
	{
		if(byteArrays == null) return null;
		
		if(byteArrays.length == 1){
			byte[] one = byteArrays[0];
			byte[] ret_byte = new byte[one.length];
			System.arraycopy(one, 0, ret_byte, 0, one.length);
			
			return ret_byte;
		}
		
		// The first array is copied and each later one appended through mergeTwoByteArray, which
		// passes over null later arrays, so {1}, null, {2,3} gives {1,2,3}.
		byte[] one = byteArrays[0];
		byte[] ret_byte = new byte[one.length];
		System.arraycopy(one, 0, ret_byte, 0, one.length);
		
		for(int i=1; i<byteArrays.length;i++){
			ret_byte = TypeHelper.mergeTwoByteArray(ret_byte, byteArrays[i]);
		}
		
		return ret_byte;
	}
	
	//byte배열을 합치는 메서드
	public static byte[] mergeTwoByteArray(byte[] one, byte[] two)
	{
		byte[] ret_byte = null;
		
		// A null side counts as empty and the result is always a new array, never either input;
		// only two nulls give null.
		if ((one == null) && (two == null)) {
			return null;
		}

		if (one == null) {
			ret_byte = new byte[two.length];
			System.arraycopy(two, 0, ret_byte, 0, two.length);
			return ret_byte;
		}
		
		if (two == null) {
			ret_byte = new byte[one.length];
			System.arraycopy(one, 0, ret_byte, 0, one.length);
			return ret_byte;
		}

		ret_byte = new byte[one.length + two.length];
		System.arraycopy(one, 0, ret_byte, 0, one.length);
		System.arraycopy(two, 0, ret_byte, one.length, two.length);
		
		return ret_byte;
	}
}
