package kr.or.mitarel.server.dataset

import java.io.Serializable

/**
 * The member shown on the card and in the family list; the login fills the last five fields from
 * the DID presentation answer.
 */
data class UserInfo(
    var name: String,
    var birthday: String,
    var hmoNo: String,
    var inquiryDate: String,
    var startPay: String,
    var jungNo: String,
    var gaibjaName: String,
    var alnaEdpsMgmtNo: String,
    var certRevTime: String,
    var vp: String,
    var protectedBirthYn: String,
    var alna: String,
    var phone: String
) : Serializable
