package kr.or.mitarel.server.dataset

data class NotiDetailsData(
    var articleTitle: String,
    var articleText: String,
    var createDtDisplay: String,
    var updateDtDisplay: String
)
