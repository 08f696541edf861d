package com.soltato.dsdid.json.config;

/**
 * JsonSerializable / JsonFormatter 가 새로 만들어질 때 쓰는 기본값.
 * 값이 없는 멤버는 오류로 처리하고(선택 멤버만 끈다), 출력은 pretty 형식이다.
 */
public final class JsonDefaults {

    private JsonDefaults() {
    }

    public static boolean errorIfNull() {
        return true;
    }

    public static boolean deleteIfNull() {
        return true;
    }

    public static boolean toPrettyString() {
        return true;
    }
}
