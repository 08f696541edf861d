/*
 * Response holding a result code, a message and an agreement article payload.
 */
package kr.or.mitarel.server.dataset

data class AgreeContent (
    var resultCd:String,
    var resultMsg:String,
    var data:AgreeContentData
)
