package com.soltato.magicvkeypad

class MagicVKeypadResult {
    var encData: ByteArray? = null // 암호화된 데이터
    var maskingData: String? = null // 마스킹 데이터
    var dummyData: String? = null // 더미 데이터
    var fieldName: String? = null // 키패드에서 반환하는 필드 이름
    var buttonType: Int = 11 // 키패드에서 반환하는 버튼 유형

    /**
     * These live on the class, so all results share one errorCode and licenseResult.
     */
    companion object Result {
        var errorCode : Int? = 2001 // 에러 코드
        var licenseResult: Int = -1
    }
}
