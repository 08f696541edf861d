/*
 * Wraps a result code, a message and a nested DupChkData in one value.
 */
package kr.or.mitarel.server.dataset

data class DupChk(
    var resultCd: String,
    var resultMsg: String,
    var data: DupChkData
)
