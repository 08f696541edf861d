package kr.or.mitarel.server.dataset

/**
 * The institution a login opens.
 */
data class LoginCorpData(
    var userId: String,
    var ykiho: String,
    var regNo: String
)
