/*
 * Maps each service type to a table from service identifier to implementation class, and creates
 * instances of those classes on request. Both tables are static, so every ServiceRegistry object
 * shares the same registrations and cached instances. A pair must be registered before getInstance
 * can return anything for it.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.support.CodecRuntimeException;

import java.util.Hashtable;

/**
 * This class associates implementation classes with service identifiers,
 * grouped by service type.
 */
public final class ServiceRegistry {

    public static Hashtable implementations = new Hashtable();
    /**
     * Keyed by implementation class, so identifiers registered to the same class share one kept
     * instance.
     */
    public static Hashtable instances = new Hashtable();

    /**
     * Throws InstantiationException when the type or identifier is unregistered. With keep, a
     * cached instance of the class is returned if present, and otherwise the new one is cached.
     * Without keep, a new object is built every time and the cache is left alone.
     */
    public Object getInstance(Class service_type, Object which_service, boolean keep)
            throws InstantiationException {
        Hashtable inner = (Hashtable) implementations.get(service_type);
        if (inner == null)
            throw new InstantiationException(service_type.getName() + ".");
        Object id = inner.get(which_service);
        if (id == null)
            throw new InstantiationException(which_service + "에 대한 구현을 알 수 없습니다.");

        Object inst;
        if (keep) {
            inst = instances.get(id);

            if (inst != null)
                return inst;
        }
        try {
            inst = newInstance((Class) id);

        } catch (IllegalAccessException iaex) {
            throw new InstantiationException("클래스 " + id + "를 사용하여 " + which_service + "의 인스턴스를 생성중 오류 발생 : " + iaex.getMessage());
        }
        if (keep)
            instances.put((Class) id, inst);
        return inst;
    } // end getInstance

    public void register(Class service_type, Object which_service, Class id) {
        Hashtable inner = (Hashtable) implementations.get(service_type);

        if (inner == null) {
            inner = new Hashtable();
            implementations.put(service_type, inner);
        }
        inner.put(which_service, id);
    }

    public ServiceRegistry() {
    }

    /**
     * Calls the no-argument constructor reflectively. Instantiation and access failures are
     * printed and rethrown as the unchecked CodecRuntimeException.
     */
    public Object newInstance(Class type)
            throws InstantiationException, IllegalAccessException {
        try {
            return type.newInstance();
        } catch (InstantiationException ie) {
            ie.printStackTrace();
            throw new CodecRuntimeException("로컬 구현 생성 중 오류 발생!", ie);
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
            throw new CodecRuntimeException("로컬 구현 생성 중 오류 발생!", iae);
        }
    }

    public ServiceRegistry(int i) {
    }

}
