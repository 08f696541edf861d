package com.normerio.hsjpki.common.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 라이센스 토큰과 라이센스 정보, 이 호스트의 이름과 NIC 주소를 다룬다.
 */
public class LicenseManager {

	private static String token;
	private static String expiry;
	private static String host;

	public static void setToken(String t) {
		token = t;
	}

	/**
	 * 라이센스 토큰을 검증한다.
	 * 토큰의 형식과 검증 수단이 이 빌드에는 없으므로 어떤 토큰도 받아들이지 않는다(항상 false).
	 */
	public static boolean verifyToken() {
		return false;
	}

	/** 검증을 마친 라이센스의 만료일과 호스트 이름을 저장한다. */
	public static void setLicenseInfo(String exp, String hostName) {
		expiry = exp;
		host = hostName;
	}

	/** 이 호스트의 NIC 주소(IP 문자열) 목록을 반환한다. */
	public static Vector<String> getNicAddresses() {
		Vector<String> result = new Vector<String>();
		try {
			Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
			while (nics != null && nics.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nics.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					result.add(addrs.nextElement().getHostAddress());
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return result;
	}

	/** 이 호스트의 이름을 반환한다. 구할 수 없으면 빈 문자열을 반환한다. */
	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return "";
		}
	}

	/** 주소 문자열을 표준 표기의 IP 문자열로 바꾼다. 바꿀 수 없으면 그대로 반환한다. */
	public static String convertAddress(String address) {
		try {
			return InetAddress.getByName(address).getHostAddress();
		} catch (Exception e) {
			return address;
		}
	}
}
