package com.normerio.hsjpki.crypto;

import java.util.Properties;

/**
 * This extends Properties, but the three constructor values live in fields rather than as entries.
 */
public abstract class ProviderInfo extends Properties {

	/**
	 * Create a new ProviderInfo.
	 * ProviderInfo 생성자
	 * @param name provider class name
	 * @param version provider version
	 * @param info provider information
	 */
	public ProviderInfo(String name, double version, String info) {
		this.name = name;
		this.version = version;
		this.info = info;
	}

	/** Return the version value.
	 * version을 반환한다.
	 * @return double
	 */
	public double getVersion() {
		return version;
	}

	/** Return the provider's class name.
	 * 프로바이더의 클래스명을 반환한다.
	 * @return String
	 */
	public String getClassName() {
		return name;
	}

	/** Return the provider's name.
	 * 프로바이더의 이름을 반환한다.
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/** Overrides the toString() method.
	 * toString() 메소드를 오버라이드한다.
	 */
	public String toString() {
		// new ProviderInfo("P", 1.2, "X") prints as "P, 1.2, X".
		return name + ", " + version + ", " + info;
	}

	private String name;
	private double version;
	private String info;
}
