/*
 * Binds a JSON array of service entries to the key "service", built from parsed maps through
 * JsonArrayList and marked with the ServiceContainable interface.
 */
package com.soltato.dsdid.didprops.service;

import com.soltato.dsdid.diddoc.pubkey.ServiceContainable;
import com.soltato.dsdid.json.member.JsonArrayList;

/**
 *  ServicePrimitive 의 List
*/
public final class ServicePrimitiveList extends JsonArrayList<ServicePrimitive> implements ServiceContainable {
    public ServicePrimitiveList() {
        super(ServicePrimitive.class, "service");
    }
}
