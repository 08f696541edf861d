package kr.or.mitarel.server.dataset

/**
 * The PDS backup record: the member and the encrypted DID data.
 */
data class KeyAndData(
    var hmoNo: String,
    var data: String
)
