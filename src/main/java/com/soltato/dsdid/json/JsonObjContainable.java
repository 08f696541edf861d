package com.soltato.dsdid.json;

/**
 *  JsonSerializable 을 상속한 Container Class 들
*/
public interface JsonObjContainable {
}
