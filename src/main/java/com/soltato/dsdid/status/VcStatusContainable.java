/*
 * Indexed list contract for VcStatusInfo entries, with size, get, add, remove by position and
 * clear.
 */
package com.soltato.dsdid.status;

import com.soltato.dsdid.json.JsonObjContainable;

public interface VcStatusContainable extends JsonObjContainable {
    int              size();
    VcStatusInfo     get(int index);
    void             add(VcStatusInfo status);
    void             remove(int index);
    void             clear(); }
