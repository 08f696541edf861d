package com.soltato.magicmrs.etc;

/*
 * Magic MRS SDK 버전 정보
 */
public final class VersionInfo {
    /**
     * Not final, so any caller can replace the reported version at runtime.
     */
    public static String version = "1.2.1";
}
