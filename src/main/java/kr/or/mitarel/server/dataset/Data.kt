/*
 * Holds five mutable string fields as one value, with generated equality and copy.
 */
package kr.or.mitarel.server.dataset

data class Data(
    var did : String,
    var pubkey : String,
    var prikey : String,
    var diddoc: String,
    var vc: String
)
