/*
 * Carries the count as a String, so callers must parse it before doing arithmetic.
 */
package kr.or.mitarel.server.dataset

data class DupChkData(
    var dupCnt: String
)
