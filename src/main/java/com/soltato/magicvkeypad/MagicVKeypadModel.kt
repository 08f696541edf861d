package com.soltato.magicvkeypad

import java.io.Serializable

/**
 * Every property has a default, so MagicVKeypadModel() alone is a full configuration. Serializable
 * lets it be put in a Bundle or Intent extra. As a data class, equals and copy cover all fields.
 * fieldName stays null unless the caller sets it.
 */
data class MagicVKeypadModel(
    var fieldName: String? = null,                                                                                                      // onResult library Callback에서 사용되는 입력창 이름
    var title: String = "",                                                                                                             // 키패드 안에 표시되는 타이틀
    var subTitle: String = "",                                                                                                          // 키패드 안에 표시되는 서브타이틀
    var maskingType: Int = 1002,                                                                                                        // 마스킹 타입, 기본 마스킹 타입
    var maxLength: Int = 120,                                                                                                           // 인풋박스에 입력 가능한 최대 길이
    var useToolbar: Boolean = true,                                                                                                     // 타이틀 및 마스킹 문자 표시 여부, 기본은 사용함
    var isFullMode: Boolean = false,                                                                                                    // 전체 키패드 보이게 하기
    var useScreenShot: Boolean = false,                                                                                                 // 스크린샷 허용(화면 캡쳐 허용)
    var isPortraitFixed: Boolean = false,                                                                                               // 화면 방향을 세로 모드로 고정
    var useReplace: Boolean = true,                                                                                                     // 백스페이스 슬라이드 기능 사용 여부
    var useMultiClick: Boolean = false,                                                                                                 // 키패드 연속 입력 기능 사용 여부
    var numKeypadType: Int = 101,                                                                                                       // 숫자 키패드 유형
    var useSpeaker: Boolean = false                                                                                                     // 스피커 사용 여부, 기본값: false
):Serializable
