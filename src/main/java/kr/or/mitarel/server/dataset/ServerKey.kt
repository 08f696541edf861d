package kr.or.mitarel.server.dataset

/**
 * The server's certificate for the secure channel (MagicSE2).
 */
data class ServerKey(
    var resultCd: String,
    var resultMsg: String,
    var svrcert: String
)
