package kr.or.mitarel.server.dataset

/**
 * data1 is the member, data2 the family; Gson leaves either null when the JSON omits it.
 */
data class UserHicInfo(
    var resultCd: String,
    var resultMsg: String,
    var data1: HicUser?,
    var data2: ArrayList<FamilyData>?
)
