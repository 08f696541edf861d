/*
 * Bare response with only a result code and a message, and no data payload.
 */
package kr.or.mitarel.server.dataset

data class BCResult (
    var resultCd:String,
    var resultMsg:String
)
