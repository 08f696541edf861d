package kr.or.mitarel.server.dataset

/**
 * Success is result "0", not resultCd; ssKey is the text the QR code carries.
 */
data class QrData(
    var result: String,
    var resultMsg: String?,
    var ssKey: String?
)
