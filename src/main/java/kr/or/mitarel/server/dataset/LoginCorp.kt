/*
 * Login reply: result code and message, with nullable institution data.
 */
package kr.or.mitarel.server.dataset

data class LoginCorp(
    var resultCd: String,
    var resultMsg: String,
    var data: LoginCorpData?
)
