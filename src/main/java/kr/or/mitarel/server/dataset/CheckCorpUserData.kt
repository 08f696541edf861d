/*
 * Both check counts arrive as strings, so parse them before comparing numerically.
 */
package kr.or.mitarel.server.dataset

data class CheckCorpUserData (
    var userIdChkCnt:String,
    var regNoUserIdChkCnt:String
)
