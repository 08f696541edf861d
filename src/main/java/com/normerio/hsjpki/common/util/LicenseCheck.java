package com.normerio.hsjpki.common.util;

/**
 * 라이센스 검사 결과를 담는 싱글톤.
 * verified 는 false 로 시작하며, 라이센스 토큰 검증(LicenseManager.verifyToken)이 성공한 뒤에만 true 가 될 수 있다.
 */
public class LicenseCheck {

	private static LicenseCheck instance;

	/** 라이센스 검증 여부. */
	public boolean verified = false;

	public String ipAddress;
	public String hostName;
	public String licenseType;

	private LicenseCheck() {
	}

	public static synchronized LicenseCheck getInstance() {
		if (instance == null) {
			instance = new LicenseCheck();
		}
		return instance;
	}
}
