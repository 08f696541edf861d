package com.normerio.hsjpki.crypto;

/**
 * 대칭키 암호방식에서 사용하는 키를 나타내기 위한 인터페이스이다. Key 인터페이스를 상속받아서 만들어졌다.
 *
 */
public interface SecretKey extends Key{

}
