/*
 * Institution card reply: code, message and nullable YoyangInfoData.
 */
package kr.or.mitarel.server.dataset

data class YoyangInfo(
    var resultCd: String,
    var resultMsg: String,
    var data: YoyangInfoData?
)
