package kr.or.mitarel.server.dataset

/**
 * The care institution shown on the institution card.
 */
data class YoyangInfoData(
    var userId: String,
    var ykiho: String,
    var regNo: String,
    var yoyangNm: String,
    var adminTypeNm: String,
    var reprNm: String,
    var estbDt: String,
    var inqDt: String
)
