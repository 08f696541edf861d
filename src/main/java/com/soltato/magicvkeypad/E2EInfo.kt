package com.soltato.magicvkeypad

/**
 * E2E 정보를 담는 data class.
 */
data class E2EInfo(
    /**
     * 헤더 스트링
     */
    var headerString: String,

    /**
     * 키패드 Major Version
     */
    var majorVersion: Byte,

    /**
     * 키패드 Minor Version
     */
    var minorVersion: Byte,

    /**
     * 키패드 타입
     */
    var keypadType: Byte,

    /**
     * 암호화 Key
     */
    var keySalt: ByteArray,
) {
    /**
     * E2EInfo Size 반환 함수
     *
     * @return int Size
     */
    val size: Int
        get() = headerString.length + 4 + keySalt.size

    /**
     * E2EInfo 민감 정보 삭제
     */
    fun clear() {
        // A String cannot be wiped in place, so only the reference is replaced.
        this.headerString = ""
        this.majorVersion = 0.toByte()
        this.minorVersion = 0.toByte()
        this.keypadType = 0.toByte()

        // Zeroes the salt in place, so any other holder of this same array also sees zeros.
        keySalt.fill(0.toByte())
    }

}
