/*
 * One list row: article number, title and display creation date.
 */
package kr.or.mitarel.server.dataset

data class NotiListData(
    var articleNo: String,
    var articleTitle: String,
    var createDtDisplay: String
)
