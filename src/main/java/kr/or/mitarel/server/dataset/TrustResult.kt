package kr.or.mitarel.server.dataset

/**
 * The server's verdict on the integrity token; data is handed back to the client toolkit.
 */
data class TrustResult(
    var resultCd: String,
    var resultMsg: String,
    var data: String?
)
