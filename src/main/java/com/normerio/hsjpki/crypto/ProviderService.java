package com.normerio.hsjpki.crypto;

/**
 * 설치된 provider 에서 주어진 형식(type)과 알고리즘의 구현 클래스를 찾아 생성한다.
 */
public class ProviderService {

	/** 구현을 제공한 provider. */
	public ProviderInfo info;

	/** 구현을 제공한 provider (info 와 같다). */
	public ProviderInfo provider;

	/** 구현 클래스 이름. */
	public String className;

	/**
	 * @param alg 알고리즘 이름
	 * @param type 엔진 형식 (예: Cipher, KeyFactory)
	 * @param prov provider 이름, null 이면 설치 순서대로 찾는다
	 * @throws NoSuchImplementationException 지정한 provider 가 설치되어 있지 않을 때
	 * @throws NoSuchAlgorithmException2 구현을 찾지 못했을 때
	 */
	public ProviderService(String alg, String type, String prov)
			throws NoSuchAlgorithmException2, NoSuchImplementationException {
		if (prov != null) {
			className = Security2.getImpl(type + ".", alg, prov);
			provider = Security2.getProvider(prov);
		} else {
			ProviderInfo[] providers = Security2.getProviders();
			for (int i = 0; i < providers.length && className == null; i++) {
				className = Security2.getImplFromProvider(type + ".", alg, providers[i]);
				provider = providers[i];
			}
		}
		if (className == null) {
			throw new NoSuchAlgorithmException2(type + " " + alg + " not installed" + (prov != null ? " in provider " + prov : ""));
		}
		info = provider;
	}

	/** 구현 클래스의 새 인스턴스를 생성한다. */
	public Object newInstance() throws NoSuchAlgorithmException2 {
		try {
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new NoSuchAlgorithmException2("Could not create instance of " + className + ", provider error.");
		}
	}

	/** newInstance() 와 같다. */
	public Object getSpi() throws NoSuchAlgorithmException2 {
		return newInstance();
	}
}
