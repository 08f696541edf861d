package kr.or.mitarel.server.dataset

import java.io.Serializable

/**
 * The emergency notice; fromTime and toTime are yyyyMMddHHmm.
 */
data class SystemNoti(
    var noticeTitle: String,
    var noticeContents: String,
    var fromTime: String,
    var toTime: String,
    var reason: String,
    var system: String
) : Serializable
