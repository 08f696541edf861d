/*
 * Notice list reply with code and message. The data rows may be null.
 */
package kr.or.mitarel.server.dataset

data class Notilist(
    var resultCd: String,
    var resultMsg: String,
    var data: ArrayList<NotiListData>?
)
