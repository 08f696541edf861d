package kr.or.mitarel.server.dataset

/**
 * The member under UserHicInfo's data1; alnaEdpsMgmtNo is sent only for protected birth dates.
 */
data class HicUser(
    var nm: String,
    var bday: String,
    var chwidukDt: String,
    var jungNo: String,
    var gaibjaTypeNm: String,
    var alnaEdpsMgmtNo: String?
)
