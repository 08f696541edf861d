package kr.or.mitarel.server.dataset

/**
 * One article in data (notice and FAQ views), or the popup notices in dataList.
 */
data class NotiDetails(
    var resultCd: String,
    var resultMsg: String,
    var data: NotiDetailsData?,
    var dataList: ArrayList<NotiDetailsData>?
)
