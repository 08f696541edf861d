package kr.or.mitarel.server.dataset

/**
 * Answer of the financial-certificate login and registration: the member's hmoNo.
 */
data class FinanceLogin(
    var resultCd: String,
    var resultMsg: String,
    var hmoNo: String?,
    var name: String?,
    var birthday: String?
)
