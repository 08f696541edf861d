/*
 * Response wrapping a result code, a message and two user-ID check counts.
 */
package kr.or.mitarel.server.dataset

data class CheckCorpUser (
    var resultCd:String,
    var resultMsg:String,
    var data:CheckCorpUserData
)
