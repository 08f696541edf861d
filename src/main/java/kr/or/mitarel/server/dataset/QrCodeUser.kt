/*
 * QR user lookup reply with code and message. data holds the member or is null.
 */
package kr.or.mitarel.server.dataset

data class QrCodeUser(
    var resultCd: String,
    var resultMsg: String,
    var data: QrCodeUserData?
)
