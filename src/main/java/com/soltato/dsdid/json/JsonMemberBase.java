package com.soltato.dsdid.json;

/**
 *  제일 기본이 되는 Primitive한 데이터형(java.lang.****)
*/
public interface JsonMemberBase
{
    /**
     *  item 이 해당할 수 있는 key 값(전체 name)을 얻는다.
     * @return key 를 Return
     */
    String key();
}
