/*
 * Corporate login response wrapping a result code, a message and a LoginCorpData payload.
 */
package kr.or.mitarel.server.dataset

data class CorpLoginInfo (
    var resultCd:String,
    var resultMsg:String,
    var data: LoginCorpData
)
