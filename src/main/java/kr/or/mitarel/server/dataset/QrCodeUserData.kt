package kr.or.mitarel.server.dataset

import java.io.Serializable

/**
 * The member behind a scanned QR code. An error is shown as fnm "error" with the message in bday.
 */
data class QrCodeUserData(
    var fnm: String,
    var bday: String,
    var jungNo: String?,
    var inqDt: String?,
    var payResYn: String?,
    var alnaEdpsMgmtNo: String?
) : Serializable
