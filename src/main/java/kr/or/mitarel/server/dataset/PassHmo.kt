package kr.or.mitarel.server.dataset

/**
 * The member found for a phone check's CI.
 */
data class PassHmo(
    var resultCd: String,
    var resultMsg: String,
    var hmoNo: String?,
    var name: String?,
    var birthday: String?
)
