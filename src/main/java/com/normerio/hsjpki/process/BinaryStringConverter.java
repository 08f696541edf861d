/*
 * Converts between strings and byte arrays by delegating to HSJUtil.str2bin and HSJUtil.bin2str.
 * The static and instance methods in each direction make the same call, so they give identical
 * results and exceptions.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.toolkit.HSJUtil;

/**
 * 2진수를 String형태로 습득
 * 
 */
public class BinaryStringConverter
{
    public static byte[] toBinaryFromString(String inputString) throws Exception
    {
    	return HSJUtil.str2bin(inputString);
    }
    
    public byte[] convertToBinary(String inputString) throws Exception
    {
    	return HSJUtil.str2bin(inputString);
    }
    
    public static String toStringFromBinary(byte[] binaryData) throws Exception
    {
		return HSJUtil.bin2str(binaryData);
    }
    
    public String convertToString(byte[] binaryData) throws Exception
    {
		return HSJUtil.bin2str(binaryData);
    }
}
