package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.util.Hashtable;

/**
 * The registry and cache are static, so every instance, whichever constructor built it, shares the
 * same registrations and cached objects.
 */
public final class InstanceFactory {
	public static Hashtable classRegistry = new Hashtable();
	public static Hashtable instanceCache = new Hashtable();

	public InstanceFactory() {
	}

	// 어떤 필드도 초기화하지 않는 생성자입니다.
	public InstanceFactory(int i) {
	}

	/**
	 * 주어진 부모클래스와 식별자(ID)에 해당하는 자식클래스의 인스턴스를 생성합니다.
	 * cacheInstance의 값이 true인 경우, 생성한 인스턴스를 캐시하여 재사용합니다.
	 * 
	 * @param parentClass 부모 클래스입니다.
	 * @param id 식별자(ID)입니다.
	 * @param cacheInstance true=생성한 인스턴스를 캐시합니다. false=캐시하지 않습니다.
	 * @return 식별자에 해당하는 자식클래스의 인스턴스입니다.
	 */
	public Object getInstance(Class parentClass, Object id, boolean cacheInstance) throws InstantiationException {
		// Two-level lookup: parent class, then a table mapping each id to its implementation
		// class.
		Hashtable specs = (Hashtable)classRegistry.get(parentClass);
		if(specs==null) {
			throw new InstantiationException(parentClass.getName().concat("."));
		}
		Class realClass = (Class)specs.get(id);
		if(realClass==null) {
			throw new InstantiationException(id+"에 대한 구현을 알 수 없습니다.");
		}
		Object result = null;
		if(cacheInstance) {
			// The cache is keyed by implementation class, so different ids mapped to the same
			// class share one cached instance.
			result = instanceCache.get(realClass);
			if(result!=null) return result;
		}

		try {
			result = createInstance(realClass);
		}catch(IllegalAccessException e) {
			throw new InstantiationException("클래스 "+realClass+"를 사용하여 "+id+"의 인스턴스를 생성중 오류 발생 : "+e.getMessage());
		}

		if(cacheInstance) {
			instanceCache.put(realClass, result);
		}
		return result;
	}

	/**
	 * 식별자에 해당하는 실제 구현 클래스를 등록합니다.
	 * 
	 * @param parentClass 부모 클래스입니다.
	 * @param id 식별자(ID)입니다.
	 * @param realClass  실제 구현 클래스입니다.
	 */
	public void register(Class parentClass, Object id, Class realClass) {
		Hashtable specs = (Hashtable)classRegistry.get(parentClass);
		if(specs==null) {
			specs = new Hashtable();
			classRegistry.put(parentClass, specs);
		}
		// Registering an id again replaces the earlier class.
		specs.put(id, realClass);
	}

	/**
	 * 리플렉션을 사용하여 주어진 클래스의 기본생성자를 실행하여, 
	 * 클래스의 인스턴스를 생성합니다.
	 * 
	 * @param classToLoad 생성하고자 하는 클래스입니다.
	 * @return 생성된 인스턴스입니다.
	 */
	public Object createInstance(Class classToLoad) throws InstantiationException, IllegalAccessException {
		try {
			// Requires an accessible no-argument constructor. Failures escape as unchecked
			// CodecRuntimeException rather than the declared checked exceptions.
			return classToLoad.newInstance();
		}catch(InstantiationException e) {
			e.printStackTrace();
			throw new CodecRuntimeException("로컬 구현 생성 중 오류 발생!", e);
		}catch(IllegalAccessException e) {
			e.printStackTrace();
			throw new CodecRuntimeException("로컬 구현 생성 중 오류 발생!", e);
		}
	}
}
