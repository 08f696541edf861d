/*
 * Holds one family member record as nine non-null strings; callers must supply every value because
 * none has a default.
 */
package kr.or.mitarel.server.dataset

data class FamilyData(
    var nm: String,                // 성명
    var bday: String,              // 생년월일
    var chwidukDt: String,         // 취득일자
    var relCd: String,             // 관계코드
    var jungNo: String,
    var jungSeqNo: String,
    var hmoNo: String,
    var relCdNm: String,
    var alnaEdpsMgmtNo: String
)
