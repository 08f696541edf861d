package com.normerio.hsjpki.common.util;

public class StringUtils {
	/**
	 * null이 들어오는 경우, 길이가 0인 String을 반환, 그렇지 않은 경우 들어온 String을 반환
	 * 
	 * @param stringVar
	 *            검사할 String 객체
	 * @return null이 들어오는 경우, 길이가 0인 String을 반환, 그렇지 않은 경우 들어온 String을 반환
	 */
	public static String nullToEmpty(String stringVar) {
		// A non-null argument is returned as the same instance.
		return (stringVar == null) ? "" : stringVar;
	}
	
}
