package com.soltato.dsdid.json;

/**
 *  JsonContainable 멤버를 포함하는 Container 객체인지 지정(식별) 하는 interface
*/
public interface JsonContainable {
}
